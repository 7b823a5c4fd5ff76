package unnamed;

import com.taldalix.app.Bridge;

/** Reply for call {@code id}, posted back on the proxy the call came in on. */
public final class ReplyAdapter implements Reply {
    private final int id;
    private final ReplyProxy proxy;

    public ReplyAdapter(int id, ReplyProxy proxy) {
        this.id = id;
        this.proxy = proxy;
    }

    @Override
    public void send(boolean ok, Object value) {
        Bridge.postReply(id, proxy, ok, value);
    }
}
