/*
 * Completes its PendingTask with either a result or an exception. getResult rethrows a stored
 * exception before it would return any result.
 */
package unnamed;

/** The producer side of a PendingTask. */
public final class TaskSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }

    public Object getResult() throws Exception {
        if (task.exception != null) throw task.exception;
        return task.result;
    }
}
