package unnamed;

import java.util.HashMap;

/** Immutable set of elements, at most one per key. */
public final class CoroutineContext {
    private final HashMap<Object, Element> elements = new HashMap<>();

    public CoroutineContext(Element... elements) {
        for (Element element : elements) this.elements.put(element.getKey(), element);
    }

    public Element get(Object key) {
        return elements.get(key);
    }

    /** This context with element in place of any element under the same key. */
    public CoroutineContext plus(Element element) {
        CoroutineContext context = new CoroutineContext(element);
        elements.forEach(context.elements::putIfAbsent);
        return context;
    }

    public CoroutineContext withDispatcher(Element dispatcher) {
        return plus(dispatcher);
    }
}
