/*
 * Holds a single WrappedValue, fixed at construction.
 */
package unnamed;

public final class ResultCarrier {
    public final WrappedValue value;

    public ResultCarrier(WrappedValue value) {
        this.value = value;
    }
}
