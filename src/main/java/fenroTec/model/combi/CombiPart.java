package fenroTec.model.combi;

import common.synth.SynthNode;

/**
 * One part of a Combi. An INT part plays the program numbered bankIndex << 7 | programIndex.
 */
public class CombiPart
    extends SynthNode
{
    private BankType bankType = BankType.OFF;
    private int bankIndex;
    private int programIndex;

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
        CombiPart other = (CombiPart) source;
        bankType = other.bankType;
        bankIndex = other.bankIndex;
        programIndex = other.programIndex;
    }

    public final BankType getBankType()
    {
        return bankType;
    }

    public final void setBankType(BankType bankType)
    {
        this.bankType = bankType;
    }

    public final int getBankIndex()
    {
        return bankIndex;
    }

    public final int getProgramIndex()
    {
        return programIndex;
    }

    // the number of the program the part plays
    public final int getReferenceIndex()
    {
        return bankIndex << 7 | programIndex;
    }

    public final void setReferenceIndex(int number)
    {
        bankIndex = number >> 7;
        programIndex = number & 0x7f;
    }

    @Override
    public String getTypeName()
    {
        return "Combi Part";
    }

    @Override
    public String toString()
    {
        return "Part " + (index + 1) + " : " + (bankType == BankType.INT
            ? fenroTec.program.BankIdentifier.fromOrdinal(bankIndex) + " " + String.format("%03d", programIndex) : "Off");
    }
}
