package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/** Shared state: used once marked, kept while refCount is positive; markAsUsed holds its lock while it reads them. */
public final class StateMachine extends ReentrantLock {
    public boolean used;
    public int refCount;
}
