package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A result that arrives later; each listener runs once, when both it and the result are there. */
public final class PendingTask {
    public final List<ListenerEntry> listeners = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean complete;
    volatile Object result;
    volatile Exception exception;

    void complete(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        flushIfComplete();
    }

    public void flushIfComplete() {
        List<ListenerEntry> due;
        synchronized (listeners) {
            if (!complete) return;
            due = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ListenerEntry e : due) e.dispatch(this);
    }
}
