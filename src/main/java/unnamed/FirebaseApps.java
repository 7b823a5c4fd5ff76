/*
 * Static access to all Firebase apps and the default one; getInstance throws IllegalStateException
 * if the default app is uninitialized.
 */
package unnamed;

import com.google.firebase.FirebaseApp;

import java.util.List;

public final class FirebaseApps {
    public static List<FirebaseApp> all() {
        return FirebaseApp.getApps();
    }

    public static FirebaseApp defaultApp() {
        return FirebaseApp.getInstance();
    }
}
