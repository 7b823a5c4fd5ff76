package unnamed;

/** The empty result of Bridge's entry points. */
public final class Done {
    public static final Done INSTANCE = new Done();

    private Done() {
    }
}
