package fenroTec.model.library;

import common.synth.SynthNode;

/**
 * The sample library shared by all windows, to be assigned to zones. An item's number is the bank's first index plus its position.
 */
public class LibraryBank
    extends SynthNode
{
    private int firstIndex;

    // the shared library: 128 items numbered from 128, after the sources
    public LibraryBank()
    {
        this(null, 128, 128);
    }

    public LibraryBank(SynthNode owner, int firstIndex, int count)
    {
        super(owner, 0);
        this.firstIndex = firstIndex;
        name = "Library";
        for (int i = 0 ; i < count ; i++) {
            addChild(new LibraryItem(this, i));
        }
    }

    @Override
    public Object clone()
    {
        LibraryBank bank = new LibraryBank(parent, firstIndex, 0);
        copyTo(bank);
        return bank;
    }

    public final int getFirstIndex()
    {
        return firstIndex;
    }

    @Override
    public String getTypeName()
    {
        return "Library";
    }
}
