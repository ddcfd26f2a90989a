package fenroTec.model.transfer;

import common.synth.SynthEntry;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The clipboard's entry as a Transferable. A flavor is supported when the entry offers it or when
 * its class is the flavor's representation class or a subclass of it.
 */
public class TransferData
    implements Transferable
{
    private SynthEntry entry;

    public TransferData(SynthEntry entry)
    {
        this.entry = entry;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return entry.getFlavors();
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        for (DataFlavor offered : entry.getFlavors()) {
            if (flavor.equals(offered)) {
                return true;
            }
        }
        return flavor.getRepresentationClass().isInstance(entry);
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return entry;
    }
}
