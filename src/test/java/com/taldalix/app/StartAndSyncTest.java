/*
 * Checks, under Robolectric, that starting the application creates four notification channels and
 * one unique periodic sync work, and that the sync worker fetches config from a local AppServer,
 * caches it and applies it. serve starts the server and publishes its base URL in the bia.server
 * system property. tearDown stops the server and clears that property. setUp clears the
 * RemoteConfig singleton so each test begins with no applied config. fifteenMinutes advances the
 * main looper by one sync period, waits on WorkManager's executor, then idles the main looper
 * again so whatever the worker posted back is handled.
 */
package com.taldalix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.media.*;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.work.impl.*;
import androidx.work.impl.model.WorkSpec;

import com.taldalix.server.AppServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import unnamed.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class StartAndSyncTest {
    private final BiaApplication app = (BiaApplication) RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() {
        // The singleton outlives a single test, so a config applied by an earlier test would
        // otherwise satisfy a later test's assertions.
        RemoteConfig.INSTANCE.config = null;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("bia.server");
    }

    private void serve(String json) throws Exception {
        server = new AppServer(json);
        server.start();
        System.setProperty("bia.server", server.baseUrl());
    }

    // A period passes; the sync worker runs in the background and hands its config to the main thread.
    private void fifteenMinutes() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // Blocks until an empty task submitted to WorkManager's executor has run, so work queued
        // there before it has had its turn before the test looks at the results.
        WorkManagerImpl.getInstance(app).executor.submit(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startMakesChannelsAndKeepsOneSyncWork() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Each row is channel id, visible name, description; the loop looks each channel up by id
        // and compares the other two fields.
        String[][] expected = {{"messages", "Messages", "New messages"}, {"calls", "Calls", "Incoming calls"},
                {"social", "Social", "Reactions, mentions and follows"}, {"updates", "Updates", "App updates"}};
        for (String[] e : expected) {
            assertEquals(e[1], nm.getNotificationChannel(e[0]).getName());
            assertEquals(e[2], nm.getNotificationChannel(e[0]).getDescription());
        }
        NotificationChannel calls = nm.getNotificationChannel("calls");
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), calls.getSound());
        assertEquals(AudioAttributes.USAGE_NOTIFICATION_RINGTONE, calls.getAudioAttributes().getUsage());
        assertTrue(calls.shouldVibrate());
        // Pattern values are milliseconds alternating off and on, starting with off: no initial
        // delay, then three 800 ms buzzes separated by 600 ms pauses.
        assertArrayEquals(new long[]{0, 800, 600, 800, 600, 800}, calls.getVibrationPattern());

        WorkDatabase db = WorkManagerImpl.getInstance(app).db;
        String id = db.unique.get("bia-sync");
        WorkSpec spec = db.work.get(id);
        assertEquals(SyncWorker.class, spec.worker);
        // The interval is held in milliseconds: 15 * 60 000 = 900 000, which is the same period
        // that fifteenMinutes advances the clock by.
        assertEquals(15 * 60_000L, spec.intervalDuration);
        assertEquals(2, spec.constraints.networkType);
        // A second start must neither add another work entry nor replace the id, so the unique
        // name keeps the work that already exists.
        app.onCreate();
        assertEquals(1, db.work.size());
        assertEquals(id, db.unique.get("bia-sync"));
    }

    @Test
    public void syncCachesAndAppliesServerConfig() throws Exception {
        serve("{\"startupScript\":\"window.bia=1\"}");
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        fifteenMinutes();
        // After one period the fetched JSON is persisted, since loadCached reads the stored copy,
        // and it is also pushed into the activity that was already open.
        assertEquals("window.bia=1", RemoteConfig.loadCached(app).getString("startupScript"));
        assertEquals("window.bia=1", act.startupScript);
        // Clearing the in-memory config and starting again proves that start reloads it from the
        // cache, and a fresh activity then receives it without another sync.
        RemoteConfig.INSTANCE.config = null;
        app.onCreate();
        assertEquals("window.bia=1", RemoteConfig.INSTANCE.config.getString("startupScript"));
        assertEquals("window.bia=1", Robolectric.buildActivity(MainActivity.class).setup().get().startupScript);
    }

    @Test
    public void startKeepsConfigWhenStoredOneIsMissingOrBroken() {
        JSONObject current = new JSONObject();
        RemoteConfig.INSTANCE.config = current;
        app.onCreate();
        // assertSame requires the very same object: a start that finds no stored config leaves the
        // applied one in place.
        assertSame(current, RemoteConfig.INSTANCE.config);
        // Writes unparseable JSON under RemoteConfig.KEY in the bia preferences; the next start
        // must ignore it and keep the current object.
        app.getSharedPreferences("bia", 0).edit().putString(RemoteConfig.KEY, "{broken").commit();
        app.onCreate();
        assertSame(current, RemoteConfig.INSTANCE.config);
    }

    private int cachedV() {
        return RemoteConfig.loadCached(app).optInt("v");
    }

    @Test
    public void syncNeedsNetworkAndKeepsCacheWhenServerFails() throws Exception {
        serve("{\"v\":2}");
        app.getSharedPreferences("bia", 0).edit().putString(RemoteConfig.KEY, "{\"v\":1}").commit();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network the network constraint holds the worker back, so the cache stays
        // at v 1 even though the server offers v 2.
        shadowOf(cm).setDefaultNetworkActive(false);
        fifteenMinutes();
        assertEquals(1, cachedV());
        shadowOf(cm).setDefaultNetworkActive(true);
        // A failing server leaves the cache at v 1 and puts nothing into the in-memory config.
        server.failing = true;
        fifteenMinutes();
        assertEquals(1, cachedV());
        assertNull(RemoteConfig.INSTANCE.config);
        // Once the server answers again, the next period stores v 2.
        server.failing = false;
        fifteenMinutes();
        assertEquals(2, cachedV());
    }
}
