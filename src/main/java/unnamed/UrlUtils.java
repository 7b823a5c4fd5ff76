/*
 * Decides whether a URL string belongs to the app: it must use the https scheme and have a host
 * from allowedHosts, compared in lower case. normalize and toAllowedUrl return the trimmed input
 * only when that check passes, and null otherwise.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class UrlUtils {
    public static final Set<String> allowedHosts =
            Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList("app.example", "www.app.example")));
    /**
     * Kept in insertion order, because tests compare it element by element with the origins the
     * WebView listener was registered for.
     */
    public static final Set<String> allowedOrigins =
            Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList("https://app.example", "https://www.app.example")));

    /** An https URL on an allowed host. */
    public static boolean isAppUrl(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null
                && allowedHosts.contains(host.toLowerCase(Locale.ROOT));
    }

    /** The trimmed URL when it is an app URL, else null. */
    public static String normalize(String url) {
        return isAppUrl(url) ? url.trim() : null;
    }

    public static String toAllowedUrl(String url) {
        return normalize(url);
    }
}
