package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import com.taldalix.app.Bridge;

/** The web message listener: hands each page message to the bridge (kind 0 is the only kind). */
public final class BridgeCallback {
    private final Bridge bridge;

    public BridgeCallback(int kind, Bridge bridge) {
        this.bridge = bridge;
    }

    public void onPostMessage(WebView view, WebMessage message, Uri source, boolean isMainFrame, ReplyProxy reply) {
        bridge.onPostMessage(view, message, source, isMainFrame, reply);
    }
}
