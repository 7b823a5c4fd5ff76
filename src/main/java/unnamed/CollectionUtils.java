package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;

public final class CollectionUtils {
    public static List toList(Iterable items) {
        ArrayList list = new ArrayList();
        for (Object item : items) list.add(item);
        return list;
    }

    /** A collection's size; 10 for any other iterable. */
    public static int collectionSizeOrDefault(Iterable items) {
        return items instanceof Collection c ? c.size() : 10;
    }

    /** Bit 0 of mask set means the default separator ", "; a null transform uses String.valueOf. */
    public static String joinToString(Iterable items, CharSequence separator, EntryFormatter transform, int mask) {
        StringJoiner joined = new StringJoiner((mask & 1) != 0 ? ", " : separator);
        for (Object item : items) joined.add(transform != null ? transform.format(item) : String.valueOf(item));
        return joined.toString();
    }
}
