/*
 * One drum kit bank: an identifier and a run of 22040-byte records, named from the identifier's
 * label, so I_A shows as "Bank I-A". getBankValue gives the ordinal that RecordBankBlock writes as
 * the bank id, after the entry count and size.
 */
package fenroTec.data.drumkit;

import common.synth.SynthNode;
import fenroTec.model.base.Record;
import fenroTec.model.base.RecordBank;

/**
 * A bank of Drum Kits, records of 22040 bytes kept whole.
 */
public class DrumKitEntry
    extends RecordBank
{
    private DrumKitIdentifier bankId;

    public DrumKitEntry(SynthNode owner, DrumKitIdentifier bankId, int entryCount, int version)
    {
        super(owner, 0, version);
        this.bankId = bankId;
        name = "Bank " + bankId;
        // entryCount comes from the DBK1 header when RecordBankBlock makes the bank, so every
        // record it then reads already exists.
        for (int i = 0 ; i < entryCount ; i++) {
            addChild(new Record(this, i, 22040, "Drum Kit"));
        }
    }

    public static String getTag()
    {
        return "DBK1";
    }

    public final DrumKitIdentifier getBankId()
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
        DrumKitEntry bank = new DrumKitEntry(parent, bankId, 0, version);
        copyTo(bank);
        return bank;
    }

    @Override
    public String getTypeName()
    {
        return "Drum Kit Bank";
    }

    @Override
    public String toString()
    {
        return bankId + " (" + getEntryCount() + ")";
    }
}
