/*
 * Serializes a tree of fixed byte arrays depth-first: readData fills this node's array, then each
 * child reads its own bytes from the same stream in child order, and writeData emits them in the
 * same order. Reading and writing therefore need the same tree shape and array sizes. getSize adds
 * up the same bytes, so it matches what writeData emits. The name travels apart through readName
 * and writeName, and adaptFormat keeps the format number that subclasses use when they adapt to an
 * OS version.
 */
package fenroTec.model.base;

import common.synth.SynthNode;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A record: its own data bytes, then the records of its children in order. The name, when
 * nameLength is set, is read and written apart from the data.
 */
public abstract class DataObject
    extends SynthNode
{
    protected byte[] data;
    protected int formatVersion;

    public DataObject(SynthNode owner, int index)
    {
        this(owner, index, 0);
    }

    public DataObject(SynthNode owner, int index, int size)
    {
        super(owner, index);
        data = new byte[size];
    }

    public abstract int getFixedSize();

    public abstract boolean adaptToVersion(double osVersion, double kosVersion);

    public void read(InputStream ins) throws IOException
    {
        readData(ins);
    }

    public void write(OutputStream outs) throws IOException
    {
        writeData(outs);
    }

    public void readData(InputStream ins) throws IOException
    {
        // The array's current length decides how many bytes are read, so sizes must be set before
        // reading; every child is cast to DataObject, so any other child type fails here.
        readFully(ins, data);
        for (SynthNode child : children) {
            ((DataObject) child).readData(ins);
        }
    }

    public void writeData(OutputStream outs) throws IOException
    {
        outs.write(data);
        for (SynthNode child : children) {
            ((DataObject) child).writeData(outs);
        }
    }

    // nameLength bytes, padded with zeros
    public void readName(InputStream ins) throws IOException
    {
        byte[] buf = new byte[nameLength];
        readFully(ins, buf);
        int n = buf.length;
        // Only trailing zeros are dropped: a 16-byte field with "Pad" and 13 zeros gives "Pad",
        // while zeros inside the text stay.
        while (n > 0 && buf[n - 1] == 0) {
            n--;
        }
        name = new String(buf, 0, n, "ISO-8859-1");
    }

    public void writeName(OutputStream outs) throws IOException
    {
        byte[] buf = new byte[nameLength];
        byte[] text = getName().getBytes("ISO-8859-1");
        // A longer name is cut at nameLength bytes; a shorter one leaves zeros after it, which
        // readName strips again.
        System.arraycopy(text, 0, buf, 0, Math.min(text.length, buf.length));
        outs.write(buf);
    }

    public int getSize()
    {
        int size = data.length;
        for (SynthNode child : children) {
            size += ((DataObject) child).getSize();
        }
        return size;
    }

    public final byte[] getData()
    {
        return data;
    }

    // the format of the OS version, 4 before Kronos OS 2.0 and 5 from 2.0 on; true when it changes
    protected final boolean adaptFormat(double kosVersion)
    {
        // Example: 1.6 gives 4 and 3.1 gives 5; two calls with the same version return true, then
        // false.
        int version = kosVersion < 2.0 ? 4 : 5;
        boolean modified = version != formatVersion;
        formatVersion = version;
        return modified;
    }

    public String getIndexLabel()
    {
        return String.format("U%03d", index);
    }

    @Override
    protected void copyData(SynthNode source)
    {
        DataObject other = (DataObject) source;
        // The copy gets its own array, so later edits don't reach the source.
        data = other.data.clone();
        formatVersion = other.formatVersion;
    }

    /**
     * Fills the buffer, or fails when the stream ends first.
     */
    public static void readFully(InputStream ins, byte[] buf) throws IOException
    {
        int done = 0;
        while (done < buf.length) {
            // read may return fewer bytes than asked, so this loops until the buffer is full; an
            // empty buffer reads nothing.
            int n = ins.read(buf, done, buf.length - done);
            if (n < 0) {
                throw new EOFException("Data ends before its record");
            }
            done += n;
        }
    }
}
