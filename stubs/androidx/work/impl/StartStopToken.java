// Stand-in for WorkManager's token for one start of a piece of work.
package androidx.work.impl;

import androidx.work.impl.model.WorkGenerationalId;

public final class StartStopToken {
    public final WorkGenerationalId id;

    public StartStopToken(WorkGenerationalId id) {
        this.id = id;
    }
}
