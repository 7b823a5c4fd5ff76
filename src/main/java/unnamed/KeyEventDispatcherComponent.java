package unnamed;

import android.view.KeyEvent;

/** An activity whose platform key dispatch ViewKeyHelper can fall back to. */
public interface KeyEventDispatcherComponent {
    boolean dispatchKeyEventSuper(KeyEvent event);
}
