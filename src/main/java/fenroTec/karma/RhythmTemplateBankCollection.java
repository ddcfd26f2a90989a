/*
 * Holds the rhythm template banks as children and finds them by BankId with a linear scan.
 * bankFor(bankId, size) is the create-or-get path: when no child has that id it builds a bank of
 * size templates and adds it, otherwise it returns the existing bank and ignores size. The name
 * used as the type name is set inside initialize.
 */
package fenroTec.karma;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.model.base.DataList;

/**
 * Starts empty. Banks added through bankFor are limited to one per BankId.
 */
public class RhythmTemplateBankCollection
    extends DataList
{
    private static DataFlavor flavor = new DataFlavor(RhythmTemplateBankCollection.class,
                                                      "Kronos Rhythm Template Bank Collection");

    public RhythmTemplateBankCollection(SynthNode owner)
    {
        super(owner, 0);
        flavors[0] = flavor;

        initialize();
        endInitialization();
    }

    /**
     * The constructor calls this before endInitialization, so the name and its length are in place
     * from construction on.
     */
    @Override
    public final void initialize()
    {
        super.initialize();
        name = "Rhythm Template Banks";
        nameLength = name.length();
    }

    public final RhythmTemplateBank bankFor(BankId bankId)
    {
        for (int i = 0 ; i < getChildCount() ; i++) {
            RhythmTemplateBank rtb = (RhythmTemplateBank) getChild(i);
            // Enum constants compare by identity, and the first bank with a matching id is the one
            // returned.
            if (rtb.getBankId() == bankId) {
                return rtb;
            }
        }
        // null when no bank has the id; the two-argument bankFor creates one instead.
        return null;
    }

    public final RhythmTemplateBank getBank(int index)
    {
        return (RhythmTemplateBank) getChild(index);
    }

    private boolean hasBank(BankId bankId)
    {
        for (int i = 0 ; i < getChildCount() ; i++) {
            RhythmTemplateBank rtb = (RhythmTemplateBank) getChild(i);
            if (rtb.getBankId() == bankId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String getTypeName()
    {
        return name;
    }

    @Override
    public Object clone()
    {
        RhythmTemplateBankCollection rtbc = new RhythmTemplateBankCollection(parent);
        copyTo(rtbc);
        return rtbc;
    }

    public final RhythmTemplateBank bankFor(BankId bankId, int size)
    {
        RhythmTemplateBank bank = null;
        if (!hasBank(bankId)) {
            // Each new bank is given index 0 whatever its position among the children.
            bank = new RhythmTemplateBank(this, 0, bankId, size);
            addChild(bank);
        }
        else {
            // An existing bank comes back as is, so its template count may differ from the size
            // asked for.
            bank = bankFor(bankId);
        }
        return bank;
    }

    @Override
    public final int getHeaderSize()
    {
        return 0;
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        return false;
    }
}
