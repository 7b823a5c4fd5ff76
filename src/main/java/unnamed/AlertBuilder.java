/*
 * Settings are gathered in DialogParams, and create turns them into an AlertDialog. The message
 * and cancel listener are always set; the view and each button only when given.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class AlertBuilder {
    public final DialogParams params;

    public AlertBuilder(Context context) {
        params = new DialogParams(context);
    }

    public AlertDialog create() {
        DialogParams p = params;
        AlertDialog dialog = new AlertDialog(p.context);
        dialog.setMessage(p.message);
        if (p.view != null) {
            dialog.setView(p.view);
        }
        // A button whose text is null is not added, and its listener goes unused.
        if (p.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.positiveText, p.positiveListener);
        }
        if (p.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeText, p.negativeListener);
        }
        dialog.setOnCancelListener(p.cancelListener);
        return dialog;
    }
}
