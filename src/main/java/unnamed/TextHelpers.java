package unnamed;

public final class TextHelpers {
    /** True for empty or whitespace-only text. */
    public static boolean isBlank(CharSequence s) {
        return StringUtils.trim(s).length() == 0;
    }
}
