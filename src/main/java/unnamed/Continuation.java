package unnamed;

/** Where a suspended computation goes on. */
public interface Continuation {
    CoroutineContext getContext();

    /** Returns the receiver's state after the resume where it has one (Coroutine), else null. */
    Object resumeWith(Object result);
}
