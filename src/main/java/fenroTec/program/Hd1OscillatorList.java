/*
 * Holds the two HD-1 oscillators of a program and no data of its own (size 0). Its fixed size,
 * 2102 bytes, is the two oscillators' together, and a version change is passed on to each
 * oscillator.
 */
package fenroTec.program;

import common.synth.SynthNode;
import fenroTec.model.program.Curve;

/**
 * The two oscillators of an HD-1 program.
 */
public class Hd1OscillatorList
    extends Curve
{
    public Hd1OscillatorList(SynthNode owner)
    {
        super(owner, 0, 0);
        addChild(new Hd1Oscillator(this, 0));
        addChild(new Hd1Oscillator(this, 1));
    }

    @Override
    public Object clone()
    {
        Hd1OscillatorList list = new Hd1OscillatorList(parent);
        copyTo(list);
        return list;
    }

    public final Hd1Oscillator getOscillator(int index)
    {
        return (Hd1Oscillator) getChild(index);
    }

    @Override
    public final int getFixedSize()
    {
        return 2 * Hd1Oscillator.SIZE;
    }

    @Override
    public String getTypeName()
    {
        return "HD-1 Oscillators";
    }

    @Override
    public String toString()
    {
        return "HD-1 Oscillators";
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        boolean modified = false;
        for (int i = 0 ; i < getChildCount() ; i++) {
            // The non-short-circuit |= lets every oscillator adapt even after an earlier one
            // reports a change; the result is true if any did.
            modified |= getOscillator(i).adaptToVersion(osVersion, kosVersion);
        }
        return modified;
    }
}
