// Stand-in for the Chromium WebView's support-library host: per WebView it records the web message
// listeners and document-start scripts the app adds. Tests play Chromium: they take a listener's
// handler from `listeners` and call its onPostMessage.
package org.chromium.webview;

import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class WebViewHost implements WebViewProviderBoundaryInterface {
    private static final Map<WebView, WebViewHost> providers = new WeakHashMap<>();
    public final Map<String, InvocationHandler> listeners = new LinkedHashMap<>();
    public final Map<String, String[]> listenerOrigins = new LinkedHashMap<>();
    public final List<String> scripts = new ArrayList<>();

    /** The features this WebView supports; a test takes one out to play an older WebView. */
    public static final Set<String> features = new HashSet<>(List.of("WEB_MESSAGE_LISTENER", "DOCUMENT_START_SCRIPT"));

    public static boolean isFeatureSupported(String feature) {
        return features.contains(feature);
    }

    public static synchronized WebViewHost providerFor(WebView view) {
        return providers.computeIfAbsent(view, v -> new WebViewHost());
    }

    /**
     * Only records the listener, unlike Chromium, which rejects bad origin rules and exposes the
     * named object to matching frames; here origins are not checked and nothing is injected into
     * pages.
     */
    @Override
    public synchronized void addWebMessageListener(String name, String[] origins, InvocationHandler listener) {
        listeners.put(name, listener);
        listenerOrigins.put(name, origins);
    }

    /** Returns the ScriptHandler: its remove() takes the script out again. */
    @Override
    public synchronized InvocationHandler addDocumentStartJavaScript(String script, String[] origins) {
        // The script never runs and its origins are ignored, unlike Chromium, which injects it at
        // document start in matching frames.
        scripts.add(script);
        return (p, m, a) -> {
            if ("remove".equals(m.getName())) {
                synchronized (this) {
                    scripts.remove(script);
                }
            }
            return null;
        };
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("not in the WebView stand-in");
    }

    @Override public void removeWebMessageListener(String name) { throw unsupported(); }
    @Override public void insertVisualStateCallback(long id, InvocationHandler cb) { throw unsupported(); }
    @Override public InvocationHandler[] createWebMessageChannel() { throw unsupported(); }
    @Override public void postMessageToMainFrame(InvocationHandler message, Uri origin) { throw unsupported(); }
    @Override public WebViewClient getWebViewClient() { throw unsupported(); }
    @Override public WebChromeClient getWebChromeClient() { throw unsupported(); }
    @Override public InvocationHandler getWebViewRenderer() { throw unsupported(); }
    @Override public InvocationHandler getWebViewRendererClient() { throw unsupported(); }
    @Override public void setWebViewRendererClient(InvocationHandler client) { throw unsupported(); }
    @Override public void setProfile(String name) { throw unsupported(); }
    @Override public void setAudioMuted(boolean muted) { throw unsupported(); }
    @Override public boolean isAudioMuted() { throw unsupported(); }
    @Override public InvocationHandler getProfile() { throw unsupported(); }
}
