package fenroTec.model.base;

import common.synth.SynthNode;

/**
 * A list of banks kept in order of their numbers. Banks numbered above U-G are the upper banks,
 * which INI3 lists; the others are the lower banks, which INI2 lists.
 */
public abstract class BankList
    extends DataList
{
    public BankList(SynthNode owner, int index)
    {
        super(owner, index);
    }

    // the stored number of a bank of this list
    protected abstract int valueOf(SynthNode bank);

    // the number of the last lower bank, U-G
    protected abstract int lastLowerValue();

    public final int getLowerBankCount()
    {
        int count = 0;
        for (SynthNode bank : children) {
            if (valueOf(bank) <= lastLowerValue()) {
                count++;
            }
        }
        return count;
    }

    public final int getUpperBankCount()
    {
        return getChildCount() - getLowerBankCount();
    }

    // the place of the bank's number among the banks of the list
    public final int positionFor(SynthNode bank)
    {
        int position = 0;
        while (position < getChildCount() && valueOf(getChild(position)) < valueOf(bank)) {
            position++;
        }
        return position;
    }

    protected final void insertBank(SynthNode bank)
    {
        insertChild(positionFor(bank), bank);
    }

    @Override
    public final int getHeaderSize()
    {
        return 0;
    }

    @Override
    public boolean adaptToVersion(double osVersion, double kosVersion)
    {
        return false;
    }
}
