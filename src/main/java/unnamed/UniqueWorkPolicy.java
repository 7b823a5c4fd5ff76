package unnamed;

/** What enqueueing unique work does when work of that name exists: KEEP leaves the existing work. */
public enum UniqueWorkPolicy {
    KEEP
}
