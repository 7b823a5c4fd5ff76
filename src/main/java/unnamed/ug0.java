package unnamed;

import org.chromium.webview.WebViewHost;

/** The WebView feature the bridge registration needs, as the WebView host reports it. */
public final class ug0 {
    public static final ug0 e = new ug0("WEB_MESSAGE_LISTENER");
    private final String name;

    private ug0(String name) {
        this.name = name;
    }

    public boolean b() {
        return WebViewHost.isFeatureSupported(name);
    }

    public static UnsupportedOperationException a() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
