// Stand-in for androidx.lifecycle.LifecycleRegistry: the current lifecycle state of one owner.
package androidx.lifecycle;

import android.os.Looper;

import unnamed.LifecycleOwner;
import unnamed.LifecycleState;

public class LifecycleRegistry {
    public LifecycleState state = LifecycleState.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
    }

    public void enforceMainThreadIfNeeded(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method " + methodName + " must be called on the main thread");
        }
    }

    /**
     * Sets the field only, with no main-thread check and no observer calls, unlike androidx's
     * registry.
     */
    public void moveToState(LifecycleState next) {
        state = next;
    }
}
