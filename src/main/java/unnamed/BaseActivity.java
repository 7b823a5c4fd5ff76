/*
 * Activity base class that passes key and shortcut events to the window's decor view through
 * ViewKeyHelper before the framework handles them. It exposes dispatchKeyEventSuper so a
 * dispatcher holding this object can reach Activity's own key handling. It also calls
 * ActivityHelper.injectInto after creation and moves lifecycleRegistry to CREATED before state is
 * saved.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Base activity that keeps a lifecycle registry and routes key events
 * through the view hierarchy before the default handling.
 */
public abstract class BaseActivity extends Activity implements
        LifecycleOwner, KeyEventDispatcherComponent {

    /**
     * This activity is the owner of the registry, and onSaveInstanceState is the only place here
     * that changes its state.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    
    @Override
	public final boolean dispatchKeyEventSuper(@NonNull KeyEvent event) {
		// Calls Activity.dispatchKeyEvent directly, skipping the override below, so a dispatcher
		// given this object can reach default handling without recursing.
		return super.dispatchKeyEvent(event);
	}

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        @NonNull View root = getWindow().getDecorView();
        // Dar primero la oportunidad a la jerarquía de vistas
        if (ViewKeyHelper.dispatchBeforeHierarchy(root, event)) return true;
        // This activity fills two argument positions, one of them as the
        // KeyEventDispatcherComponent that offers dispatchKeyEventSuper.
        return ViewKeyHelper.dispatchKeyEvent(
            this, root, this, event);
    }
    
    @Override
    public final boolean dispatchKeyShortcutEvent(@NonNull KeyEvent event) {
        @NonNull View view = getWindow().getDecorView();
        if (ViewKeyHelper.dispatchBeforeHierarchy(
            view,
            event)) return true;
        // Shortcuts get only the pre-hierarchy check and then go straight to the framework.
        return super.dispatchKeyShortcutEvent(event);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityHelper.injectInto(this);
	}

	@Override
    public void onSaveInstanceState(
        @NonNull Bundle outState) {
        // Checks the thread first, naming the operation.
        this.lifecycleRegistry.enforceMainThreadIfNeeded("setCurrentState");
        // The state is lowered before super saves the instance state.
        this.lifecycleRegistry.moveToState(LifecycleState.CREATED);
        super.onSaveInstanceState(outState);
	}
}
