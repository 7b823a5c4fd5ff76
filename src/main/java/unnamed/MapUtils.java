package unnamed;

public final class MapUtils {
    /** A HashMap capacity that holds expectedSize entries at load factor 0.75 without rehashing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < 1 << 30) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }
}
