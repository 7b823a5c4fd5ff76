package unnamed;

import android.os.Build;
import android.webkit.WebSettings;

/** Applies WebView-side settings; the host here exposes them through the framework's WebSettings. */
public final class WebSettingsBoundary {
    public final WebSettings settings;

    WebSettingsBoundary(WebSettings settings) {
        this.settings = settings;
    }

    public static WebSettingsBoundary adapterFor(WebSettings settings) {
        return new WebSettingsBoundary(settings);
    }

    public void enableAlgorithmicDarkening() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            settings.setAlgorithmicDarkeningAllowed(true);
        }
    }

    // Only reached below API 26 (FrameworkSettings covers 26 and up), where WebSettings has no such setting.
    public void enableSafeBrowsing() {
    }
}
