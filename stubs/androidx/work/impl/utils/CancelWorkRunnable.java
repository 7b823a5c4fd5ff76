// Stand-in for WorkManager's cancel helper: cancels one piece of work by id.
package androidx.work.impl.utils;

import androidx.work.impl.WorkManagerImpl;

public final class CancelWorkRunnable {
    public static void cancel(WorkManagerImpl wm, String id) {
        wm.cancel(id);
    }
}
