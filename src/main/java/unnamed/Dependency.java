package unnamed;

/** A component's need for an instance of one interface. */
public final class Dependency {
    public final ClassKeys interfaceType;

    private Dependency(ClassKeys interfaceType) {
        this.interfaceType = interfaceType;
    }

    public static Dependency of(Class<?> type) {
        return new Dependency(ClassKeys.of(type));
    }
}
