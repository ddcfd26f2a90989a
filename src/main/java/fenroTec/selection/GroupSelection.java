/*
 * Bundles the chosen zones into a single SynthList offering FLAVOR first, set after the entries
 * are taken, so clipboard code can match this group by flavor and label it by type name.
 */
package fenroTec.selection;

import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

/**
 * Several zones selected together, to copy or paste as one.
 */
public class GroupSelection
    extends SynthList
{
    public static final DataFlavor FLAVOR = new DataFlavor(GroupSelection.class, "Kronos GroupSelection");

    public GroupSelection(SynthNode parent, List<? extends SynthEntry> entries)
    {
        super(parent, entries);
        flavors[0] = FLAVOR;
    }

    @Override
    public String getTypeName()
    {
        return "Zones";
    }
}
