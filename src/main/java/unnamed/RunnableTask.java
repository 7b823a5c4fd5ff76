/*
 * Bundles many small jobs into one Runnable type: kind selects which branch of run() executes, and
 * first and second are the two operands that branch casts and uses. The branches cover cancelling
 * scheduled work, notifying listeners, completing results from callables and tokens, thread setup,
 * deferred suppliers and a WebView permission flow. Instances share no state; each run() works
 * only on its own operands and the state those objects hold, taking locks on them where a branch
 * needs one. Any kind outside 0 to 16, negatives included, reaches the permission branch.
 */
package unnamed;

import android.Manifest;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Process;
import android.os.StrictMode;
import android.webkit.PermissionRequest;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.CancelWorkRunnable;
import androidx.work.impl.utils.PreferenceUtils;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

/**
 * Fields are final and run() has no guard, so the same instance can be run repeatedly and each run
 * repeats its branch.
 */
public final class RunnableTask implements Runnable {
    /**
     * Selects the branch in run(); 0 to 16 each have a case, and every other value takes the
     * permission branch.
     */
    public final int kind;
    /**
     * Both operands are untyped; each branch casts them, so mismatched operands fail with
     * ClassCastException only when run() executes.
     */
    public final Object first;
    public final Object second;

    /**
     * Shortcut for kind 16; the runnable is stored in second and the releasable in first, matching
     * the casts in case 16.
     */
    public RunnableTask(Runnable runnable, Releasable releasable) {
        this.kind = 16;
        this.second = runnable;
        this.first = releasable;
    }

