/*
 * The Combi banks of a context; BankList does the ordered insertion, using each bank id's value
 * from valueOf and the boundary from lastLowerValue. Lookups scan the children one by one and
 * return null when no bank has the id, so containsBank is just a null check on getBank.
 */
package fenroTec.model.combi;

import common.synth.SynthNode;
import fenroTec.data.combi.CombiIdentifier;
import fenroTec.model.base.BankList;

/**
 * The Combi banks of a context, in order of their numbers.
 */
public class CombiBankList
    extends BankList
{
    public CombiBankList(SynthNode owner)
    {
        super(owner, 0);
        name = "Combinations";
    }

    public final CombiBank addBank(CombiIdentifier bankId, int version)
    {
        // The new bank is owned by this list and placed by insertBank, not simply appended.
        CombiBank bank = new CombiBank(this, bankId, version);
        insertBank(bank);
        return bank;
    }

    public final boolean containsBank(CombiIdentifier bankId)
    {
        return getBank(bankId) != null;
    }

    public final CombiBank getBank(CombiIdentifier bankId)
    {
        for (SynthNode bank : children) {
            // Compared with ==, so the very identifier instance must match.
            if (((CombiBank) bank).getBankId() == bankId) {
                return (CombiBank) bank;
            }
        }
        return null;
    }

    @Override
    protected final int valueOf(SynthNode bank)
    {
        return ((CombiBank) bank).getBankId().getValue();
    }

    @Override
    protected final int lastLowerValue()
    {
        // U_G's value is the last lower bank number that BankList is given.
        return CombiIdentifier.U_G.getValue();
    }

    @Override
    public Object clone()
    {
        CombiBankList list = new CombiBankList(parent);
        copyTo(list);
        return list;
    }

    @Override
    public String getTypeName()
    {
        return "Combinations";
    }

    @Override
    public String toString()
    {
        return "Combinations";
    }
}
