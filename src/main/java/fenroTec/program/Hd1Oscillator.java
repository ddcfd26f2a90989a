/*
 * An HD-1 oscillator of SIZE bytes, split between its own data and eight SampleZone children.
 * clone rebuilds the zones in the constructor before copyTo fills them, and adaptation goes to
 * adaptFormat with the KOS version only.
 */
package fenroTec.program;

import common.synth.SynthNode;
import fenroTec.model.base.SampleZone;
import fenroTec.model.program.Level;

/**
 * One HD-1 oscillator: its own data, then its 8 sample zones.
 */
public class Hd1Oscillator
    extends Level
{
    public static final int SIZE = 1051;

    public Hd1Oscillator(SynthNode owner, int index)
    {
        // Own data is what remains after the zones: 1051 less 8 times SampleZone.SIZE, so own data
        // plus zones totals SIZE.
        super(owner, index, SIZE - 8 * SampleZone.SIZE);
        for (int i = 0 ; i < 8 ; i++) {
            addChild(new SampleZone(this, i));
        }
    }

    @Override
    public Object clone()
    {
        Hd1Oscillator osc = new Hd1Oscillator(parent, index);
        copyTo(osc);
        return osc;
    }

    public final SampleZone getZone(int index)
    {
        return (SampleZone) getChild(index);
    }

    @Override
    public final int getFixedSize()
    {
        return SIZE;
    }

    @Override
    public String getTypeName()
    {
        return "HD-1 Oscillator";
    }

    @Override
    public String toString()
    {
        return "Oscillator " + (index + 1);
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        return adaptFormat(kosVersion);
    }
}
