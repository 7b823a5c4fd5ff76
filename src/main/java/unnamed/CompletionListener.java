package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Kind 4: hands the push token to the callback, keeping it in "fcm_token"; on failure the kept one. */
public final class CompletionListener {
    private final Context ctx;
    private final PermissionCallback callback;

    public CompletionListener(int kind, Context ctx, PermissionCallback callback) {
        this.ctx = ctx;
        this.callback = callback;
    }

    void onComplete(PendingTask task) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("bia", Context.MODE_PRIVATE);
        String token = (String) task.result;
        if (task.exception == null && token != null) sp.edit().putString("fcm_token", token).apply();
        else token = sp.getString("fcm_token", null);
        callback.invoke(token);
    }
}
