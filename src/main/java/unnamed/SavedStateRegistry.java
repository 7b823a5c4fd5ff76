package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keyed providers whose bundles go into the activity's saved state and come back after a restart. */
public final class SavedStateRegistry {
    final Map<String, SavedStateProvider> providers = new LinkedHashMap<>();
    Bundle restored;

    public void registerSavedStateProvider(String key, SavedStateProvider provider) {
        providers.put(key, provider);
    }

    public Bundle consumeRestoredStateForKey(String key) {
        Bundle state = restored != null ? restored.getBundle(key) : null;
        if (state != null) restored.remove(key);
        return state;
    }
}
