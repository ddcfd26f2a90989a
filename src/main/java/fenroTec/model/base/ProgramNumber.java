package fenroTec.model.base;

import common.synth.SynthNode;
import fenroTec.program.BankIdentifier;

/**
 * An entry of a record that plays the program numbered bankIndex << 7 | programIndex. It keeps its
 * slice of the record's bytes, which it takes on read and gives back on write.
 */
public abstract class ProgramNumber
    extends SynthNode
{
    protected final byte[] data;

    public ProgramNumber(SynthNode owner, int index, int size)
    {
        super(owner, index);
        data = new byte[size];
    }

    @Override
    protected void copyData(SynthNode source)
    {
        System.arraycopy(((ProgramNumber) source).data, 0, data, 0, data.length);
    }

    // each entry of list takes its slice of the record's bytes from offset on, or gives it back
    public static void copySlices(SynthNode list, byte[] record, int offset, boolean take)
    {
        for (SynthNode node : list.getChildren()) {
            byte[] slice = ((ProgramNumber) node).data;
            int at = offset + node.getIndex() * slice.length;
            if (at + slice.length <= record.length) {
                if (take) {
                    System.arraycopy(record, at, slice, 0, slice.length);
                } else {
                    System.arraycopy(slice, 0, record, at, slice.length);
                }
            }
        }
    }

    public abstract int getBankIndex();

    public abstract int getProgramIndex();

    // the number of the program the entry plays
    public final int getReferenceIndex()
    {
        return getBankIndex() << 7 | getProgramIndex();
    }

    // writes the number into the entry's bytes
    public abstract void setReferenceIndex(int number);

    // the program as a bank and a number, e.g. "U-A 003"
    protected final String getProgramLabel(BankIdentifier bank)
    {
        return bank + " " + String.format("%03d", getProgramIndex());
    }
}
