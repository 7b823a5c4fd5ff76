package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The messages, calls and social notification channels. */
public final class ChannelFactory {
    public static NotificationChannel messagesChannel(String name) {
        return new NotificationChannel("messages", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel callsChannel(String name) {
        return new NotificationChannel("calls", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel socialChannel(String name) {
        return new NotificationChannel("social", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    // An incoming call shows in full on the lock screen.
    public static void applyCallOptions(NotificationChannel calls) {
        calls.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
