package unnamed;

/** A value a block hands back inside a ResultCarrier, so it is returned as it is. */
public interface WrappedValue {
}