    public RunnableTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Each kind runs a different task on the two operands.
        switch (kind) {
            // Runs the work, then releases in finally, so release happens even when run() throws;
            // the exception still propagates.
            case 0:
                Releasable releasable = (Releasable) this.first;
                Runnable runnable = (Runnable) this.second;
                try {
                    runnable.run();
                    return;
                } finally {
                    releasable.release();
                }
            case 1:
                WorkDatabase workDatabase = (WorkDatabase) this.first;
                WorkManagerImpl workManagerImpl = (WorkManagerImpl) this.second;
                // Every unfinished work spec is cancelled one by one before the timestamp below is
                // written, so the stored time follows the cancellations.
                Iterator workSpecIds = workDatabase.workSpecDao().getAllUnfinishedWork().iterator();
                while (workSpecIds.hasNext()) {
                    CancelWorkRunnable.cancel(workManagerImpl, (String) workSpecIds.next());
                }
                PreferenceUtils preferenceUtils = new PreferenceUtils(workDatabase);
                // Stores the current wall-clock time in milliseconds under the key
                // last_cancel_all_time_ms.
                preferenceUtils.workDatabase.preferenceDao().insertPreference(new Preference("last_cancel_all_time_ms", System.currentTimeMillis()));
                return;
            case 2:
                WorkManagerImpl workManager = (WorkManagerImpl) this.first;
                // The cancel helper takes the id as a String, so the UUID is converted with
                // toString().
                String uuid = ((UUID) this.second).toString();
                CancelWorkRunnable.cancel(workManager, uuid);
                return;
            case 3:
                EventDispatcher eventDispatcher = (EventDispatcher) this.first;
                androidx.activity.OnBackPressedDispatcher backDispatcher = (androidx.activity.OnBackPressedDispatcher) this.second;
                // The callback is posted to the dispatcher's queue rather than run on this thread.
                eventDispatcher.queue.post(new ActivityCallback(backDispatcher, eventDispatcher));
                return;
            case 4:
                ProviderHolder providerHolder = (ProviderHolder) this.first;
                Supplier supplier = (Supplier) this.second;
                // Installs the supplier only while the holder is still UNINITIALIZED, clearing
                // pending under the holder's lock; if a supplier is already set, the fail path
                // below runs instead.
                if (providerHolder.supplier == ProviderHolder.UNINITIALIZED) {
                    synchronized (providerHolder) {
                        providerHolder.pending = null;
                        providerHolder.supplier = supplier;
                    }
                    return;
                }
                ErrorReporter.fail("provide() can be called only once.");
                return;
            case 5:
                DeferredValue deferredValue = (DeferredValue) this.first;
                Supplier valueSupplier = (Supplier) this.second;
                synchronized (deferredValue) {
                    List values = deferredValue.values;
                    // A null values list means values are not being collected yet, so the supplier
                    // is queued for later; otherwise it is evaluated now, inside the lock, and its
                    // result stored.
                    if (values == null) {
                        deferredValue.suppliers.add(valueSupplier);
                    } else {
                        values.add(valueSupplier.get());
                    }
                }
                return;
            case 6:
                List listeners = (List) this.first;
                ConstraintTracker constraintTracker = (ConstraintTracker) this.second;
                Iterator listenerIterator = listeners.iterator();
                while (listenerIterator.hasNext()) {
                    ((ConstraintListener) listenerIterator.next()).onConstraintChanged(constraintTracker.currentState);
                }
                return;
            case 7:
                ThreadConfig threadConfig = (ThreadConfig) this.first;
                Runnable action = (Runnable) this.second;
                // Priority and the optional StrictMode policy apply to the thread executing run(),
                // before the action starts; a null policy leaves the current policy in place.
                Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                action.run();
                return;
            case 8:
                Callable callable = (Callable) this.first;
                ResultCompleter completer = ((CompleterHolder) this.second).completer;
                try {
                    // Either the callable's result or any Exception it throws goes to the
                    // completer; Errors are not caught.
                    completer.set(callable.call());
                    return;
                } catch (Exception e) {
                    completer.setException(e);
                    return;
                }
            case 9:
                IntentHandler intentHandler = (IntentHandler) this.first;
                Intent intent = (Intent) this.second;
                intentHandler.handleIntent(intent);
                return;
            case 10:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
                ResultCallback tokenCallback = (ResultCallback) this.second;
                try {
                    // This call blocks the current thread; if it throws an Exception, that goes to
                    // the callback's completer instead of onResult.
                    tokenCallback.onResult(firebaseMessaging.blockingGetToken());
                    return;
                } catch (Exception e) {
                    tokenCallback.completer.set(e);
                    return;
                }
            case 11:
                TaskSource task = (TaskSource) this.first;
                ResultCallback taskCallback = (ResultCallback) this.second;
                try {
                    // Same pattern as kind 10: getResult() may throw, and any Exception goes to
                    // the completer.
                    taskCallback.onResult(task.getResult());
                    return;
                } catch (Exception e) {
                    taskCallback.completer.set(e);
                    return;
                }
            case 12:
                JobService jobService = (JobInfoSchedulerService) this.first;
                JobParameters jobParameters = (JobParameters) this.second;
                // Passing false tells JobService not to reschedule this job.
                jobService.jobFinished(jobParameters, false);
                return;
            case 13:
                Processor processor = (Processor) this.first;
                WorkGenerationalId workGenerationalId = (WorkGenerationalId) this.second;
                // Listeners are notified while holding processor.mLock, so the listener set cannot
                // change mid-iteration.
                synchronized (processor.mLock) {
                    Iterator executionListeners = processor.mOuterListeners.iterator();
                    while (executionListeners.hasNext()) {
                        ((ExecutionListener) executionListeners.next()).onExecuted(workGenerationalId, false);
                    }
                }
                return;
            case 14:
                TypefaceCallback typefaceCallback = (TypefaceCallback) this.first;
                Typeface typeface = (Typeface) this.second;
                typefaceCallback.apply(typeface);
                return;
            case 15:
                TimeLimiter timeLimiter = (TimeLimiter) this.first;
                StartStopToken startStopToken = (StartStopToken) this.second;
                timeLimiter.launcher.stopWorkWithReason(startStopToken, 3);
                return;
            // Identical to kind 0; this is the kind the two-argument constructor sets.
            case 16:
                Runnable work = (Runnable) this.second;
                Releasable guard = (Releasable) this.first;
                try {
                    work.run();
                    return;
                } finally {
                    guard.release();
                }
            default:
                // Handles a WebView permission request for any kind outside 0 to 16.
                PermissionRequest permissionRequest = (PermissionRequest) this.first;
                PermissionRequester requester = (PermissionRequester) this.second;
                // Requests from origins the allowlist rejects are denied without looking at their
                // resources.
                if (!OriginAllowlist.isAllowed(permissionRequest.getOrigin())) {
                    permissionRequest.deny();
                    return;
                }
                LinkedHashMap permissionsByResource = new LinkedHashMap();
                String[] resources = permissionRequest.getResources();
                int index = 0;
                int length = resources.length;
                // Only video and audio capture are mapped, to CAMERA and RECORD_AUDIO; other
                // resources are dropped, so for example [VIDEO_CAPTURE, MIDI_SYSEX] yields
                // {VIDEO_CAPTURE -> CAMERA}.
                while (index < length) {
                    String resource = resources[index];
                    if (Strings.equal(resource, PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        permissionsByResource.put(resource, Manifest.permission.CAMERA);
                    } else if (Strings.equal(resource, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                        permissionsByResource.put(resource, Manifest.permission.RECORD_AUDIO);
                    }
                    index++;
                }
                // With no mappable resource nothing can be granted, so the whole request is
                // denied.
                if (permissionsByResource.isEmpty()) {
                    permissionRequest.deny();
                    return;
                }
                ArrayList missingPermissions = new ArrayList();
                for (Object permission : permissionsByResource.values()) {
                    if (PermissionChecker.checkPermission(requester, (String) permission) != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(permission);
                    }
                }
                // The LinkedHashSet drops duplicate permissions while keeping first-seen order.
                List toRequest = CollectionUtils.toList(new LinkedHashSet(missingPermissions));
                if (toRequest.isEmpty()) {
                    // Every mapped resource already has its Android permission, so exactly those
                    // resources are granted; unmapped resources from the request are not.
                    permissionRequest.grant((String[]) permissionsByResource.keySet().toArray(new String[0]));
                    return;
                } else {
                    // Only missing permissions are requested, for example camera granted but
                    // microphone not gives [RECORD_AUDIO]; the callback receives the full resource
                    // map, the request and the requester.
                    requester.requestPermissions(toRequest, new PermissionCallback(permissionsByResource, permissionRequest, requester));
                    return;
                }
        }
    }

}
