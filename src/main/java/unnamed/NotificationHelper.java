/*
 * Cancels one posted notification identified by both tag and id. The manager is looked up once, at
 * construction.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    private final NotificationManager manager;

    public NotificationHelper(Context ctx) {
        manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancel(String tag, int id) {
        manager.cancel(tag, id);
    }
}
