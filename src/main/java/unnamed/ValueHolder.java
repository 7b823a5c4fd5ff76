/*
 * Immutable name and value pair; the constructor accepts either one as null.
 */
package unnamed;

public final class ValueHolder {
    public final String name;
    public final String value;

    public ValueHolder(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
