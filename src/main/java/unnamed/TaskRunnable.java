/*
 * Fetches the push token on the calling thread, blocking until it arrives. It then settles the
 * TaskSource with either the token or the failure.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

/** Kind 10: fetches the push token into the task source. */
public final class TaskRunnable implements Runnable {
    private final FirebaseMessaging messaging;
    private final TaskSource source;

    public TaskRunnable(int kind, FirebaseMessaging messaging, TaskSource source) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.setResult(messaging.blockingGetToken());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
