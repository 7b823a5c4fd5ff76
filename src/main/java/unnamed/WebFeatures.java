package unnamed;

import org.chromium.webview.WebViewHost;

/** WebView features the bridge needs, as the WebView host reports them. */
public final class WebFeatures {
    public static final WebFeatures messageListener = new WebFeatures("WEB_MESSAGE_LISTENER");
    private final String name;

    private WebFeatures(String name) {
        this.name = name;
    }

    public boolean isSupported() {
        return WebViewHost.isFeatureSupported(name);
    }

    public static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("Not supported by this WebView");
    }
}
