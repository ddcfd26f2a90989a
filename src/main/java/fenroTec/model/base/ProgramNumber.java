package fenroTec.model.base;

import common.synth.SynthNode;
import fenroTec.program.BankIdentifier;

/**
 * An entry that plays the program numbered bankIndex << 7 | programIndex.
 */
public abstract class ProgramNumber
    extends SynthNode
{
    private int bankIndex;
    private int programIndex;

    public ProgramNumber(SynthNode owner, int index)
    {
        super(owner, index);
    }

    @Override
    protected void copyData(SynthNode source)
    {
        bankIndex = ((ProgramNumber) source).bankIndex;
        programIndex = ((ProgramNumber) source).programIndex;
    }

    public final int getBankIndex()
    {
        return bankIndex;
    }

    public final int getProgramIndex()
    {
        return programIndex;
    }

    // the number of the program the entry plays
    public final int getReferenceIndex()
    {
        return bankIndex << 7 | programIndex;
    }

    public final void setReferenceIndex(int number)
    {
        bankIndex = number >> 7;
        programIndex = number & 0x7f;
    }

    // the program as a bank and a number, e.g. "U-A 003"
    protected final String getProgramLabel()
    {
        return BankIdentifier.fromOrdinal(bankIndex) + " " + String.format("%03d", programIndex);
    }
}
