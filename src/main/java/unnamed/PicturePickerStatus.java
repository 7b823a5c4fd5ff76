package unnamed;

/** The picker's own default settings: nothing is added to its intent. */
public final class PicturePickerStatus {
    public static final PicturePickerStatus DEFAULT = new PicturePickerStatus();
}
