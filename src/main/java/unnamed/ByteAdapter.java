/*
 * Holds one shared instance; the class declares no other members.
 */
package unnamed;

public final class ByteAdapter {
    public static final ByteAdapter INSTANCE = new ByteAdapter();
}
