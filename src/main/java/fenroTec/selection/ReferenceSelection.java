/*
 * Wraps chosen set-list slots as one SynthList offering FLAVOR first, set after the entries are
 * taken, so a paste target can tell slots from whole set lists by flavor.
 */
package fenroTec.selection;

import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

/**
 * Several set-list slots selected together, to copy or paste as one.
 */
public class ReferenceSelection
    extends SynthList
{
    public static final DataFlavor FLAVOR = new DataFlavor(ReferenceSelection.class, "Kronos ReferenceSelection");

    public ReferenceSelection(SynthNode parent, List<? extends SynthEntry> entries)
    {
        super(parent, entries);
        flavors[0] = FLAVOR;
    }

    @Override
    public String getTypeName()
    {
        return "Set List Slots";
    }
}
