package unnamed;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/** ReplyProxy over the WebView host's reply proxy. */
public final class ReplyProxyImpl extends ReplyProxy {
    public final JsReplyProxyBoundaryInterface delegate;

    public ReplyProxyImpl(JsReplyProxyBoundaryInterface delegate) {
        this.delegate = delegate;
    }
}
