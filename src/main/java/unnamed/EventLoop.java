/*
 * An interceptor element keyed by ContinuationInterceptor.KEY. It resumes each scheduled
 * continuation with Unit once the delay passes.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Resumes delayed continuations from its timer. */
public final class EventLoop implements ContinuationInterceptor {
    private final ScheduledExecutorService timer;

    public EventLoop(ScheduledExecutorService timer) {
        this.timer = timer;
    }

    @Override
    public Object getKey() {
        return ContinuationInterceptor.KEY;
    }

    public void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation) {
        // The resume runs on the timer's thread, not on the caller's.
        timer.schedule(() -> continuation.resumeWith(Unit.INSTANCE), timeMillis, TimeUnit.MILLISECONDS);
    }
}
