/*
 * Holds one rhythm template as a fixed 66948-byte raw block that readData fills entirely from the
 * stream and writeData writes back unchanged. RhythmTemplateBank creates these by index and
 * derives its own size from this fixed size. adaptToVersion reports no change for any version.
 */
package fenroTec.karma;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.model.base.DataObject;

public class RhythmTemplate
    extends DataObject
{
    private static DataFlavor flavor = new DataFlavor(RhythmTemplate.class, "Kronos Generated Effect");

    public RhythmTemplate(SynthNode owner, int index)
    {
        super(owner, index, 66948);
        flavors[0] = flavor;
    }

    @Override
    public Object clone()
    {
        // Builds a new template under the same parent and index, then copyTo brings over the
        // stored state.
        RhythmTemplate template = new RhythmTemplate(parent, index);
        copyTo(template);
        return template;
    }

    @Override
    public final int getFixedSize()
    {
        // RhythmTemplateBank multiplies this value by its template count, so it must match the
        // size given to super.
        return 66948;
    }

    @Override
    public final String getTypeName ()
    {
        return "Rhythm Template";
    }

    public final void readData(BufferedInputStream ins)
        throws IOException
    {
        readFully(ins, data);
    }

    public final void writeData(OutputStream outs) throws IOException
    {
        outs.write(data);
    }

    @Override
    public String toString()
    {
        return getIndexLabel() + "  : " + getName();
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        return false;
    }
}
