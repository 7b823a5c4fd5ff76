package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.function.Consumer;

/** Takes one WebActivity launcher's result back to where it is awaited; kind is the launcher's index. */
public final class LauncherCallback implements Consumer<Object> {
    public final WebActivity act;
    public final int kind;

    public LauncherCallback(WebActivity act, int kind) {
        this.act = act;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        switch (kind) {
            case 2:
            case 3:
                // The camera launchers: the entry it wrote, if it finished.
                Uri uri = act.captureUri;
                act.captureUri = null;
                if (!Boolean.TRUE.equals(result) && uri != null) {
                    // Not left as an empty item in the gallery.
                    act.getContentResolver().delete(uri, null, null);
                }
                act.deliverFileChooserResult(Boolean.TRUE.equals(result) && uri != null ? new Uri[]{uri} : null);
                return;
            case 5:
                // Asked once: Bridge's "permission" then tells a permission refused for good from one never asked.
                for (String permission : ((Map<String, Boolean>) result).keySet()) {
                    act.getSharedPreferences("bia_perm", Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply();
                }
                PermissionCallback callback = act.pendingPermissionCallback;
                act.pendingPermissionCallback = null;
                if (callback != null) {
                    callback.onResult((Map<String, Boolean>) result);
                }
                return;
            default:
                // 0, 1 and 4: the pickers and the system chooser.
                act.deliverFileChooserResult((Uri[]) result);
        }
    }
}
