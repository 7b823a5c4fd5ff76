/*
 * Wraps an optional StateMachine; EMPTY carries none (null).
 */
package unnamed;

public final class TaskState {
    public static final TaskState EMPTY = new TaskState(null);
    public final StateMachine machine;

    public TaskState(StateMachine machine) {
        this.machine = machine;
    }
}
