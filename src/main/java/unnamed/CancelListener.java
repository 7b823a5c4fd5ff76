package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** A page dialog dismissed by back or an outside touch (0 confirm, 1 alert, 2 prompt) is cancelled. */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final JsResult result;

    public CancelListener(JsResult result, int kind) {
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
