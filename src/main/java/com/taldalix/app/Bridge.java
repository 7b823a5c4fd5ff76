/*
 * Receives JSON messages posted by web pages in the WebView and turns them into native actions
 * such as haptics, sharing, clipboard, badges, push tokens, notification permission, app lock,
 * theme and update checks. onPostMessage accepts only main-frame https messages from an allowed
 * host, parses the {id, m, a} envelope and dispatches on the method name in handle. Each request
 * gets a Reply tied to the proxy it came on, and handlePostReply posts the answer back as {t, id,
 * ok, v}. Asynchronous cases finish later in callback classes, which come back through the public
 * static entry points. Many cases share the "bia" SharedPreferences file (badge, last_total,
 * fcm_token, install_id, logged_in, lock, hide_preview).
 */
package com.taldalix.app;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityDelegate;
import unnamed.AppPrefs;
import unnamed.ArrayHelpers;
import unnamed.AuthHost;
import unnamed.BridgeTask;
import unnamed.CollectionHelpers;
import unnamed.CompletionListener;
import unnamed.ConfigLoader;
import unnamed.DialogHelper;
import unnamed.Done;
import unnamed.EdgeToEdgeHelper;
import unnamed.ExternalLinks;
import unnamed.FirebaseApps;
import unnamed.ListenerEntry;
import unnamed.MainThreadReply;
import unnamed.PendingTask;
import unnamed.PermissionCallback;
import unnamed.PermissionChecks;
import unnamed.PushServiceCompanion;
import unnamed.Reply;
import unnamed.ReplyAdapter;
import unnamed.ReplyProxy;
import unnamed.ReplyProxyImpl;
import unnamed.TaskRunnable;
import unnamed.TaskSource;
import unnamed.TaskThreads;
import unnamed.TextHelpers;
import unnamed.Threads;
import unnamed.TypeRegistry;
import unnamed.UpdateInfo;
import unnamed.UpdateInstaller;
import unnamed.UrlUtils;
import unnamed.ValueChecks;
import unnamed.VibrationHelper;
import unnamed.WebFeatureInternals;
import unnamed.WebMessage;

public final class Bridge {

    /**
     * The activity whose views, window, preferences and permission launcher every handler reads or
     * changes.
     */
    private final MainActivity act;

    public Bridge(MainActivity act) {
        this.act = act;
    }

    // Entry points used by the callback classes.
    public static Done updateCheck(Bridge bridge, Reply reply) {
        return handleUpdateCheck(bridge, reply);
    }

    public static Done pushTokenReply(Reply reply, Bridge bridge, String token) throws JSONException {
        return handlePushTokenReply(reply, token, bridge);
    }

    public static Done pushTokenResult(Reply reply, Bridge bridge, String token) {
        return handlePushTokenResult(reply, bridge, token);
    }

    public static Done pushRequestResult(Reply reply, String state) {
        return handlePushRequestResult(reply, state);
    }

    public static Done updateCheckReply(Reply reply, UpdateInfo info) {
        return handleUpdateCheckReply(reply, info);
    }

    public static Done postReply(int id, ReplyProxy replyProxy, boolean ok, Object value) {
        return handlePostReply(id, replyProxy, ok, value);
    }

    public static Done lockSetResult(AppPrefs prefs, Reply reply, boolean ok) {
        return handleLockSetResult(prefs, reply, ok);
    }

    /**
     * Drops a message silently, with no reply, when it is not from the main frame, not https, or
     * its lower-cased host is outside UrlUtils.allowedHosts. Because the host is lower-cased
     * first, a host in any letter case matches an entry stored in lower case.
     */
    public void onPostMessage(WebView view, WebMessage message, Uri source, boolean isMainFrame,
                              ReplyProxy replyProxy) {
        if (!isMainFrame || !ValueChecks.equalsValue(source.getScheme(), "https")) return;
        final Set<String> allowed = UrlUtils.allowedHosts;
        final String host = source.getHost();
        // Locale.ROOT keeps lower-casing independent of the device language, so hosts compare the
        // same on every locale.
        final String lowerHost = host != null ? host.toLowerCase(Locale.ROOT) : null;
        if (!CollectionHelpers.contains(allowed, lowerHost)) return;
        final int type = message.type;
        // Only string messages (type 0) are handled. Any other type throws out of the listener
        // instead of being skipped.
        if (type != 0) {
            throw new IllegalStateException(new StringBuilder("Wrong data accessor type detected. ")
                    .append(type != 0 ? type != 1 ? "Unknown" : "ArrayBuffer" : "String")
                    .append(" expected, but got ").append("String").toString());
        }
        final String data = message.data;
        // A message with no string data is ignored.
        if (data == null) return;
        JSONObject msg;
        try {
            msg = new JSONObject(data);
        } catch (Throwable t) {
            // Malformed JSON gets no reply, since no id could be read from it.
            return;
        }
        // A missing id reads as 0, and handlePostReply posts nothing for id 0. A missing "m" reads
        // as "", which falls through to unknown_method. A missing "a" becomes an empty object, so
        // handlers can use opt* without null checks.
        int id = msg.optInt("id", 0);
        String method = msg.optString("m");
        JSONObject args = msg.optJSONObject("a");
        if (args == null) args = new JSONObject();
        // Reply on the same proxy so the answer goes back only to the
        // document that asked.
        Reply reply = new ReplyAdapter(id, replyProxy);
        try {
            // Any exception from a handler becomes a (false, "error") reply.
            handle(method, args, reply);
        } catch (Throwable t) {
            reply.send(false, "error");
        }
    }

