package unnamed;

import java.util.Collection;

public final class CollectionHelpers {
    public static boolean contains(Collection<?> items, Object item) {
        return items.contains(item);
    }

    /** Joins items; mask bit 0 set means the default separator ", " (Kotlin joinToString defaults). */
    public static String join(Iterable<?> items, CharSequence separator, Object unused, int mask) {
        CharSequence sep = (mask & 1) != 0 ? ", " : separator;
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object it : items) {
            if (!first) sb.append(sep);
            sb.append(it);
            first = false;
        }
        return sb.toString();
    }
}
