package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A suspension point's continuation. Whichever comes first of getResult and resumeWith decides:
 * getResult first means suspended (the delegate is resumed later), resumeWith first means
 * getResult returns the result at once.
 */
public final class CancellableContinuation implements Continuation {
    public static final AtomicReferenceFieldUpdater<CancellableContinuation, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(CancellableContinuation.class, Object.class, "state");
    public static final AtomicIntegerFieldUpdater<CancellableContinuation> DECISION =
            AtomicIntegerFieldUpdater.newUpdater(CancellableContinuation.class, "decision");
    static final int UNDECIDED = 536870911, SUSPENDED = 1, RESUMED = 2;

    public final int mode; // 1 one-shot, 2 reusable (claimCancellable)
    public final Continuation delegate;
    public final CoroutineContext context;
    private volatile Object state = ResumeToken.TOKEN;
    private volatile int decision = UNDECIDED;

    public CancellableContinuation(int mode, Continuation delegate) {
        this.mode = mode;
        this.delegate = delegate;
        this.context = delegate.getContext();
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    /** From here the enclosing coroutine may finish after it returned suspended: it then hands its result on. */
    public void initCancellability() {
        if (context.get(Coroutine.KEY) instanceof Coroutine parent) parent.suspended = true;
    }

    public Object getResult() {
        if (DECISION.compareAndSet(this, UNDECIDED, SUSPENDED)) return CoroutineIntrinsics.COROUTINE_SUSPENDED;
        return state;
    }

    @Override
    public Object resumeWith(Object result) {
        if (STATE.compareAndSet(this, ResumeToken.TOKEN, result)
                && !DECISION.compareAndSet(this, UNDECIDED, RESUMED) && decision == SUSPENDED) {
            delegate.resumeWith(result);
        }
        return null;
    }

    /** Ends a continuation that cannot be reused: nothing reaches its delegate any more. */
    public void completeUnsafe() {
        decision = RESUMED;
    }
}
