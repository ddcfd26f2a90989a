/*
 * Wraps chosen EXi oscillators as one SynthList that offers FLAVOR first, set once the entries are
 * taken, so a paste target can tell them from HD-1 oscillator groups by flavor.
 */
package fenroTec.selection;

import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

/**
 * Several EXi oscillators selected together, to copy or paste as one.
 */
public class PartSelection
    extends SynthList
{
    public static final DataFlavor FLAVOR = new DataFlavor(PartSelection.class, "Kronos PartSelection");

    public PartSelection(SynthNode parent, List<? extends SynthEntry> entries)
    {
        super(parent, entries);
        flavors[0] = FLAVOR;
    }

    @Override
    public String getTypeName()
    {
        return "EXi Oscillators";
    }
}
