/*
 * Holds one shared LongAdapter instance; the class has no state or methods.
 */
package unnamed;

public final class LongAdapter {
    public static final LongAdapter INSTANCE = new LongAdapter();
}
