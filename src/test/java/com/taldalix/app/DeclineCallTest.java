/*
 * Sends the decline-call broadcast for a notification tag. It checks that both notifications under
 * that tag are cancelled and an unrelated one stays. The call id reaches the AppServer only when
 * it is given and the server is reachable.
 */
package com.taldalix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.taldalix.server.AppServer;

import java.util.concurrent.CountDownLatch;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DeclineCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    private final AppServer server = new AppServer("{}");

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("bia.server", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("bia.server");
    }

    // Delivers the decline as Android does; waits until the broadcast is finished.
    private void decline(String tag, String callId) throws Exception {
        Notification n = new Notification.Builder(app, "calls").setSmallIcon(android.R.drawable.sym_call_incoming).build();
        nm.notify(tag, 1, n);
        nm.notify(tag, 2, n);
        nm.notify("other", 1, n);
        Intent intent = new Intent("com.taldalix.app.DECLINE_CALL").putExtra("tag", tag);
        if (callId != null) intent.putExtra("call_id", callId);
        CountDownLatch finished = new CountDownLatch(1);
        // Ordered broadcast with a result receiver, which runs only after every other receiver is
        // done with the intent, so the latch marks the app's handling as finished.
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                finished.countDown();
            }
        }, null, 0, null, null);
        // Up to 500 rounds, about 5 s in all, idling the main looper so the result receiver can
        // run.
        for (int i = 0; i < 500 && finished.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, finished.getCount());
        // Two notifications were posted under the tag and one under "other"; one left means only
        // the tag's two were cancelled.
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void declineCancelsBothAndTellsServer() throws Exception {
        decline("call-7", "c 7");
        // The call id is passed on verbatim, space included.
        assertEquals("[c 7]", server.declines.toString());
    }

    @Test
    public void missingCallIdOrUnreachableServerStillCancelsAndFinishes() throws Exception {
        decline("call", null);
        // With the server stopped the decline's request fails, yet cancelling and finishing must
        // still happen.
        server.stop();
        decline("call-8", "c8");
        assertTrue(server.declines.isEmpty());
    }
}
