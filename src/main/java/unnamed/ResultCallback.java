package unnamed;

/** Delivers a result (a token or a task's result) to its completer. */
public class ResultCallback {
    public final ResultCompleter completer;

    public ResultCallback(ResultCompleter completer) {
        this.completer = completer;
    }

    public void onResult(Object result) {
        completer.set(result);
    }
}
