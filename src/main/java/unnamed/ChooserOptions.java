package unnamed;

/** Input of the media picker contracts (kinds 0 and 2). */
public final class ChooserOptions {
    public ChooserType type;
    public int maxItems;
    public PicturePickerStatus pickerStatus;
}
