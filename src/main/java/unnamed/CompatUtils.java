/*
 * Static helpers shared across the app: argument and thread checks that fail through
 * ErrorReporter, colour blending and theme colour lookup, and saving the chosen app locales to a
 * private XML file. It also holds coroutine plumbing: reusing a parked cancellable continuation,
 * suspending for a delay, and running a suspending block to either a value or the suspension
 * marker. The locale pair works as one store: storeAppLocales writes or deletes the file,
 * readAppLocales parses it and deletes it when no value comes out, and both hold LOCALES_LOCK. The
 * rest builds registry components from ValueHolder and creates thread pools, sets and chunked
 * maps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.taldalix.app.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class CompatUtils {
    /**
     * Both storeAppLocales and readAppLocales use this name under the app's private files
     * directory.
     */
    private static final String APPLICATION_LOCALES_RECORD_FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    public static TypeRegistry instanceHolder;
    /**
     * Held by storeAppLocales and readAppLocales for their whole body, so a read never runs during
     * a write or delete of the locales file.
     */
    public static final Object LOCALES_LOCK = new Object();
    public static final String[] EMPTY_STRINGS = new String[0];
    public static final TypeRegistry EMPTY_INSTANCE = new TypeRegistry(null, null, null, 14);
    public static final Object GATE_LOCK = new Object();

    /**
     * The foreground's own alpha is scaled by ratio before compositing. For example, foreground
     * alpha 200 with ratio 0.5 gives alpha 100, which is then laid over background.
     */
    public static int blendColors(int background, int foreground, float ratio) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * ratio)), background);
    }

    /**
     * The component provides the ValueHolder class key and has no dependencies or published
     * events. The sets are passed as new HashSet copies, so the locals cannot reach into the built
     * Component.
     */
    public static Component createComponent(String name, String value) {
        ValueHolder holder = new ValueHolder(name, value);
        HashSet provided = new HashSet<>();
        HashSet dependencies = new HashSet<>();
        HashSet publishedEvents = new HashSet<>();
        provided.add(ClassKeys.of(ValueHolder.class));
        Factory factory = new Factory(0, holder);
        return new Component(null, new HashSet<>(provided), new HashSet<>(dependencies), 0, 1, factory, publishedEvents);
    }

    // Takes over a cancellable continuation parked on the given continuation so it can be
    // reused; falls back to a fresh one when none can be claimed.
    public static final CancellableContinuation claimCancellable(Continuation continuation) {
        // Only a SafeContinuation has a result slot that could hold a parked instance, so any
        // other continuation gets a new one at once.
        if (!(continuation instanceof SafeContinuation)) {
            return new CancellableContinuation(1, continuation);
        }
        SafeContinuation safeContinuation = (SafeContinuation) continuation;
        Marker marker = EdgeToEdgeHelper.UNDECIDED;
        AtomicReferenceFieldUpdater resultUpdater = SafeContinuation.RESULT;
        CancellableContinuation reused;
        CancellableContinuation claimed;
        outer:
        while (true) {
            Object current = resultUpdater.get(safeContinuation);
            reused = null;
            // An empty slot is stamped with the marker and nothing is claimed, so the method ends
            // by building a new instance.
            if (current == null) {
                resultUpdater.set(safeContinuation, marker);
                claimed = null;
                break;
            }
            if (current instanceof CancellableContinuation) {
                // The compare-and-set is retried while the slot still holds the same object. If
                // another thread replaced it, the outer loop reads the slot again.
                do {
                    if (resultUpdater.compareAndSet(safeContinuation, current, marker)) {
                        claimed = (CancellableContinuation) current;
                        break outer;
                    }
                } while (resultUpdater.get(safeContinuation) == current);
                continue;
            }
            // The marker or a Throwable in the slot sends the loop round to read again. Any other
            // value is reported as an inconsistent state.
            if (current != marker && !(current instanceof Throwable)) {
                ErrorReporter.throwInconsistent(current, "Inconsistent state ");
                return null;
            }
        }
        if (claimed != null) {
            AtomicReferenceFieldUpdater stateUpdater = CancellableContinuation.STATE;
            Object state = stateUpdater.get(claimed);
            // A claimed instance that completed with a cause is finished with completeUnsafe and
            // not reused. In that case reused stays null and control reaches the fresh-instance
            // return below.
            if (state instanceof CompletedState && ((CompletedState) state).cause != null) {
                claimed.completeUnsafe();
            } else {
                // Decision and state are reset so the claimed instance can be resumed again.
                CancellableContinuation.DECISION.set(claimed, CancellableContinuation.UNDECIDED);
                stateUpdater.set(claimed, ResumeToken.TOKEN);
                reused = claimed;
            }
            if (reused != null) {
                return reused;
            }
        }
        return new CancellableContinuation(2, continuation);
    }

    /**
     * A thread without a looper has a null myLooper, which never equals the handler's looper, so
     * the check fails with "null current looper" in the message.
     */
    public static void checkLooper(Handler handler) {
        Looper myLooper = Looper.myLooper();
        if (myLooper != handler.getLooper()) {
            String currentName = myLooper != null ? myLooper.getThread().getName() : "null current looper";
            ThrowHelper.fail("Must be called on ", handler.getLooper().getThread().getName(), " thread, but got ", currentName, ".");
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both are rejected.
     */
    public static void checkNotEmpty(String value) {
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        ErrorReporter.throwIllegalArgument("Given String is empty or null");
    }

    public static void checkNotEmptyWithMessage(String value, String message) {
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        ErrorReporter.throwIllegalArgument(message);
    }

    public static void checkNotGoogleApiThread() {
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            String name = myLooper.getThread().getName();
            // The identity test is a shortcut; the equals call catches equal names held in other
            // String instances.
            if (name == "GoogleApiHandler" || name != null && name.equals("GoogleApiHandler")) {
                ErrorReporter.throwIllegalState("Must not be called on GoogleApiHandler thread.");
            }
        }
    }

    public static void checkNotNull(Object value) {
        if (value != null) {
            return;
        }
        ErrorReporter.throwNullPointer("null reference");
    }

    public static void checkNotNullWithMessage(Object value, String message) {
        if (value != null) {
            return;
        }
        ErrorReporter.throwNullPointer(message);
    }

    // Hands the map to the callback in chunks of at most 999 entries.
    public static final void chunkMap(HashMap map, PermissionCallback callback) {
        // The same HashMap instance goes to every callback and is cleared right after. A callback
        // that keeps the reference sees it emptied. For example, 2500 entries produce calls with
        // 999, 999 and 502 entries, and an empty map produces no call.
        HashMap chunk = new HashMap<>(999);
        int count = 0;
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            chunk.put(key, map.get(key));
            if (++count == 999) {
                callback.onResult(chunk);
                chunk.clear();
                count = 0;
            }
        }
        if (count > 0) {
            callback.onResult(chunk);
        }
    }

    public static final ExecutorService newThreadPool(boolean async) {
        PoolThreadFactory threadFactory = new PoolThreadFactory(async);
        // The pool size is availableProcessors minus one, clamped to 2..4. With 1 core this gives
        // max(2, 0) = 2, with 4 cores 3, and with 8 cores min(7, 4) = 4.
        return Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), threadFactory);
    }

    /**
     * Sets used under the machine's lock, then returns the given state only while refCount is
     * positive and TaskState.EMPTY otherwise. The finally block releases the lock on both returns.
     */
    public static TaskState markAsUsed(TaskState taskState) {
        StateMachine machine = taskState.machine;
        machine.lock();
        try {
            machine.used = true;
            if (machine.refCount > 0) {
                return taskState;
            }
            return TaskState.EMPTY;
        } finally {
            machine.unlock();
        }
    }

    /**
     * A non-empty value overwrites the file and "" deletes it. A null value throws
     * NullPointerException at the equals call. If the file cannot be opened, a warning is logged
     * and nothing is written.
     */
    public static void storeAppLocales(Context context, String locales) {
        synchronized (LOCALES_LOCK) {
            if (!locales.equals("")) {
                FileOutputStream fileOutputStream;
                try {
                    fileOutputStream = context.openFileOutput(APPLICATION_LOCALES_RECORD_FILE, Context.MODE_PRIVATE);
                } catch (FileNotFoundException e) {
                    StringBuilder sb = new StringBuilder("Storing App Locales : FileNotFoundException: Cannot open file ");
                    sb.append(APPLICATION_LOCALES_RECORD_FILE);
                    sb.append(" for writing ");
                    Log.w("AppLocalesStorageHelper", sb.toString());
                    return;
                }

                // The file holds one locales element whose application_locales attribute carries
                // the string as given. A write failure is only logged, and the stream is still
                // closed.
                XmlSerializer serializer = Xml.newSerializer();
                try {
                    serializer.setOutput(fileOutputStream, null);
                    serializer.startDocument("UTF-8", Boolean.TRUE);
                    serializer.startTag(null, "locales");
                    serializer.attribute(null, "application_locales", locales);
                    serializer.endTag(null, "locales");
                    serializer.endDocument();
                } catch (Exception e) {
                    Log.w("AppLocalesStorageHelper", "Storing App Locales : Failed to persist app-locales in storage ", e);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                return;
            }

            // An empty value clears the stored choice by removing the file.
            context.deleteFile(APPLICATION_LOCALES_RECORD_FILE);
        }
    }

    /**
     * A missing file returns "" right away. A parse error is logged and returns whatever value was
     * read before it, usually "".
     */
    public static String readAppLocales(Context context) {
        synchronized (LOCALES_LOCK) {
            String locales = "";
            FileInputStream fileInputStream;
            try {
                fileInputStream = context.openFileInput(APPLICATION_LOCALES_RECORD_FILE);
            } catch (FileNotFoundException e) {
                return "";
            }

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(fileInputStream, "UTF-8");

                int depth = parser.getDepth();

                while (true) {
                    int type = parser.next();
                    // The scan stops at the end of the document or when an end tag closes the
                    // starting depth.
                    if (type == XmlPullParser.END_DOCUMENT || type == XmlPullParser.END_TAG && parser.getDepth() <= depth) {
                        break;
                    }

                    // END_TAG and TEXT are skipped. The first locales element found supplies the
                    // value.
                    if (type != XmlPullParser.END_TAG && type != XmlPullParser.TEXT && parser.getName().equals("locales")) {
                        locales = parser.getAttributeValue(null, "application_locales");
                        break;
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                StringBuilder sb = new StringBuilder("Reading app Locales : Unable to parse through file :");
                sb.append(APPLICATION_LOCALES_RECORD_FILE);
                Log.w("AppLocalesStorageHelper", sb.toString());
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }

            // A blank result removes the file, so the next read takes the missing-file path
            // directly.
            if (locales.isEmpty()) {
                context.deleteFile(APPLICATION_LOCALES_RECORD_FILE);
            }

            return locales;
        }
    }

    /**
     * The new Coroutine uses the caller's context and serves as both receiver and completion of
     * block.
     */
    public static final Object runBlocking(Function2 block, Continuation continuation) {
        Coroutine coroutine = new Coroutine(continuation, continuation.getContext());
        return runSuspending(coroutine, coroutine, block);
    }

    /**
     * A non-positive time returns Unit at once without suspending. For Long.MAX_VALUE no resume is
     * scheduled, and the continuation stays suspended until something else resumes it.
     */
    public static final Object delay(long timeMillis, ContinuationFrame completion) {
        if (timeMillis > 0L) {
            CancellableContinuation cancellable = new CancellableContinuation(1, Intrinsics.intercepted(completion));
            cancellable.initCancellability();

            if (timeMillis < Long.MAX_VALUE) {
                // The context's interceptor does the scheduling when it is an EventLoop; otherwise
                // DefaultDelay.INSTANCE does.
                Element interceptor = cancellable.context.get(ContinuationInterceptor.KEY);
                EventLoop eventLoop = null;
                if (interceptor instanceof EventLoop) {
                    eventLoop = (EventLoop) interceptor;
                }
                if (eventLoop == null) {
                    eventLoop = DefaultDelay.INSTANCE;
                }
                eventLoop.scheduleResumeAfterDelay(timeMillis, cancellable);
            }

            Object result = cancellable.getResult();
            if (result == CoroutineIntrinsics.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * A default dispatcher is added only when the context has none under DispatcherKey.KEY. Either
     * way the result is wrapped in a DispatchedContext.
     */
    public static final DispatchedContext ensureDispatcher(CoroutineContext context) {
        return new DispatchedContext(context.get(DispatcherKey.KEY) == null ? context.withDispatcher(new DefaultDispatcher()) : context);
    }

    /**
     * The unchecked cast lets a checked Throwable escape without being declared. The
     * RuntimeException return type lets callers write "throw rethrow(e)" so the compiler sees the
     * path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * An exception from block is caught and turned into a FailureResult, which is then fed to
     * resumeWith like a normal result. An immediate suspension returns the marker without touching
     * the coroutine.
     */
    public static final Object runSuspending(Coroutine coroutine, Coroutine receiver, Function2 block) {
        try {
            Object result;
            try {
                DialogHelper.prepare(2, block);
                result = block.invoke(receiver, coroutine);
            } catch (Throwable e) {
                result = new FailureResult(false, e);
            }
            Object suspended = CoroutineIntrinsics.COROUTINE_SUSPENDED;
            if (result != suspended) {
                Object state = coroutine.resumeWith(result);
                // When resumeWith reports UNDECIDED, the suspension marker is returned. A
                // FailureResult state is thrown. A ResultCarrier with a non-null value yields that
                // value, and any other state is returned as is.
                if (state != DialogHelper.UNDECIDED) {
                    if (state instanceof FailureResult) {
                        throw ((FailureResult) state).exception;
                    }
                    ResultCarrier resultCarrier;
                    if (state instanceof ResultCarrier) {
                        resultCarrier = (ResultCarrier) state;
                    } else {
                        resultCarrier = null;
                    }
                    if (resultCarrier != null) {
                        WrappedValue value = resultCarrier.value;
                        if (value != null) {
                            return value;
                        }
                    }
                    suspended = state;
                }
            }
            return suspended;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The same reference, including two nulls, gives true. A null first argument with a non-null
     * second gives false. Otherwise first.equals decides.
     */
    public static boolean equalsSafe(Object first, Object second) {
        if (first != second) {
            return first != null && first.equals(second);
        }
        return true;
    }

    /**
     * A Bundle is created when extras is absent. The text is copied into a SpannableStringBuilder
     * so later edits to the caller's text do not change what is stored; null text is stored as
     * null. The two indices are stored unchecked.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence surroundingText, int selectionHead, int selectionEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder ssb = surroundingText != null ? new SpannableStringBuilder(surroundingText) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", ssb);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }

    /**
     * The interfaces array is empty, so the loop adds nothing beyond the ValueHolder key. The
     * Context dependency is added only after checking that the component does not provide that
     * type itself.
     */
    public static Component buildComponent(String name, ErrorReporter reporter) {
        Class[] interfaces = new Class[0];
        HashSet provided = new HashSet<>();
        HashSet dependencies = new HashSet<>();
        HashSet publishedEvents = new HashSet<>();
        provided.add(ClassKeys.of(ValueHolder.class));
        for (Class iface : interfaces) {
            ActivityResultContract.checkNotNull(iface, "Null interface");
            provided.add(ClassKeys.of(iface));
        }

        Dependency contextDependency = Dependency.of(Context.class);
        if (!provided.contains(contextDependency.interfaceType)) {
            dependencies.add(contextDependency);
            ServiceFactory factory = new ServiceFactory(2, name, reporter);
            return new Component(null, new HashSet<>(provided), new HashSet<>(dependencies), 0, 1, factory, publishedEvents);
        }
        ErrorReporter.throwIllegalArgument("Components are not allowed to depend on interfaces they themselves provide.");
        return null;
    }

    /**
     * The existing alpha is scaled by alpha/255 with integer division. For example, colour alpha
     * 128 with alpha 128 gives 128 * 128 / 255 = 64, while colour alpha 255 with alpha 128 gives
     * 128.
     */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255);
    }

    /**
     * A resource id is looked up with getColor; otherwise the raw data of the TypedValue is used.
     * defaultColor is returned only when the attribute does not resolve.
     */
    public static int resolveColor(Context context, int attribute, int defaultColor) {
        TypedValue value = EdgeToEdgeHelper.resolveAttribute(context, attribute);
        Integer color;
        if (value != null) {
            int resourceId = value.resourceId;
            color = resourceId != 0 ? context.getColor(resourceId) : value.data;
        } else {
            color = null;
        }
        if (color != null) {
            return color;
        }
        return defaultColor;
    }

    /**
     * Unlike resolveColor there is no fallback. A missing attribute throws
     * IllegalArgumentException naming the view's class and the attribute's resource name.
     */
    public static int resolveThemeColor(View view, int attribute) {
        Context context = view.getContext();
        String canonicalName = view.getClass().getCanonicalName();
        TypedValue value = EdgeToEdgeHelper.resolveAttribute(context, attribute);
        if (value == null) {
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    canonicalName, context.getResources().getResourceName(attribute)));
        }
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            return context.getColor(resourceId);
        }
        return value.data;
    }

    /**
     * A null context yields "". Lockout and permanent lockout share the lockout message. Unknown
     * codes are logged and fall back to the default message.
     */
    public static String getFingerprintErrorString(Context context, int errorCode) {
        if (context == null) {
            return "";
        }
        switch (errorCode) {
            case BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return context.getString(R.string.fingerprint_error_hw_not_available);
            case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT:
            case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT:
                return context.getString(R.string.fingerprint_error_lockout);
            case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED:
                return context.getString(R.string.fingerprint_error_user_canceled);
            case BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS:
                return context.getString(R.string.fingerprint_error_no_fingerprints);
            case BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT:
                return context.getString(R.string.fingerprint_error_hw_not_present);
            default:
                Log.e("BiometricUtils", "Unknown error code: " + errorCode);
                return context.getString(R.string.default_error_msg);
        }
    }

    /**
     * With no elements this returns the shared empty set, and with one an immutable singleton.
     * Otherwise a LinkedHashSet keeps first-seen order and drops duplicates, so setOf(a, b, a)
     * holds a then b.
     */
    public static Set setOf(Object... elements) {
        int length = elements.length;
        if (length == 0) {
            return EmptySet.INSTANCE;
        }
        if (length == 1) {
            return Collections.singleton(elements[0]);
        }
        LinkedHashSet set = new LinkedHashSet<>(MapUtils.mapCapacity(elements.length));
        for (Object element : elements) {
            set.add(element);
        }
        return set;
    }

    /**
     * No-op by default; onEnabledChanged below is left for subclasses and is not called from here.
     */
    public void setEnabled(boolean enabled) {}

    public abstract void onEnabledChanged(boolean enabled);
}
