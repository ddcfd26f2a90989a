/*
 * Synth data kept as a flat byte array under a Synth, indexed by its bank number. The name comes
 * from the name field when set; otherwise it is decoded from up to the first 24 bytes, with zero
 * bytes turned into spaces and the result trimmed. Copying goes through copyInto so subclasses can
 * add their own fields, and the checksum is the unsigned sum of the bytes.
 */
package fenroTec.model.base;

import common.synth.Synth;
import common.synth.SynthNode;

/**
 * Data held as one byte record under a synthesizer: its bytes, a bank number and a name, which
 * is read from the first 24 bytes when none is set.
 */
public abstract class SynthData
    extends SynthNode
{
    protected Synth synth;
    protected int bank;
    /**
     * Starts empty, so the name is "" and size and checksum are 0 until bytes are set.
     */
    protected byte[] bytes = new byte[0];

    public SynthData(Synth synth, int bank)
    {
        super(synth, bank);
        this.synth = synth;
        this.bank = bank;
    }

    public abstract boolean convertVersion(double oldVersion, double newVersion);

    public final void finishInit()
    {
        endInitialization();
    }

    public void copyInto(SynthData other)
    {
        // The array is cloned so the two objects don't share bytes; copyData calls this on the
        // source, so data flows from source into this.
        other.bytes = bytes.clone();
        other.name = name;
    }

    @Override
    protected void copyData(SynthNode source)
    {
        ((SynthData) source).copyInto(this);
    }

    @Override
    public String getName()
    {
        if (name != null) {
            return name;
        }
        // The min guards records shorter than 24 bytes; decoding uses the platform default
        // charset.
        return new String(bytes, 0, Math.min(24, bytes.length)).replace((char) 0, ' ').trim();
    }

    public String getNumberString()
    {
        return String.format("%03d", bank);
    }

    public int getRecordSize()
    {
        return bytes.length;
    }

    public int getSize()
    {
        return bytes.length;
    }

    public boolean isPatternData()
    {
        return false;
    }

    public boolean isDrumData()
    {
        return false;
    }

    public int getTypeCode()
    {
        return 0;
    }

    public boolean isDeletable()
    {
        return true;
    }

    public int getChecksum()
    {
        return checksum(bytes);
    }

    // sum of the unsigned bytes
    public static int checksum(byte[] b)
    {
        int sum = 0;
        for (byte x : b) {
            // Masking keeps high bytes positive: a byte of -1 adds 255. The int sum cannot
            // overflow for arrays under about 8.4 million bytes.
            sum += x & 0xff;
        }
        return sum;
    }

    @Override
    public String toString()
    {
        return getNumberString() + "  : " + getName();
    }
}
