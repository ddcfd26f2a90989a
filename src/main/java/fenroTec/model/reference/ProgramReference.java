package fenroTec.model.reference;

import common.synth.SynthNode;
import fenroTec.program.BankIdentifier;

/**
 * One slot of a set list. A slot of kind 1 plays the program numbered
 * bankIndex << 7 | programIndex; kind 0 is empty.
 */
public class ProgramReference
    extends SynthNode
{
    private int kind;
    private int bankIndex;
    private int programIndex;

    public ProgramReference(SynthNode owner, int index)
    {
        super(owner, index);
    }

    @Override
    public Object clone()
    {
        ProgramReference reference = new ProgramReference(parent, index);
        copyTo(reference);
        return reference;
    }

    @Override
    protected void copyData(SynthNode source)
    {
        ProgramReference other = (ProgramReference) source;
        kind = other.kind;
        bankIndex = other.bankIndex;
        programIndex = other.programIndex;
    }

    public final int getKind()
    {
        return kind;
    }

    public final void setKind(int kind)
    {
        this.kind = kind;
    }

    public final int getBankIndex()
    {
        return bankIndex;
    }

    public final int getProgramIndex()
    {
        return programIndex;
    }

    // the number of the program the slot plays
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
        return "Set List Slot";
    }

    @Override
    public String toString()
    {
        return String.format("%03d", index) + " : " + (kind == 1
            ? BankIdentifier.fromOrdinal(bankIndex) + " " + String.format("%03d", programIndex) : "Empty");
    }
}
