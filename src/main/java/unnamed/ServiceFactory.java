package unnamed;

/** A component's factory that builds its value from the Context it depends on. */
public final class ServiceFactory {
    public final int kind;
    public final String name;
    public final ErrorReporter reporter;

    public ServiceFactory(int kind, String name, ErrorReporter reporter) {
        this.kind = kind;
        this.name = name;
        this.reporter = reporter;
    }
}
