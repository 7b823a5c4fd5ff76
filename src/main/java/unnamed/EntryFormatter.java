package unnamed;

import java.util.Arrays;
import java.util.Map;

/** Formats a map entry as "key : value", an array value by its content. */
public final class EntryFormatter {
    public static final EntryFormatter INSTANCE = new EntryFormatter();

    public String format(Object item) {
        Map.Entry entry = (Map.Entry) item;
        Object value = entry.getValue();
        return entry.getKey() + " : " + (value instanceof Object[] array ? Arrays.toString(array) : value);
    }
}
