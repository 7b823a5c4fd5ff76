/*
 * The legacy controller plus light navigation bar icons, toggled through the decor flag the same
 * way as the status bar.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class WindowInsetsControllerApi26 extends WindowInsetsControllerLegacy {
    public WindowInsetsControllerApi26(Window window) {
        super(window);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
