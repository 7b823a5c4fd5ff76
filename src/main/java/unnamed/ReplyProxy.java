package unnamed;

/** The page-side end a bridge answer is posted to. */
public abstract class ReplyProxy {
}
