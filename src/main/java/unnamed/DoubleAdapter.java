/*
 * A shared instance with no state or behavior of its own.
 */
package unnamed;

public final class DoubleAdapter {
    public static final DoubleAdapter INSTANCE = new DoubleAdapter();
}
