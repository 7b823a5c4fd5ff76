/*
 * Stateless window and context helpers: letting content draw under transparent system bars,
 * clearing all of the app's notifications, and resolving a theme attribute.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

public final class EdgeToEdgeHelper {
    public static final Marker UNDECIDED = new Marker("UNDECIDED");

    /** Content draws behind transparent system bars; the insets listener pads it back. */
    public static void enable(Window window) {
        // setDecorFitsSystemWindows exists from API 30; older versions get the same layout through
        // the deprecated visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    // Launcher badges count the app's notifications, so clearing them clears the badge.
    public static void clearBadge(Context context) {
        // cancelAll removes every notification this app has posted.
        context.getSystemService(NotificationManager.class).cancelAll();
    }

    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Returns null when the theme lacks the attribute; resolveRefs true follows references to
        // the final value.
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }
}
