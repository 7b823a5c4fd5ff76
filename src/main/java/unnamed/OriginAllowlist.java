package unnamed;

import android.net.Uri;

import java.util.Set;

/** The page origins whose camera and microphone requests are considered. */
public final class OriginAllowlist {
    @SuppressWarnings("rawtypes")
    public static final Set origins = UrlUtils.allowedOrigins;

    // WebView gives the origin as a Uri such as https://app.example/; only scheme and authority count.
    public static boolean isAllowed(Uri origin) {
        return origin != null && origins.contains(origin.getScheme() + "://" + origin.getAuthority());
    }
}
