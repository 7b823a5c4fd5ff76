/*
 * Wraps the provider the WebView host returns, so callers reach its boundary methods through one
 * field.
 */
package unnamed;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class WebViewProviderHolder {
    public final WebViewProviderBoundaryInterface provider;

    public WebViewProviderHolder(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }
}
