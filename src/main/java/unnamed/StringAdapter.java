/*
 * Exposes one shared instance; the class declares no behaviour of its own.
 */
package unnamed;

public final class StringAdapter {
    public static final StringAdapter INSTANCE = new StringAdapter();
}
