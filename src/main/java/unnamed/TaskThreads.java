/*
 * Holds a single shared MainExecutor instance.
 */
package unnamed;

public final class TaskThreads {
    public static final MainExecutor MAIN = new MainExecutor();
}
