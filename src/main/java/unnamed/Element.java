package unnamed;

/** An entry of a CoroutineContext, found by its key. */
public interface Element {
    Object getKey();
}
