/*
 * One listener class serves two buttons, chosen by kind. Kind 0 retries the load; any other kind
 * asks DialogHelper.authenticate and unlocks on success.
 */
package unnamed;

import android.view.View;

import com.taldalix.app.MainActivity;

/** Kind 0: the offline panel's retry; kind 1: unlock through device authentication. */
public final class ButtonClickListener implements View.OnClickListener {
    private final MainActivity act;
    private final int kind;

    public ButtonClickListener(MainActivity act, int kind) {
        this.act = act;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            act.retryLoad();
            return;
        }
        DialogHelper.authenticate(act, ok -> {
            // Only Boolean.TRUE unlocks, so a failed or cancelled check leaves the lock panel
            // showing.
            if (Boolean.TRUE.equals(ok)) {
                act.locked = false;
                act.lockPanel.setVisibility(View.GONE);
            }
        });
    }
}
