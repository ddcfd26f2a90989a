package fenroTec.model.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.model.base.DataObject;

/**
 * One zone of an oscillator, which plays the sample of its sample number.
 */
public abstract class Group
    extends DataObject
{
    public static final DataFlavor GROUP_FLAVOR = new DataFlavor(Group.class, "Kronos Zone");

    public Group(SynthNode owner, int index, int size)
    {
        super(owner, index, size);
        flavors[0] = GROUP_FLAVOR;
    }

    public abstract int getSampleNumber();

    public abstract void setSampleNumber(int number);
}
