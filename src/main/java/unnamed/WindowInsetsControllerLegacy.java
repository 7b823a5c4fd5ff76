/*
 * Sets status bar icons through the legacy decor flag; Api26 extends this class and fills in the
 * navigation bar.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class WindowInsetsControllerLegacy extends WindowInsetsControllerBase {
    public WindowInsetsControllerLegacy(Window window) {
        super(window);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    // Light navigation bars start at API 26.
    @Override
    public void setLightNavigationBars(boolean light) {
    }
}
