/*
 * Wraps arrays as fixed-size lists backed by them; adding throws.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    public static <T> List<T> asList(T[] items) {
        return Arrays.asList(items);
    }

    public static List<String> listOf(String... items) {
        return Arrays.asList(items);
    }
}
