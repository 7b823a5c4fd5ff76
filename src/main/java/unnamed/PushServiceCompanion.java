package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class PushServiceCompanion {
    /** "granted" when notifications are on; else "denied" once the prompt was shown, "prompt" before. */
    public static String notificationState(Context ctx) {
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        if (nm != null && nm.areNotificationsEnabled()) return "granted";
        return ctx.getSharedPreferences("bia", Context.MODE_PRIVATE).getBoolean("notif_asked", false) ? "denied" : "prompt";
    }
}
