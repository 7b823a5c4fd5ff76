package unnamed;

public final class ActivityHelper {
    // Called from onCreate, after the platform's "created" callback has already gone out.
    public static void injectInto(BaseActivity activity) {
        ReportHooks hooks = new ReportHooks(activity);
        if (ReportHooks.mode == 1) {
            activity.registerActivityLifecycleCallbacks(hooks);
        } else {
            activity.getApplication().registerActivityLifecycleCallbacks(hooks);
        }
        activity.lifecycleRegistry.moveToState(LifecycleState.CREATED);
    }
}
