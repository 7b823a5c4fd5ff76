/*
 * Holds one CoroutineContext, fixed when constructed.
 */
package unnamed;

public final class DispatchedContext {
    public final CoroutineContext context;

    public DispatchedContext(CoroutineContext context) {
        this.context = context;
    }
}
