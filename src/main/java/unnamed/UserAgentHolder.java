package unnamed;

/** The user agent of the last WebView built, app tag included. */
public final class UserAgentHolder {
    public static volatile String userAgent;
}
