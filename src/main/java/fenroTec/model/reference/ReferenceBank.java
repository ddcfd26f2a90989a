package fenroTec.model.reference;

import common.synth.SynthNode;
import fenroTec.model.base.ProgramNumber;
import fenroTec.model.base.Record;

/**
 * A set list: a record of 69416 bytes, named in its first 24, and its 128 slots.
 */
public class ReferenceBank
    extends Record
{
    public ReferenceBank(SynthNode owner, int index)
    {
        super(owner, index, 69416, "Set List");
        setName("Set List " + String.format("%03d", index));
        for (int i = 0 ; i < 128 ; i++) {
            addChild(new ProgramReference(this, i));
        }
    }

    @Override
    public Object clone()
    {
        ReferenceBank bank = new ReferenceBank(parent, index);
        copyTo(bank);
        return bank;
    }

    // the 128 slots of 542 bytes from byte 24
    @Override
    protected void copySlices(byte[] data, boolean take)
    {
        ProgramNumber.copySlices(this, data, 24, take);
    }

    public final ProgramReference getReference(int index)
    {
        return (ProgramReference) getChild(index);
    }
}
