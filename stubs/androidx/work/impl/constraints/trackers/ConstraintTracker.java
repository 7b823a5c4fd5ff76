// Stand-in for WorkManager's constraint tracker: currentState is the tracked state.
package androidx.work.impl.constraints.trackers;

public class ConstraintTracker {
    public volatile Object currentState;
}
