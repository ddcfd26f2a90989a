package fenroTec.model.combi;

import common.synth.SynthNode;
import fenroTec.model.base.ProgramNumber;

/**
 * One part of a Combi. An INT part plays the program of its number.
 */
public class CombiPart
    extends ProgramNumber
{
    private BankType bankType = BankType.OFF;

    public CombiPart(SynthNode owner, int index)
    {
        super(owner, index);
    }

    @Override
    public Object clone()
    {
        CombiPart part = new CombiPart(parent, index);
        copyTo(part);
        return part;
    }

    @Override
    protected void copyData(SynthNode source)
    {
        super.copyData(source);
        bankType = ((CombiPart) source).bankType;
    }

    public final BankType getBankType()
    {
        return bankType;
    }

    public final void setBankType(BankType bankType)
    {
        this.bankType = bankType;
    }

    @Override
    public String getTypeName()
    {
        return "Combi Part";
    }

    @Override
    public String toString()
    {
        return "Part " + (index + 1) + " : " + (bankType == BankType.INT ? getProgramLabel() : "Off");
    }
}
