package unnamed;

import com.taldalix.app.Bridge;

/** Answers push.request with the notification state ("granted", "denied" or "prompt"); kind 0 only. */
public final class ActivityDelegate {
    private final Reply reply;

    public ActivityDelegate(int kind, Reply reply) {
        this.reply = reply;
    }

    public Object invoke(Object state) {
        return Bridge.pushRequestResult(reply, (String) state);
    }
}
