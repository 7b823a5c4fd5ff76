/*
 * Hosts the app's main WebView and keeps its page, theme, offline panel and lock panel in step
 * with the activity lifecycle. onCreate builds the views, applies the stored theme and calls
 * setupWebView to register the native message listener and document-start scripts. It then loads a
 * URL from the launching intent, or the home URL, and onNewIntent repeats the URL and share
 * handling for later intents. WebActivity page callbacks toggle the loader and offline panel, and
 * a network callback stays registered from a failed load until an app page gets its title.
 * onRenderProcessGone rebuilds the WebView and reloads the last app URL.
 */
package com.taldalix.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONObject;

import unnamed.ActivityCallback;
import unnamed.ActivityDelegate;
import unnamed.ActivityResultContract;
import unnamed.AppPrefs;
import unnamed.BackPressedCallback;
import unnamed.BridgeCallback;
import unnamed.ButtonClickListener;
import unnamed.EdgeToEdgeHelper;
import unnamed.LazyValue;
import unnamed.MainThreadScheduler;
import unnamed.NetworkStateCallback;
import unnamed.Preconditions;
import unnamed.ResultLauncher;
import unnamed.ScheduledTask;
import unnamed.ScriptHandle;
import unnamed.SplashScreenApi31Controller;
import unnamed.SplashScreenController;
import unnamed.StringUtils;
import unnamed.TimeoutTask;
import unnamed.UpdateInstaller;
import unnamed.UrlUtils;
import unnamed.ViewCompat;
import unnamed.WebActivity;
import unnamed.WebFeatureCheck;
import unnamed.WebFeatureInternals;
import unnamed.WebMessageListenerAdapter;
import unnamed.WebViewCompat;
import unnamed.WindowCompatHelper;
import unnamed.WindowInsetsControllerApi26;
import unnamed.WindowInsetsControllerApi30;
import unnamed.WindowInsetsControllerApi35;
import unnamed.WindowInsetsControllerBase;
import unnamed.WindowInsetsControllerLegacy;

