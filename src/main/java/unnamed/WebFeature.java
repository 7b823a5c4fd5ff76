package unnamed;

import android.os.Build;

/** An optional WebView feature: in the framework from minSdk (0: never), in the WebView when its host reports it. */
public final class WebFeature {
    public final String name;
    public final int minSdk;

    public WebFeature(String name, int minSdk) {
        this.name = name;
        this.minSdk = minSdk;
    }

    public boolean isSupportedByFramework() {
        return minSdk > 0 && Build.VERSION.SDK_INT >= minSdk;
    }

    public boolean isSupported() {
        return isSupportedByFramework() || isSupportedByWebView();
    }

    public boolean isSupportedByWebView() {
        return WebFeatureCheck.isFeatureSupported(name);
    }
}
