package unnamed;

import java.util.concurrent.Executors;

public final class DefaultDelay {
    /** The event loop for contexts without their own: one daemon timer thread. */
    public static final EventLoop INSTANCE = new EventLoop(Executors.newSingleThreadScheduledExecutor(new PoolThreadFactory(true)));
}
