package unnamed;

public final class Intrinsics {
    /** No interceptor here wraps continuations, so the frame is resumed as it is. */
    public static Continuation intercepted(Continuation frame) {
        return frame;
    }
}
