/*
 * Base activity that hosts a WebView and connects it to activity-result launchers. The constructor
 * registers saved-state and context-available hooks and six launchers, each paired with a
 * LauncherCallback tagged 0 to 5. createWebView builds and configures the view, wires clients and
 * a download listener that hold this activity, and keeps the view in webView. Pending results pass
 * through fields: filePathCallback waits for the file chooser, and pendingPermissionCallback marks
 * a permission request in flight. Subclasses supply openAppLink, onProgressChanged and
 * onRenderProcessGone; the page hooks default to doing nothing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class WebActivity extends EventDispatcher implements PermissionRequester {
    public static final int NONE = 0;
    public WebView webView;
    /**
     * Set elsewhere when a file chooser opens; deliverFileChooserResult consumes it and sets it
     * back to null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public Uri captureUri;
    /**
     * Non-null while a permission request is in flight; requestPermissions uses it to refuse
     * overlapping requests.
     */
    public PermissionCallback pendingPermissionCallback;
    public final ResultLauncher fileChooserLauncher;
    public final ResultLauncher chooserLauncher;
    public final ResultLauncher videoCaptureLauncher;
    public final ResultLauncher cameraLauncher;
    public final ResultLauncher multiplePickerLauncher;
    public final ResultLauncher permissionLauncher;

    public WebActivity() {
        // Launchers are registered here, during construction, and each callback gets a distinct
        // index so one callback class can tell the six apart.
        savedStateController.registry.registerSavedStateProvider("androidx:appcompat", new SavedStateProvider(this));
        addOnContextAvailableListener(new OnContextAvailableListener(this));
        fileChooserLauncher = registerForActivityResult(new LauncherCallback(this, 0), new ActivityResultContract(2));
        chooserLauncher = registerForActivityResult(new LauncherCallback(this, 1), new ActivityResultContract(1));
        videoCaptureLauncher = registerForActivityResult(new LauncherCallback(this, 2), new ActivityResultContract(5));
        cameraLauncher = registerForActivityResult(new LauncherCallback(this, 3), new ActivityResultContract(6));
        multiplePickerLauncher = registerForActivityResult(new LauncherCallback(this, 4), new ActivityResultContract(0));
        permissionLauncher = registerForActivityResult(new LauncherCallback(this, 5), new ActivityResultContract(3));
    }

    public void onUrlChanged(String url) {}

    // Only one permission request may run at a time; a second one, or one that fails to
    // launch, is answered at once with every permission denied.
    public final void requestPermissions(List<String> requestedPermissions, PermissionCallback callback) {
        if (pendingPermissionCallback != null) {
            // The denial map keeps the request order and starts with capacity at least 16. The
            // pending callback is left untouched, so the request already running still gets its
            // own answer.
            Map<String, Boolean> denied = new LinkedHashMap<>(Math.max(MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(requestedPermissions)), 16));
            for (String permission : requestedPermissions) {
                denied.put(permission, Boolean.FALSE);
            }
            callback.onResult(denied);
            return;
        }
        // Stored before launch so the result path can find it. It is cleared again on a launch
        // failure so later requests are not refused.
        pendingPermissionCallback = callback;
        try {
            permissionLauncher.launch(requestedPermissions.toArray(new String[0]));
        } catch (Throwable e) {
            pendingPermissionCallback = null;
            Map<String, Boolean> denied = new LinkedHashMap<>(Math.max(MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(requestedPermissions)), 16));
            for (String permission : requestedPermissions) {
                denied.put(permission, Boolean.FALSE);
            }
            callback.onResult(denied);
        }
    }

    // Forces the Persian locale and its layout direction for the whole activity.
    @Override
    public final void attachBaseContext(Context context) {
        // The override configuration carries only the locale and layout direction, so other
        // settings come from the base context.
        super.attachBaseContext(context);
        Locale locale = Locale.forLanguageTag("fa");
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        applyOverrideConfiguration(configuration);
    }

    /**
     * File and content access are off, mixed content is never allowed, and third-party cookies are
     * refused. Text zoom is fixed at 100 percent, so the system font scale does not resize page
     * text. Pinch zoom works, but the on-screen zoom buttons are hidden.
     */
    public final WebView createWebView(ViewGroup container, int backgroundColor) {
        WebView view = new WebView(this);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(backgroundColor);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setVerticalScrollBarEnabled(false);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setTextZoom(100);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Tag the user agent with the app marker once.
        if (!StringHelper.contains(settings.getUserAgentString(), "ExampleApp/")) {
            settings.setUserAgentString(settings.getUserAgentString() + " ExampleApp/1.0.1 (android; 2)");
        }
        // The final user agent is recorded even when it was already tagged.
        UserAgentHolder.userAgent = settings.getUserAgentString();
        // When the feature check passes but the WebView lacks the feature, an
        // unsupported-operation exception is thrown. Safe browsing prefers the framework API and
        // falls back to the WebView adapter.
        if (WebFeatureCheck.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            if (!WebFeatureInternals.ALGORITHMIC_DARKENING.isSupportedByWebView()) {
                throw WebFeatureInternals.unsupportedOperation();
            }
            WebSettingsBoundary.adapterFor(settings).enableAlgorithmicDarkening();
        }
        if (WebFeatureCheck.isFeatureSupported("SAFE_BROWSING_ENABLE")) {
            WebFeature feature = WebFeatureInternals.SAFE_BROWSING_ENABLE;
            if (feature.isSupportedByFramework()) {
                FrameworkSettings.enableSafeBrowsing(settings);
            } else {
                if (!feature.isSupportedByWebView()) {
                    throw WebFeatureInternals.unsupportedOperation();
                }
                WebSettingsBoundary.adapterFor(settings).enableSafeBrowsing();
            }
        }
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, false);
        WebView.setWebContentsDebuggingEnabled(false);
        view.setWebViewClient(new AppWebViewClient(this));
        view.setWebChromeClient(new BrowserChromeClient(this));
        view.setDownloadListener(new AppDownloadListener(this));
        // The returned view is also kept in webView for later calls.
        container.addView(view);
        webView = view;
        return view;
    }

    /**
     * The callback is cleared before it is invoked, so a second delivery is dropped. A call with
     * no chooser pending does nothing.
     */
    public final void deliverFileChooserResult(Uri[] uris) {
        ValueCallback<Uri[]> callback = filePathCallback;
        filePathCallback = null;
        if (callback != null) {
            callback.onReceiveValue(uris);
        }
    }

    /**
     * These page hooks do nothing unless a subclass overrides them.
     */
    public void onLoadFailed() {}

    public void onPageStarted(String url) {}

    public void onPageFinished(String url) {}

    public void onReceivedTitle(String url) {}

    public abstract void openAppLink(String url);

    public abstract void onProgressChanged(int percent);

    public abstract void onRenderProcessGone();
}
