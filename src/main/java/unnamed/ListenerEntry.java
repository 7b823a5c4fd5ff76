package unnamed;

import java.util.concurrent.Executor;

/** A completion listener and the executor it runs on. */
public final class ListenerEntry {
    private final Executor executor;
    private final CompletionListener listener;

    public ListenerEntry(Executor executor, CompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void dispatch(PendingTask task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
