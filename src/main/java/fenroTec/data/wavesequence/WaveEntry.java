package fenroTec.data.wavesequence;

import common.synth.SynthNode;

/**
 * A bank of Wave Sequences. Its entries are not read from the file, so the bank holds only its number and
 * entry count.
 */
public class WaveEntry
    extends SynthNode
{
    private WaveIdentifier bankId;
    private int entryCount;
    private int version;

    public WaveEntry(SynthNode owner, WaveIdentifier bankId, int entryCount, int version)
    {
        super(owner, 0);
        this.bankId = bankId;
        this.entryCount = entryCount;
        this.version = version;
        name = "Bank " + bankId;
    }

    public static String getTag()
    {
        return "WBK1";
    }

    public final WaveIdentifier getBankId()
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
        return new WaveEntry(parent, bankId, entryCount, version);
    }

    @Override
    public String getTypeName()
    {
        return "Wave Sequence Bank";
    }

    @Override
    public String toString()
    {
        return bankId + " (" + entryCount + ")";
    }
}
