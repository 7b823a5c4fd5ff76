// Stand-in for WorkManager's time limiter: its launcher stops work that ran too long, with a stop reason.
package androidx.work.impl.background.greedy;

import androidx.work.impl.StartStopToken;

public final class TimeLimiter {
    public final Launcher launcher;

    public TimeLimiter(Launcher launcher) {
        this.launcher = launcher;
    }

    public interface Launcher {
        void stopWorkWithReason(StartStopToken token, int reason);
    }
}
