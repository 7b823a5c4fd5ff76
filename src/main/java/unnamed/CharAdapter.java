/*
 * Holds one shared instance; the class declares no other members.
 */
package unnamed;

public final class CharAdapter {
    public static final CharAdapter INSTANCE = new CharAdapter();
}
