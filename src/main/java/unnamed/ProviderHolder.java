package unnamed;

import java.util.function.Supplier;

/** Holds a supplier that may be provided once; until then pending keeps what waits for it. */
public final class ProviderHolder {
    public static final Supplier UNINITIALIZED = () -> null;
    public Object pending;
    public volatile Supplier supplier = UNINITIALIZED;
}
