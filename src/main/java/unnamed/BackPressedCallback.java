package unnamed;

import android.webkit.WebView;

import com.taldalix.app.MainActivity;

/** Back goes through the WebView's history; at its start the activity leaves as Android does. */
public final class BackPressedCallback {
    public boolean enabled = true;
    private final MainActivity act;

    public BackPressedCallback(MainActivity act) {
        this.act = act;
    }

    public void handleOnBackPressed() {
        WebView view = act.webView;
        if (view != null && view.canGoBack()) {
            view.goBack();
            return;
        }
        enabled = false;
        act.getOnBackPressedDispatcher().onBackPressed();
        enabled = true;
    }
}
