package fenroTec.model.base;

import common.synth.SynthNode;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One record of a bank block, kept whole. Its name is its first 24 bytes; entries such as a
 * Combi's parts keep their slices of it, which go back into it when it is written.
 */
public class Record
    extends SynthNode
{
    private byte[] data;
    private final String typeName;

    public Record(SynthNode owner, int index, int size, String typeName)
    {
        super(owner, index);
        data = new byte[size];
        this.typeName = typeName;
    }

    @Override
    public Object clone()
    {
        Record record = new Record(parent, index, data.length, typeName);
        copyTo(record);
        return record;
    }

    @Override
    public final String getName()
    {
        return nameIn(data);
    }

    @Override
    public final void setName(String name)
    {
        putName(data, name);
    }

    // the name of a record or a program: its first 24 bytes, padded with zeros
    public static String nameIn(byte[] data)
    {
        return new String(data, 0, 24).replace((char) 0, ' ').trim();
    }

    public static void putName(byte[] data, String name)
    {
        byte[] text = name.getBytes();
        for (int i = 0 ; i < 24 ; i++) {
            data[i] = i < text.length ? text[i] : 0;
        }
    }

    public final byte[] getData()
    {
        copySlices(data, false);
        return data;
    }

    // the record as the block holds it, of the block's entry size
    public final void read(InputStream ins, int size) throws IOException
    {
        data = new byte[size];
        DataObject.readFully(ins, data);
        copySlices(data, true);
    }

    public final void write(OutputStream outs) throws IOException
    {
        outs.write(getData());
    }

    @Override
    protected void copyData(SynthNode source)
    {
        data = ((Record) source).getData().clone();
    }

    // the entries that keep slices of the record take them from data, or give them back
    protected void copySlices(byte[] data, boolean take)
    {
    }

    @Override
    public final String getTypeName()
    {
        return typeName;
    }

    @Override
    public String toString()
    {
        return String.format("%03d", index) + " : " + getName();
    }
}
