package fenroTec.data.drumkit;

import common.synth.SynthNode;

/**
 * A bank of Drum Kits. Its entries are not read from the file, so the bank holds only its number and
 * entry count.
 */
public class DrumKitEntry
    extends SynthNode
{
    private DrumKitIdentifier bankId;
    private int entryCount;
    private int version;

    public DrumKitEntry(SynthNode owner, DrumKitIdentifier bankId, int entryCount, int version)
    {
        super(owner, 0);
        this.bankId = bankId;
        this.entryCount = entryCount;
        this.version = version;
        name = "Bank " + bankId;
    }

    public static String getTag()
    {
        return "DBK1";
    }

    public final DrumKitIdentifier getBankId()
    {
        return bankId;
    }

    public final int getEntryCount()
    {
        return entryCount;
    }

    @Override
    public Object clone()
    {
        return new DrumKitEntry(parent, bankId, entryCount, version);
    }

    @Override
    public String getTypeName()
    {
        return "Drum Kit Bank";
    }

    @Override
    public String toString()
    {
        return bankId + " (" + entryCount + ")";
    }
}