/** Main WebView host activity. */
public final class MainActivity extends WebActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
     * older instance being destroyed does not clear a newer one; volatile makes the latest write
     * visible to other threads.
     */
    public static volatile MainActivity current;
    public FrameLayout rootView;
    public FrameLayout webContainer;
    public LinearProgressIndicator loadingIndicator;
    public View offlinePanel;
    public TextView offlineStatus;
    public View lockPanel;
    public long startUptime;
    public boolean firstPageLoaded;
    /**
     * SystemClock.elapsedRealtime at the last onPause, which counts deep sleep; onResume treats 0
     * as no pending pause and resets it to 0 after use.
     */
    public long pausedAtMillis;
    /**
     * When true, onPause leaves the WebView running and openAppLink sends links to SheetActivity
     * instead of the main WebView.
     */
    public boolean keepAwake;
    /**
     * Consumed by the next onPageStarted, which clears the WebView history once.
     */
    public boolean clearHistoryPending;
    /**
     * Set by onLoadFailed and cleared by onReceivedTitle only while loadFailed is false, which
     * means a page has finished since the failure.
     */
    public boolean offline;
    public boolean loadFailed;
    /**
     * Set by showLock; onResume does not lock again while it is true.
     */
    public boolean locked;
    /**
     * Handle of the current startup-script registration, removed before a new one is added so only
     * one copy runs; nulled when the render process is lost because it belongs to the destroyed
     * WebView.
     */
    public ScriptHandle scriptHandle;
    public ActivityDelegate pushPermissionCallback;
    public NetworkStateCallback networkCallback;
    /**
     * Created on first use; prefs() casts its value to AppPrefs.
     */
    public final LazyValue settingsLazy;
    public boolean showLoader;
    /**
     * Makes the first onResume after creation skip the resume event, the lock check and the
     * offline retry.
     */
    public boolean firstResume;
    /**
     * Empty means injectStartupScript and the onReceivedTitle fallback do nothing.
     */
    public String startupScript;
    /**
     * Registered in the constructor because AndroidX requires result launchers to be registered
     * before the activity is started.
     */
    public final ResultLauncher notificationPermissionLauncher;
    /**
     * Script text added at document start in setupWebView, or evaluated after each finished app
     * page when that feature is missing.
     */
    public final LazyValue injectScriptLazy;
    public int[] insetMargins;

    public MainActivity() {
        settingsLazy = new LazyValue(new ScheduledTask(this, 5));
        showLoader = true;
        firstResume = true;
        startupScript = "";
        notificationPermissionLauncher = registerForActivityResult(new ActivityCallback(this), new ActivityResultContract(4));
        injectScriptLazy = new LazyValue(new ScheduledTask(this, 0));
        insetMargins = new int[]{-1, -1, -1, -1};
    }

    /**
     * The "bia_url" extra takes precedence over ACTION_VIEW data, and both pass through
     * UrlUtils.toAllowedUrl; a null intent or neither source gives null, which onCreate replaces
     * with homeUrl and onNewIntent ignores.
     */
    public static String extractUrl(Intent intent) {
        if (intent != null) {
            String urlExtra = intent.getStringExtra("bia_url");
            if (urlExtra != null) {
                return UrlUtils.toAllowedUrl(urlExtra);
            }
            if (Preconditions.areEqual(intent.getAction(), Intent.ACTION_VIEW)) {
                return UrlUtils.toAllowedUrl(intent.getDataString());
            }
        }
        return null;
    }

    @Override
    public final void openAppLink(String url) {
        // While keep-awake is on, only an allowed URL opens a SheetActivity and others are dropped.
        // Otherwise the URL is loaded into the main WebView as given.
        if (keepAwake) {
            String allowedUrl = UrlUtils.toAllowedUrl(url);
            if (allowedUrl != null) {
                startActivity(new Intent(this, SheetActivity.class).putExtra("url", allowedUrl));
            }
        } else {
            WebView view = webView;
            if (view != null) {
                view.loadUrl(url);
            }
        }
    }

    /**
     * An explicit color wins over the dark and light fallbacks; dark=true with color=null takes
     * the fixed dark value. When persisting, the computed background is stored with the dark flag,
     * so the next onCreate gets the same result.
     */
    public final void applyTheme(boolean dark, Integer color, boolean persist) {
        int background;
        if (color != null) {
            background = color;
        } else if (dark) {
            background = -16118233;
        } else {
            background = -592389;
        }
        if (persist) {
            // Two separate edits, each written asynchronously by apply.
            prefs().preferences.edit().putBoolean("dark", dark).apply();
            prefs().preferences.edit().putInt("theme_bg", background).apply();
        }
        rootView.setBackgroundColor(background);
        getWindow().setBackgroundDrawable(new ColorDrawable(background));
        Window window = getWindow();
        getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerBase controller;
        // The controller class is picked by API level: 35 and up, 30 and up, 26 and up, or the
        // legacy one below that.
        if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            controller = new WindowInsetsControllerApi35(window);
        } else if (sdk >= Build.VERSION_CODES.R) {
            controller = new WindowInsetsControllerApi30(window);
        } else if (sdk >= Build.VERSION_CODES.O) {
            controller = new WindowInsetsControllerApi26(window);
        } else {
            controller = new WindowInsetsControllerLegacy(window);
        }
        // Light system bars draw dark icons, so they are used only for the light theme.
        boolean lightBars = !dark;
        controller.setLightStatusBars(lightBars);
        controller.setLightNavigationBars(lightBars);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowCompatHelper.configureSystemBars(getWindow());
        }
    }

    public final void setupWebView() {
        // The new WebView takes the stored background, falling back to the same dark default that
        // onCreate uses.
        WebView view = createWebView(webContainer, prefs().preferences.getInt("theme_bg", -16118233));
        if (WebFeatureCheck.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            Bridge bridge = new Bridge(this);
            // After the public feature check passes, the boundary-level flag is checked as well,
            // and an unsupported-operation exception is thrown if they disagree.
            if (!WebFeatureInternals.WEB_MESSAGE_LISTENER.isSupported()) {
                throw WebFeatureInternals.unsupportedOperation();
            }
            WebViewProviderBoundaryInterface provider = WebViewCompat.getProvider(view).provider;
            String[] originArray = UrlUtils.allowedOrigins.toArray(new String[0]);
            // The native bridge object is exposed to page script under this name, only for frames
            // whose origin matches the allowed list.
            provider.addWebMessageListener("biaappNative", originArray, new WebMessageListenerAdapter(new BridgeCallback(0, bridge)));
        }
        if (WebFeatureCheck.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            // No handle is kept for this script, so it stays for the life of this WebView;
            // onPageFinished evaluates it instead when the feature is missing.
            WebViewCompat.addDocumentStartJavaScript(view, (String) injectScriptLazy.getValue(), UrlUtils.allowedOrigins);
        }
        // Runs last so the startup script is registered after the injection script.
        injectStartupScript();
    }

    /**
     * Runs only while the current URL is an app URL, and the script checks the origin again in
     * case the page navigated before it ran. The name is quoted as a JSON string and detail is
     * inserted as its JSON text; for example, "biaapp:pause" with an empty object dispatches a
     * CustomEvent with that name and detail {}. Exceptions inside the page are swallowed.
     */
    public final void dispatchEvent(String name, JSONObject detail) {
        WebView view = webView;
        if (view != null) {
            if (UrlUtils.isAppUrl(view.getUrl())) {
                view.evaluateJavascript("(function(){try{if(location.origin!=='https://app.example'&&location.origin!=='https://www.app.example')return;window.dispatchEvent(new CustomEvent("
                        + JSONObject.quote(name) + ",{detail:" + detail + "}));}catch(e){}})();", null);
            }
        }
    }

    public final AppPrefs prefs() {
        return (AppPrefs) settingsLazy.getValue();
    }

    /**
     * Acts only on ACTION_SEND with non-blank trimmed text, which it copies to the clipboard
     * before opening the messages page. Clearing the action afterwards stops a later call with the
     * same intent object, such as the one kept by setIntent, from repeating this.
     */
    public final void handleShareIntent(Intent intent) {
        if (Preconditions.areEqual(intent != null ? intent.getAction() : null, Intent.ACTION_SEND)) {
            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            String text;
            if (sharedText != null) {
                text = StringUtils.trim(sharedText).toString();
            } else {
                text = null;
            }
            if (text == null) {
                text = "";
            }
            if (text.length() != 0) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Messenger", text));
                Toast.makeText(this, R.string.shared_text_copied, Toast.LENGTH_LONG).show();
                WebView view = webView;
                if (view != null) {
                    view.loadUrl("https://app.example/messages");
                }
                intent.setAction(null);
            }
        }
    }

    /**
     * Does nothing without a WebView, with an empty script, or without DOCUMENT_START_SCRIPT,
     * which leaves onReceivedTitle to run the script. Removing the previous handle first stops
     * repeated calls from stacking copies; a failed removal is ignored.
     */
    public final void injectStartupScript() {
        WebView view = webView;
        if (view != null) {
            if (startupScript.length() == 0) {
                return;
            }
            if (WebFeatureCheck.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
                try {
                    ScriptHandle handle = scriptHandle;
                    if (handle != null) {
                        ((ScriptHandlerBoundaryInterface) handle.handler).remove();
                    }
                } catch (Throwable ignored) {
                }
                scriptHandle = WebViewCompat.addDocumentStartJavaScript(view, startupScript, UrlUtils.allowedOrigins);
            }
        }
    }

    /**
     * Shows the status text, then reloads the page if it is an app page and otherwise loads the
     * home URL, and schedules a follow-up task after 8 seconds.
     */
    public final void retryLoad() {
        offlineStatus.setVisibility(View.VISIBLE);
        WebView view = webView;
        if (view == null) {
            return;
        }
        String url = view.getUrl();
        if (url != null && UrlUtils.isAppUrl(url)) {
            view.reload();
        } else {
            view.loadUrl(homeUrl());
        }
        MainThreadScheduler.postDelayed(8000L, new ScheduledTask(this, 1));
    }

    /**
     * Shows the lock panel at once and schedules a follow-up task 250 ms later.
     */
    public final void showLock() {
        locked = true;
        lockPanel.setVisibility(View.VISIBLE);
        MainThreadScheduler.postDelayed(250L, new ScheduledTask(this, 2));
    }

    public final String homeUrl() {
        // With logged_in set the path is /rooms, otherwise /; both carry src=app.
        return "https://app.example".concat(prefs().preferences.getBoolean("logged_in", false) ? "/rooms?src=app" : "/?src=app");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreenController splashScreenController;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreenController = new SplashScreenApi31Controller(this);
        } else {
            splashScreenController = new SplashScreenController(this);
        }
        // The splash screen is installed before super.onCreate, as the AndroidX splash-screen API
        // requires.
        splashScreenController.install();
        super.onCreate(savedInstanceState);
        current = this;
        startUptime = SystemClock.uptimeMillis();
        splashScreenController.setKeepOnScreenCondition(new ActivityCallback(this));
        EdgeToEdgeHelper.enable(getWindow());
        setContentView(R.layout.activity_main);
        rootView = findViewById(R.id.root);
        webContainer = findViewById(R.id.webContainer);
        loadingIndicator = findViewById(R.id.loader);
        offlinePanel = findViewById(R.id.offlinePanel);
        offlineStatus = findViewById(R.id.offlineStatus);
        lockPanel = findViewById(R.id.lockPanel);
        findViewById(R.id.retryBtn).setOnClickListener(new ButtonClickListener(this, 0));
        findViewById(R.id.unlockBtn).setOnClickListener(new ButtonClickListener(this, 1));
        // The getInt default means color is never null here, so the stored background always wins
        // over the dark flag; persist is false because the values were just read from preferences.
        applyTheme(prefs().preferences.getBoolean("dark", true), prefs().preferences.getInt("theme_bg", -16118233), false);
        if (prefs().preferences.getBoolean("hide_preview", false)) {
            // FLAG_SECURE blocks screenshots and hides the window content in the recents screen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new ActivityCallback(this));
        setupWebView();
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this));
        String url = extractUrl(getIntent());
        if (url == null) {
            url = homeUrl();
        }
        WebView view = webView;
        // The WebView exists here because setupWebView ran just before.
        if (view != null) {
            view.loadUrl(url);
        }
        // Runs after the initial load, so a shared text's messages page replaces that load.
        handleShareIntent(getIntent());
        // A cold start locks whenever the lock preference is on, whatever time has passed.
        if (prefs().preferences.getBoolean("lock", false)) {
            showLock();
        }
        MainThreadScheduler.execute(new ScheduledTask(this, 3));
        MainThreadScheduler.postDelayed(6000L, new ScheduledTask(this, 4));
    }

    @Override
    public final void onDestroy() {
        // The field is nulled before unregistering so the callback is never unregistered twice;
        // errors from the system service are ignored.
        NetworkStateCallback callback = networkCallback;
        if (callback != null) {
            networkCallback = null;
            try {
                ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(callback);
                }
            } catch (Throwable ignored) {
            }
        }
        if (current == this) {
            current = null;
        }
        WebView view = webView;
        if (view != null) {
            // The WebView is detached from its parent before destroy.
            ViewParent parent = view.getParent();
            if (parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeView(view);
            }
            view.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent from now on.
        setIntent(intent);
        String url = extractUrl(intent);
        // Unlike onCreate, no URL here means the current page stays, with no home-URL fallback.
        if (url != null) {
            WebView view = webView;
            if (view != null) {
                view.loadUrl(url);
            }
        }
        handleShareIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The pause event is dispatched before the WebView is paused so page script can still
        // handle it, and cookies are flushed to storage.
        BiaApplication.ready = false;
        pausedAtMillis = SystemClock.elapsedRealtime();
        dispatchEvent("biaapp:pause", new JSONObject());
        try {
            CookieManager.getInstance().flush();
        } catch (Throwable ignored) {
        }
        // While keep-awake is on the WebView is not paused, but onResume resumes it either way.
        if (!keepAwake) {
            WebView view = webView;
            if (view != null) {
                view.onPause();
            }
        }
    }

    @Override
    public final void onResume() {
        try {
            super.onResume();
            BiaApplication.ready = true;
            WebView view = webView;
            if (view != null) {
                view.onResume();
                view.resumeTimers();
            }
            long backgroundSeconds;
            // Whole seconds by integer division: a 45,500 ms pause gives 45, which meets the
            // 30,000 ms lock threshold, while 29,999 ms gives 29 and does not lock.
            if (pausedAtMillis > 0L) {
                backgroundSeconds = (SystemClock.elapsedRealtime() - pausedAtMillis) / 1000L;
            } else {
                backgroundSeconds = 0L;
            }
            if (!firstResume) {
                dispatchEvent("biaapp:resume", new JSONObject().put("bgSeconds", backgroundSeconds));
                if (prefs().preferences.getBoolean("lock", false) && !locked && backgroundSeconds * 1000L >= 30000L) {
                    showLock();
                }
                if (offline) {
                    retryLoad();
                }
            }
            firstResume = false;
            pausedAtMillis = 0L;
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("bia", Context.MODE_PRIVATE);
            // Returns unless an update install is pending and, on API 26 and up, the app may
            // request package installs; the flag is cleared only when the install starts, so a
            // missing permission leaves it set for the next resume.
            if (!sharedPreferences.getBoolean("upd_resume", false)
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                return;
            }
            sharedPreferences.edit().putBoolean("upd_resume", false).apply();
            UpdateInstaller.startInstall(this, null);
        } catch (Throwable thrown) {
            // JSONObject.put throws the checked JSONException, so every throwable is rethrown
            // unchanged without being declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onLoadFailed() {
        loadFailed = true;
        showLoader = false;
        loadingIndicator.setVisibility(View.GONE);
        if (offline) {
            return;
        }
        offline = true;
        offlinePanel.setVisibility(View.VISIBLE);
        offlineStatus.setVisibility(View.INVISIBLE);
        if (networkCallback == null) {
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkStateCallback callback = new NetworkStateCallback(this);
                try {
                    // The callback is stored only if registration succeeds, so a failure leaves
                    // the field null and a later failure can try again.
                    connectivityManager.registerDefaultNetworkCallback(callback);
                    networkCallback = callback;
                } catch (Throwable ignored) {
                }
            }
        }
        // Schedules a timeout task 10,000 ms after going offline.
        MainThreadScheduler.postDelayed(10000L, new TimeoutTask(this, 10000L));
    }

    @Override
    public final void onPageStarted(String url) {
        showLoader = false;
        loadingIndicator.setVisibility(View.GONE);
        if (clearHistoryPending) {
            clearHistoryPending = false;
            WebView view = webView;
            if (view != null) {
                view.clearHistory();
            }
        }
    }

    @Override
    public final void onPageFinished(String url) {
        loadFailed = false;
        if (!WebFeatureCheck.isFeatureSupported("DOCUMENT_START_SCRIPT") && UrlUtils.isAppUrl(url)) {
            WebView view = webView;
            if (view != null) {
                view.evaluateJavascript((String) injectScriptLazy.getValue(), null);
            }
        }
        // The progress bar stays visible until the first title arrives, and onProgressChanged
        // hides it at 100.
        if (!firstPageLoaded) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedTitle(String url) {
        firstPageLoaded = true;
        showLoader = false;
        if (offline && !loadFailed && UrlUtils.isAppUrl(url)) {
            offline = false;
            offlinePanel.setVisibility(View.GONE);
            NetworkStateCallback callback = networkCallback;
            if (callback != null) {
                networkCallback = null;
                try {
                    ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(callback);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        // Without DOCUMENT_START_SCRIPT the startup script runs after each title of an app page
        // instead of at document start.
        if (!WebFeatureCheck.isFeatureSupported("DOCUMENT_START_SCRIPT") && startupScript.length() > 0 && UrlUtils.isAppUrl(url)) {
            WebView view = webView;
            if (view != null) {
                view.evaluateJavascript(startupScript, null);
            }
        }
    }

    @Override
    public final void onProgressChanged(int progress) {
        if (progress >= 100) {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRenderProcessGone() {
        WebView oldView = webView;
        String url;
        if (oldView != null) {
            url = oldView.getUrl();
            if (url != null) {
                if (!UrlUtils.isAppUrl(url)) {
                    url = null;
                }
                if (url == null) {
                    url = homeUrl();
                }
            } else {
                url = homeUrl();
            }
        } else {
            url = homeUrl();
        }
        if (oldView != null) {
            webContainer.removeView(oldView);
            oldView.destroy();
        }
        scriptHandle = null;
        setupWebView();
        WebView newView = webView;
        if (newView != null) {
            newView.loadUrl(url);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
