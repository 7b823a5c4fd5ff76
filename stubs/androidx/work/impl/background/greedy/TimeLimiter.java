// Stand-in for WorkManager's time limiter: b stops work that ran too long, with a stop reason.
package androidx.work.impl.background.greedy;

import androidx.work.impl.StartStopToken;

public final class TimeLimiter {
    public final Launcher b;

    public TimeLimiter(Launcher launcher) {
        b = launcher;
    }

    public interface Launcher {
        void b(StartStopToken token, int reason);
    }
}
