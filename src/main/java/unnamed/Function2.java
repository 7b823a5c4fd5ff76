package unnamed;

/** A block run with a receiver and the continuation it finishes through. */
public interface Function2 {
    Object invoke(Object receiver, Object continuation);
}
