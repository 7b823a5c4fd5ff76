package unnamed;

/**
 * The coroutine a block runs in. Until the block suspends, its result is returned to the caller;
 * after that it goes to the caller's continuation.
 */
public final class Coroutine implements Continuation, Element {
    public static final Object KEY = new Marker("Coroutine");
    private final Continuation caller;
    private final CoroutineContext context;
    volatile boolean suspended;

    public Coroutine(Continuation caller, CoroutineContext context) {
        this.caller = caller;
        this.context = context.plus(this);
    }

    @Override
    public Object getKey() {
        return KEY;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    /** The final state, or UNDECIDED when the caller's continuation got it. */
    @Override
    public Object resumeWith(Object result) {
        if (!suspended) return result;
        caller.resumeWith(result);
        return DialogHelper.UNDECIDED;
    }
}
