package unnamed;

import com.taldalix.app.MainActivity;

/** While still offline, retries every delayMs even if no network change is reported. */
public final class TimeoutTask implements Runnable {
    private final MainActivity act;
    private final long delayMs;

    public TimeoutTask(MainActivity act, long delayMs) {
        this.act = act;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        // A destroyed screen stays offline, so its chain would never end.
        if (!act.offline || act.isDestroyed()) return;
        act.retryLoad();
        MainThreadScheduler.postDelayed(delayMs, this);
    }
}
