package unnamed;

import java.util.concurrent.Executor;

/** Runs task listeners on the main thread. */
public final class MainExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        Threads.runOnMain(command);
    }
}
