package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ViewKeyHelper {
    // Nothing here registers unhandled-key listeners, and from API 28 the framework runs such
    // listeners itself, so nothing runs before the hierarchy.
    public static boolean dispatchBeforeHierarchy(View root, KeyEvent event) {
        return false;
    }

    // The platform dispatch: focused view, then the activity's own key callbacks.
    public static boolean dispatchKeyEvent(KeyEventDispatcherComponent owner, View root, Activity activity, KeyEvent event) {
        return owner.dispatchKeyEventSuper(event);
    }

    public static List<String> arrayListOf(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
