package unnamed;

public final class ResumeToken {
    /** The state of a CancellableContinuation that can still be resumed. */
    public static final Object TOKEN = new Marker("RESUME_TOKEN");
}
