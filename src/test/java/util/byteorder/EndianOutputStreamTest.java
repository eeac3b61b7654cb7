/*
 * Checks that EndianOutputStream writes each int and short in the byte order set at the time of
 * that write, including after a switch mid-stream.
 */
package util.byteorder;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;

import org.junit.Test;

public class EndianOutputStreamTest {

    @Test
    public void writesIntsAndShortsInBothByteOrders() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        EndianOutputStream out = new EndianOutputStream(bytes, ByteOrder.LITTLE_ENDIAN);
        out.writeInt(0x01020304);
        out.writeShort((short) -2);
        out.setByteOrder(ByteOrder.BIG_ENDIAN);
        out.writeInt(0x01020304);
        out.writeUnsignedShort(0xABCD);
        // Little-endian 0x01020304 gives 4,3,2,1 and short -2 (0xFFFE) gives FE,FF. After the
        // switch, the same int gives 1,2,3,4 and 0xABCD gives AB,CD.
        assertArrayEquals(new byte[]{4, 3, 2, 1, (byte) 0xFE, (byte) 0xFF, 1, 2, 3, 4, (byte) 0xAB, (byte) 0xCD},
                bytes.toByteArray());
    }
}
