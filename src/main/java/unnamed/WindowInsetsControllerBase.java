/*
 * Holds the window and a shared flag helper for the per-API bar controllers.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/** Light or dark system bar icons, per API level. */
public abstract class WindowInsetsControllerBase {
    final Window window;

    WindowInsetsControllerBase(Window window) {
        this.window = window;
    }

    public abstract void setLightStatusBars(boolean light);

    public abstract void setLightNavigationBars(boolean light);

    /**
     * Read-modify-write of the decor's visibility flags: OR sets the bit, AND with its complement
     * clears it, and every other bit keeps its value.
     */
    final void setUiFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
