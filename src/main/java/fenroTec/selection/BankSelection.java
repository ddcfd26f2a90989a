/*
 * Groups program-bank entries into one SynthList for the clipboard. The constructor puts FLAVOR
 * first among the offered flavors so a paste target can recognise the group, and the type name
 * labels it.
 */
package fenroTec.selection;

import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

/**
 * Several program banks selected together, to copy or paste as one.
 */
public class BankSelection
    extends SynthList
{
    public static final DataFlavor FLAVOR = new DataFlavor(BankSelection.class, "Kronos BankSelection");

    public BankSelection(SynthNode parent, List<? extends SynthEntry> entries)
    {
        super(parent, entries);
        flavors[0] = FLAVOR;
    }

    @Override
    public String getTypeName()
    {
        return "Program Banks";
    }
}
