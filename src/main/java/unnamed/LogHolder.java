/*
 * A shared singleton that forwards error messages with their throwable to Log.e.
 */
package unnamed;

import android.util.Log;

public final class LogHolder {
    private static final LogHolder INSTANCE = new LogHolder();

    public static LogHolder get() {
        return INSTANCE;
    }

    public void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
