/*
 * Copies the owner activity's lifecycle callbacks into its lifecycle registry. A start or pause
 * leaves it at STARTED, a resume at RESUMED, a stop at CREATED and a destroy at DESTROYED.
 * Creation and state saving change nothing. move ignores callbacks for any activity but the owner.
 * On the owner's destroy in mode 0, the hooks also unregister themselves from the application.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/** Moves one activity's lifecycle registry along with the platform's lifecycle callbacks. */
public final class ReportHooks implements Application.ActivityLifecycleCallbacks {
    // 1: callbacks on the activity itself (API 29+); 0: on the application, filtered to the owner.
    public static final int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 1 : 0;
    private final BaseActivity owner;

    ReportHooks(BaseActivity owner) {
        this.owner = owner;
    }

    private void move(Activity activity, LifecycleState state) {
        if (activity == owner) owner.lifecycleRegistry.moveToState(state);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) { move(activity, LifecycleState.STARTED); }
    @Override public void onActivityResumed(Activity activity) { move(activity, LifecycleState.RESUMED); }
    @Override public void onActivityPaused(Activity activity) { move(activity, LifecycleState.STARTED); }
    @Override public void onActivityStopped(Activity activity) { move(activity, LifecycleState.CREATED); }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        move(activity, LifecycleState.DESTROYED);
        // Without this, the application would keep the destroyed owner reachable through these
        // callbacks.
        if (activity == owner && mode == 0) activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }
}
