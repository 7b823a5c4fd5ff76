// Stand-in for WorkManager's database: work, unique names and preferences kept in memory.
package androidx.work.impl;

import androidx.work.impl.model.Preference;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WorkDatabase {
    public final Map<String, WorkSpec> work = new ConcurrentHashMap<>();
    public final Map<String, String> unique = new ConcurrentHashMap<>();
    public final Map<String, Long> preferences = new ConcurrentHashMap<>();

    // The work table.
    public WorkDatabase workSpecDao() {
        return this;
    }

    // Ids of all work not yet finished or cancelled.
    public List<String> getAllUnfinishedWork() {
        return new ArrayList<>(work.keySet());
    }

    // The preference table.
    public WorkDatabase preferenceDao() {
        return this;
    }

    public void insertPreference(Preference p) {
        preferences.put(p.key, p.value);
    }
}
