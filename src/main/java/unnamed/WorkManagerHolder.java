/*
 * Shared default instance whose volatile prepared flag is set by prepare() and visible across
 * threads.
 */
package unnamed;

public final class WorkManagerHolder {
    public static final WorkManagerHolder DEFAULT = new WorkManagerHolder();
    public volatile boolean prepared;

    public void prepare() {
        prepared = true;
    }
}
