package unnamed;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Set;

/**
 * An immutable key/value structure that can be restored from its serialized
 * byte form. Keys are {@link String}s; array values are compared by content.
 */
public final class Data {

    @NonNull
    public static final Data EMPTY;

    /**
     * Filled only by the constructors. Being a HashMap, it does not keep the insertion order of
     * the map it was built from.
     */
    public final HashMap values;

    static {
        // EMPTY is built from an empty map, and fromBytes returns it for zero-length input.
        LinkedHashMap map =
                new LinkedHashMap();
        Data empty = new Data(map);
        DataStreams.toByteArray(empty);
        EMPTY = empty;
    }

    /**
     * @param values key-value data entries with which to initialize this object
     */
    public Data(@NonNull LinkedHashMap values) {
        // Copies the entries, so later changes to the given map are not seen here.
        this.values = new HashMap<>(values);
    }

    /**
     * Copy constructor for {@link Data}.
     *
     * @param data key-value data entries with which to initialize this object
     */
    public Data(@NonNull Data data) {
        values = new HashMap<>(data.values);
    }

    /**
     * Converts a byte[] back to a Data object.
     *
     * @param byteArray to turn into a Data
     * @return Data from byteArray
     */
    public static final Data fromBytes(
        @NonNull byte[] byteArray) {
        // Input over 10240 bytes goes to ErrorReporter.fail. Null is returned if that call comes
        // back.
        if (byteArray.length <= 10240) {
            if (byteArray.length == 0) {
                return EMPTY;
            } else {
                LinkedHashMap values =
                    new LinkedHashMap();
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
                    byte[] bytes = new byte[2];
                    // Peeks at the first two bytes. reset() rewinds to offset 0. A one-byte input
                    // leaves bytes[1] at 0, so it is read as the other format.
                    bais.read(bytes);
                    // Java serialization stream header (0xACED)
                    boolean isObject = bytes[0] == -84
                            && bytes[1] == -19;
                    bais.reset();
                    if (isObject) {
                        ObjectInputStream ois = new ObjectInputStream(bais);

                        try {
                            // Object format: a count, then for each entry a UTF key followed by an
                            // object.
                            int count = ois.readInt();

                            for(int index = 0; index < count; ++index) {
                                String key = ois.readUTF();
                                values.put(key, ois.readObject());
                            }
                        } catch (Throwable error) {
                            // The stream is closed with the original error attached, then the
                            // error propagates.
                            try {
                                throw error;
                            } finally {
                                DataStreams.closeFinally(ois, error);
                            }
                        }
                        ois.close();
                    } else {
                        DataInputStream dis = new DataInputStream(bais);

                        try {
                            DataStreams.readHeader(dis);
                            // Other format: a header and a count, then for each entry a type byte
                            // and value, with the key after the value.
                            int count = dis.readInt();

                            for(int index = 0; index < count; ++index) {
                                Serializable value = DataStreams.readValue(dis, dis.readByte());
                                String key = dis.readUTF();
                                values.put(key, value);
                            }
                        } catch (Throwable error) {
                            try {
                                throw error;
                            } finally {
                                DataStreams.closeFinally(dis, error);
                            }
                        }
                        dis.close();
                    }
                } catch (IOException | ClassNotFoundException exception) {
                    String tag = DataTags.TAG;
                    LogHolder.get().error(tag, "Error in Data#fromByteArray: ", exception);
                }

                return new Data(values);
            }
        } else {
            ErrorReporter.fail("Data cannot occupy more than 10240 bytes when serialized");
            return null;
        }
    }

    public final boolean containsString(
        @NonNull String a) {
        Object it = values.get(a);
        // False for a missing key, a null value, or a value that is not a String.
        return it != null && String.class.isAssignableFrom(it.getClass());
    }

    @Override
    public final boolean equals(Object a) {
        if (this == a) {
            return true;
        } else if (a != null && Data.class.equals(a.getClass())) {
            Data b = (Data)a;
            Set values1 = values.keySet();
            Set values2 = b.values.keySet();
            // Key sets must match before any values are compared.
            if (!Strings.areEqual(values1, values2)) {
                return false;
            } else {
                Iterator iterator = values1.iterator();

                while (true) {
                    Object key;
                    Object value1;
                    Object value2;
                    boolean given;
                    do {
                        if (!iterator.hasNext()) {
                            return true;
                        }

                        key = iterator.next();
                        value1 = values.get(key);
                        value2 = b.values.get(key);
                        // Arrays are compared deeply by content. A null value equals only another
                        // null.
                        if (value1 != null && value2 != null) {
                            if (value1 instanceof Object[] && value2 instanceof Object[]) {
                                Object[] objects1 = ((Object[]) value1);
                                Object[] objects2 = ((Object[]) value2);
                                given = ArrayUtils.deepEquals(objects1, objects2);
                            } else {
                                given = value1.equals(value2);
                            }
                        } else {
                            given = value1 == value2;
                        }
                    } while(given);

                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int value = 0;
        Iterator iterator = this.values.entrySet().iterator();
        while(iterator.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry)iterator.next();
            Object obj = entry.getValue();
            // Array entries use key hash XOR deep content hash, the same form as entry.hashCode().
            // Equal arrays therefore hash equally, and the sum does not depend on iteration order.
            value += obj instanceof Object[] ? (Objects.hashCode(entry.getKey())
                    ^ Arrays.deepHashCode(((Object[])obj))) : entry.hashCode();
        }
        return value * 31;
    }

    @Override
    public final String toString() {
        return "Data {" + CollectionUtils.joinToString(this.values.entrySet(), null, EntryFormatter.INSTANCE, 31) + '}';
    }

}
