package unnamed;

/** A component's factory; kind 0 hands out the given instance. */
public final class Factory {
    public final int kind;
    public final Object instance;

    public Factory(int kind, Object instance) {
        this.kind = kind;
        this.instance = instance;
    }
}
