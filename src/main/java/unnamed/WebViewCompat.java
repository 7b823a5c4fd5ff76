package unnamed;

import android.webkit.WebView;

import java.util.Set;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.chromium.webview.WebViewHost;

/** The WebView's support-library provider and its document-start scripts. */
public final class WebViewCompat {
    public static WebViewProviderHolder getProvider(WebView view) {
        return new WebViewProviderHolder(WebViewHost.providerFor(view));
    }

    /** Runs script at document start in pages from origins; the handle removes it again. */
    public static ScriptHandle addDocumentStartJavaScript(WebView view, String script, Set<String> origins) {
        return new ScriptHandle(BoundaryInterfaceReflectionUtil.castToSuppLibClass(ScriptHandlerBoundaryInterface.class,
                getProvider(view).provider.addDocumentStartJavaScript(script, origins.toArray(new String[0]))));
    }
}
