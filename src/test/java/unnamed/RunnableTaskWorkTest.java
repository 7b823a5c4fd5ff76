/*
 * Covers the RunnableTask kinds that act on WorkManager: cancelling all work, cancelling by id,
 * finishing a scheduler job, and notifying constraint, processor and time-limit listeners. enqueue
 * adds a periodic SyncWorker request under a given unique name with the KEEP policy and returns
 * its id, giving a test a second work item to act on.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.work.impl.*;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.*;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.taldalix.app.SyncWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowJobService;

// WorkManager kinds of RunnableTask on the stand-in; the app start has enqueued "bia-sync".
@RunWith(RobolectricTestRunner.class)
public class RunnableTaskWorkTest {
    private final WorkManagerImpl wm = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());

    private String enqueue(String name) {
        WorkSpec spec = new PeriodicRequestBuilder(1, SyncWorker.class).build();
        new WorkContinuationImpl(wm, name, UniqueWorkPolicy.KEEP, List.of(spec)).enqueue();
        return spec.id;
    }

    @Test
    public void cancelAllCancelsEveryIdAndRecordsTime() {
        enqueue("extra");
        long before = System.currentTimeMillis();
        // Kind 1 cancels every work in the database, including the work from start, and records
        // the cancel time; the bounds read before and after show it is the current wall-clock time
        // in milliseconds.
        new RunnableTask(1, wm.db, wm).run();
        assertTrue(wm.db.work.isEmpty());
        long at = wm.db.preferences.get("last_cancel_all_time_ms");
        assertTrue(at >= before && at <= System.currentTimeMillis());
    }

    @Test
    public void cancelByIdAndFinishJob() {
        String id = enqueue("extra");
        // Kind 2 removes only the work with that UUID, and the start-time sync work stays.
        new RunnableTask(2, wm, UUID.fromString(id)).run();
        assertFalse(wm.db.work.containsKey(id));
        assertTrue(wm.db.work.containsKey(wm.db.unique.get("bia-sync")));
        JobInfoSchedulerService svc = Robolectric.setupService(JobInfoSchedulerService.class);
        // Kind 12 ends the service's job as finished without asking for a reschedule.
        new RunnableTask(12, svc, null).run();
        ShadowJobService job = shadowOf(svc);
        assertTrue(job.getIsJobFinished());
        assertFalse(job.getIsRescheduleNeeded());
    }

    @Test
    public void listenersAndTimeLimiterAreCalled() {
        List<Object> seen = new ArrayList<>();
        ConstraintTracker tracker = new ConstraintTracker();
        tracker.currentState = "met";
        // Kind 6 passes the tracker's current state to each listener in the list.
        new RunnableTask(6, List.of((ConstraintListener) seen::add), tracker).run();
        Processor processor = new Processor();
        processor.mOuterListeners.add((g, reschedule) -> seen.add(List.of(g, reschedule)));
        WorkGenerationalId id = new WorkGenerationalId("w", 0);
        // Kind 13 tells the processor's outer listeners that this id finished, with reschedule
        // false.
        new RunnableTask(13, processor, id).run();
        StartStopToken token = new StartStopToken(id);
        // Kind 15 reports the token to the limiter's callback with reason 3.
        new RunnableTask(15, new TimeLimiter((t, reason) -> seen.add(List.of(t, reason))), token).run();
        // Order in seen follows the order the three tasks ran.
        assertEquals(List.of("met", List.of(id, false), List.of(token, 3)), seen);
    }
}
