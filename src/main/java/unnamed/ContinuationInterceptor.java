/*
 * Marks context elements that intercept continuations; KEY finds such an element in a
 * CoroutineContext.
 */
package unnamed;

public interface ContinuationInterceptor extends Element {
    Object KEY = new Marker("ContinuationInterceptor");
}
