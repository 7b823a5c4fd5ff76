package unnamed;

import android.content.Context;

/** The framework's alert dialog, for page dialogs. */
public final class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) {
        super(context);
    }
}
