package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** Downloads are left to the system. */
public final class AppDownloadListener implements DownloadListener {
    public final WebActivity act;

    public AppDownloadListener(WebActivity act) {
        this.act = act;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        open(act, url);
    }

    /** Hands a URL to the app the system picks; with none it is dropped. */
    static void open(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
