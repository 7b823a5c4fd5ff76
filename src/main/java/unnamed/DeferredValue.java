package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Values from suppliers: queued in suppliers until values is collected, then resolved at once. */
public final class DeferredValue {
    public List values;
    public final List suppliers = new ArrayList();
}
