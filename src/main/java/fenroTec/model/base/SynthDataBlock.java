package fenroTec.model.base;

import common.synth.Synth;

/**
 * Synth data stored as one block of a file, in a layout chosen by its mode, with the block
 * revision it was read with.
 */
public abstract class SynthDataBlock
    extends SynthData
{
    protected int mode;
    protected int revision = 1;

    public SynthDataBlock(Synth synth, int index, int mode)
    {
        super(synth, index);
        this.mode = mode;
    }

    public final int getMode()
    {
        return mode;
    }

    public final int getRevision()
    {
        return revision;
    }

    public final void setRevision(int revision)
    {
        this.revision = revision;
    }

    @Override
    public void copyInto(SynthData other)
    {
        super.copyInto(other);
        ((SynthDataBlock) other).revision = revision;
    }
}
