package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** Fetches the config (also the update manifest) from the app's server. */
public final class ConfigLoader {
    public static final ConfigLoader instance = new ConfigLoader();

    /** The app's server; System property "bia.server" points it at a local stand-in. */
    public static String server() {
        return System.getProperty("bia.server", "https://app.example");
    }

    /** The config, or null on any failure. */
    public JSONObject fetch(Context ctx) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server() + "/app/config.json").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
