package fenroTec.model.reference;

import common.synth.SynthNode;

/**
 * A set list: 128 slots.
 */
public class ReferenceBank
    extends SynthNode
{
    public ReferenceBank(SynthNode owner, int index)
    {
        super(owner, index);
        name = "Set List " + String.format("%03d", index);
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

    public final ProgramReference getReference(int index)
    {
        return (ProgramReference) getChild(index);
    }

    @Override
    public String getTypeName()
    {
        return "Set List";
    }
}
