/*
 * Answers the WebView host's reflective calls on a web message listener. For onPostMessage it
 * wraps the host's message and reply handlers in boundary interfaces and reads the message text
 * with getData. It then passes the view, message, origin, main-frame flag and a ReplyProxyImpl to
 * the BridgeCallback.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/** The WebMessageListener handler the WebView host calls: turns the host's handlers into bridge types. */
public final class WebMessageListenerAdapter implements InvocationHandler {
    private final BridgeCallback callback;

    public WebMessageListenerAdapter(BridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Dispatches on the method name alone, and takes arguments by position: view, message,
        // origin, main frame, reply.
        switch (method.getName()) {
            case "onPostMessage":
                WebMessageBoundaryInterface message = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                        WebMessageBoundaryInterface.class, (InvocationHandler) args[1]);
                JsReplyProxyBoundaryInterface reply = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                        JsReplyProxyBoundaryInterface.class, (InvocationHandler) args[4]);
                // The type is always 0 (String), since only getData is read from the message.
                callback.onPostMessage((WebView) args[0], new WebMessage(0, message.getData()), (Uri) args[2],
                        (Boolean) args[3], new ReplyProxyImpl(reply));
                return null;
            case "getSupportedFeatures":
                // No payload features: messages arrive as plain strings through getData().
                return new String[0];
            default:
                return null;
        }
    }
}
