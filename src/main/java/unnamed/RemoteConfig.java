package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taldalix.app.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's remote config: cached in the "bia" preferences, its startup script handed to MainActivity. */
public final class RemoteConfig {
    public static final RemoteConfig INSTANCE = new RemoteConfig();
    public static final String KEY = "remote_config";
    public volatile JSONObject config;

    public void apply(Context ctx, JSONObject cfg) {
        config = cfg;
        String script = cfg.optString("startupScript", "");
        Runnable applyScript = () -> {
            MainActivity act = MainActivity.current;
            if (act != null) {
                act.startupScript = script;
                act.injectStartupScript();
            }
        };
        Looper main = ctx.getMainLooper();
        if (Looper.myLooper() == main) applyScript.run();
        else new Handler(main).post(applyScript);
    }

    /** The config the last sync stored, or null when none is stored or it does not parse. */
    public static JSONObject loadCached(Context ctx) {
        String json = ctx.getSharedPreferences("bia", Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
