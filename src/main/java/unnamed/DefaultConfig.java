package unnamed;

import androidx.annotation.NonNull;

public final class DefaultConfig extends BaseConfig {

    /**
     * Both constructors defer to BaseConfig; only the second passes a holder.
     */
    public DefaultConfig() {}

    public DefaultConfig(
        @NonNull WorkManagerHolder holder) {
        super(holder);
    }
}
