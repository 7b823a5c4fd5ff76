/*
 * Checks MainActivity started under Robolectric with various intents and "bia" preferences. It
 * covers the start URL choice, theme, locale and WebView setup, the splash hold, and bridge and
 * script registration on WebViewHost. It also covers shared text, offline retries, the biometric
 * lock, back navigation, pause and resume events, and SheetActivity URL filtering. Helpers keep
 * the latest controller and activity in fields so any test can start again, and idle() moves the
 * main looper's clock forward to fire delayed work.
 */
package com.taldalix.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.chromium.webview.WebViewHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.LifecycleState;
import unnamed.UrlUtils;

/** MainActivity as Robolectric starts it, after BiaApplication. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> ctl;
    private MainActivity act;

    private MainActivity start(Intent intent) {
        // Stores the controller as well, so tests can drive pause, resume and saveInstanceState
        // later.
        return act = (ctl = Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
    }

    private ShadowWebView web() {
        return shadowOf(act.webView);
    }

    private String url(Intent intent) {
        return shadowOf(start(intent).webView).getLastLoadedUrl();
    }

    private void prefs(String key, boolean on) {
        // commit writes synchronously, so the value is in place before the next start.
        RuntimeEnvironment.getApplication().getSharedPreferences("bia", 0).edit().putBoolean(key, on).commit();
    }

    private void idle(long ms) {
        // Advances the looper clock by ms and runs every task due by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startUrl() {
        String room = "https://app.example/rooms/5";
        // The bia_url extra is trimmed before use; VIEW data is accepted for the www host too.
        assertEquals(room, url(new Intent().putExtra("bia_url", " " + room)));
        String www = "https://www.app.example/x";
        assertEquals(www, url(new Intent(Intent.ACTION_VIEW, Uri.parse(www))));
        String home = "https://app.example/?src=app";
        // A non-app extra or a plain-http VIEW link falls back to the home URL; with logged_in
        // set, home becomes the rooms page.
        assertEquals(home, url(new Intent().putExtra("bia_url", "https://evil.example/")));
        assertEquals(home, url(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/"))));
        prefs("logged_in", true);
        assertEquals("https://app.example/rooms?src=app", url(new Intent()));
    }

    @Test
    public void themeAndHidePreview() {
        start(new Intent());
        assertEquals(-16118233, ((ColorDrawable) act.rootView.getBackground()).getColor());
        // Without hide_preview the 8192 window flag bit is clear; after the pref is set, a fresh
        // start sets it.
        assertEquals(0, act.getWindow().getAttributes().flags & 8192);
        // The Persian locale and right-to-left layout are applied to the activity's configuration.
        assertEquals("fa", act.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, act.getResources().getConfiguration().getLayoutDirection());
        // The app tag is appended to the WebView's user agent.
        assertTrue(act.webView.getSettings().getUserAgentString().endsWith(" ExampleApp/1.0.1 (android; 2)"));
        assertTrue(act.webView.getSettings().getJavaScriptEnabled());
        assertTrue(web().getWebChromeClient() instanceof unnamed.BrowserChromeClient);
        assertTrue(web().getWebViewClient() instanceof unnamed.AppWebViewClient);
        prefs("hide_preview", true);
        assertEquals(8192, start(new Intent()).getWindow().getAttributes().flags & 8192);
    }

    @Test
    public void splashHoldsTheFirstFrameAtMost6s() {
        ViewTreeObserver tree = start(new Intent()).findViewById(android.R.id.content).getViewTreeObserver();
        assertTrue(tree.dispatchOnPreDraw()); // true: the frame is held back
        // After 6000 ms the hold ends, even though the test reports no page load.
        idle(6000);
        assertFalse(tree.dispatchOnPreDraw());
    }

    @Test
    public void bridgeAndScriptsOnTheHost() {
        start(new Intent());
        WebViewHost host = WebViewHost.providerFor(act.webView);
        // The bridge listener origins equal allowedOrigins in the same order, and the first
        // document-start script mentions the bridge name.
        assertArrayEquals(UrlUtils.allowedOrigins.toArray(), host.listenerOrigins.get("biaappNative"));
        assertTrue(host.scripts.get(0).contains("biaappNative"));
        act.startupScript = "window.a=1";
        act.injectStartupScript();
        act.startupScript = "window.a=2";
        act.injectStartupScript();
        // Only window.a=2 remains after the first entry: injecting again removes the earlier
        // startup script before adding the new one.
        assertEquals(List.of("window.a=2"), host.scripts.subList(1, host.scripts.size()));
    }

    @Test
    public void startupScriptWithoutDocumentStartOnlyOnAppPages() {
        start(new Intent());
        // WebViewHost.features is shared by every test, so the finally block puts the feature
        // back.
        WebViewHost.features.remove("DOCUMENT_START_SCRIPT");
        try {
            act.startupScript = "window.a=1";
            act.webView.loadUrl("https://other.example/");
            web().getWebChromeClient().onReceivedTitle(act.webView, "Other");
            assertNull(web().getLastEvaluatedJavascript());
            act.webView.loadUrl("https://app.example/rooms");
            web().getWebChromeClient().onReceivedTitle(act.webView, "Rooms");
            // Without document-start support, the startup script is evaluated when a title
            // arrives, and only on app pages.
            assertEquals("window.a=1", web().getLastEvaluatedJavascript());
        } finally {
            WebViewHost.features.add("DOCUMENT_START_SCRIPT");
        }
    }

    @Test
    public void shareText() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "  hi there \n");
        // Shared text opens the messages page, is copied trimmed to the clipboard with a toast,
        // and has its intent action cleared.
        assertEquals("https://app.example/messages", url(send));
        ClipboardManager clip = act.getSystemService(ClipboardManager.class);
        assertEquals("hi there", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(act.getString(R.string.shared_text_copied), ShadowToast.getTextOfLatestToast());
        assertNull(act.getIntent().getAction());
        clip.clearPrimaryClip();
        // setAction puts ACTION_SEND back on the reused Intent; whitespace-only text loads the
        // home page and copies nothing.
        assertEquals("https://app.example/?src=app", url(send.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, " \t")));
        assertFalse(clip.hasPrimaryClip());
    }

    @Test
    public void offlineRetryAndTitle() {
        start(new Intent());
        ConnectivityManager cm = act.getSystemService(ConnectivityManager.class);
        // Two failures in a row still register just one network callback and leave the status line
        // hidden.
        act.onLoadFailed(); // AppWebViewClient's call for a failed page
        act.onLoadFailed();
        assertEquals(View.VISIBLE, act.offlinePanel.getVisibility());
        assertEquals(View.INVISIBLE, act.offlineStatus.getVisibility());
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        act.findViewById(R.id.retryBtn).performClick();
        // Retry shows the status line and reloads once; 8 s later the status line is hidden again.
        assertEquals(View.VISIBLE, act.offlineStatus.getVisibility());
        assertEquals(1, web().getReloadInvocations());
        idle(8000);
        assertEquals(View.INVISIBLE, act.offlineStatus.getVisibility());
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(null);
        idle(0);
        // A returning network reloads (2); 2000 ms more brings the time since retry to 10000 ms,
        // and the timeout reloads (3).
        assertEquals(2, web().getReloadInvocations());
        idle(2000); // the 10 s timeout retries too
        assertEquals(3, web().getReloadInvocations());
        web().getWebViewClient().onPageFinished(act.webView, act.webView.getUrl());
        web().getWebChromeClient().onReceivedTitle(act.webView, "Rooms");
        assertFalse(act.offline);
        assertEquals(View.GONE, act.offlinePanel.getVisibility());
        // A finished page with a title clears offline, hides the panel and unregisters the network
        // callback.
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void lockAtStartUnlockAndAfter30s() {
        prefs("lock", true);
        start(new Intent());
        assertEquals(View.VISIBLE, act.lockPanel.getVisibility());
        act.findViewById(R.id.unlockBtn).performClick();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle(0);
        // A successful biometric prompt hides the lock panel once the looper runs.
        assertEquals(View.GONE, act.lockPanel.getVisibility());
        ctl.pause();
        idle(29900);
        ctl.resume();
        // 29.9 s in the background keeps the app unlocked, while 30 s locks it again on resume.
        assertFalse(act.locked);
        ctl.pause();
        idle(30000);
        ctl.resume();
        assertTrue(act.locked);
        assertEquals(View.VISIBLE, act.lockPanel.getVisibility());
    }

    @Test
    public void backThroughHistoryThenLeave() {
        start(new Intent());
        web().setCanGoBack(true);
        // Back steps through WebView history while it can; otherwise the activity finishes.
        act.onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        assertFalse(act.isFinishing());
        web().setCanGoBack(false);
        act.onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        assertTrue(act.isFinishing());
    }

    @Test
    public void pauseResumeEvents() {
        start(new Intent());
        ctl.pause();
        assertTrue(web().getLastEvaluatedJavascript().contains("\"biaapp:pause\""));
        idle(45500);
        ctl.resume();
        // 45.5 s in the background is reported as bgSeconds 45, in whole seconds only.
        assertTrue(web().getLastEvaluatedJavascript().contains("\"biaapp:resume\",{detail:{\"bgSeconds\":45}}"));
    }

    @Test
    public void sheetShowsOnlyAllowedUrls() {
        String url = "https://app.example/sheet";
        SheetActivity sheet = Robolectric.buildActivity(SheetActivity.class, new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf(sheet.webView).getLastLoadedUrl());
        sheet = Robolectric.buildActivity(SheetActivity.class, new Intent().putExtra("url", "https://evil.example/")).setup().get();
        // SheetActivity loads an app URL, and finishes at once for any other URL.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void baseActivityKeysAndLifecycle() {
        prefs("lock", true);
        start(new Intent());
        View unlock = act.findViewById(R.id.unlockBtn);
        List<Integer> keys = new ArrayList<>();
        unlock.setOnKeyListener((v, code, e) -> keys.add(code));
        assertTrue(unlock.requestFocus());
        // Key events reach the focused view's listener, which returns true, so dispatch reports
        // them as handled.
        assertTrue(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(List.of(KeyEvent.KEYCODE_A), keys);
        assertEquals(LifecycleState.RESUMED, act.lifecycleRegistry.state);
        ctl.saveInstanceState(new Bundle());
        // The lifecycle registry reads RESUMED after setup and CREATED after saving instance
        // state.
        assertEquals(LifecycleState.CREATED, act.lifecycleRegistry.state);
    }
}
