/*
 * Wraps an array as a List through ListUtils.asList.
 */
package unnamed;

import java.util.List;

public final class ArrayHelpers {
    public static <T> List<T> toList(T[] items) {
        return ListUtils.asList(items);
    }
}
