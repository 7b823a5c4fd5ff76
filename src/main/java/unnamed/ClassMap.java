/*
 * Builds the shared TypeRegistry once, when the class is first initialized: seven class objects
 * are each bound to a singleton adapter, and the registry is built from copies of both maps
 * together with the default scheduler.
 */
package unnamed;

import java.util.HashMap;

public abstract class ClassMap {
    public static final TypeRegistry registry;

    static {
        HashMap adapters = new HashMap();
        HashMap valueAdapters = new HashMap();
        Scheduler scheduler = Defaults.scheduler;

        // Each entry binds a class object to one adapter singleton, for example Reader.class to
        // IntAdapter.INSTANCE; a later put with the same key would replace it.
        adapters.put(ClassMap.class, StringAdapter.INSTANCE);
        valueAdapters.remove(ClassMap.class);
        adapters.put(Reader.class, IntAdapter.INSTANCE);
        valueAdapters.remove(Reader.class);
        adapters.put(Sink.class, LongAdapter.INSTANCE);
        valueAdapters.remove(Sink.class);
        adapters.put(Observer.class, BooleanAdapter.INSTANCE);
        valueAdapters.remove(Observer.class);
        adapters.put(Emitter.class, ByteAdapter.INSTANCE);
        valueAdapters.remove(Emitter.class);
        adapters.put(Registrar.class, CharAdapter.INSTANCE);
        valueAdapters.remove(Registrar.class);
        adapters.put(Lifecycle.class, DoubleAdapter.INSTANCE);
        valueAdapters.remove(Lifecycle.class);

        registry = new TypeRegistry(new HashMap(adapters), new HashMap(valueAdapters), scheduler, 15);
    }
}
