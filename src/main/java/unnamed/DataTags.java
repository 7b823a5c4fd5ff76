/*
 * A shared constant string, "Data", used as a tag.
 */
package unnamed;

public final class DataTags {
    public static final String TAG = "Data";
}
