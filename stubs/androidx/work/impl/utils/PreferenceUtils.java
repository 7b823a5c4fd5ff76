// Stand-in for WorkManager's preference helper over its database (a).
package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;

public final class PreferenceUtils {
    public final WorkDatabase a;

    public PreferenceUtils(WorkDatabase db) {
        a = db;
    }
}