    /**
     * Every case returns, so only a method name that matches no case reaches the final
     * unknown_method reply. Some cases never reply (ready, openExternal, haptic, openSheet,
     * setBadge, keepAwake, openSettings, auth, clearHistory, setTheme, update.start). Others reply
     * later from a callback.
     */
    private void handle(String method, JSONObject args, Reply reply) throws JSONException {
        switch (method) {
            case "ready":
                // The page reports it has loaded: the loader is hidden and the first load is
                // recorded.
                act.showLoader = false;
                act.firstPageLoaded = true;
                act.loadingIndicator.setVisibility(View.GONE);
                return;
            case "openExternal": {
                ExternalLinks.open(act, args.optString("url"));
                return;
            }
            case "haptic": {
                // Maps kind to a feedback constant, using newer constants only where the API level
                // has them. For example, "success" on API 30+ gives CONFIRM and on older devices
                // VIRTUAL_KEY. The default "light" matches no branch and ends at CONTEXT_CLICK.
                final String kind = args.optString("kind", "light");
                // Without a WebView nothing is performed, not even the vibrator fallback.
                if (act.webView != null) {
                    final int feedback;
                    if ("success".equals(kind)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) feedback = HapticFeedbackConstants.CONFIRM; else feedback = HapticFeedbackConstants.VIRTUAL_KEY;
                    } else if ("selection".equals(kind)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) feedback = HapticFeedbackConstants.TEXT_HANDLE_MOVE; else feedback = HapticFeedbackConstants.CLOCK_TICK;
                    } else if ("medium".equals(kind)) {
                        feedback = HapticFeedbackConstants.VIRTUAL_KEY;
                    } else if ("warning".equals(kind) || "error".equals(kind)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) feedback = HapticFeedbackConstants.REJECT; else feedback = HapticFeedbackConstants.LONG_PRESS;
                    } else if ("heavy".equals(kind)) {
                        feedback = HapticFeedbackConstants.LONG_PRESS;
                    } else {
                        feedback = HapticFeedbackConstants.CONTEXT_CLICK;
                    }
                    // performHapticFeedback returns false when the feedback was not performed. In
                    // that case the vibrator is used directly.
                    if (!act.webView.performHapticFeedback(feedback)) {
                        final Object service = act.getSystemService(Context.VIBRATOR_SERVICE);
                        final Vibrator vibrator = (service instanceof Vibrator) ? (Vibrator) service : null;
                        if (vibrator != null) {
                            // API 26+ vibrates with the effect from VibrationHelper, while older
                            // devices get a fixed 18 ms pulse.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationHelper.defaultEffect());
                            } else {
                                vibrator.vibrate(18L);
                            }
                        }
                    }
                }
                return;
            }
            case "openSheet": {
                final String target = UrlUtils.normalize(args.optString("url"));
                // A null result from normalize means the URL was rejected, so no sheet opens.
                if (target != null) {
                    final String checked = UrlUtils.normalize(target);
                    if (checked == null) {
                        return;
                    }
                    // SheetActivity receives the accepted URL in the "url" extra.
                    act.startActivity(new Intent(act, SheetActivity.class).putExtra("url", checked));
                }
                return;
            }
            case "push.token": {
                // The callback receives the token, or null when none is available. A null token
                // ends as a JSON null reply.
                final PermissionCallback callback = new PermissionCallback(reply, this, 0);
                boolean hasFirebase = false;
                try {
                    // Any failure while listing Firebase apps counts as no app configured.
                    hasFirebase = !FirebaseApps.all().isEmpty();
                } catch (Throwable ignored) {}
                if (!hasFirebase) {
                    // Without Firebase, the reply is sent at once with a null token.
                    callback.invoke(null);
                    return;
                }
                try {
                    FirebaseMessaging messaging;
                    synchronized (FirebaseMessaging.class) {
                        messaging = FirebaseMessaging.getInstance(FirebaseApps.defaultApp());
                    }
                    // Fetch the token on the messaging executor, deliver it on the main thread.
                    final TaskSource taskSource = new TaskSource();
                    messaging.initExecutor.execute(new TaskRunnable(10, messaging, taskSource));
                    final PendingTask task = taskSource.task;
                    final CompletionListener listener = new CompletionListener(4, act, callback);
                    task.listeners.add(new ListenerEntry(TaskThreads.MAIN, listener));
                    task.flushIfComplete();
                } catch (Throwable t) {
                    // Fall back to the last stored token.
                    final SharedPreferences sp = act.getApplicationContext().getSharedPreferences("bia", Context.MODE_PRIVATE);
                    // If no token was ever stored, this passes null, which answers JSON null.
                    callback.invoke(sp.getString("fcm_token", null));
                }
                return;
            }
            case "push.status":
                // Replies with the notification state string from PushServiceCompanion.
                reply.send(true, PushServiceCompanion.notificationState(act));
                return;
            case "push.request": {
                // Below API 33 there is no runtime notification permission, so the current state
                // is the answer. If it is already granted, the answer is "granted". Otherwise one
                // system request is launched.
                final ActivityDelegate callback = new ActivityDelegate(0, reply);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    callback.invoke(PushServiceCompanion.notificationState(act));
                    return;
                }
                if (PermissionChecks.check(act, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke("granted");
                    return;
                }
                // A request is already in flight: answer with the current state.
                if (act.pushPermissionCallback != null) {
                    callback.invoke(PushServiceCompanion.notificationState(act));
                    return;
                }
                // notif_asked records that the request was made, and it is written before the
                // launch.
                act.prefs().preferences.edit().putBoolean("notif_asked", true).apply();
                // The activity keeps the callback so the launcher's result can answer. A non-null
                // value also blocks a second concurrent request, as checked above.
                act.pushPermissionCallback = callback;
                try {
                    act.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                } catch (Throwable t) {
                    // Clearing the stored callback on a failed launch keeps later requests from
                    // being answered with only the current state.
                    act.pushPermissionCallback = null;
                    callback.invoke("denied");
                }
                return;
            }
            case "push.unregister": {
                // Resets both counters and the launcher badge, and leaves fcm_token and install_id
                // untouched.
                SharedPreferences sp = act.getApplicationContext().getSharedPreferences("bia", Context.MODE_PRIVATE);
                sp.edit().putInt("badge", 0).apply();
                sp.edit().putInt("last_total", 0).apply();
                EdgeToEdgeHelper.clearBadge(act);
                reply.send(true, null);
                return;
            }
            case "setBadge": {
                final int want = args.optInt("n", 0);
                // Negative counts clamp to 0. For example, n = -3 stores 0 and clears the launcher
                // badge. A positive n is only stored.
                final int n = want < 0 ? 0 : want;
                SharedPreferences sp = act.getApplicationContext().getSharedPreferences("bia", Context.MODE_PRIVATE);
                if (n == 0) {
                    EdgeToEdgeHelper.clearBadge(act);
                }
                sp.edit().putInt("badge", n).apply();
                sp.edit().putInt("last_total", n).apply();
                return;
            }
            case "keepAwake":
                // act.keepAwake also sends app links to a sheet and keeps the WebView running when paused.
                act.keepAwake = args.optBoolean("on");
                if (act.keepAwake) {
                    act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                return;
            case "debug.info":
                // Answers exactly as an unrecognised method would.
                reply.send(false, "unknown_method");
                return;
            case "permission":
                // Replies "granted", "prompt" or "denied", worked out by permission below.
                reply.send(true, permission(args.optString("kind")));
                return;
            case "openSettings":
                // The kind defaults to "app", which opens the app details screen.
                openSettings(args.optString("kind", "app"));
                return;
            case "auth": {
                SharedPreferences sp = act.getApplicationContext().getSharedPreferences("bia", Context.MODE_PRIVATE);
                // A missing "in" stores false.
                sp.edit().putBoolean("logged_in", args.optBoolean("in")).apply();
                return;
            }
            case "clearHistory": {
                // Clears the back stack now when a WebView exists and also sets the activity's
                // pending flag.
                if (act.webView != null) act.webView.clearHistory();
                act.clearHistoryPending = true;
                return;
            }
            case "copy": {
                final ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is "taldalix". A missing "text" copies an empty string.
                clipboard.setPrimaryClip(ClipData.newPlainText("taldalix", args.optString("text")));
                reply.send(true, true);
                return;
            }
            case "setTheme": {
                Integer color = null;
                // A bad colour string leaves color null and applyTheme gets null. The dark flag
                // defaults to true.
                try { color = Color.parseColor(args.optString("bg", "#0a0e27")); } catch (Throwable ignored) {}
                // When bg is absent the default colour string is parsed, so color is null only for
                // an unparseable bg.
                act.applyTheme(args.optBoolean("dark", true), color, true);
                return;
            }
            case "share": {
                final Iterable<String> parts = ArrayHelpers.toList(new String[]{args.optString("text"), args.optString("url")});
                final ArrayList<String> nonBlank = new ArrayList<>();
                for (String part : parts) {
                    if (!TextHelpers.isBlank(part)) {
                        nonBlank.add(part);
                    }
                }
                final String text = CollectionHelpers.join(nonBlank, "\n", null, 62);
                if (TextHelpers.isBlank(text)) {
                    reply.send(true, "dismissed");
                    return;
                }
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                final String title = args.optString("title");
                // The subject is added only for a non-blank title.
                if (!TextHelpers.isBlank(title)) {
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                act.startActivity(Intent.createChooser(sendIntent, act.getString(R.string.share_title)));
                // "shared" is sent once the chooser starts, not after the user picks a target.
                reply.send(true, "shared");
                return;
            }
            case "update.check":
                // The manifest fetch runs off the main thread, and the reply arrives later from
                // handleUpdateCheckReply.
                Threads.runInBackground(new BridgeTask(0, this, reply));
                return;
            case "update.start":
                // Starts the installer without sending any reply.
                UpdateInstaller.start(act, null);
                return;
            case "lock.status": {
                final SharedPreferences sp = act.getApplicationContext().getSharedPreferences("bia", Context.MODE_PRIVATE);
                final JSONObject out = new JSONObject();
                // "available" on API 30+ means weak biometrics or the device credential can
                // authenticate. On older releases it means the keyguard reports a secure device.
                // Both stored flags default to false.
                reply.send(true, out.put("available", Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new TypeRegistry(new AuthHost(act, 0)).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS : act.getSystemService(Context.KEYGUARD_SERVICE) instanceof KeyguardManager && ((KeyguardManager) act.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure())
                    .put("enabled", sp.getBoolean("lock", false))
                    .put("hidePreview", sp.getBoolean("hide_preview", false)));
                return;
            }
            case "lock.set": {
                // Each key is optional and handled on its own, so a request may change only
                // hidePreview, only enabled, or both.
                final AppPrefs prefs = new AppPrefs(act);

                if (args.has("hidePreview")) {
                    final boolean hidePreview = args.optBoolean("hidePreview");
                    prefs.preferences.edit().putBoolean("hide_preview", hidePreview).apply();

                    // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview
                    // while hide_preview is on.
                    if (act.prefs().preferences.getBoolean("hide_preview", false)) {
                        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }

                if (args.has("enabled")) {
                    // Disabling the lock takes effect at once with no authentication.
                    if (!args.optBoolean("enabled")) {
                        prefs.preferences.edit().putBoolean("lock", false).apply();

                        reply.send(true, true);
                        return;
                    }

                    // Enabling requires a successful authentication first.
                    DialogHelper.show(
                            act,
                            new PermissionCallback(prefs, reply)
                    );
                    return;
                }

                // Reached when "enabled" is absent, for example a request that set only
                // hidePreview.
                reply.send(true, true);
                return;
            }
        }
        reply.send(false, "unknown_method");
    }

    private static Done handlePushRequestResult(Reply reply, String state) {
        // Relays the notification state as a successful reply.
        reply.send(true, state);
        return Done.INSTANCE;
    }

    private static Done handlePushTokenResult(Reply reply, Bridge bridge, String token) {
        // Moves to the main thread before building and sending the token reply.
        Threads.runOnMain(new MainThreadReply(reply, token, bridge, 0));
        return Done.INSTANCE;
    }

    /**
     * A token produces {provider: "fcm", token, installId}. The install id is a random UUID made
     * on first use and reused afterwards. A null token replies JSON null.
     */
    private static Done handlePushTokenReply(Reply reply, String token, Bridge bridge) throws JSONException {
        Object value;
        if (token == null) {
            value = JSONObject.NULL;
        } else {
            JSONObject out = new JSONObject().put("provider", "fcm").put("token", token);
            SharedPreferences sp = bridge.act.getApplicationContext().getSharedPreferences("bia", Context.MODE_PRIVATE);
            String installId = sp.getString("install_id", null);
            if (installId == null) {
                installId = UUID.randomUUID().toString();
                sp.edit().putString("install_id", installId).apply();
            }
            value = out.put("installId", installId);
        }
        reply.send(true, value);
        return Done.INSTANCE;
    }

    /**
     * The lock is stored only when authentication succeeded. The reply is still ok = true and
     * carries the outcome, so a failed check answers (true, false).
     */
    private static Done handleLockSetResult(AppPrefs prefs, Reply reply, boolean ok) {
        if (ok) {
            prefs.preferences.edit().putBoolean("lock", true).apply();
        }
        reply.send(true, ok);
        return Done.INSTANCE;
    }

    private static Done handleUpdateCheck(Bridge bridge, Reply reply) {
        // Fetches the manifest and derives the update info here, then hands the reply to the main
        // thread.
        JSONObject manifest = ConfigLoader.instance.fetch(bridge.act);
        UpdateInfo info = UpdateInstaller.findUpdate(bridge.act, manifest);
        Threads.runOnMain(new BridgeTask(reply, info));
        return Done.INSTANCE;
    }

    private static Done handleUpdateCheckReply(Reply reply, UpdateInfo info) {
        try {
            Object value;
            if (info == null) {
                value = JSONObject.NULL;
            } else {
                // The installed version is fixed at 2 here. "required" is true only when the
                // manifest's minimum exceeds it: minRequired 3 gives true, 2 gives false.
                value = new JSONObject().put("current", 2).put("latest", info.latest).put("version", info.version)
                        .put("notes", info.notes).put("required", info.minRequired > 2);
            }
            reply.send(true, value);
            return Done.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrows JSONException from put without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Posts {t: "r", id, ok, v} on the proxy the request came from. Id 0 posts nothing. A null
     * value becomes JSONObject.NULL so the "v" key is still present. Any failure while posting,
     * including an unsupported web message listener, is swallowed.
     */
    private static Done handlePostReply(int id, ReplyProxy replyProxy, boolean ok, Object value) {
        try {
            if (id != 0) {
                JSONObject out = new JSONObject().put("t", "r").put("id", id).put("ok", ok)
                        .put("v", value == null ? JSONObject.NULL : value);
                try {
                    String text = out.toString();
                    ReplyProxyImpl proxy = (ReplyProxyImpl) replyProxy;
                    if (!WebFeatureInternals.WEB_MESSAGE_LISTENER.isSupported()) {
                        throw WebFeatureInternals.unsupportedOperation();
                    }
                    proxy.delegate.postMessage(text);
                } catch (Throwable ignored) {}
            }
            return Done.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Camera and microphone are checked against the runtime permission. Notifications map the
     * state string to the same three answers. Any other kind is "denied". For example, an
     * ungranted camera whose bia_perm flag is true and whose rationale is false gives "denied".
     */
    private String permission(String kind) {
        final String perm;
        switch (kind) {
            case "camera":
                perm = Manifest.permission.CAMERA;
                break;
            case "microphone":
                perm = Manifest.permission.RECORD_AUDIO;
                break;
            case "notifications":
                final String state = PushServiceCompanion.notificationState(act);
                if (state.equals("granted")) return "granted";
                if (state.equals("denied")) return "denied";
                return "prompt";
            default:
                return "denied";
        }
        if (PermissionChecks.check(act, perm) == PackageManager.PERMISSION_GRANTED) return "granted";
        // Denied: "deny once" (still askable) vs later request with
        // "do not ask again" (only Settings). Before the first request no
        // flag exists, so that case is "prompt" too.
        if (act.getSharedPreferences("bia_perm", Context.MODE_PRIVATE).getBoolean(perm, false) &&
            !act.shouldShowRequestPermissionRationale(perm)) return "denied";
        return "prompt";
    }

    /**
     * On API 26+ the "notifications" kind opens the app's notification settings, and every other
     * case opens the app details screen. A failure to start the screen is ignored.
     */
    private void openSettings(String kind) {
        Intent intent;
        if (ValueChecks.equalsValue(kind, "notifications") &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, act.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + act.getPackageName()));
        }
        try { act.startActivity(intent); } catch (Throwable ignored) {}
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
