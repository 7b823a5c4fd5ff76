/*
 * A single shared instance that carries no state.
 */
package unnamed;

public final class IntAdapter {
    public static final IntAdapter INSTANCE = new IntAdapter();
}
