package fenroTec.model.combi;

import common.synth.SynthNode;
import fenroTec.model.base.ProgramNumber;
import fenroTec.program.BankIdentifier;

/**
 * One part of a Combi, 188 bytes: byte 0 the program, byte 1 its bank, bits 7-5 of byte 2 the
 * status (0 Off, 1 Int, 2 Both, 3 Ext, 4 Ex2). An INT part, Int or Both, plays that program.
 */
public class CombiPart
    extends ProgramNumber
{
    public CombiPart(SynthNode owner, int index)
    {
        super(owner, index, 188);
    }

    @Override
    public Object clone()
    {
        CombiPart part = new CombiPart(parent, index);
        copyTo(part);
        return part;
    }

    public final BankType getBankType()
    {
        int status = (data[2] >> 5) & 7;
        return status == 1 || status == 2 ? BankType.INT : BankType.OFF;
    }

    @Override
    public final int getBankIndex()
    {
        return data[1] & 0xff;
    }

    @Override
    public final int getProgramIndex()
    {
        return data[0] & 0x7f;
    }

    @Override
    public final void setReferenceIndex(int number)
    {
        data[0] = (byte) (number & 0x7f);
        data[1] = (byte) (number >> 7);
    }

    @Override
    public String getTypeName()
    {
        return "Combi Part";
    }

    @Override
    public String toString()
    {
        return "Part " + (index + 1) + " : "
            + (getBankType() == BankType.INT ? getProgramLabel(BankIdentifier.forCombiBank(getBankIndex())) : "Off");
    }
}
