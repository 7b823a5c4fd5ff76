package unnamed;

public final class Capacities {
    /** A hash capacity that holds size entries at the default 0.75 load factor without rehashing. */
    public static int forSize(int size) {
        return size < 3 ? size + 1 : (int) Math.min(Integer.MAX_VALUE, size / 0.75f + 1f);
    }
}
