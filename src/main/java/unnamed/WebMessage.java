package unnamed;

/** A page message: type 0 = String, 1 = ArrayBuffer. */
public final class WebMessage {
    public final int type;
    public final String data;

    public WebMessage(int type, String data) {
        this.type = type;
        this.data = data;
    }
}
