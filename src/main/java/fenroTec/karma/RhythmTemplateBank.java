/*
 * Holds the templates of one bank, tagged with a BankId that also serves as its display label. The
 * constructor creates size empty templates indexed from 0 upward, and RhythmTemplateBankCollection
 * creates these banks on demand, one per id.
 */
package fenroTec.karma;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.model.base.DataList;

/**
 * Bank of rhythm templates with a 24-byte header. Its stored size is the sum of its fixed-size
 * templates.
 */
public final class RhythmTemplateBank
    extends DataList
{
    private BankId bankId;

    static {
        new DataFlavor(BankId.class, "Kronos Karma Rhythm Template Bank");
    }

    public RhythmTemplateBank(SynthNode owner, int index, BankId bankId, int size)
    {
        super(owner, index);
        this.bankId = bankId;

        // Templates are added between initialize and endInitialization, the same bracket the other
        // lists here use for building children.
        initialize();
        for (int i = 0 ; i < size ; i++) {
            addChild(new RhythmTemplate(this, i));
        }
        endInitialization();
    }

    @Override
    public final Object clone()
    {
        // Passing getChildCount makes the new bank start with the same number of templates before
        // copyTo fills in their state.
        RhythmTemplateBank bank = new RhythmTemplateBank(parent, index, bankId, getChildCount());
        super.copyTo(bank);
        bank.bankId = bankId;
        return bank;
    }

    @Override
    public final String getTypeName ()
    {
        return "Rhythm Template Bank";
    }

    @Override
    public final boolean isBank()
    {
        return true;
    }

    public final BankId getBankId()
    {
        return bankId;
    }

    public final RhythmTemplate getTemplate(int index)
    {
        return (RhythmTemplate) getChild(index);
    }

    @Override
    public final int getSize()
    {
        // Every template has the same fixed size, so count times the first one's size gives the
        // total, e.g. 4 × 66948 = 267792 bytes; this assumes the bank holds at least one template.
        return getChildCount() * getTemplate(0).getFixedSize();
    }

    @Override
    public final String toString()
    {
        return bankId.toString();
    }

    @Override
    public final int getHeaderSize()
    {
        return 24;
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        return false;
    }
}
