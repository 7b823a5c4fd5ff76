/*
 * A Runnable that hands its stored reply, bridge and token to Bridge.pushTokenReply when run.
 */
package unnamed;

import com.taldalix.app.Bridge;

import org.json.JSONException;

/** Sends the push token reply (kind 0 only). */
public final class MainThreadReply implements Runnable {
    private final Reply reply;
    private final String token;
    private final Bridge bridge;

    /**
     * kind is accepted but not stored.
     */
    public MainThreadReply(Reply reply, String token, Bridge bridge, int kind) {
        this.reply = reply;
        this.token = token;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        try {
            Bridge.pushTokenReply(reply, bridge, token);
        } catch (JSONException e) {
            // Runnable.run cannot throw the checked JSONException, so it is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
