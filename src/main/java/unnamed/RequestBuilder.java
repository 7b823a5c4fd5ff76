package unnamed;

import androidx.work.impl.model.WorkSpec;

import java.util.UUID;

/** A work request being built: its WorkSpec under a fresh id. */
public abstract class RequestBuilder {
    public final WorkSpec workSpec;

    RequestBuilder(Class<?> worker) {
        workSpec = new WorkSpec(UUID.randomUUID().toString(), worker);
    }

    public final WorkSpec build() {
        return workSpec;
    }
}
