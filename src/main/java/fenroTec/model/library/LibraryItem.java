/*
 * A draggable library item whose number and name come from its position in the parent LibraryBank;
 * it holds no data of its own.
 */
package fenroTec.model.library;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;

/**
 * One numbered item of a LibraryBank.
 */
public class LibraryItem
    extends SynthNode
{
    public static final DataFlavor FLAVOR = new DataFlavor(LibraryItem.class, "Kronos LibraryItem");

    public LibraryItem(SynthNode owner, int index)
    {
        super(owner, index);
        // The flavor lets the item be dragged or pasted as a library item.
        flavors[0] = FLAVOR;
    }

    @Override
    public Object clone()
    {
        LibraryItem item = new LibraryItem(parent, index);
        copyTo(item);
        return item;
    }

    public final int getNumber()
    {
        // The parent must be a LibraryBank; in the default bank, which starts at 128, index 5
        // gives number 133.
        return ((LibraryBank) parent).getFirstIndex() + index;
    }

    @Override
    public String getTypeName()
    {
        return "Library Item";
    }

    @Override
    public String getName()
    {
        return "Library Item " + getNumber();
    }
}
