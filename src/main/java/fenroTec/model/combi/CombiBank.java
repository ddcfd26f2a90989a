package fenroTec.model.combi;

import common.synth.SynthNode;
import fenroTec.data.combi.CombiIdentifier;

/**
 * A bank of 128 Combis, stored as CBK1.
 */
public class CombiBank
    extends SynthNode
{
    private CombiIdentifier bankId;
    private int version;

    public CombiBank(SynthNode owner, CombiIdentifier bankId, int version)
    {
        super(owner, 0);
        this.bankId = bankId;
        this.version = version;
        name = "Bank " + bankId;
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

    public final int getEntryCount()
    {
        return getChildCount();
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
