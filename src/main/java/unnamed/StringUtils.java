/*
 * String helpers: trimming that also drops Unicode space characters, a literal non-regex split
 * that keeps empty parts, and a plain prefix test.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    /** Drops leading and trailing whitespace (Unicode spaces included). */
    public static CharSequence trim(CharSequence s) {
        int start = 0, end = s.length();
        while (start < end && blank(s.charAt(start))) start++;
        while (end > start && blank(s.charAt(end - 1))) end--;
        return s.subSequence(start, end);
    }

    private static boolean blank(char c) {
        // isSpaceChar adds no-break spaces such as U+00A0, which isWhitespace leaves out.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /** Splits on the literal delimiter, keeping empty parts. */
    public static List<String> split(String s, String delimiter) {
        List<String> parts = new ArrayList<>();
        int from = 0;
        for (int at; (at = s.indexOf(delimiter, from)) >= 0; from = at + delimiter.length()) {
            parts.add(s.substring(from, at));
        }
        // The tail after the last delimiter is always added. So "a,,b" split on "," gives ["a",
        // "", "b"], "a," gives ["a", ""], and text without the delimiter gives a one-element list.
        parts.add(s.substring(from));
        return parts;
    }

    public static boolean startsWith(String s, String prefix) {
        return s.startsWith(prefix);
    }
}
