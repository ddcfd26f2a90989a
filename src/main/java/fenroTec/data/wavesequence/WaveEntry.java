/*
 * One wave sequence bank: an identifier and a run of 1192-byte records, named from the
 * identifier's label, so U_B shows as "Bank U-B". getBankValue gives the ordinal that
 * RecordBankBlock writes as the bank id.
 */
package fenroTec.data.wavesequence;

import common.synth.SynthNode;
import fenroTec.model.base.Record;
import fenroTec.model.base.RecordBank;

/**
 * A bank of Wave Sequences, records of 1192 bytes kept whole.
 */
public class WaveEntry
    extends RecordBank
{
    private WaveIdentifier bankId;

    public WaveEntry(SynthNode owner, WaveIdentifier bankId, int entryCount, int version)
    {
        super(owner, 0, version);
        this.bankId = bankId;
        name = "Bank " + bankId;
        // entryCount comes from the WBK1 header when RecordBankBlock makes the bank, so the
        // records exist before it reads each one.
        for (int i = 0 ; i < entryCount ; i++) {
            addChild(new Record(this, i, 1192, "Wave Sequence"));
        }
    }

    public static String getTag()
    {
        return "WBK1";
    }

    public final WaveIdentifier getBankId()
    {
        return bankId;
    }

    @Override
    public final int getBankValue()
    {
        return bankId.getValue();
    }

    @Override
    public Object clone()
    {
        // Passing 0 entries builds no blank records ahead of copyTo.
        WaveEntry bank = new WaveEntry(parent, bankId, 0, version);
        copyTo(bank);
        return bank;
    }

    @Override
    public String getTypeName()
    {
        return "Wave Sequence Bank";
    }

    @Override
    public String toString()
    {
        return bankId + " (" + getEntryCount() + ")";
    }
}
