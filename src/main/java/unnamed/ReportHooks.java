package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/** Moves one activity's lifecycle registry along with the platform's lifecycle callbacks. */
public final class ReportHooks implements Application.ActivityLifecycleCallbacks {
    // 1: callbacks on the activity itself (API 29+); 0: on the application, filtered to the owner.
    public static final int mode = Build.VERSION.SDK_INT >= 29 ? 1 : 0;
    private final BaseActivity owner;

    ReportHooks(BaseActivity owner) {
        this.owner = owner;
    }

    private void move(Activity a, LifecycleState state) {
        if (a == owner) owner.lifecycleRegistry.moveToState(state);
    }

    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) { move(a, LifecycleState.STARTED); }
    @Override public void onActivityResumed(Activity a) { move(a, LifecycleState.RESUMED); }
    @Override public void onActivityPaused(Activity a) { move(a, LifecycleState.STARTED); }
    @Override public void onActivityStopped(Activity a) { move(a, LifecycleState.CREATED); }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}

    @Override
    public void onActivityDestroyed(Activity a) {
        move(a, LifecycleState.DESTROYED);
        if (a == owner && mode == 0) a.getApplication().unregisterActivityLifecycleCallbacks(this);
    }
}
