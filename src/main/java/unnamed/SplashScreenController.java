package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/** The launch splash: held on screen by keeping back the first frame while a condition holds. */
public class SplashScreenController {
    final Activity act;

    public SplashScreenController(Activity act) {
        this.act = act;
    }

    // Before API 31 the starting window shows the theme's window background, which is the splash.
    public void install() {
    }

    public void setKeepOnScreenCondition(ActivityCallback condition) {
        View content = act.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (condition.shouldKeepOnScreen()) return false;
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
