/*
 * Sets light status and navigation bar icons on API 30 and up through setAppearance, which the API
 * 35 subclass overrides.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class WindowInsetsControllerApi30 extends WindowInsetsControllerBase {
    public WindowInsetsControllerApi30(Window window) {
        super(window);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }

    void setAppearance(int appearance, int legacyFlag, boolean light) {
        // API 30-34 still let the old decor flag override the appearance, so both are set.
        setUiFlag(legacyFlag, light);
        // The mask is the appearance bit alone, so only that bit changes: light passes it as the
        // value to set it, and dark passes 0 to clear it.
        window.getInsetsController().setSystemBarsAppearance(light ? appearance : 0, appearance);
    }
}
