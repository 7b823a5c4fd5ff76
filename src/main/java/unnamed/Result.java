package unnamed;

/** What a Builder builds. */
public final class Result {
}
