package unnamed;

import android.app.Activity;

/**
 * API 31+: the system draws the splash window itself and removes it at the app's first frame, so
 * holding that frame back (the base class) is all it takes.
 */
public final class SplashScreenApi31Controller extends SplashScreenController {
    public SplashScreenApi31Controller(Activity act) {
        super(act);
    }
}
