package unnamed;

import android.os.Bundle;

/** The web activity's saved-state slot; it keeps nothing beyond what the platform saves. */
public final class SavedStateProvider {
    public SavedStateProvider(EventDispatcher act) {
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
