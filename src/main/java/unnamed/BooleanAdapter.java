/*
 * Holds one shared instance; the class declares no other members.
 */
package unnamed;

public final class BooleanAdapter {
    public static final BooleanAdapter INSTANCE = new BooleanAdapter();
}
