/*
 * Only context is fixed at construction. Every other field starts null and is set separately, so
 * an unset button or listener stays null.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What AlertBuilder puts into the dialog it creates. */
public final class DialogParams {
    public final Context context;
    public CharSequence message;
    public View view;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnCancelListener cancelListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
