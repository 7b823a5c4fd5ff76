package unnamed;

/** Configuration bound to a WorkManager holder, the default one unless given. */
public class BaseConfig {
    public final WorkManagerHolder holder;

    public BaseConfig() {
        this(WorkManagerHolder.DEFAULT);
    }

    public BaseConfig(WorkManagerHolder holder) {
        this.holder = holder;
    }
}
