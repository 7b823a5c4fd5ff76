// Stand-in for WorkManager's preference helper over its database.
package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;

public final class PreferenceUtils {
    public final WorkDatabase workDatabase;

    public PreferenceUtils(WorkDatabase db) {
        workDatabase = db;
    }
}
