// Stand-in for WorkManager's internals: keeps enqueued work in memory and, once per interval while
// its network constraint holds, runs each periodic worker off the main thread on executor.
package androidx.work.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.model.WorkSpec;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.UniqueWorkPolicy;

public final class WorkManagerImpl {
    private static final long MIN_INTERVAL = 15 * 60 * 1000L;
    private static WorkManagerImpl instance;
    public final Context context;
    public final WorkDatabase db = new WorkDatabase();
    private final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Runnable> timers = new ConcurrentHashMap<>();

    private WorkManagerImpl(Context app) {
        context = app;
    }

    // One per application: a new application (each Robolectric test) gets a fresh one.
    public static synchronized WorkManagerImpl getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (instance == null || instance.context != app) instance = new WorkManagerImpl(app);
        return instance;
    }

    synchronized void enqueue(String name, UniqueWorkPolicy policy, List<WorkSpec> specs) {
        String existing = db.unique.get(name);
        if (policy == UniqueWorkPolicy.KEEP && existing != null && db.work.containsKey(existing)) return;
        for (WorkSpec spec : specs) {
            db.work.put(spec.id, spec);
            db.unique.put(name, spec.id);
            long interval = Math.max(spec.intervalDuration, MIN_INTERVAL);
            Runnable tick = new Runnable() {
                @Override
                public void run() {
                    if (networkOk(spec)) executor.execute(() -> runWorker(spec));
                    if (timers.get(spec.id) == this) handler.postDelayed(this, interval);
                }
            };
            timers.put(spec.id, tick);
            // The first run comes at the end of the first interval.
            handler.postDelayed(tick, interval);
        }
    }

    public synchronized void cancel(String id) {
        db.work.remove(id);
        Runnable tick = timers.remove(id);
        if (tick != null) handler.removeCallbacks(tick);
    }

    private boolean networkOk(WorkSpec spec) {
        if (spec.constraints == null || spec.constraints.networkType < 2) return true;
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        return cm != null && cm.getActiveNetwork() != null;
    }

    private void runWorker(WorkSpec spec) {
        try {
            ((Runnable) spec.worker.getConstructor(Context.class).newInstance(context)).run();
        } catch (Exception e) {
            // A failed run is dropped; periodic work comes back next interval.
        }
    }
}
