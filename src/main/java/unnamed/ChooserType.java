package unnamed;

/** Which media the picker offers; mime null means images and videos. */
public class ChooserType {
    public final String mime;

    ChooserType(String mime) {
        this.mime = mime;
    }
}
