package fenroTec.model.reference;

import common.synth.SynthNode;
import fenroTec.model.base.ProgramNumber;
import fenroTec.program.BankIdentifier;

/**
 * One slot of a set list, 542 bytes: bytes 0-23 its name, bits 1-0 of byte 24 its kind (0 Combi,
 * 1 program, 2 song), bits 4-0 of byte 25 the bank, byte 26 the number. A slot of kind 1 plays
 * that program.
 */
public class ProgramReference
    extends ProgramNumber
{
    public ProgramReference(SynthNode owner, int index)
    {
        super(owner, index, 542);
    }

    @Override
    public Object clone()
    {
        ProgramReference reference = new ProgramReference(parent, index);
        copyTo(reference);
        return reference;
    }

    public final int getKind()
    {
        return data[24] & 3;
    }

    @Override
    public final int getBankIndex()
    {
        return data[25] & 0x1f;
    }

    @Override
    public final int getProgramIndex()
    {
        return data[26] & 0x7f;
    }

    @Override
    public final void setReferenceIndex(int number)
    {
        data[25] = (byte) (data[25] & 0xe0 | number >> 7 & 0x1f);
        data[26] = (byte) (number & 0x7f);
    }

    @Override
    public String getTypeName()
    {
        return "Set List Slot";
    }

    @Override
    public String toString()
    {
        int kind = getKind();
        return String.format("%03d", index) + " : "
            + (kind == 1 ? getProgramLabel(BankIdentifier.forReferenceBank(getBankIndex())) : kind == 0 ? "Combi" : "Song");
    }
}
