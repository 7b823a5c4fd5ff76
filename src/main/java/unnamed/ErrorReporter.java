/*
 * Every method only throws, so no call returns normally.
 */
package unnamed;

/** Throws the exception a failed check calls for. */
public class ErrorReporter {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    /**
     * The state's string is appended directly to the message with no separator: "bad: " and 3 give
     * "bad: 3".
     */
    public static void throwInconsistent(Object state, String message) {
        throw new IllegalStateException(message + state);
    }
}
