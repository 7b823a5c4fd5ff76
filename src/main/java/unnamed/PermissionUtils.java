/*
 * Asks the context whether the app itself holds a permission.
 */
package unnamed;

import android.content.Context;

public final class PermissionUtils {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
