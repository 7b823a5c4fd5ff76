package unnamed;

/** The launcher MainActivity registers through k(). */
public final class c2 extends ResultLauncher {
    c2(EventDispatcher owner, ActivityCallback callback, t1 contract) {
        super(owner, callback, contract);
    }
}
