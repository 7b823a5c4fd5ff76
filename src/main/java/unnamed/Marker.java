/*
 * Sentinels compare by identity because equals is not overridden; the symbol only appears through
 * toString.
 */
package unnamed;

/** A named sentinel value. */
public final class Marker {
    private final String symbol;

    public Marker(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
