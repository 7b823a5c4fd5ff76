package unnamed;

import android.view.Window;

public final class WindowCompatHelper {
    // API 29+: no scrim over the transparent bars; applyTheme picks the icon colour instead.
    public static void configureSystemBars(Window window) {
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
