/*
 * Turns an expected element count into a map capacity through MapUtils.mapCapacity.
 */
package unnamed;

public final class Capacities {
    public static int forSize(int size) {
        return MapUtils.mapCapacity(size);
    }
}
