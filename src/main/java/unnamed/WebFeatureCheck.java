package unnamed;

import org.chromium.webview.WebViewHost;

public final class WebFeatureCheck {
    /** Only what the WebView host reports is supported. */
    public static boolean isFeatureSupported(String feature) {
        return WebViewHost.isFeatureSupported(feature);
    }
}
