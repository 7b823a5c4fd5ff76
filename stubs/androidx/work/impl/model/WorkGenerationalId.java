// Stand-in for WorkManager's work id with its generation.
package androidx.work.impl.model;

public final class WorkGenerationalId {
    public final String a;
    public final int b;

    public WorkGenerationalId(String id, int generation) {
        a = id;
        b = generation;
    }
}
