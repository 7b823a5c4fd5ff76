/*
 * A collection's size, or 10 for any other iterable, via CollectionUtils.
 */
package unnamed;

public final class CollectionSizes {
    public static int sizeOrDefault(Iterable<?> items) {
        return CollectionUtils.collectionSizeOrDefault(items);
    }
}
