package unnamed;

/** The continuation of a suspending function's own frame. */
public interface ContinuationFrame extends Continuation {
}
