/*
 * Always throws an IllegalStateException whose message joins the parts with nothing between them.
 */
package unnamed;

public final class ThrowHelper {
    public static void fail(String... parts) {
        throw new IllegalStateException(String.join("", parts));
    }
}
