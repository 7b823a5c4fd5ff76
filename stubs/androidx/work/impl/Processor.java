// Stand-in for WorkManager's processor: its lock (k) and execution listeners (j).
package androidx.work.impl;

import java.util.ArrayList;
import java.util.List;

public final class Processor {
    public final Object k = new Object();
    public final List<ExecutionListener> j = new ArrayList<>();
}
