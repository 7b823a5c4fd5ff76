package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's "bia" preferences (same file as AppPrefs). */
public final class ghost {
    public final SharedPreferences preferences;

    public ghost(Context ctx) {
        preferences = ctx.getApplicationContext().getSharedPreferences("bia", 0);
    }
}
