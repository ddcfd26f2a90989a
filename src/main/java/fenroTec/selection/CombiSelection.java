/*
 * Bundles the chosen Combis into one SynthList that offers FLAVOR first, set after the superclass
 * takes the entries, so clipboard code can match the group by flavor and show its type name.
 */
package fenroTec.selection;

import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

/**
 * Several Combis selected together, to copy or paste as one.
 */
public class CombiSelection
    extends SynthList
{
    public static final DataFlavor FLAVOR = new DataFlavor(CombiSelection.class, "Kronos CombiSelection");

    public CombiSelection(SynthNode parent, List<? extends SynthEntry> entries)
    {
        super(parent, entries);
        flavors[0] = FLAVOR;
    }

    @Override
    public String getTypeName()
    {
        return "Combis";
    }
}
