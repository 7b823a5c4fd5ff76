package unnamed;

/** The contract MainActivity registers through k() (kind 4: one runtime permission). */
public final class t1 extends ActivityResultContract {
    public t1(int kind) {
        super(kind);
    }
}
