/*
 * Inherits the API 30 setters but sets only the insets-controller appearance, leaving the legacy
 * decor flag untouched.
 */
package unnamed;

import android.view.Window;

public final class WindowInsetsControllerApi35 extends WindowInsetsControllerApi30 {
    public WindowInsetsControllerApi35(Window window) {
        super(window);
    }

    // API 35 reads only the appearance.
    @Override
    void setAppearance(int appearance, int legacyFlag, boolean light) {
        window.getInsetsController().setSystemBarsAppearance(light ? appearance : 0, appearance);
    }
}
