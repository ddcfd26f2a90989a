/*
 * Wraps chosen Combi parts as one SynthList whose first offered flavor is FLAVOR, set once the
 * list is built, so a paste can recognise the group by flavor and label it by type name.
 */
package fenroTec.selection;

import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

/**
 * Several Combi parts selected together, to copy or paste as one.
 */
public class CombiPartSelection
    extends SynthList
{
    public static final DataFlavor FLAVOR = new DataFlavor(CombiPartSelection.class, "Kronos CombiPartSelection");

    public CombiPartSelection(SynthNode parent, List<? extends SynthEntry> entries)
    {
        super(parent, entries);
        flavors[0] = FLAVOR;
    }

    @Override
    public String getTypeName()
    {
        return "Combi Parts";
    }
}
