/*
 * Checks MainActivity's WebView handling: JavaScript dialogs, popups, full-screen video and
 * geolocation, page permission requests, file choosers and camera capture, navigation, downloads,
 * load errors and renderer loss. start builds a fully set-up activity and takes its WebView and
 * the chrome and view clients, which tests call directly. Platform round trips are played back
 * through Robolectric: next takes the next activity started for result, answer fakes the
 * permission screen's reply, and reply delivers a result to the activity.
 */
package unnamed;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.*;
import static android.provider.MediaStore.*;
import static android.webkit.PermissionRequest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.*;
import android.widget.EditText;

import com.taldalix.app.MainActivity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * A page on the app's own host; other requests in these tests use a different host for
     * contrast.
     */
    static final String APP = "https://app.example/rooms";
    MainActivity act;
    WebView web;
    BrowserChromeClient chrome;
    WebViewClient client;
    /**
     * Last value passed to the file chooser callback; null means the chooser finished without a
     * selection.
     */
    Uri[] chosen;

    @Before
    public void start() {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = act.webView;
        chrome = (BrowserChromeClient) shadowOf(web).getWebChromeClient();
        client = shadowOf(web).getWebViewClient();
    }

    static void click(int button) {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Button 0 cancels the dialog instead of pressing a button; either way the looper is idled
        // so handlers posted by the click run before the result is checked.
        if (button == 0) d.cancel(); else d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogsSettleTheirResults() {
        JsResult alert = new JsResult(r -> {});
        chrome.onJsAlert(web, APP, "hi", alert);
        click(BUTTON_POSITIVE);
        assertTrue(alert.getResult());
        JsResult yes = new JsResult(r -> {});
        chrome.onJsConfirm(web, APP, "sure?", yes);
        click(BUTTON_POSITIVE);
        assertTrue(yes.getResult());
        JsResult confirm = new JsResult(r -> {});
        chrome.onJsConfirm(web, APP, "sure?", confirm);
        click(0);
        // Cancelling a confirm dialog cancels the JsResult rather than confirming it.
        assertTrue(shadowOf(confirm).wasCancelled());
        JsPromptResult prompt = new JsPromptResult(r -> {});
        chrome.onJsPrompt(web, APP, "name?", "x", prompt);
        // The prompt's view is a container whose first child is the text field, and the text there
        // is what OK returns.
        ViewGroup box = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) box.getChildAt(0)).setText("Sara");
        click(BUTTON_POSITIVE);
        assertEquals("Sara", prompt.getStringResult());
    }

    @Test
    public void popupHandsItsFirstNavigationOnAndCloses() {
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()));
        msg.obj = transport;
        // Accepting the popup means filling the transport in the message with a new WebView and
        // returning true.
        assertTrue(chrome.onCreateWindow(web, false, true, msg));
        WebView popup = transport.getWebView();
        WebViewClient pc = shadowOf(popup).getWebViewClient();
        // The popup's first main-frame navigation, on the app host, is loaded in the main WebView.
        // The later navigation to another host starts no activity, and the popup is destroyed.
        pc.shouldOverrideUrlLoading(popup, req("https://app.example/room/7", true));
        pc.shouldOverrideUrlLoading(popup, req("https://other.example/", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://app.example/room/7", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(shadowOf(popup).wasDestroyCalled());
    }

    @Test
    public void fullScreenAndGeolocation() {
        View video = new View(act);
        boolean[] hidden = {false};
        // Showing attaches the custom view to the window's decor view; hiding detaches it and
        // invokes the callback passed with it.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(act.getWindow().getDecorView(), video.getParent());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        boolean[] got = {true};
        // got starts true, so the assertion proves the callback was called with both allow and
        // retain false.
        chrome.onGeolocationPermissionsShowPrompt(APP, (o, allow, keep) -> got[0] = allow || keep);
        assertFalse(got[0]);
    }

    /**
     * Records what the chrome client grants or denies, so tests can inspect the outcome.
     */
    static class Request extends PermissionRequest {
        final Uri origin;
        final String[] resources;
        String[] granted;
        boolean denied;

        Request(String o, String... r) {
            origin = Uri.parse(o);
            resources = r;
        }
        public Uri getOrigin() { return origin; }
        public String[] getResources() { return resources; }
        public void grant(String[] r) { granted = r; }
        public void deny() { denied = true; }
    }

    // The user's answer, as the platform's permission screen returns it.
    void answer(int grant) {
        // Echoes the requested permission names back with a single result code, where 0 is granted
        // and -1 denied.
        Intent asked = next();
        reply(asked, RESULT_OK, new Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES,
                asked.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
    }

    @Test
    public void pageMediaRequests() {
        // With CAMERA already held, a request from the app host for video capture and protected
        // media gets only video capture granted.
        shadowOf(act.getApplication()).grantPermissions(CAMERA);
        Request held = new Request("https://app.example/", RESOURCE_VIDEO_CAPTURE,
                RESOURCE_PROTECTED_MEDIA_ID);
        chrome.onPermissionRequest(held);
        assertArrayEquals(new String[]{RESOURCE_VIDEO_CAPTURE}, held.granted);

        Request foreign = new Request("https://other.example/", RESOURCE_VIDEO_CAPTURE);
        // A page on another host is denied outright.
        chrome.onPermissionRequest(foreign);
        assertTrue(foreign.denied);

        // A www subdomain of the app host counts as the app; lacking microphone permission, the
        // activity first asks the system for RECORD_AUDIO.
        Request mic = new Request("https://www.app.example/", RESOURCE_AUDIO_CAPTURE);
        chrome.onPermissionRequest(mic);
        assertArrayEquals(new String[]{RECORD_AUDIO},
                shadowOf(act).getLastRequestedPermission().requestedPermissions);
        // A refusal denies the page's request and records in the bia_perm preferences that
        // RECORD_AUDIO has been asked.
        answer(-1);
        assertTrue(mic.denied);
        assertTrue(act.getSharedPreferences("bia_perm", 0).getBoolean(RECORD_AUDIO, false));
        Request again = new Request("https://app.example/", RESOURCE_AUDIO_CAPTURE);
        // A later request asks again, and once permission is granted the page receives audio
        // capture.
        chrome.onPermissionRequest(again);
        answer(0);
        assertArrayEquals(new String[]{RESOURCE_AUDIO_CAPTURE}, again.granted);
    }

    Intent next() {
        return shadowOf(act).getNextStartedActivityForResult().intent;
    }

    void choose(int mode, boolean capture, String... types) {
        // Whatever the callback receives lands in chosen; createIntent supplies a generic
        // get-content intent as a fallback.
        chrome.onShowFileChooser(web, v -> chosen = v, new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return types; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        });
    }

    void reply(Intent request, int code, Intent data) {
        shadowOf(act).receiveResult(request, code, data);
    }

    @Test
    public void pickersDeliverTheChosenImages() {
        Uri a = Uri.parse("content://media/1"), b = Uri.parse("content://media/2");
        choose(0, false, "image/png, .JPG");
        Intent single = next();
        assertEquals(ACTION_PICK_IMAGES, single.getAction());
        assertEquals("image/*", single.getType());
        assertFalse(single.hasExtra(EXTRA_PICK_IMAGES_MAX));
        reply(single, RESULT_OK, new Intent().setData(a));
        assertArrayEquals(new Uri[]{a}, chosen);

        // Mode 1 (multiple files) sets a maximum above 1 and collects every clip data item in
        // order.
        choose(1, false, "image/*");
        Intent multiple = next();
        assertTrue(multiple.getIntExtra(EXTRA_PICK_IMAGES_MAX, 0) > 1);
        Intent data = new Intent();
        data.setClipData(new ClipData("files", new String[]{"image/*"}, new ClipData.Item(a)));
        data.getClipData().addItem(new ClipData.Item(b));
        reply(multiple, RESULT_OK, data);
        assertArrayEquals(new Uri[]{a, b}, chosen);

        // Mixing image and video leaves the picker untyped, and a cancelled result hands null to
        // the callback.
        choose(1, false, "image/*", "video/*");
        Intent mixed = next();
        assertNull(mixed.getType());
        reply(mixed, RESULT_CANCELED, null);
        assertNull(chosen);
    }

    @Test
    public void videoCaptureAndOtherTypes() {
        shadowOf(act.getApplication()).grantPermissions(CAMERA);
        // With camera permission and capture on a video type, the capture intent gets a content
        // URI as output, which is returned on success even though the result carries no data.
        choose(0, true, "video/*");
        Intent camera = next();
        assertEquals(ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(EXTRA_OUTPUT, Uri.class);
        reply(camera, RESULT_OK, null);
        assertArrayEquals(new Uri[]{out}, chosen);
        assertEquals("content", out.getScheme());

        // A type that is neither image nor video goes to a system chooser, and the URI in its
        // result data is returned.
        choose(0, false, ".pdf");
        Intent other = next();
        assertEquals(Intent.ACTION_CHOOSER, other.getAction());
        reply(other, RESULT_OK, new Intent().setData(out));
        assertArrayEquals(new Uri[]{out}, chosen);
    }

    @Test
    public void cameraWaitsForPermissionAndCancelsEmpty() {
        // Without camera permission the capture waits for the permission answer. chosen is preset
        // to an empty array so the null afterwards proves the callback ran, and cancelling deletes
        // the prepared output URI.
        choose(0, true, "image/*");
        answer(0);
        Intent camera = next();
        assertEquals(ACTION_IMAGE_CAPTURE, camera.getAction());
        chosen = new Uri[0];
        reply(camera, RESULT_CANCELED, null);
        assertNull(chosen);
        assertEquals(List.of(camera.getParcelableExtra(EXTRA_OUTPUT, Uri.class)),
                shadowOf(act.getContentResolver()).getDeletedUris());

        choose(0, true, "image/*");
        chosen = new Uri[0];
        // A refused camera permission gives the callback null and starts no capture.
        answer(-1);
        assertNull(chosen);
        assertNull(shadowOf(act).getNextStartedActivityForResult());
    }

    static WebResourceRequest req(String url, boolean main) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return main; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void navigationDownloadsAndFailures() {
        // A main-frame link to another host is taken over and opened outside with ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(web, req("https://other.example/x", true)));
        Intent out = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://other.example/x", out.getAction() + " " + out.getDataString());
        // Links on the app host load in the WebView itself and start nothing.
        client.shouldOverrideUrlLoading(web, req("https://app.example/messages", true));
        assertEquals("https://app.example/messages", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(act).getNextStartedActivity());
        // Subframe navigation is left to the WebView by returning false.
        assertFalse(client.shouldOverrideUrlLoading(web, req("https://ads.example/frame", false)));
        // With keepAwake set, even an app link starts an activity, passing the address in the url
        // extra.
        act.keepAwake = true;
        client.shouldOverrideUrlLoading(web, req(APP, true));
        assertEquals(APP, shadowOf(act).getNextStartedActivity().getStringExtra("url"));

        // A download is handed to an activity that views the file's URL.
        shadowOf(web).getDownloadListener().onDownloadStart("https://app.example/f.pdf", "ua", "", "application/pdf", 9);
        assertEquals("https://app.example/f.pdf", shadowOf(act).getNextStartedActivity().getDataString());

        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return ""; }
        };
        // A failed subresource leaves the offline panel hidden, while a failed main-frame load
        // shows it.
        client.onReceivedError(web, req("https://app.example/x.png", false), error);
        assertEquals(View.GONE, act.offlinePanel.getVisibility());
        client.onReceivedError(web, req(APP, true), error);
        assertEquals(View.VISIBLE, act.offlinePanel.getVisibility());

        // Returning true after a renderer crash keeps the app running; the activity swaps in a new
        // WebView and destroys the old one.
        assertTrue(client.onRenderProcessGone(web, new RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        }));
        assertNotSame(web, act.webView);
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
