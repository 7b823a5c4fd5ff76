/*
 * Keeps key/value pairs in a HashMap copied from the map given to a constructor, and rebuilds such
 * maps from bytes in fromBytes. fromBytes accepts either a Java object stream or the DataStreams
 * format, rejects input over 10240 bytes, and returns the shared EMPTY for zero bytes. equals and
 * hashCode treat Object[] values by content, so two instances holding equal arrays compare and
 * hash alike. EMPTY is created in the static initializer and passed through
 * DataStreams.toByteArray before it is assigned.
 */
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
     * A shallow copy of the constructor's map: later changes to the caller's map don't reach it,
     * but the values themselves are shared.
     */
    public final HashMap values;

    static {
        Data empty = new Data(new LinkedHashMap());
        // The byte result is discarded, and the call finishes before EMPTY is assigned.
        DataStreams.toByteArray(empty);
        EMPTY = empty;
    }

    /**
     * @param values key-value data entries with which to initialize this object
     */
    public Data(@NonNull LinkedHashMap values) {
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
        // Exactly 10240 bytes is still accepted; 10241 goes to ErrorReporter.fail.
        if (byteArray.length <= 10240) {
            if (byteArray.length == 0) {
                // Empty input returns the shared EMPTY rather than a new instance.
                return EMPTY;
            } else {
                LinkedHashMap values =
                    new LinkedHashMap();
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
                    // Reads two bytes to look at the header; -84 and -19 are the signed byte
                    // values of 0xAC and 0xED.
                    byte[] bytes = new byte[2];
                    bais.read(bytes);
                    // Java serialization stream header (0xACED)
                    boolean isObject = bytes[0] == -84
                            && bytes[1] == -19;
                    // No mark was set, so reset() goes back to position 0 and either reader starts
                    // at the header.
                    bais.reset();
                    if (isObject) {
                        ObjectInputStream ois = new ObjectInputStream(bais);

                        try {
                            // Object form: an entry count, then each entry as a UTF key followed
                            // by an object.
                            int count = ois.readInt();

                            for(int index = 0; index < count; ++index) {
                                String key = ois.readUTF();
                                values.put(key, ois.readObject());
                            }
                        } catch (Throwable error) {
                            // closeFinally receives the error and the error is rethrown;
                            // IOException and ClassNotFoundException reach the outer catch, and
                            // any other throwable leaves the method.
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
                            // DataStreams form: a header, a count, then for each entry a type byte
                            // and value first and the UTF key after, which is the reverse of the
                            // object form's order.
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
                    // After a logged read error, the entries read before the failure are still
                    // returned in a new Data.
                    LogHolder.get().error(DataTags.TAG, "Error in Data#fromByteArray: ", exception);
                }

                return new Data(values);
            }
        } else {
            ErrorReporter.fail("Data cannot occupy more than 10240 bytes when serialized");
            // The caller gets null if ErrorReporter.fail returns.
            return null;
        }
    }

    public final boolean containsString(
        @NonNull String key) {
        Object value = values.get(key);
        // False for a missing key or a null value; true for a String value.
        return value != null && String.class.isAssignableFrom(value.getClass());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && Data.class.equals(other.getClass())) {
            Data otherData = (Data)other;
            Set keys = values.keySet();
            Set otherKeys = otherData.values.keySet();
            // Key sets are compared first, so the loop below only needs to walk this side's keys.
            if (!Strings.areEqual(keys, otherKeys)) {
                return false;
            } else {
                Iterator iterator = keys.iterator();

                while (true) {
                    Object key;
                    Object value1;
                    Object value2;
                    boolean valuesEqual;
                    do {
                        if (!iterator.hasNext()) {
                            return true;
                        }

                        key = iterator.next();
                        value1 = values.get(key);
                        value2 = otherData.values.get(key);
                        // Object[] pairs are compared element by element with
                        // ArrayUtils.deepEquals, other values with equals, and a null matches only
                        // another null.
                        if (value1 != null && value2 != null) {
                            if (value1 instanceof Object[] && value2 instanceof Object[]) {
                                valuesEqual = ArrayUtils.deepEquals((Object[]) value1, (Object[]) value2);
                            } else {
                                valuesEqual = value1.equals(value2);
                            }
                        } else {
                            valuesEqual = value1 == value2;
                        }
                    } while(valuesEqual);

                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        Iterator iterator = this.values.entrySet().iterator();
        while(iterator.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry)iterator.next();
            Object value = entry.getValue();
            // Array entries hash as key hash XOR deep array hash, which matches the form of
            // Map.Entry.hashCode, so content decides; summing keeps the result independent of
            // order, and an empty map gives 0.
            hash += value instanceof Object[] ? (Objects.hashCode(entry.getKey())
                    ^ Arrays.deepHashCode((Object[]) value)) : entry.hashCode();
        }
        return hash * 31;
    }

    @Override
    public final String toString() {
        // Entries are joined through EntryFormatter and wrapped as "Data {…}".
        return "Data {" + CollectionUtils.joinToString(this.values.entrySet(), null, EntryFormatter.INSTANCE, 31) + '}';
    }

}
