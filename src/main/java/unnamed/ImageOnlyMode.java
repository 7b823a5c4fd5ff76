package unnamed;

public final class ImageOnlyMode extends ChooserType {
    public static final ImageOnlyMode INSTANCE = new ImageOnlyMode();

    private ImageOnlyMode() {
        super("image/*");
    }
}
