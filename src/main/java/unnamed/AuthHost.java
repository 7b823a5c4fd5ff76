package unnamed;

import android.content.Context;

/** Gives TypeRegistry the context whose system services answer authentication questions (kind 0 only). */
public final class AuthHost {
    final Context context;

    public AuthHost(Context context, int kind) {
        this.context = context;
    }
}
