package unnamed;

public final class CoroutineIntrinsics {
    /** Returned by a suspending call that will resume its continuation later. */
    public static final Object COROUTINE_SUSPENDED = new Marker("COROUTINE_SUSPENDED");
}
