// Stand-in for WorkManager's processor: its lock and execution listeners.
package androidx.work.impl;

import java.util.ArrayList;
import java.util.List;

public final class Processor {
    public final Object mLock = new Object();
    public final List<ExecutionListener> mOuterListeners = new ArrayList<>();
}
