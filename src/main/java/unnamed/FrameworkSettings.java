/*
 * Turns on WebView Safe Browsing checks for the given settings.
 */
package unnamed;

import android.webkit.WebSettings;

public final class FrameworkSettings {
    public static void enableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }
}
