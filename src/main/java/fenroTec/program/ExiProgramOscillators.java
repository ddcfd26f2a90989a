/*
 * Holds the two oscillators of an EXI program with a single offset byte between them, read and
 * written in the order oscillator 0, offset byte, oscillator 1. getSize sums both oscillator sizes
 * plus that byte, while getFixedSize reports a constant 2103 bytes. clone copies the children
 * through copyTo and the offset byte by hand.
 */
package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import fenroTec.model.base.DataObject;

/**
 * EXI oscillators.
 */
public class ExiProgramOscillators
    extends DataObject
{
    public final static DataFlavor FLAVOR = new DataFlavor(ExiProgramOscillators.class, "Kronos EXI Program Oscillators");

    /**
     * The byte stored between the two oscillator records; it stays 0x75 until readData replaces
     * it.
     */
    private byte offset; // 0x75

    public ExiProgramOscillators(SynthNode owner) {
        super(owner, 0);
        flavors[0] = FLAVOR;

        // Oscillators are added before initialize here, whereas the bank classes add their
        // children after it.
        addChild(new ExiOscillator(this, 0));
        addChild(new ExiOscillator(this, 1));
        initialize();

        offset = 0x75;
        endInitialization();
    }

    @Override
    public Object clone()
    {
        ExiProgramOscillators oscillators = new ExiProgramOscillators(parent);
        super.copyTo(oscillators);
        // offset is a plain field of this class, so it is copied explicitly after copyTo.
        oscillators.offset = offset;
        return oscillators;
    }

    public final void readData(InputStream ins) throws IOException
    {
        getOscillator(0).readData(ins);
        // At end of stream ins.read() returns -1, which the cast stores as 0xFF.
        offset = (byte) ins.read();
        getOscillator(1).readData(ins);
    }

    public final void writeData(OutputStream outs) throws IOException
    {
        getOscillator(0).writeData(outs);
        // write(int) keeps the low 8 bits, so a byte such as 0xFF is written back unchanged.
        outs.write(offset);
        getOscillator(1).writeData(outs);
    }

    @Override
    public final String getTypeName()
    {
        return "EXI Program Oscillators";
    }

    @Override
    public final int getFixedSize()
    {
        return 2103;
    }

    @Override
    public final int getSize()
    {
        // If both oscillators report 1051 bytes, the total is 1051 + 1 + 1051 = 2103, matching
        // getFixedSize.
        int size = 0;
        size += getOscillator(0).getSize();
        size += 1;
        size += getOscillator(1).getSize();
        return size;
    }

    private ExiOscillator getOscillator(int index)
    {
        return (ExiOscillator) getChild(index);
    }

    @Override
    public String toString()
    {
        return "EXI Program Oscillators";
    }

    // Sets the format for the given OS version and passes it on to both oscillators.
    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        if (kosVersion < 2.0) {
            // Before Kronos OS 2.0
            formatVersion = 4;
        }
        else {
            // Kronos OS 2.0 and later
            formatVersion = 5;
        }
        // The |= form still visits every oscillator after one reports a change.
        boolean modified = false;
        for (int i = 0 ; i < getChildCount() ; i++) {
            modified |= getOscillator(i).adaptToVersion(osVersion, kosVersion);
        }
        return modified;
    }
}
