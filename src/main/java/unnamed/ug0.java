package unnamed;

/** The WebView feature the bridge registration needs. */
public final class ug0 {
    public static final ug0 e = new ug0();

    public boolean b() {
        return WebFeatures.messageListener.isSupported();
    }

    public static UnsupportedOperationException a() {
        return WebFeatureInternals.unsupportedOperation();
    }
}
