/*
 * Wraps chosen HD-1 oscillators as one SynthList whose first offered flavor is FLAVOR, set after
 * the superclass takes the entries, so a paste target can recognise the group and label it.
 */
package fenroTec.selection;

import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

/**
 * Several HD-1 oscillators selected together, to copy or paste as one.
 */
public class LevelSelection
    extends SynthList
{
    public static final DataFlavor FLAVOR = new DataFlavor(LevelSelection.class, "Kronos LevelSelection");

    public LevelSelection(SynthNode parent, List<? extends SynthEntry> entries)
    {
        super(parent, entries);
        flavors[0] = FLAVOR;
    }

    @Override
    public String getTypeName()
    {
        return "HD-1 Oscillators";
    }
}
