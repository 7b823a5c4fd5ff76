package unnamed;

import android.content.Context;

/** Runs at the start of onCreate: takes back the slot SavedStateProvider saved. */
public final class OnContextAvailableListener {
    private final EventDispatcher act;

    public OnContextAvailableListener(EventDispatcher act) {
        this.act = act;
    }

    public void onContextAvailable(Context context) {
        act.savedStateController.registry.consumeRestoredStateForKey("androidx:appcompat");
    }
}
