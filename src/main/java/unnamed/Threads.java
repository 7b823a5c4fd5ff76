/*
 * Runs work on a shared cached pool of daemon threads, or hands it to the main-thread scheduler.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Threads {
    private static final ExecutorService background = Executors.newCachedThreadPool(new PoolThreadFactory(true));

    public static void runInBackground(Runnable task) {
        background.execute(task);
    }

    public static void runOnMain(Runnable task) {
        MainThreadScheduler.execute(task);
    }
}
