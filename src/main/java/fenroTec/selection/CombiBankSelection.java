/*
 * Wraps chosen Combi-bank entries as a single SynthList that offers its own FLAVOR first, set
 * after the list is built, so the clipboard can tell this kind of selection from the others.
 */
package fenroTec.selection;

import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

/**
 * Several Combi banks selected together, to copy or paste as one.
 */
public class CombiBankSelection
    extends SynthList
{
    public static final DataFlavor FLAVOR = new DataFlavor(CombiBankSelection.class, "Kronos CombiBankSelection");

    public CombiBankSelection(SynthNode parent, List<? extends SynthEntry> entries)
    {
        super(parent, entries);
        flavors[0] = FLAVOR;
    }

    @Override
    public String getTypeName()
    {
        return "Combi Banks";
    }
}
