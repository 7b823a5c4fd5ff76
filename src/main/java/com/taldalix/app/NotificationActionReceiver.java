/*
 * Handles the decline-call action: it cancels the notifications with ids 1 and 2 under the given
 * tag, which defaults to "call". When a call id is present, it calls goAsync and passes the
 * PendingResult with the id to DeclineCallTask on the main thread, so the broadcast can outlive
 * onReceive.
 */
package com.taldalix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DeclineCallTask;
import unnamed.MainThreadScheduler;
import unnamed.NotificationHelper;
import unnamed.Preconditions;

/** Handles notification actions such as declining an incoming call. */
public final class NotificationActionReceiver extends BroadcastReceiver {
    public static final int requestCode = 0;

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        if (Preconditions.areEqual(intent.getAction(), "com.taldalix.app.DECLINE_CALL")) {
            String callId = intent.getStringExtra("call_id");
            if (callId == null) callId = "";
            String tag = intent.getStringExtra("tag");
            if (tag == null) tag = "call";
            final NotificationHelper notifications = new NotificationHelper(ctx);
            notifications.cancel(tag, 1);
            notifications.cancel(tag, 2);
            // An empty call id only dismisses the notifications and starts no asynchronous work.
            if (callId.length() == 0) return;
            final PendingResult pendingResult = goAsync();
            MainThreadScheduler.execute(new DeclineCallTask(2, callId, pendingResult));
        }
    }
}
