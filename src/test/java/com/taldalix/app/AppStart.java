/*
 * Starts MainActivity under Robolectric with a MAIN, VIEW or SEND intent chosen from system
 * properties. It then prints the last URL the WebView loaded and whether the loader, offline and
 * lock panels are visible.
 */
package com.taldalix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** mvn -q test -Dtest=AppStart [-Dstart.url=URL] [-Dstart.share=TEXT]: starts the app, prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        String url = System.getProperty("start.url", ""), share = System.getProperty("start.share", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (!url.isEmpty()) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checked after the URL, so a non-empty share text wins when both properties are set.
        if (!share.isEmpty()) intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share);
        MainActivity act = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println("loaded: " + shadowOf(act.webView).getLastLoadedUrl());
        System.out.println("loader: " + shown(act.loadingIndicator) + ", offline: " + shown(act.offlinePanel)
                + ", lock: " + shown(act.lockPanel));
    }

    private static String shown(View view) {
        // INVISIBLE and GONE both print as hidden.
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
