package fenroTec.model.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.model.base.DataObject;

/**
 * A list of oscillators of an HD-1 program, pasted as a whole.
 */
public abstract class Curve
    extends DataObject
{
    public static final DataFlavor FLAVOR = new DataFlavor(Curve.class, "Kronos Curve");

    public Curve(SynthNode owner, int index, int size)
    {
        super(owner, index, size);
        flavors[0] = FLAVOR;
    }
}
