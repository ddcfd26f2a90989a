/*
 * A SynthList of programs that offers FLAVOR first and can look programs up by key. findByKey and
 * indexOfKey scan the list in order and stop at the first program whose hasKey matches, so with
 * duplicate keys the earliest program wins.
 */
package fenroTec.selection;

import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.List;
import fenroTec.model.program.Program;

/**
 * Several programs selected together, to copy or paste as one; also the programs that pasted
 * references need, found by their keys.
 */
public class ProgramSelection
    extends SynthList
{
    public static final DataFlavor FLAVOR = new DataFlavor(ProgramSelection.class, "Kronos ProgramSelection");

    /**
     * Starts empty, to be filled one program at a time through addProgram.
     */
    public ProgramSelection()
    {
        flavors[0] = FLAVOR;
    }

    public ProgramSelection(SynthNode parent, List<? extends SynthEntry> entries)
    {
        super(parent, entries);
        flavors[0] = FLAVOR;
    }

    public final void addProgram(Program program)
    {
        add(program);
    }

    public final Program findByKey(String key)
    {
        int i = indexOfKey(key);
        // A missing key gives -1 from indexOfKey and null here.
        return i < 0 ? null : (Program) getChild(i);
    }

    public final int indexOfKey(String key)
    {
        for (int i = 0 ; i < size() ; i++) {
            // Every entry is cast to Program, so an entry of another type throws
            // ClassCastException when the scan reaches it.
            if (((Program) getChild(i)).hasKey(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getTypeName()
    {
        return "Programs";
    }
}
