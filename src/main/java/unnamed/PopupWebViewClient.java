/*
 * Sends a popup WebView's first real navigation on, then stops and tears down the popup. Both the
 * URL-loading hook and the page-start callback pass their URL to handOn. Through the shared
 * PopupState flag, handOn acts at most once per popup. Null URLs and about:blank are skipped, so
 * the popup keeps waiting for a real target. App URLs then load in the opener, and any other URL
 * goes to AppDownloadListener.open.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A popup lives until its first navigation, which goes to the opener (app URLs) or the system. */
public final class PopupWebViewClient extends WebViewClient {
    public final PopupState state;
    public final WebActivity act;
    public final WebView opener;
    public final WebView popup;

    public PopupWebViewClient(PopupState state, WebActivity act, WebView opener, WebView popup) {
        this.state = state;
        this.act = act;
        this.opener = opener;
        this.popup = popup;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        handOn(request.getUrl().toString());
        // Returning true keeps the popup itself from loading the URL.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        handOn(url);
    }

    private void handOn(String url) {
        if (state.handled || url == null || url.equals("about:blank")) {
            return;
        }
        // Set before anything else, so a second callback for the same navigation returns at once.
        state.handled = true;
        if (UrlUtils.isAppUrl(url)) {
            opener.loadUrl(url);
        } else {
            AppDownloadListener.open(act, url);
        }
        popup.stopLoading();
        // Destroyed after this callback returns, not inside it.
        MainThreadScheduler.execute(popup::destroy);
    }
}
