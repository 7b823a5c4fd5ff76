package unnamed;

import java.util.HashMap;

public abstract class ClassMap {
    public static final TypeRegistry registry;

    static {
        // Each class is put into adapters and removed from valueAdapters, so a class ends up in
        // only one of the two maps.
        HashMap adapters = new HashMap();
        // Only removals reach this map here, so it stays empty.
        HashMap valueAdapters = new HashMap();
        Scheduler scheduler = Defaults.scheduler;

        StringAdapter srcStrAdapt = StringAdapter.INSTANCE;
        Class targetClassMap = ClassMap.class;
        adapters.put(targetClassMap, srcStrAdapt);
        valueAdapters.remove(targetClassMap);
        IntAdapter srcIntAdapt = IntAdapter.INSTANCE;
        Class targetReader = Reader.class;
        adapters.put(targetReader, srcIntAdapt);
        valueAdapters.remove(targetReader);
        LongAdapter srcLongAdapt = LongAdapter.INSTANCE;
        Class targetSink = Sink.class;
        adapters.put(targetSink, srcLongAdapt);
        valueAdapters.remove(targetSink);
        BooleanAdapter srcBoolAdapt = BooleanAdapter.INSTANCE;
        Class targetObserver = Observer.class;
        adapters.put(targetObserver, srcBoolAdapt);
        valueAdapters.remove(targetObserver);
        ByteAdapter srcByteAdapt = ByteAdapter.INSTANCE;
        Class targetEmitter = Emitter.class;
        adapters.put(targetEmitter, srcByteAdapt);
        valueAdapters.remove(targetEmitter);
        CharAdapter srcCharAdapt = CharAdapter.INSTANCE;
        Class targetRegistrar = Registrar.class;
        adapters.put(targetRegistrar, srcCharAdapt);
        valueAdapters.remove(targetRegistrar);
        DoubleAdapter srcDoubleAdapt = DoubleAdapter.INSTANCE;
        Class targetLifecycle = Lifecycle.class;
        adapters.put(targetLifecycle, srcDoubleAdapt);
        valueAdapters.remove(targetLifecycle);

        // The registry gets its own copies, so later edits to these maps do not reach it.
        HashMap copyMapReg1 = new HashMap(adapters);
        HashMap copyMapReg2 = new HashMap(valueAdapters);
        Scheduler forRegistry5 = scheduler;
        TypeRegistry newRegistry = new TypeRegistry(copyMapReg1, copyMapReg2, forRegistry5, 15);
        registry = newRegistry;
    }
}
