/*
 * Hands the equality check entirely to CompatUtils.equalsSafe.
 */
package unnamed;

public final class ValueChecks {
    public static boolean equalsValue(Object a, Object b) {
        return CompatUtils.equalsSafe(a, b);
    }
}
