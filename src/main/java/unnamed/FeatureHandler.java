package unnamed;

/**
 * Base class whose checks report false unless a subclass overrides them.
 */
public abstract class FeatureHandler {

    /**
     * Both checks report false until a subclass overrides them.
     */
    public boolean isEnabled() {
        return false;
    }

    public boolean onIdsChanged(int[] uids) {
        return false;
    }
}
