package fenroTec.model.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.model.base.DataObject;

/**
 * One oscillator of an HD-1 program, with its zones.
 */
public abstract class Level
    extends DataObject
{
    public static final DataFlavor FLAVOR = new DataFlavor(Level.class, "Kronos Level");

    public Level(SynthNode owner, int index, int size)
    {
        super(owner, index, size);
        flavors[0] = FLAVOR;
    }
}
