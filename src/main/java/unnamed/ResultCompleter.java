package unnamed;

import java.util.concurrent.CompletableFuture;

/** The future a task completes with a value or an exception. */
public final class ResultCompleter extends CompletableFuture<Object> {
    public void set(Object value) {
        complete(value);
    }

    /** A failure handed to set() completes the future with that failure. */
    public void set(Exception error) {
        setException(error);
    }

    public void setException(Throwable error) {
        completeExceptionally(error);
    }
}
