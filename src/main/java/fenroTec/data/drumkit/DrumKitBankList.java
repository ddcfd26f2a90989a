/*
 * Holds a context's drum kit banks as DrumKitEntry children, looked up by identifier and valued by
 * the identifier's ordinal. When a DBK1 block names a bank, RecordBankBlock takes the bank getBank
 * finds and calls addBank only when it finds none.
 */
package fenroTec.data.drumkit;

import common.synth.SynthNode;
import fenroTec.model.base.BankList;

/**
 * The drum kit banks of a context, in order of their numbers, as their DBK1 blocks make them.
 */
public class DrumKitBankList
    extends BankList
{
    public DrumKitBankList(SynthNode owner)
    {
        super(owner, 0);
        name = "Drum Kits";
    }

    public final DrumKitEntry addBank(DrumKitIdentifier bankId, int entryCount, int bankVersion)
    {
        DrumKitEntry bank = new DrumKitEntry(this, bankId, entryCount, bankVersion);
        insertBank(bank);
        return bank;
    }

    public final DrumKitEntry getBank(DrumKitIdentifier bankId)
    {
        // A linear search that compares enum constants by identity. It gives null when no bank has
        // the identifier, and RecordBankBlock checks for that before adding one.
        for (SynthNode bank : children) {
            if (((DrumKitEntry) bank).getBankId() == bankId) {
                return (DrumKitEntry) bank;
            }
        }
        return null;
    }

    @Override
    protected final int valueOf(SynthNode bank)
    {
        return ((DrumKitEntry) bank).getBankId().getValue();
    }

    @Override
    protected final int lastLowerValue()
    {
        // U_G has ordinal 13, the last identifier before U_AA.
        return DrumKitIdentifier.U_G.getValue();
    }

    @Override
    public Object clone()
    {
        DrumKitBankList list = new DrumKitBankList(parent);
        copyTo(list);
        return list;
    }

    @Override
    public String getTypeName()
    {
        return "Drum Kits";
    }

    @Override
    public String toString()
    {
        return "Drum Kits";
    }
}
