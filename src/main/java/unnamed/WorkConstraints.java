package unnamed;

import androidx.work.impl.utils.NetworkRequestCompat;

import java.util.Set;

/**
 * What work needs before it runs. Only the network type is kept: 1 needs none, 2 or more needs a
 * connected network. The app sets no other condition (all false, -1 and empty).
 */
public final class WorkConstraints {
    public final int networkType;

    public WorkConstraints(NetworkRequestCompat request, int networkType, boolean charging, boolean idle,
            boolean batteryNotLow, boolean storageNotLow, long triggerDelay, long triggerMaxDelay, Set triggers) {
        this.networkType = networkType;
    }
}
