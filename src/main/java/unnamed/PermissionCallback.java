/*
 * The kind picks which entry point applies. invoke serves kinds 0 and 1 and passes a value on to
 * Bridge. onResult serves kinds 2 and 3 and reads a permission-result map. Each public constructor
 * fills the untyped slots first, second and third, and each method casts them back to what its
 * kind stored.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.PermissionRequest;

import com.taldalix.app.Bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Four callbacks in one, by kind: 0 the push token reaches Bridge, 1 the device-authentication
 * answer for lock.set reaches Bridge, 2 camera permission for a file-chooser capture, 3 a page's
 * camera/microphone request (resource -> permission map).
 */
public final class PermissionCallback {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public PermissionCallback(Reply reply, Bridge bridge, int kind) {
        this(kind, reply, bridge, null);
    }

    public PermissionCallback(AppPrefs prefs, Reply reply) {
        this(1, prefs, reply, null);
    }

    public PermissionCallback(CameraCapture capture, WebActivity act, int kind) {
        this(kind, capture, act, null);
    }

    public PermissionCallback(LinkedHashMap map, PermissionRequest request, PermissionRequester requester) {
        this(3, map, request, requester);
    }

    /**
     * Each method casts the slots back to the types its kind's constructor stored.
     */
    private PermissionCallback(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Every kind other than 0 takes the lock.set path. Any value but Boolean.TRUE, null included,
     * counts as not authenticated.
     */
    public Object invoke(Object value) {
        if (kind == 0) {
            return Bridge.pushTokenResult((Reply) first, (Bridge) second, (String) value);
        }
        return Bridge.lockSetResult((AppPrefs) first, (Reply) second, Boolean.TRUE.equals(value));
    }

    @SuppressWarnings("unchecked")
    public void onResult(Map<String, Boolean> results) {
        // The return after launch keeps the chooser from also being ended empty; capture delivers
        // its own result.
        if (kind == 2) {
            WebActivity act = (WebActivity) second;
            if (Boolean.TRUE.equals(results.get(Manifest.permission.CAMERA))) {
                try {
                    ((CameraCapture) first).launch();
                    return;
                } catch (RuntimeException e) {
                    // No camera app: the chooser ends empty, as when refused.
                }
            }
            // A null result ends the chooser with no files.
            act.deliverFileChooserResult(null);
            return;
        }
        // Grants each resource whose permission the user gave or the app already held.
        ArrayList<String> granted = new ArrayList<>();
        // Every kind but 2 arrives here. first maps each page resource to the Android permission
        // it needs.
        for (Map.Entry<String, String> entry : ((Map<String, String>) first).entrySet()) {
            String permission = entry.getValue();
            if (Boolean.TRUE.equals(results.get(permission))
                    || PermissionChecker.checkPermission((PermissionRequester) third, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(entry.getKey());
            }
        }
        PermissionRequest request = (PermissionRequest) second;
        // With nothing granted, the request is denied outright.
        if (granted.isEmpty()) {
            request.deny();
        } else {
            request.grant(granted.toArray(new String[0]));
        }
    }
}
