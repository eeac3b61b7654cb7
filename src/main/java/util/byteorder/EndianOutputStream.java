/*
 * Writes ints and shorts to a wrapped stream in a byte order that can be changed between calls,
 * while single bytes and byte arrays go straight to the sink untouched.
 */
package util.byteorder;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public class EndianOutputStream extends FilterOutputStream {

    public final OutputStream sink;

    public ByteOrder byteOrder;

    public EndianOutputStream( OutputStream sink, ByteOrder byteOrder ){
        super(sink);
        this.sink = sink;
        this.byteOrder = byteOrder;
    }

    /**
     * Takes effect from the next multi-byte write, so one stream can mix orders.
     */
    public void setByteOrder( ByteOrder byteOrder ){
        this.byteOrder = byteOrder;
    }

    public void writeByte( int b ) throws IOException {
        sink.write(b);
    }

    public void writeInt( int x ) throws IOException {
        // For 0x11223344, little-endian writes 44 33 22 11 and big-endian writes 11 22 33 44; any
        // other byteOrder value, including null, writes nothing.
        if( byteOrder == ByteOrder.LITTLE_ENDIAN ){
                 sink.write((x>>>0) & 0xff);
                 sink.write((x>>>8) & 0xff);
                 sink.write((x>>>16) & 0xff);
                 sink.write((x>>>24) & 0xff);
        } else if( byteOrder == ByteOrder.BIG_ENDIAN ){
                 sink.write((x>>>24) & 0xff);
                 sink.write((x>>>16) & 0xff);
                 sink.write((x>>>8) & 0xff);
                 sink.write((x>>>0) & 0xff);
        }
    }

    public void writeShort( short x ) throws IOException {
        // Masking after the shift drops sign-extended bits, so short -2 writes FE FF
        // little-endian.
        if( byteOrder == ByteOrder.LITTLE_ENDIAN ){
                 sink.write((x>>>0) & 0xff);
                 sink.write((x>>>8) & 0xff);
        } else if( byteOrder == ByteOrder.BIG_ENDIAN ){
                 sink.write((x>>>8) & 0xff);
                 sink.write((x>>>0) & 0xff);
        }
    }

    // Writes only the low 32 bits of the value.
    public void writeLong( long x ) throws IOException {
        writeInt((int)x);
    }

    public void writeUnsignedShort( int x ) throws IOException {
        // The cast keeps only the low 16 bits, so 0x12345 is written as 0x2345.
        writeShort((short)x);
    }

     @Override
    public void write( byte[] bytes ) throws IOException {
        // Array writes ignore byteOrder and bypass the inherited per-byte loop.
        sink.write(bytes);
    }

     @Override
    public void write( byte[] bytes , int off , int len ) throws IOException {
        sink.write(bytes , off , len);
    }
}
