// Stand-in for WorkManager's network request wrapper. The app passes (null, 1, null): the
// default, no particular request, so only WorkConstraints' network type counts.
package androidx.work.impl.utils;

public final class NetworkRequestCompat {
    public NetworkRequestCompat(Object request, int defaults, Object marker) {
    }
}
