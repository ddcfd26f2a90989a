package fenroTec.model.reference;

import common.synth.SynthNode;
import fenroTec.model.base.RecordBank;

/**
 * The 128 set lists of a context, stored as SLS1.
 */
public class ReferenceBankList
    extends RecordBank
{
    public ReferenceBankList(SynthNode owner)
    {
        super(owner, 0, 0);
        name = "Set Lists";
        for (int i = 0 ; i < 128 ; i++) {
            addChild(new ReferenceBank(this, i));
        }
    }

    @Override
    public Object clone()
    {
        ReferenceBankList list = new ReferenceBankList(parent);
        copyTo(list);
        return list;
    }

    public final ReferenceBank getBank(int index)
    {
        return (ReferenceBank) getChild(index);
    }

    // the block's bank id: there is one bank of set lists
    @Override
    public final int getBankValue()
    {
        return 0;
    }

    @Override
    public String getTypeName()
    {
        return "Set Lists";
    }
}
