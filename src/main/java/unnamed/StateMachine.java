package unnamed;

/** Shared state: used once marked, kept while refCount is positive; lock() freezes it in that state. */
public final class StateMachine {
    public static final String LOG = "StateMachine";
    public boolean locked;
    public boolean used;
    public int refCount;

    public void lock() {
        locked = true;
    }
}
