package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** A page dialog's button: 0 alert OK and 1 confirm OK confirm; 2 confirm Cancel and 3 prompt Cancel cancel. */
public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int kind;

    public JsResultClickListener(JsResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind < 2) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}
