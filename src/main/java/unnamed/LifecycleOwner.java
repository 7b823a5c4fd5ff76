package unnamed;

/** Something whose lifecycle a LifecycleRegistry tracks. */
public interface LifecycleOwner {
}
