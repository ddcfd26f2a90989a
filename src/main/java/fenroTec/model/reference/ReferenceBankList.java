package fenroTec.model.reference;

import common.synth.SynthNode;

/**
 * The 128 set lists of a context.
 */
public class ReferenceBankList
    extends SynthNode
{
    public ReferenceBankList(SynthNode owner)
    {
        super(owner, 0);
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

    @Override
    public String getTypeName()
    {
        return "Set Lists";
    }
}
