package fenroTec.model.source;

import common.synth.SynthNode;

/**
 * The sample sources of a context, to be assigned to zones. An item's number is the bank's first index plus its position.
 */
public class SourceBank
    extends SynthNode
{
    private int firstIndex;

    public SourceBank(SynthNode owner, int firstIndex, int count)
    {
        super(owner, 0);
        this.firstIndex = firstIndex;
        name = "Sources";
        for (int i = 0 ; i < count ; i++) {
            addChild(new SourceItem(this, i));
        }
    }

    @Override
    public Object clone()
    {
        SourceBank bank = new SourceBank(parent, firstIndex, 0);
        copyTo(bank);
        return bank;
    }

    public final int getFirstIndex()
    {
        return firstIndex;
    }

    @Override
    public String getTypeName()
    {
        return "Sources";
    }
}
