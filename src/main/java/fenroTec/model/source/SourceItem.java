/*
 * A numbered sample source that stores no number or name of its own: both come from its position
 * and the first index of its parent SourceBank.
 */
package fenroTec.model.source;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;

/**
 * One numbered item of a SourceBank.
 */
public class SourceItem
    extends SynthNode
{
    public static final DataFlavor FLAVOR = new DataFlavor(SourceItem.class, "Kronos SourceItem");

    public SourceItem(SynthNode owner, int index)
    {
        super(owner, index);
        flavors[0] = FLAVOR;
    }

    @Override
    public Object clone()
    {
        SourceItem item = new SourceItem(parent, index);
        copyTo(item);
        return item;
    }

    public final int getNumber()
    {
        // Example: first index 100 and position 3 give 103; the parent must be a SourceBank or the
        // cast fails.
        return ((SourceBank) parent).getFirstIndex() + index;
    }

    @Override
    public String getTypeName()
    {
        return "Source";
    }

    @Override
    public String getName()
    {
        return "Source " + getNumber();
    }
}
