/*
 * Checks Data's byte encoding: a full round trip through DataStreams.toByteArray and
 * Data.fromBytes over every scalar and boxed-array type used here, reading the plain Java
 * serialization layout, and the input size limit. The d helper builds a Data from alternating key
 * and value arguments in a LinkedHashMap, so each test can write expected values inline.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    static Data d(Object... kv) {
        LinkedHashMap m = new LinkedHashMap();
        // Expects an even count of arguments; an odd count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return new Data(m);
    }

    @Test
    public void roundTripEqualityHashAndText() {
        Data d = d("z", true, "b", (byte) 7, "i", 42, "l", 1L << 40, "f", 1.5f, "d", 2.25, "s", "سلام", "n", null,
                "za", new Boolean[]{true}, "ba", new Byte[]{-2}, "ia", new Integer[]{1, 2}, "la", new Long[]{3L},
                "fa", new Float[]{.5f}, "da", new Double[]{-1.0}, "sa", new String[]{"a", ""});
        Data back = Data.fromBytes(DataStreams.toByteArray(d));
        assertEquals(d, back);
        assertEquals(d.hashCode(), back.hashCode());
        // Types survive decoding: a byte comes back as Byte rather than being widened, and a null
        // value keeps its key.
        assertEquals(Byte.class, back.values.get("b").getClass());
        assertTrue(back.values.containsKey("n"));
        // Arrays compare by content in order, so {1, 2} differs from {2, 1}, and toString prints
        // arrays element by element.
        assertNotEquals(d("k", new Integer[]{1, 2}), d("k", new Integer[]{2, 1}));
        assertEquals("Data {k : [1, 2]}", d("k", new Integer[]{1, 2}).toString());
        // No header: logged, read as no entries.
        assertEquals(Data.EMPTY, Data.fromBytes(new byte[]{1, 2, 3, 4, 5}));
    }

    @Test
    public void readsJavaSerializationFormat() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream o = new ObjectOutputStream(out)) {
            // The layout is an int entry count, then for each entry a UTF key followed by the
            // value as an object; two entries here.
            o.writeInt(2);
            o.writeUTF("a");
            o.writeObject(5);
            o.writeUTF("s");
            o.writeObject("x");
        }
        Data d = Data.fromBytes(out.toByteArray());
        assertEquals(d("a", 5, "s", "x"), d);
        // Holds only when the key maps to a String value; "a" maps to an Integer.
        assertTrue(d.containsString("s"));
        assertFalse(d.containsString("a"));
    }

    @Test
    public void capsInputAt10240Bytes() {
        // 10240 zero bytes is within the limit and, having no header, decodes to EMPTY; one byte
        // more throws IllegalStateException, so the cap includes 10240.
        assertEquals(Data.EMPTY, Data.fromBytes(new byte[10240]));
        assertThrows(IllegalStateException.class, () -> Data.fromBytes(new byte[10241]));
    }
}
