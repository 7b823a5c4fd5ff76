/*
 * An equality check that defers to CompatUtils.equalsSafe for both arguments.
 */
package unnamed;

public final class Preconditions {
    public static boolean areEqual(Object a, Object b) {
        return CompatUtils.equalsSafe(a, b);
    }
}
