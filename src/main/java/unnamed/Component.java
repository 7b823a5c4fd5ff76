/*
 * An immutable record of one component's registration, kept as final fields set once by the
 * constructor. The sets are stored exactly as passed in, not copied.
 */
package unnamed;

import java.util.Set;

public final class Component {
    public final String name;
    public final Set provided;
    public final Set dependencies;
    public final int instantiation;
    public final int type;
    public final Object factory;
    public final Set publishedEvents;

    public Component(String name, Set provided, Set dependencies, int instantiation, int type, Object factory, Set publishedEvents) {
        this.name = name;
        this.provided = provided;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}
