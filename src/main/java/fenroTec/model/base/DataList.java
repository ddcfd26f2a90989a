/*
 * Reads and writes one list record as a fixed-size header followed by hooks that subclasses
 * override; here the hooks do nothing. getSize adds up the sizes of the DataObject and DataList
 * children, recursing through nested lists. getChecksum runs write into memory and checksums those
 * bytes, so it covers whatever the subclass writes.
 */
package fenroTec.model.base;

import common.synth.SynthNode;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A list record: a header of getHeaderSize() bytes, then what readData and readExtraData read.
 * Lists whose entries are read by their owner read only their header.
 */
public abstract class DataList
    extends SynthNode
{
    protected byte[] header = new byte[0];

    public DataList(SynthNode owner, int index)
    {
        super(owner, index);
    }

    public abstract int getHeaderSize();

    public abstract boolean adaptToVersion(double osVersion, double kosVersion);

    public boolean isBank()
    {
        return false;
    }

    public void read(BufferedInputStream ins) throws IOException
    {
        // A fresh header of the subclass's size replaces any earlier one on each read; with a size
        // of 0 nothing is read.
        header = new byte[getHeaderSize()];
        DataObject.readFully(ins, header);
        readData(ins);
        readExtraData(ins);
    }

    public void write(OutputStream outs) throws IOException
    {
        byte[] out = new byte[getHeaderSize()];
        // The stored header is copied into a buffer of the current header size, so a shorter one
        // is padded with zeros and a longer one is cut. For example, the empty header set at
        // construction writes 24 zero bytes for a list whose header size is 24.
        System.arraycopy(header, 0, out, 0, Math.min(header.length, out.length));
        outs.write(out);
        writeData(outs);
        writeExtraData(outs);
    }

    public void readData(BufferedInputStream ins) throws IOException
    {
    }

    public void readExtraData(BufferedInputStream ins) throws IOException
    {
    }

    public void writeData(OutputStream outs) throws IOException
    {
    }

    public void writeExtraData(OutputStream outs) throws IOException
    {
    }

    public int getSize()
    {
        int size = 0;
        for (SynthNode child : children) {
            if (child instanceof DataObject) {
                size += ((DataObject) child).getSize();
            }
            else if (child instanceof DataList) {
                size += ((DataList) child).getSize();
            }
        }
        return size;
    }

    // sum of the bytes that write gives
    public int getChecksum()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(bytes);
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return SynthData.checksum(bytes.toByteArray());
    }

    @Override
    protected void copyData(SynthNode source)
    {
        header = ((DataList) source).header.clone();
    }
}
