package unnamed;

/** The WebView feature the bridge's replies need. */
public final class WebFeatures {
    public static final WebFeature messageListener = new WebFeature("WEB_MESSAGE_LISTENER", 0);

    public static UnsupportedOperationException unsupported() {
        return WebFeatureInternals.unsupportedOperation();
    }
}
