package unnamed;

/** A CancellableContinuation's state once it ended with a cause (cancelled) instead of a result. */
public final class CompletedState {
    public final Throwable cause;

    public CompletedState(Throwable cause) {
        this.cause = cause;
    }
}
