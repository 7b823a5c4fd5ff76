/*
 * Exercises CompatUtils helpers in groups: colour blending and fingerprint error strings, the
 * app-locales record file, a coroutine-style runBlocking with delay and dispatcher defaulting,
 * component building and permission-result chunking, and small argument, looper, continuation and
 * lock checks. Probe is the continuation frame passed in as the caller. It stores whatever is
 * resumed into it and counts down a latch, so the test thread can wait for a result that arrives
 * later.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.PermissionRequest;
import com.taldalix.app.R;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    static class Probe implements ContinuationFrame {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * volatile because resumeWith may run on a thread other than the test thread, which reads
         * result after the latch is released.
         */
        volatile Object result;
        /**
         * Returns a fresh context with no dispatcher in it, which is the case ensureDispatcher
         * fills in below.
         */
        public CoroutineContext getContext() { return new CoroutineContext(); }
        public Object resumeWith(Object r) { result = r; done.countDown(); return null; }
    }

    @Test
    public void coloursAndFingerprintStrings() {
        // Halfway from black to white gives 127.5 per channel, which comes out as 0x80, so mid
        // grey; with ratio 1 the second colour is returned exactly, alpha included.
        assertEquals(0xFF808080, CompatUtils.blendColors(0xFF000000, 0xFFFFFFFF, 0.5f));
        assertEquals(0xFF102030, CompatUtils.blendColors(0, 0xFF102030, 1f));
        // The alpha 0xC8 = 200 becomes 0x64 = 100, so 128 scales the existing alpha by about half
        // rather than replacing it, while the RGB bytes pass through unchanged.
        assertEquals(0x64112233, CompatUtils.withAlpha(0xC8112233, 128));
        int[] ids = {R.string.fingerprint_error_hw_not_available, R.string.fingerprint_error_lockout, R.string.fingerprint_error_lockout,
                R.string.fingerprint_error_user_canceled, R.string.fingerprint_error_no_fingerprints,
                R.string.fingerprint_error_hw_not_present, R.string.default_error_msg};
        // Codes pair with ids by position: 7 and 9 both give the lockout text, and the unlisted
        // code 99 falls back to the default error message.
        int[] codes = {1, 7, 9, 10, 11, 12, 99};
        for (int i = 0; i < ids.length; i++) assertEquals(ctx.getString(ids[i]), CompatUtils.getFingerprintErrorString(ctx, codes[i]));
    }

    @Test
    public void storesReadsAndDeletesAppLocales() throws Exception {
        // The record lives in the files directory under AppCompat's record-file name, so the test
        // can watch it appear and disappear.
        File f = new File(ctx.getFilesDir(), "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
        CompatUtils.storeAppLocales(ctx, "fa-IR");
        assertEquals("fa-IR", CompatUtils.readAppLocales(ctx));
        // Storing an empty string deletes the file instead of writing an empty record.
        CompatUtils.storeAppLocales(ctx, "");
        assertFalse(f.exists());
        // A truncated record reads as an empty string, and reading it also removes the unusable
        // file.
        Files.writeString(f.toPath(), "<locales application_locales=");
        assertEquals("", CompatUtils.readAppLocales(ctx));
        assertFalse(f.exists());
    }

    @Test
    public void runBlockingDelayAndDispatcher() throws Exception {
        Probe caller = new Probe();
        // A block that returns without suspending hands its value straight back, and a runtime
        // exception it throws reaches the caller as the same object.
        assertEquals("done", CompatUtils.runBlocking((s, c) -> "done", caller));
        RuntimeException e = new IllegalStateException();
        assertSame(e, assertThrows(RuntimeException.class, () -> CompatUtils.runBlocking((s, c) -> { throw e; }, caller)));
        // Suspends in delay; then the frame finishes the coroutine and the caller gets the result.
        long start = System.nanoTime();
        // Here the block suspends in delay, so runBlocking returns COROUTINE_SUSPENDED at once.
        // After the delay, the inner frame resumes the coroutine with "late", which finally
        // reaches caller.resumeWith.
        assertSame(CoroutineIntrinsics.COROUTINE_SUSPENDED, CompatUtils.runBlocking((s, c) -> CompatUtils.delay(50, new Probe() {
            public CoroutineContext getContext() { return ((Coroutine) c).getContext(); }
            public Object resumeWith(Object unit) { return ((Coroutine) c).resumeWith("late"); }
        }), caller));
        assertTrue(caller.done.await(5, TimeUnit.SECONDS));
        assertEquals("late", caller.result);
        // Proves at least the requested 50 ms, which is 50 000 000 ns, passed before the result
        // arrived.
        assertTrue(System.nanoTime() - start >= 50_000_000L);
        CoroutineContext withOne = new CoroutineContext(new DefaultDispatcher());
        // A context that already holds a dispatcher is returned as is; one without a dispatcher
        // gets one added under DispatcherKey.KEY.
        assertSame(withOne, CompatUtils.ensureDispatcher(withOne).context);
        assertNotNull(CompatUtils.ensureDispatcher(new CoroutineContext()).context.get(DispatcherKey.KEY));
    }

    @Test
    public void componentChunksAndSets() {
        Component c = CompatUtils.buildComponent("lib", new ErrorReporter());
        // The component built for "lib" provides exactly the ValueHolder key, and its first
        // dependency is on Context.
        assertEquals(Set.of(ClassKeys.of(ValueHolder.class)), c.provided);
        assertEquals(ClassKeys.of(Context.class), ((Dependency) c.dependencies.iterator().next()).interfaceType);
        int[] calls = new int[1];
        PermissionRequest request = new PermissionRequest() {
            public android.net.Uri getOrigin() { return null; }
            public String[] getResources() { return null; }
            public void grant(String[] r) {}
            public void deny() { calls[0]++; }
        };
        HashMap<String, Boolean> results = new HashMap<>();
        for (int i = 0; i < 1000; i++) results.put("p" + i, true);
        // Feeding a map of 1000 granted results through chunkMap leads to exactly two deny calls
        // on the wrapped request, counted in calls[0].
        CompatUtils.chunkMap(results, new PermissionCallback(new LinkedHashMap(), request, null));
        assertEquals(2, calls[0]);
        // The no-argument call returns the shared EmptySet, and duplicates collapse while
        // insertion order is kept, giving a then b.
        assertSame(EmptySet.INSTANCE, CompatUtils.setOf());
        assertEquals(List.of("a", "b"), new ArrayList<>(CompatUtils.setOf("a", "b", "a")));
    }

    @Test
    public void checksClaimsAndSmallHelpers() throws Exception {
        assertThrows(IllegalArgumentException.class, () -> CompatUtils.checkNotEmpty(""));
        assertEquals("m", assertThrows(NullPointerException.class, () -> CompatUtils.checkNotNullWithMessage(null, "m")).getMessage());
        // Passes for a handler on the looper of the thread running the test, and throws
        // IllegalStateException for a handler bound to another thread's looper.
        CompatUtils.checkLooper(new Handler(Looper.getMainLooper()));
        HandlerThread other = new HandlerThread("other");
        other.start();
        assertThrows(IllegalStateException.class, () -> CompatUtils.checkLooper(new Handler(other.getLooper())));
        other.quit();
        Probe caller = new Probe();
        // A plain frame is claimed with mode 1 and a SafeContinuation with mode 2; when the
        // SafeContinuation's RESULT already holds a CancellableContinuation, that object is
        // returned instead of a new one.
        assertEquals(1, CompatUtils.claimCancellable(caller).mode);
        assertEquals(2, CompatUtils.claimCancellable(new SafeContinuation(caller)).mode);
        SafeContinuation safe = new SafeContinuation(caller);
        CancellableContinuation parked = new CancellableContinuation(2, caller);
        SafeContinuation.RESULT.set(safe, parked);
        assertSame(parked, CompatUtils.claimCancellable(safe));
        StateMachine machine = new StateMachine();
        // With refCount 0, marking returns TaskState.EMPTY and sets used; with refCount 1 the same
        // state comes back and the machine is not left locked.
        assertSame(TaskState.EMPTY, CompatUtils.markAsUsed(new TaskState(machine)));
        assertTrue(machine.used);
        machine.refCount = 1;
        TaskState held = new TaskState(machine);
        assertSame(held, CompatUtils.markAsUsed(held));
        assertFalse(machine.isLocked());
        assertTrue(CompatUtils.newThreadPool(true).submit(() -> Thread.currentThread().isDaemon()).get());
        EditorInfo info = new EditorInfo();
        // The text and selection end are stored in the EditorInfo extras under the
        // EditorInfoCompat keys, where the test reads them back.
        CompatUtils.setSurroundingText(info, "abc", 1, 2);
        assertEquals("abc", info.extras.getCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT").toString());
        assertEquals(2, info.extras.getInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END"));
        // Two nulls are equal and a null never equals a value; otherwise equals decides, so two
        // distinct but equal strings match.
        assertTrue(CompatUtils.equalsSafe(null, null));
        assertFalse(CompatUtils.equalsSafe(null, "a"));
        assertTrue(CompatUtils.equalsSafe("a", new String("a")));
    }
}
