package unnamed;

/** The outcome of a block that threw. */
public final class FailureResult {
    public final boolean handled;
    public final Throwable exception;

    public FailureResult(boolean handled, Throwable exception) {
        this.handled = handled;
        this.exception = exception;
    }
}
