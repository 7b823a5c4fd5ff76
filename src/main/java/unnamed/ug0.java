package unnamed;

import org.chromium.webview.WebViewHost;

/** WebView features the main screen needs, as the WebView host reports them. */
public final class ug0 {
    public static final ug0 e = new ug0("WEB_MESSAGE_LISTENER");
    public static final ug0 d = new ug0("DOCUMENT_START_SCRIPT");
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
