package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Channel setup steps BiaApplication runs on API 26+. */
public final class ChannelHelper {
    // Start of one channel's setup; nothing has to be prepared first.
    public static void begin() {
    }

    // Messages and calls alert with vibration.
    public static void configure(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static NotificationChannel updatesChannel(String name) {
        return new NotificationChannel("updates", name, NotificationManager.IMPORTANCE_LOW);
    }
}
