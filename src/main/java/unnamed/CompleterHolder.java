package unnamed;

public final class CompleterHolder {
    public final Object completer;

    public CompleterHolder(Object completer) {
        this.completer = completer;
    }
}
