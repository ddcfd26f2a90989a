/*
 * Base for the parts of a program that hold a fixed number of bytes; the constructor offers FLAVOR
 * as the first clipboard flavor once the superclass is set up.
 */
package fenroTec.model.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.model.base.DataObject;

/**
 * One oscillator of an EXi program.
 */
public abstract class ProgramPart
    extends DataObject
{
    public static final DataFlavor FLAVOR = new DataFlavor(ProgramPart.class, "Kronos ProgramPart");

    public ProgramPart(SynthNode owner, int index, int size)
    {
        super(owner, index, size);
        flavors[0] = FLAVOR;
    }
}
