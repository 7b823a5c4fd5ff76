/*
 * Holds one ResultCompleter in a final field.
 */
package unnamed;

public final class CompleterHolder {
    public final ResultCompleter completer;

    public CompleterHolder(ResultCompleter completer) {
        this.completer = completer;
    }
}
