/*
 * Drives RunnableTask, which dispatches on an integer kind to one of many small jobs, through the
 * kinds covered here, and checks some library defaults. Each test builds a kind's arguments and
 * calls run directly, or on a new thread where thread settings matter. It then inspects the side
 * effects: a log list, holders, completers, or the main looper queue.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.taldalix.app.MainActivity;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartTest {
    @Test
    public void runThenReleaseAndHandOn() {
        List<Object> log = new ArrayList<>();
        Runnable boom = () -> { log.add("run"); throw new IllegalStateException(); };
        Releasable release = () -> log.add("release");
        // Whether built from a runnable and a releasable or as kind 0, the release runs after the
        // runnable even when the runnable throws, and the exception still propagates; hence run
        // then release appear twice in the log.
        assertThrows(IllegalStateException.class, () -> new RunnableTask(boom, release).run());
        assertThrows(IllegalStateException.class, () -> new RunnableTask(0, release, boom).run());
        Intent intent = new Intent();
        // Kinds 9 and 14 hand their second argument, an Intent and a Typeface, to the callback.
        new RunnableTask(9, (IntentHandler) log::add, intent).run();
        new RunnableTask(14, (TypefaceCallback) log::add, Typeface.MONOSPACE).run();
        assertEquals(List.of("run", "release", "run", "release", intent, Typeface.MONOSPACE), log);
    }

    @Test
    public void provideOnceAndDeferredValues() {
        ProviderHolder holder = new ProviderHolder();
        DeferredValue deferred = new DeferredValue();
        Supplier s = () -> "now";
        // Kind 4 stores the supplier in the holder once; storing again into the same holder throws
        // IllegalStateException.
        new RunnableTask(4, holder, s).run();
        assertThrows(IllegalStateException.class, () -> new RunnableTask(4, holder, s).run());
        // While values is null, kind 5 only records the supplier. Once values is a list, it
        // evaluates the supplier and appends "now" instead, so suppliers keeps its single entry.
        new RunnableTask(5, deferred, s).run();
        deferred.values = new ArrayList();
        new RunnableTask(5, deferred, s).run();
        assertEquals(List.of(s), deferred.suppliers);
        assertEquals(List.of("now"), deferred.values);
    }

    @Test
    public void threadConfigApplies() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        Object[] seen = new Object[2];
        // Kind 7 applies priority 10 and the StrictMode policy to the current thread before
        // running the runnable, so it runs on a fresh thread to leave the test thread's settings
        // untouched.
        Thread t = new Thread(new RunnableTask(7, new ThreadConfig(10, policy), (Runnable) () -> {
            seen[0] = Process.getThreadPriority(Process.myTid());
            seen[1] = StrictMode.getThreadPolicy().toString();
        }));
        t.start();
        t.join();
        assertArrayEquals(new Object[]{10, policy.toString()}, seen);
    }

    @Test
    public void resultsAndFailuresReachTheCompleter() throws Exception {
        ResultCompleter failed = new ResultCompleter(), token = new ResultCompleter(), task = new ResultCompleter();
        Exception e = new Exception();
        // Kind 8 calls the Callable, and the exception it throws completes the completer
        // exceptionally, surfacing as the cause of ExecutionException from get.
        new RunnableTask(8, (Callable) () -> { throw e; }, new CompleterHolder(failed)).run();
        assertSame(e, assertThrows(ExecutionException.class, failed::get).getCause());
        FirebaseMessaging messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        // Kind 10 delivers the messaging token to the callback; it must match the token fetched by
        // blocking.
        new RunnableTask(10, messaging, new ResultCallback(token)).run();
        assertEquals(messaging.blockingGetToken(), token.get());
        TaskSource source = new TaskSource();
        source.setException(e);
        // Kind 11 forwards the TaskSource's failure to the completer unchanged.
        new RunnableTask(11, source, new ResultCallback(task)).run();
        assertSame(e, assertThrows(ExecutionException.class, task::get).getCause());
    }

    @Test
    public void queuesActivityItem() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).get();
        // Draining the looper first means any pending message afterwards was queued by kind 3 for
        // the activity.
        shadowOf(Looper.getMainLooper()).idle();
        new RunnableTask(3, act, new androidx.activity.OnBackPressedDispatcher(() -> {})).run();
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void classMapDefaultsAndConfig() {
        // The registry's first map pairs each key class with an adapter singleton, and its third
        // slot is the shared default scheduler.
        assertEquals(Map.of(ClassMap.class, StringAdapter.INSTANCE, Reader.class, IntAdapter.INSTANCE,
                Sink.class, LongAdapter.INSTANCE, Observer.class, BooleanAdapter.INSTANCE, Emitter.class, ByteAdapter.INSTANCE,
                Registrar.class, CharAdapter.INSTANCE, Lifecycle.class, DoubleAdapter.INSTANCE), ClassMap.registry.first);
        assertSame(Defaults.scheduler, ClassMap.registry.third);
        assertTrue(WorkManagerHolder.DEFAULT.prepared);
        // DefaultConfig shares the already prepared default holder rather than building its own.
        assertSame(WorkManagerHolder.DEFAULT, new DefaultConfig().holder);
        FeatureHandler handler = new FeatureHandler() {};
        // A FeatureHandler with nothing overridden reports itself disabled and returns false from
        // onIdsChanged.
        assertFalse(handler.isEnabled() || handler.onIdsChanged(new int[]{1}));
        BooleanHolder holder = new BooleanHolder();
        holder.value = true;
        assertEquals("true", holder.toString());
    }
}
