/*
 * Drives MainActivity's native bridge the way the WebView host would. post() invokes the listener
 * registered under "biaappNative" with lambda handlers for the message and the reply proxy, and
 * each reply string lands in posted. reply() idles the main looper before reading, and await()
 * polls for answers that arrive later. The tests cover dropped messages, page-call effects on
 * prefs, intents, window flags and clipboard, permission and push states, updates served by a
 * local AppServer, and the biometric lock.
 */
package com.taldalix.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.WindowManager.LayoutParams.*;

import android.app.NotificationManager;
import android.content.*;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.webkit.WebView;

import com.taldalix.server.AppServer;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.webview.WebViewHost;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

/** The bridge driven as the WebView host would, read at the reply proxy. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private ActivityController<MainActivity> ctl;
    private MainActivity act;
    private SharedPreferences sp;
    private AppServer server;
    /**
     * Reply strings captured by the proxy; cleared at the start of every post, and reply() reads
     * only the first one.
     */
    private final List<String> posted = new ArrayList<>();

    @Before
    public void start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        act = ctl.get();
        // The "bia" preferences that the assertions read for badge, login, theme, lock and update
        // state.
        sp = act.getSharedPreferences("bia", 0);
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        System.clearProperty("bia.server");
    }

    private JSONObject post(String origin, boolean mainFrame, String data) throws Throwable {
        posted.clear();
        // Message handler: answers getData with the raw text, and null for any other call.
        InvocationHandler msg = (p, m, a) -> "getData".equals(m.getName()) ? data : null;
        // Reply handler: records the first argument of every call as the reply text.
        InvocationHandler proxy = (p, m, a) -> {
            posted.add((String) a[0]);
            return null;
        };
        InvocationHandler listener = WebViewHost.providerFor(act.webView).listeners.get("biaappNative");
        // Looks up onPostMessage by its parameter types, then passes the view, message handler,
        // origin, main-frame flag and reply handler in that order.
        listener.invoke(null, WebMessageListenerBoundaryInterface.class.getMethod("onPostMessage", WebView.class,
                InvocationHandler.class, Uri.class, boolean.class, InvocationHandler.class),
                new Object[]{act.webView, msg, Uri.parse(origin), mainFrame, proxy});
        // Null means no reply yet: either the message was dropped or the answer comes later.
        return reply();
    }

    private JSONObject call(String method, String args) throws Throwable {
        // org.json accepts single-quoted strings, so call("copy", "{'text':'hi'}") sends
        // {'id':7,'m':'copy','a':{'text':'hi'}} from the app origin's main frame.
        return post("https://app.example", true, "{'id':7,'m':'" + method + "','a':" + args + "}");
    }

    private JSONObject reply() throws Exception {
        // Replies posted to the main thread only arrive once the looper runs.
        shadowOf(getMainLooper()).idle();
        return posted.isEmpty() ? null : new JSONObject(posted.get(0));
    }

    private void await(BooleanSupplier done) throws Exception {
        // At most 500 rounds of 10 ms, about 5 s in all, idling the looper each round so results
        // handed to the main thread get delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private JSONObject awaitReply(String method) throws Throwable {
        call(method, "{}");
        await(() -> !posted.isEmpty());
        return reply();
    }

    private Intent next() {
        return shadowOf(act).getNextStartedActivity();
    }

    private String clip() {
        return act.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void serve(String update) throws Exception {
        if (server != null) server.stop();
        server = new AppServer("{'update':" + update + "}");
        // Bytes served as the APK; the install test compares them with what the content URI
        // yields.
        server.apk = new byte[]{80, 75, 3, 4};
        server.start();
        System.setProperty("bia.server", server.baseUrl());
    }

    @Test
    public void dropsAllButMainFrameJsonFromAllowedHttpsHosts() throws Throwable {
        String copy = "{'id':7,'m':'copy','a':{'text':'x'}}";
        post("https://WWW.App.example", true, copy);
        assertEquals("{\"t\":\"r\",\"id\":7,\"ok\":true,\"v\":true}", posted.get(0));
        // Each of these is dropped with no reply: plain http, a host outside the list, a subframe,
        // text that is not JSON, and JSON without an id.
        assertNull(post("http://app.example", true, copy));
        assertNull(post("https://evil.example", true, copy));
        assertNull(post("https://app.example", false, copy));
        assertNull(post("https://app.example", true, "copy x"));
        assertNull(post("https://app.example", true, "{'m':'copy','a':{'text':'no id'}}"));
        // The copy without an id still ran; it only went unanswered.
        assertEquals("no id", clip());
        assertEquals("{\"t\":\"r\",\"id\":7,\"ok\":false,\"v\":\"unknown_method\"}", call("nope", "{}").toString());
        shadowOf(act.getApplication()).checkActivities(true); // no browser to open the link
        // With no activity able to resolve the link, openExternal answers "error".
        assertEquals("error", call("openExternal", "{'url':'https://x.example/'}").get("v"));
    }

    @Test
    public void pageCalls() throws Throwable {
        // ready sends no reply but marks the first page as loaded.
        assertNull(call("ready", "{}"));
        assertTrue(act.firstPageLoaded);
        call("openExternal", "{'url':'https://x.example/a'}");
        assertEquals("https://x.example/a", next().getDataString());
        call("haptic", "{'kind':'success'}");
        assertEquals(HapticFeedbackConstants.CONFIRM, shadowOf(act.webView).lastHapticFeedbackPerformed());
        call("openSheet", "{'url':'https://evil.example/s'}");
        // An openSheet URL outside the app hosts starts nothing; an app URL starts an activity
        // carrying it as the url extra.
        assertNull(next());
        call("openSheet", "{'url':'https://app.example/s'}");
        assertEquals("https://app.example/s", next().getStringExtra("url"));
        call("setBadge", "{'n':-4}");
        // A negative badge count is stored as 0.
        assertEquals(0, sp.getInt("badge", -1));
        call("keepAwake", "{'on':true}");
        assertNotEquals(0, act.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        assertEquals("unknown_method", call("debug.info", "{}").get("v"));
        call("openSettings", "{'kind':'notifications'}");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next().getAction());
        call("auth", "{'in':true}");
        assertTrue(sp.getBoolean("logged_in", false));
        call("clearHistory", "{}");
        assertTrue(act.clearHistoryPending);
        assertEquals(true, call("copy", "{'text':'hi'}").get("v"));
        assertEquals("hi", clip());
        call("setTheme", "{'bg':'#ffffff','dark':false}");
        // "#ffffff" is stored as the opaque colour int 0xffffffff.
        assertEquals(0xffffffff, sp.getInt("theme_bg", 0));
        assertEquals("shared", call("share", "{'text':' hi ','url':'https://app.example/x','title':'T'}").get("v"));
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        // Text and URL are joined by a newline with the text left untrimmed, and the title becomes
        // the subject; the shared intent sits in the started intent's EXTRA_INTENT.
        assertEquals(" hi \nhttps://app.example/x", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("dismissed", call("share", "{'text':'  '}").get("v"));
    }

    @Test
    public void permissionsAndNotificationState() throws Throwable {
        // Camera answers prompt until the permission is granted, then granted; sms answers denied
        // outright.
        assertEquals("prompt", call("permission", "{'kind':'camera'}").get("v"));
        shadowOf(act.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        assertEquals("granted", call("permission", "{'kind':'camera'}").get("v"));
        assertEquals("denied", call("permission", "{'kind':'sms'}").get("v"));
        assertEquals("prompt", call("permission", "{'kind':'microphone'}").get("v"));
        // A true entry for RECORD_AUDIO in "bia_perm" turns microphone from prompt into denied
        // while the permission is still not granted.
        act.getSharedPreferences("bia_perm", 0).edit().putBoolean(android.Manifest.permission.RECORD_AUDIO, true).commit();
        assertEquals("denied", call("permission", "{'kind':'microphone'}").get("v"));
        // push.status: enabled notifications give granted; disabled ones give prompt until
        // push.request has been made, then denied.
        assertEquals("granted", call("push.status", "{}").get("v"));
        ShadowNotificationManager nm = shadowOf(act.getSystemService(NotificationManager.class));
        nm.setNotificationsEnabled(false);
        assertEquals("prompt", call("push.status", "{}").get("v"));
        assertNull(call("push.request", "{}"));
        assertEquals("denied", call("push.status", "{}").get("v"));
        ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", req.requestedPermissions[0]);
        // Cleared so reply() reads only the answer that the permission result delivers.
        posted.clear();
        nm.setNotificationsEnabled(true);
        // A grant result of 0 is PERMISSION_GRANTED; with notifications enabled, the pending
        // request answers granted.
        act.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{0});
        assertEquals("granted", reply().get("v"));
    }

    @Test
    public void pushTokenKeepsInstallIdAndUnregisterClearsBadge() throws Throwable {
        // push.token reports the provider "fcm", and asking twice returns the same installId.
        JSONObject first = awaitReply("push.token").getJSONObject("v");
        assertEquals("fcm", first.get("provider"));
        JSONObject again = awaitReply("push.token").getJSONObject("v");
        assertEquals(first.get("installId"), again.get("installId"));
        sp.edit().putInt("badge", 5).apply();
        // push.unregister answers null and resets the stored badge from 5 to 0.
        assertEquals("{\"t\":\"r\",\"id\":7,\"ok\":true,\"v\":null}", call("push.unregister", "{}").toString());
        assertEquals(0, sp.getInt("badge", -1));
    }

    @Test
    public void updateCheckAnswersNewerVersionsOnly() throws Throwable {
        // The app reports current 2. latest 3 > 2 gives details with required false, since
        // minRequired 2 is not above 2. latest 2 gives null. latest 4 with minRequired 3 > 2 gives
        // required true.
        serve("{'latest':3,'version':'1.0.2','notes':'n','minRequired':2,'url':'/app/update.apk'}");
        assertEquals("{\"current\":2,\"latest\":3,\"version\":\"1.0.2\",\"notes\":\"n\",\"required\":false}",
                awaitReply("update.check").get("v").toString());
        serve("{'latest':2,'version':'1.0.1'}");
        assertEquals(JSONObject.NULL, awaitReply("update.check").get("v"));
        serve("{'latest':4,'minRequired':3}");
        assertTrue(awaitReply("update.check").getJSONObject("v").getBoolean("required"));
    }

    @Test
    public void updateStartAsksForInstallPermissionThenInstallsOnResume() throws Throwable {
        serve("{'latest':3,'url':'/app/update.apk'}");
        // Without install permission, the app stores upd_resume and opens the unknown-sources
        // settings screen.
        shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(false);
        call("update.start", "{}");
        await(() -> sp.getBoolean("upd_resume", false));
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next().getAction());
        shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, the next resume starts the install intent with the APK MIME
        // type and a content URI whose bytes match the served file, then clears upd_resume.
        ctl.pause().resume();
        Intent install = next();
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (java.io.InputStream in = act.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(server.apk, in.readAllBytes());
        }
        assertFalse(sp.getBoolean("upd_resume", true));
        ctl.pause().resume();
        assertNull(next()); // once per request
    }

    @Test
    public void lockSetEnablesOnlyAfterAuthentication() throws Throwable {
        ((ShadowBiometricManager) Shadow.extract(act.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        assertEquals("{\"available\":true,\"enabled\":false,\"hidePreview\":false}",
                call("lock.status", "{}").get("v").toString());
        // Enabling the lock gives no immediate reply; the answer waits for the biometric prompt. A
        // cancel gives false and leaves the lock off, while a success gives true and turns it on.
        assertNull(call("lock.set", "{'enabled':true}"));
        ShadowBiometricPrompt.cancelCurrentSession();
        assertEquals(false, reply().get("v"));
        assertFalse(sp.getBoolean("lock", false));
        assertNull(call("lock.set", "{'enabled':true}"));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(true, reply().get("v"));
        assertTrue(sp.getBoolean("lock", false));
        // Disabling answers at once without a prompt, and hidePreview true sets FLAG_SECURE on the
        // window.
        assertEquals(true, call("lock.set", "{'enabled':false,'hidePreview':true}").get("v"));
        assertFalse(sp.getBoolean("lock", true));
        assertNotEquals(0, act.getWindow().getAttributes().flags & FLAG_SECURE);
    }
}
