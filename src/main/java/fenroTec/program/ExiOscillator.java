/*
 * An EXi oscillator held as 1051 bytes with no children. getFixedSize reports the same figure the
 * constructor passes on, and clone builds a fresh oscillator under the same parent and index
 * before copying the data in.
 */
package fenroTec.program;

import common.synth.SynthNode;
import fenroTec.model.program.ProgramPart;

/**
 * One EXi oscillator, held as a raw block.
 */
public class ExiOscillator
    extends ProgramPart
{
    public ExiOscillator(SynthNode owner, int index)
    {
        super(owner, index, 1051);
    }

    @Override
    public Object clone()
    {
        ExiOscillator osc = new ExiOscillator(parent, index);
        copyTo(osc);
        return osc;
    }

    @Override
    public final int getFixedSize()
    {
        return 1051;
    }

    @Override
    public String getTypeName()
    {
        return "EXi Oscillator";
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
