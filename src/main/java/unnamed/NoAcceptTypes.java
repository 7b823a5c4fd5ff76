/*
 * The single chooser type that passes null as its MIME type.
 */
package unnamed;

public final class NoAcceptTypes extends ChooserType {
    public static final NoAcceptTypes INSTANCE = new NoAcceptTypes();

    private NoAcceptTypes() {
        super(null);
    }
}
