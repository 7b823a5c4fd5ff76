/*
 * A single shared key; Marker compares by identity, so only this instance matches.
 */
package unnamed;

public final class DispatcherKey {
    public static final Object KEY = new Marker("Dispatcher");
}
