// Stand-in for androidx.activity's back-press dispatcher: the last enabled callback handles back,
// else the activity's own back handling runs.
package androidx.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackPressedCallback;

public final class OnBackPressedDispatcher {
    private final Runnable fallback;
    private final List<BackPressedCallback> callbacks = new ArrayList<>();

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void addCallback(Activity owner, BackPressedCallback callback) {
        callbacks.add(callback);
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            BackPressedCallback callback = callbacks.get(i);
            if (callback.enabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
