/*
 * Compares two arrays element by element, nested ones too, via Arrays.deepEquals.
 */
package unnamed;

import java.util.Arrays;

public final class ArrayUtils {
    public static boolean deepEquals(Object[] a, Object[] b) {
        return Arrays.deepEquals(a, b);
    }
}
