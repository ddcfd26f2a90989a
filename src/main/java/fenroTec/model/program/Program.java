package fenroTec.model.program;

import common.synth.SynthEntry;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.CRC32;
import fenroTec.Context;
import fenroTec.model.attachment.Attachment;
import fenroTec.model.base.DataObject;
import fenroTec.model.base.Record;

/**
 * A program: its own data, whose first 24 bytes are its name, then its oscillators. Two extra
 * bytes are stored apart, in the bank's extra data.
 */
public abstract class Program
    extends DataObject
{
    public static final DataFlavor FLAVOR = new DataFlavor(Program.class, "Kronos Program");
    public static final int PROGRAM_SIZE = 4894;

    private byte firstExtraByte;
    private byte secondExtraByte;
    private Vector<Attachment> attachments = new Vector<Attachment>();

    public Program(SynthNode owner, int index, int size, String initName)
    {
        super(owner, index, size);
        flavors[0] = FLAVOR;
        setName(initName);
    }

    @Override
    public final String getName()
    {
        return Record.nameIn(data);
    }

    @Override
    public final void setName(String name)
    {
        Record.putName(data, name);
    }

    @Override
    public final int getFixedSize()
    {
        return PROGRAM_SIZE;
    }

    @Override
    public String getLabel()
    {
        return "Program " + getName();
    }

    @Override
    public String toString()
    {
        return String.format("%03d", index) + " : " + getName();
    }

    // identifies a program by its name and content
    public final String getKey()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            writeData(bytes);
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
        CRC32 crc = new CRC32();
        crc.update(bytes.toByteArray());
        return getName() + ":" + crc.getValue();
    }

    // compares the cheap name before the content
    public final boolean hasKey(String key)
    {
        return key.startsWith(getName() + ":") && getKey().equals(key);
    }

    public final Vector<Attachment> getAttachments()
    {
        return attachments;
    }

    /**
     * Takes over the source program and adapts it to the OS version of this program's context.
     */
    @Override
    public void copyFrom(SynthEntry source)
    {
        super.copyFrom(source);
        if (getOwner() instanceof Context) {
            double version = ((Context) getOwner()).getVersion();
            adaptToVersion(version, version);
        }
    }

    @Override
    protected void copyData(SynthNode source)
    {
        super.copyData(source);
        firstExtraByte = ((Program) source).firstExtraByte;
        secondExtraByte = ((Program) source).secondExtraByte;
    }

    public final byte getFirstExtraByte()
    {
        return firstExtraByte;
    }

    public final void setFirstExtraByte(int value)
    {
        firstExtraByte = (byte) value;
    }

    public final byte getSecondExtraByte()
    {
        return secondExtraByte;
    }

    public final void setSecondExtraByte(int value)
    {
        secondExtraByte = (byte) value;
    }

    /**
     * Sets the format for the OS version and passes it on to the oscillators.
     */
    @Override
    public boolean adaptToVersion(double osVersion, double kosVersion)
    {
        boolean modified = adaptFormat(kosVersion);
        for (SynthNode child : children) {
            modified |= ((DataObject) child).adaptToVersion(osVersion, kosVersion);
        }
        return modified;
    }
}
