package unnamed;

import android.view.View;
import android.widget.TextView;

public final class DialogStyler {
    // Page text may run either way in the Persian layout: its first strong character decides, as in the prompt input.
    public static void style(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        }
    }
}
