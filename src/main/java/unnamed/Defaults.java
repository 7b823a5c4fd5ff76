/*
 * Holds FLAG_NONE and a shared Scheduler; class loading calls WorkManagerHolder.DEFAULT.prepare().
 */
package unnamed;

public abstract class Defaults {

    public static final int FLAG_NONE;
    public static final Scheduler scheduler = new Scheduler();

    static {
        FLAG_NONE = 0;
        WorkManagerHolder.DEFAULT.prepare();
    }
}
