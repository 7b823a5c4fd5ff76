package unnamed;

/** Shared state: used once marked, kept while refCount is positive. */
public final class StateMachine {
    public static final String LOG = "StateMachine";
    public boolean used;
    public int refCount;

    // Called as markAsUsed begins; this in-process machine has nothing to hold.
    public void lock() {
    }
}
