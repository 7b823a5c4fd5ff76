package unnamed;

/** The scheduler a TypeRegistry is built with; ClassMap only passes it on. */
public final class Scheduler {
}
