package unnamed;

/** Identifies an interface a component provides or needs; equal for the same class. */
public record ClassKeys(Class<?> type) {
    public static ClassKeys of(Class<?> type) {
        return new ClassKeys(type);
    }
}
