/*
 * Two constructors give two roles. The activity form handles the notification permission result,
 * the splash keep-on-screen check and window insets. The dispatcher form only registers a back
 * callback in run. Each method reads only the fields its own constructor set, so calling the other
 * role's methods throws NullPointerException.
 */
package unnamed;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.window.OnBackInvokedDispatcher;

import com.taldalix.app.MainActivity;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * MainActivity's notification-permission result, splash condition and insets listener; with a
 * back dispatcher (RunnableTask kind 3) it hooks that dispatcher to the window's back callbacks.
 */
public final class ActivityCallback implements Consumer<Object>, View.OnApplyWindowInsetsListener, Runnable {
    private final MainActivity act;
    private final androidx.activity.OnBackPressedDispatcher dispatcher;
    private final EventDispatcher owner;

    public ActivityCallback(MainActivity act) {
        this.act = act;
        dispatcher = null;
        owner = null;
    }

    public ActivityCallback(androidx.activity.OnBackPressedDispatcher dispatcher, EventDispatcher owner) {
        act = null;
        this.dispatcher = dispatcher;
        this.owner = owner;
    }

    @Override
    public void accept(Object granted) {
        // The callback is taken and cleared before it runs, so a second result reaches no one;
        // anything but Boolean.TRUE, null included, reports "denied".
        ActivityDelegate callback = act.pushPermissionCallback;
        act.pushPermissionCallback = null;
        if (callback != null) callback.invoke(Boolean.TRUE.equals(granted) ? "granted" : "denied");
    }

    public boolean shouldKeepOnScreen() {
        return act.showLoader;
    }

    // System bars, cutout and keyboard become the root's padding, set only when they change.
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int[] margins;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R and later the union of bars, cutout and keyboard gives, per side, the largest
            // inset of those types.
            Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.ime());
            // The order left, top, right, bottom matches setPadding's arguments below.
            margins = new int[]{bars.left, bars.top, bars.right, bars.bottom};
        } else {
            margins = new int[]{insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()};
        }
        if (!Arrays.equals(margins, act.insetMargins)) {
            act.insetMargins = margins;
            view.setPadding(margins[0], margins[1], margins[2], margins[3]);
        }
        // The insets are returned as received, not consumed.
        return insets;
    }

    @Override
    public void run() {
        // OnBackInvokedDispatcher needs API 33, so this runs only there. Back events then reach
        // the androidx dispatcher at default priority.
        owner.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, dispatcher::onBackPressed);
    }
}
