/*
 * Carries the update manifest's fields as read by UpdateInstaller.findUpdate, which builds one
 * only when latest is above 2.
 */
package unnamed;

/** A newer build from the update manifest. */
public final class UpdateInfo {
    public final int latest;
    public final String version;
    public final String notes;
    public final int minRequired;
    /**
     * May be relative; the installer resolves it against the app's server before downloading.
     */
    public final String url;

    public UpdateInfo(int latest, String version, String notes, int minRequired, String url) {
        this.latest = latest;
        this.version = version;
        this.notes = notes;
        this.minRequired = minRequired;
        this.url = url;
    }
}
