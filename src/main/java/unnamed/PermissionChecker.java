package unnamed;

import android.content.Context;

public final class PermissionChecker {
    /** PERMISSION_GRANTED (0) when the requester (an activity) already holds the permission. */
    public static int checkPermission(PermissionRequester requester, String permission) {
        return PermissionUtils.checkSelfPermission((Context) requester, permission);
    }
}
