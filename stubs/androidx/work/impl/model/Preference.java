// Stand-in for WorkManager's key/value preference row.
package androidx.work.impl.model;

public final class Preference {
    public final String a;
    public final Long b;

    public Preference(String key, Long value) {
        a = key;
        b = value;
    }
}
