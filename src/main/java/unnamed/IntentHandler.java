/*
 * One method through which implementers receive an Intent.
 */
package unnamed;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
