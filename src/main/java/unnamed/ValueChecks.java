package unnamed;

public final class ValueChecks {
    public static boolean equalsValue(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
