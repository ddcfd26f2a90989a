/*
 * Holds one generated effect as a fixed 2512-byte block that readData fills from the stream and
 * writeData emits unchanged, with no field decoding in between. A shared DataFlavor tags every
 * instance for transfer. clone builds a fresh effect at the same parent and index and lets copyTo
 * carry the state over. adaptToVersion reports no change for any OS version.
 */
package fenroTec.karma;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.model.program.Effect;
import fenroTec.model.transfer.TransferData;

public final class GeneratedEffect
    extends Effect
{
    private static DataFlavor flavor = new DataFlavor(TransferData.class, "Kronos Generated Effect");

    public GeneratedEffect(SynthNode owner, int index)
    {
        super(owner, index, 2512);
        flavors[0] = flavor;
        // The name length is set after super, so it takes the place of whatever value the Effect
        // constructor left.
        nameLength = 32;
    }

    @Override
    public final Object clone()
    {
        GeneratedEffect effect = new GeneratedEffect(parent, index);
        copyTo(effect);
        return effect;
    }

    @Override
    public final int getFixedSize()
    {
        // Must stay equal to the 2512 passed to super in the constructor, since both describe the
        // same block.
        return 2512;
    }
    
    @Override
    public final String getTypeName()
    {
        return "Generated Effect";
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
    public final String toString()
    {
        return getIndexLabel() + "  : " + getName();
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        return false;
    }
}
