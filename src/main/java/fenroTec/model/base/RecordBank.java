package fenroTec.model.base;

import common.synth.SynthNode;

/**
 * A bank whose records one block of the file holds, with the number and the revision of that
 * block.
 */
public abstract class RecordBank
    extends SynthNode
{
    protected int version;

    public RecordBank(SynthNode owner, int index, int version)
    {
        super(owner, index);
        this.version = version;
    }

    // the bank id the block stores
    public abstract int getBankValue();

    public final int getVersion()
    {
        return version;
    }

    public final void setVersion(int version)
    {
        this.version = version;
    }

    public final int getEntryCount()
    {
        return getChildCount();
    }

    public final Record getRecord(int index)
    {
        return (Record) getChild(index);
    }
}
