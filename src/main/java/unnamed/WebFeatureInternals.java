/*
 * Shared feature descriptors, plus the exception used when a feature is unavailable.
 */
package unnamed;

import android.os.Build;

public final class WebFeatureInternals {
    /**
     * A minSdk of 0 makes isSupportedByFramework false, so only the WebView host's report counts.
     */
    public static final WebFeature ALGORITHMIC_DARKENING = new WebFeature("ALGORITHMIC_DARKENING", 0);
    /**
     * From API 26 the framework alone is enough; below that, the host is asked.
     */
    public static final WebFeature SAFE_BROWSING_ENABLE = new WebFeature("SAFE_BROWSING_ENABLE", Build.VERSION_CODES.O);
    public static final WebFeature WEB_MESSAGE_LISTENER = new WebFeature("WEB_MESSAGE_LISTENER", 0);

    public static UnsupportedOperationException unsupportedOperation() {
        return new UnsupportedOperationException(
                "This method is not supported by the current version of the framework and the current WebView APK");
    }
}
