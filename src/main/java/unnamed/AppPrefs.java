/*
 * Opens the private "bia" preferences, the same file SyncWorker caches the remote config in.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's "bia" preferences. */
public final class AppPrefs {
    public final SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = context.getSharedPreferences("bia", Context.MODE_PRIVATE);
    }
}
