// Stand-in for WorkManager's listener for a constraint's state.
package androidx.work.impl.constraints;

public interface ConstraintListener {
    void onConstraintChanged(Object state);
}
