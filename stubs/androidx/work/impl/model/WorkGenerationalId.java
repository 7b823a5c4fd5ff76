// Stand-in for WorkManager's work id with its generation.
package androidx.work.impl.model;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String id, int generation) {
        workSpecId = id;
        this.generation = generation;
    }
}
