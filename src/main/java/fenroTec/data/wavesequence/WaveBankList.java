/*
 * Holds a context's wave sequence banks as WaveEntry children, looked up by identifier and valued
 * by the identifier's ordinal. Context creates the list with the version its caller gives, and
 * RecordBankBlock creates it with 0 when a WBK1 block comes before any list exists.
 * RecordBankBlock calls addBank when getBank finds no bank for the block's id.
 */
package fenroTec.data.wavesequence;

import common.synth.SynthNode;
import fenroTec.model.base.BankList;

/**
 * The wave sequence banks of a context, in order of their numbers.
 */
public class WaveBankList
    extends BankList
{
    /**
     * Kept only so that clone can pass it on.
     */
    private int version;

    public WaveBankList(SynthNode owner, int version)
    {
        super(owner, 0);
        this.version = version;
        name = "Wave Sequences";
    }

    public final WaveEntry addBank(WaveIdentifier bankId, int entryCount, int bankVersion)
    {
        WaveEntry bank = new WaveEntry(this, bankId, entryCount, bankVersion);
        insertBank(bank);
        return bank;
    }

    public final boolean containsBank(WaveIdentifier bankId)
    {
        // True when any child has this identifier; Context.hasWaveSequenceBank relies on it.
        return getBank(bankId) != null;
    }

    public final WaveEntry getBank(WaveIdentifier bankId)
    {
        for (SynthNode bank : children) {
            if (((WaveEntry) bank).getBankId() == bankId) {
                return (WaveEntry) bank;
            }
        }
        return null;
    }

    @Override
    protected final int valueOf(SynthNode bank)
    {
        return ((WaveEntry) bank).getBankId().getValue();
    }

    @Override
    protected final int lastLowerValue()
    {
        return WaveIdentifier.U_G.getValue();
    }

    @Override
    public Object clone()
    {
        WaveBankList list = new WaveBankList(parent, version);
        copyTo(list);
        return list;
    }

    @Override
    public String getTypeName()
    {
        return "Wave Sequences";
    }

    @Override
    public String toString()
    {
        return "Wave Sequences";
    }
}
