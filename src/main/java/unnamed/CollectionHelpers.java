package unnamed;

import java.util.Collection;

public final class CollectionHelpers {
    public static boolean contains(Collection<?> items, Object item) {
        return items.contains(item);
    }

    /** Kotlin's joinToString with its default mask: bit 0 set means the separator ", ". */
    public static String join(Iterable<?> items, CharSequence separator, Object unused, int mask) {
        return CollectionUtils.joinToString(items, separator, null, mask);
    }
}
