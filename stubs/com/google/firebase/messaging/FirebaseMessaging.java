// Stand-in for the push service client (no Google server here): issues a registration token per app and keeps it.
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
    private static final Map<FirebaseApp, FirebaseMessaging> instances = new HashMap<>();
    public final Executor initExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "push");
        t.setDaemon(true);
        return t;
    });
    private String token;

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        return instances.computeIfAbsent(app, a -> new FirebaseMessaging());
    }

    /** The registration token: issued on first call, the same one after. */
    public synchronized String blockingGetToken() throws Exception {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }
}
