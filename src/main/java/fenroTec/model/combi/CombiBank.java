/*
 * A Combi bank of 128 Combi records at indices 0 to 127, identified by a CombiIdentifier whose
 * value is what the block stores. Changing the id renames the bank too, and clone builds a fresh
 * bank with the same id and version before copying its contents.
 */
package fenroTec.model.combi;

import common.synth.SynthNode;
import fenroTec.data.combi.CombiIdentifier;
import fenroTec.model.base.RecordBank;

/**
 * A bank of 128 Combis, stored as CBK1.
 */
public class CombiBank
    extends RecordBank
{
    private CombiIdentifier bankId;

    public CombiBank(SynthNode owner, CombiIdentifier bankId, int version)
    {
        // The node index is always 0; banks are told apart by bankId, not position.
        super(owner, 0, version);
        setBankId(bankId);
        for (int i = 0 ; i < 128 ; i++) {
            addChild(new Combi(this, i));
        }
    }

    public static String getTag()
    {
        return "CBK1";
    }

    @Override
    public Object clone()
    {
        CombiBank bank = new CombiBank(parent, bankId, version);
        copyTo(bank);
        return bank;
    }

    public final CombiIdentifier getBankId()
    {
        return bankId;
    }

    // gives the bank another number, as a paste onto another bank does
    public final void setBankId(CombiIdentifier bankId)
    {
        this.bankId = bankId;
        // The name is "Bank " plus the id's text and follows every id change.
        name = "Bank " + bankId;
    }

    @Override
    public final int getBankValue()
    {
        return bankId.getValue();
    }

    @Override
    public String getTypeName()
    {
        return "Combi Bank";
    }

    @Override
    public String toString()
    {
        return bankId.toString();
    }
}
