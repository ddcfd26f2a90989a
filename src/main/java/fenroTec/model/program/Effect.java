/*
 * A KARMA effect as a DataObject with its own data flavor, so effects can be transferred apart
 * from other data.
 */
package fenroTec.model.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.model.base.DataObject;

/**
 * One effect of a KARMA effect bank.
 */
public abstract class Effect
    extends DataObject
{
    public static final DataFlavor FLAVOR = new DataFlavor(Effect.class, "Kronos Effect");

    public Effect(SynthNode owner, int index, int size)
    {
        super(owner, index, size);
        flavors[0] = FLAVOR;
    }
}
