/*
 * Writes a Data object's values map as bytes and reads single values back. toByteArray writes the
 * header int, the entry count, then per entry a type byte, the value and the UTF key, using typeOf
 * and writeScalar to pick each encoding from TYPES. Reading is split: readHeader checks the first
 * int, and readValue decodes one value from a type byte already read. Nothing here reads the count
 * or the keys. closeFinally closes a stream after a failure without replacing that failure.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.util.Map;

/** Data's non-object byte form: a header, the count, then per entry a type byte, the value and the key. */
public final class DataStreams {
    /**
     * toByteArray always writes this first; readHeader rejects any stream whose first int differs.
     */
    private static final int HEADER = 0xDA7A0001;
    // Type byte: 0 null, 1 + index in TYPES for a value, that plus 8 for an array of them.
    private static final Class[] TYPES = {Boolean.class, Byte.class, Integer.class, Long.class, Float.class, Double.class, String.class};

    public static byte[] toByteArray(Data data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(HEADER);
            out.writeInt(data.values.size());
            for (Object item : data.values.entrySet()) {
                // The map is raw, so each key is cast to String only when written, and a
                // non-String key throws ClassCastException there.
                Map.Entry entry = (Map.Entry) item;
                Object value = entry.getValue();
                if (value == null) {
                    out.writeByte(0);
                } else if (value.getClass().isArray()) {
                    // The component type must be exactly one of TYPES, so a primitive array such
                    // as int[] (component int.class) fails in typeOf.
                    int type = typeOf(value.getClass().getComponentType());
                    // Example: an Integer[] of length 2 writes type 3 | 8 = 11, the int 2, then
                    // two ints.
                    out.writeByte(type | 8);
                    out.writeInt(Array.getLength(value));
                    for (int i = 0; i < Array.getLength(value); i++) {
                        writeScalar(out, type, Array.get(value, i));
                    }
                } else {
                    int type = typeOf(value.getClass());
                    out.writeByte(type);
                    writeScalar(out, type, value);
                }
                // The key follows its value, which is the order the header comment describes.
                out.writeUTF((String) entry.getKey());
            }
        } catch (IOException e) {
            // writeUTF throws UTFDataFormatException, an IOException, for a string over 65535
            // encoded bytes, and it surfaces here unchecked.
            throw new UncheckedIOException(e);
        }
        // Called after try-with-resources has closed and flushed the DataOutputStream, so every
        // written byte is included.
        return bytes.toByteArray();
    }

    /**
     * Matches by class identity and returns 1 to 7; any other class, subclasses included, throws.
     */
    private static int typeOf(Class type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) return i + 1;
        }
        throw new IllegalArgumentException("Data cannot hold a " + type.getName());
    }

    /**
     * Type 7, String, falls to default, so the cast there must match the type byte.
     */
    private static void writeScalar(DataOutputStream out, int type, Object value) throws IOException {
        switch (type) {
            case 1 -> out.writeBoolean((Boolean) value);
            case 2 -> out.writeByte((Byte) value);
            case 3 -> out.writeInt((Integer) value);
            case 4 -> out.writeLong((Long) value);
            case 5 -> out.writeFloat((Float) value);
            case 6 -> out.writeDouble((Double) value);
            default -> out.writeUTF((String) value);
        }
    }

    public static void readHeader(DataInputStream in) throws IOException {
        if (in.readInt() != HEADER) throw new IOException("Not a Data byte stream");
    }

    /**
     * Valid bytes are 0, 1 to 7 and 9 to 15. Byte 8 is rejected because 8 & 7 = 0 would index
     * TYPES[-1].
     */
    public static Serializable readValue(DataInputStream in, byte type) throws IOException {
        if (type == 0) return null;
        if (type < 0 || type > 15 || type == 8) throw new IOException("Unknown Data value type " + type);
        if (type < 8) return (Serializable) readScalar(in, type);
        // Example: type 11 gives 11 & 7 = 3, so an Integer[] of the read length. A negative length
        // throws NegativeArraySizeException.
        Object[] array = (Object[]) Array.newInstance(TYPES[(type & 7) - 1], in.readInt());
        for (int i = 0; i < array.length; i++) {
            array[i] = readScalar(in, type & 7);
        }
        return array;
    }

    /**
     * Must mirror writeScalar type by type, or every later value in the stream is misread.
     */
    private static Object readScalar(DataInputStream in, int type) throws IOException {
        return switch (type) {
            case 1 -> in.readBoolean();
            case 2 -> in.readByte();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            default -> in.readUTF();
        };
    }

    /** Closes after a failure; an error from close is kept on the first one. */
    public static void closeFinally(Closeable stream, Throwable cause) {
        // The close error is attached to cause as suppressed, so the first failure is the one that
        // propagates.
        try {
            stream.close();
        } catch (Throwable e) {
            cause.addSuppressed(e);
        }
    }
}
