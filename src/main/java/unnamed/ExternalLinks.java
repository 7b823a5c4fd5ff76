package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ExternalLinks {
    /** Opens the URL outside the app (browser or the app that handles it). */
    public static void open(Context ctx, String url) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
