// Stand-in for WorkManager's work description: id, worker class, period and constraints.
package androidx.work.impl.model;

import unnamed.WorkConstraints;

public final class WorkSpec {
    public final String id;
    public final Class<?> worker;
    public long intervalDuration;
    public long flexDuration;
    public WorkConstraints constraints;

    public WorkSpec(String id, Class<?> worker) {
        this.id = id;
        this.worker = worker;
    }
}
