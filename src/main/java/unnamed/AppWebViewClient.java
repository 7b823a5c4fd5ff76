package unnamed;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Navigation and load events of the activity's WebView. */
public final class AppWebViewClient extends WebViewClient {
    public final WebActivity act;

    public AppWebViewClient(WebActivity act) {
        this.act = act;
    }

    // App links go to the activity's hook, which loads them here (or in a sheet while keep-awake is
    // on); any other link leaves the app.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (!request.isForMainFrame()) {
            return false;
        }
        String url = request.getUrl().toString();
        if (UrlUtils.isAppUrl(url)) {
            act.openAppLink(url);
        } else {
            AppDownloadListener.open(act, url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        act.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        act.onPageFinished(url);
    }

    // Only the page itself failing counts, not one of its images or scripts.
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            act.onLoadFailed();
        }
    }

    // The renderer is gone with this WebView; the activity's onRenderProcessGone builds a new one.
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        act.onRenderProcessGone();
        return true;
    }
}
