/*
 * A context element registered under DispatcherKey.KEY, so lookups by that key find it.
 */
package unnamed;

public final class DefaultDispatcher implements Element {
    @Override
    public Object getKey() {
        return DispatcherKey.KEY;
    }
}
