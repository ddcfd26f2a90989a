package fenroTec.model.attachment;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.model.base.DataObject;

/**
 * Data attached to a program, kept in the program's attachment list.
 */
public abstract class Attachment
    extends DataObject
{
    public static final DataFlavor FLAVOR = new DataFlavor(Attachment.class, "Kronos Attachment");

    public Attachment(SynthNode owner, int index, int size)
    {
        super(owner, index, size);
        flavors[0] = FLAVOR;
    }
}
