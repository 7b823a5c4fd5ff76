// Stand-in for WorkManager's unique-work continuation; enqueue() enqueues it.
package androidx.work.impl;

import androidx.work.impl.model.WorkSpec;

import java.util.List;

import unnamed.UniqueWorkPolicy;

public final class WorkContinuationImpl {
    private final WorkManagerImpl wm;
    private final String name;
    private final UniqueWorkPolicy policy;
    private final List<WorkSpec> work;

    public WorkContinuationImpl(WorkManagerImpl wm, String name, UniqueWorkPolicy policy, List<WorkSpec> work) {
        this.wm = wm;
        this.name = name;
        this.policy = policy;
        this.work = work;
    }

    /**
     * Runs at once, on the calling thread and on every call, unlike WorkManager, which enqueues
     * only once and on its task executor.
     */
    public void enqueue() {
        wm.enqueue(name, policy, work);
    }
}
