/*
 * Checks a permission for this process's own pid and uid through the given context.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

public final class PermissionChecks {
    public static int check(Context ctx, String permission) {
        return ctx.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
