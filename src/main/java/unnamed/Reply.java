package unnamed;

/** Answers one bridge call. */
public interface Reply {
    void send(boolean ok, Object value);
}
