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
        if (!act.offline) return;
        act.retryLoad();
        MainThreadScheduler.postDelayed(delayMs, this);
    }
}
