/*
 * Supplies one shared ChooserType built with the video MIME wildcard; the private constructor
 * allows no other instance.
 */
package unnamed;

public final class VideoOnlyMode extends ChooserType {
    public static final VideoOnlyMode INSTANCE = new VideoOnlyMode();

    private VideoOnlyMode() {
        super("video/*");
    }
}
