/*
 * Activity base that routes results, back presses and saved state. onActivityResult and
 * onRequestPermissionsResult treat the request code as an index into launchers, parse the result
 * through that launcher's contract and pass it to its callback. onCreate stores the restored
 * bundle in the registry and runs the context-available listeners before the superclass runs.
 * onSaveInstanceState writes each provider's bundle under its key. The back dispatcher is created
 * on first use.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Activity base with result launchers, context-available listeners, saved state and the back dispatcher. */
public abstract class EventDispatcher extends BaseActivity {
    /**
     * Posts to the main looper whatever thread creates the activity.
     */
    public final Handler queue = new Handler(Looper.getMainLooper());
    public final SavedStateController savedStateController = new SavedStateController();
    /**
     * A launcher's position in this list is its request code, so entries must not be reordered or
     * removed.
     */
    final List<ResultLauncher> launchers = new ArrayList<>();
    /**
     * Only listeners added before onCreate run.
     */
    private final List<OnContextAvailableListener> contextListeners = new ArrayList<>();
    private androidx.activity.OnBackPressedDispatcher backDispatcher;

    public static final class SavedStateController {
        public final SavedStateRegistry registry = new SavedStateRegistry();
    }

    public final void addOnContextAvailableListener(OnContextAvailableListener listener) {
        contextListeners.add(listener);
    }

    public final ResultLauncher registerForActivityResult(Consumer<Object> callback, ActivityResultContract contract) {
        return new ResultLauncher(this, callback, contract);
    }

    public final androidx.activity.OnBackPressedDispatcher getOnBackPressedDispatcher() {
        if (backDispatcher == null) {
            // The fallback calls super.onBackPressed, the platform's default, because this class's
            // override would route back into the dispatcher and recurse.
            backDispatcher = new androidx.activity.OnBackPressedDispatcher(() -> super.onBackPressed());
            // From API 33 back can also arrive through the window's OnBackInvokedDispatcher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) new RunnableTask(3, this, backDispatcher).run();
        }
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        // Going through the dispatcher lets its registered callbacks handle back before the
        // platform default.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before the listeners run, so consumeRestoredStateForKey can already see the
        // restored bundle.
        savedStateController.registry.restored = savedInstanceState;
        for (OnContextAvailableListener listener : contextListeners) listener.onContextAvailable(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SavedStateRegistry registry = savedStateController.registry;
        // Each provider's bundle goes under its own key, replacing any bundle already stored under
        // that key.
        registry.providers.forEach((key, provider) -> outState.putBundle(key, provider.saveState()));
    }

    // The request code is the launcher's index.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes outside the list, such as negative ones or ones never issued here, are ignored.
        if (requestCode >= 0 && requestCode < launchers.size()) {
            ResultLauncher launcher = launchers.get(requestCode);
            launcher.callback.accept(launcher.contract.parseResult(resultCode, data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results use the same index scheme but are parsed by parsePermissions.
        if (requestCode >= 0 && requestCode < launchers.size()) {
            ResultLauncher launcher = launchers.get(requestCode);
            launcher.callback.accept(launcher.contract.parsePermissions(permissions, grantResults));
        }
    }
}
