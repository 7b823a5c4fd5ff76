package unnamed;

import com.taldalix.app.Bridge;

/** Update check: (0, bridge, reply) fetches in the background; (reply, info) answers on the main thread. */
public final class BridgeTask implements Runnable {
    private final Bridge bridge;
    private final Reply reply;
    private final UpdateInfo info;

    public BridgeTask(int kind, Bridge bridge, Reply reply) {
        this.bridge = bridge;
        this.reply = reply;
        this.info = null;
    }

    public BridgeTask(Reply reply, UpdateInfo info) {
        this.bridge = null;
        this.reply = reply;
        this.info = info;
    }

    @Override
    public void run() {
        if (bridge != null) Bridge.updateCheck(bridge, reply);
        else Bridge.updateCheckReply(reply, info);
    }
}
