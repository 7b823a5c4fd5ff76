package unnamed;

public final class PeriodicRequestBuilder extends RequestBuilder {
    // kind 1: periodic work, the only kind the app builds; the interval is set on workSpec.
    public PeriodicRequestBuilder(int kind, Class<?> worker) {
        super(worker);
    }
}
