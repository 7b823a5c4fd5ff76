package com.taldalix.app;

import android.content.Context;

import org.json.JSONObject;

import unnamed.ConfigLoader;
import unnamed.RemoteConfig;

/** Periodic "bia-sync" work: refreshes the remote config, caches it for the next start, applies it. */
public final class SyncWorker implements Runnable {
    private final Context ctx;

    // WorkManager creates workers with the application context.
    public SyncWorker(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void run() {
        JSONObject cfg = ConfigLoader.instance.fetch(ctx);
        // On failure the cached and applied config stay as they are.
        if (cfg == null) return;
        ctx.getSharedPreferences("bia", Context.MODE_PRIVATE).edit().putString(RemoteConfig.KEY, cfg.toString()).apply();
        RemoteConfig.INSTANCE.apply(ctx, cfg);
    }
}
