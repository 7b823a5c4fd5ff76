package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Passes resumes on to its delegate and has a slot where a reusable CancellableContinuation is parked. */
public final class SafeContinuation implements Continuation {
    public static final AtomicReferenceFieldUpdater<SafeContinuation, Object> RESULT =
            AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    private final Continuation delegate;
    private volatile Object result;

    public SafeContinuation(Continuation delegate) {
        this.delegate = delegate;
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public Object resumeWith(Object result) {
        return delegate.resumeWith(result);
    }
}
