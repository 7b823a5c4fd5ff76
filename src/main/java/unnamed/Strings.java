/*
 * Two equality helpers, both delegating to CompatUtils.equalsSafe.
 */
package unnamed;

public final class Strings {
    public static boolean equal(Object a, Object b) {
        return CompatUtils.equalsSafe(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return CompatUtils.equalsSafe(a, b);
    }
}
