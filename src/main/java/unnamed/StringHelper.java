/*
 * A substring test that answers false, instead of failing, for null text.
 */
package unnamed;

public final class StringHelper {
    public static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }
}
