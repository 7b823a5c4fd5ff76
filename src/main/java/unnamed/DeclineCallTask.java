package unnamed;

import android.content.BroadcastReceiver;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

/** Sends a call's decline to the app's server off the main thread, then finishes the broadcast. */
public final class DeclineCallTask implements Runnable {
    private final String callId;
    private final BroadcastReceiver.PendingResult result;

    // kind 2 is the only kind the app posts.
    public DeclineCallTask(int kind, String callId, BroadcastReceiver.PendingResult result) {
        this.callId = callId;
        this.result = result;
    }

    @Override
    public void run() {
        Threads.runInBackground(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(ConfigLoader.server() + "/api/calls/"
                        + Uri.encode(callId) + "/decline").openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.getOutputStream().close();
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception ignored) {
                // Not sent: the caller's side times the call out.
            } finally {
                result.finish();
            }
        });
    }
}
