/*
 * An EXi program whose own data is PROGRAM_SIZE less 2103 bytes, followed by one
 * ExiProgramOscillators child added in the constructor, so a clone has that child before copyTo
 * fills it.
 */
package fenroTec.program;

import common.synth.SynthNode;
import fenroTec.model.program.Program;

/**
 * EXi program: the common program data, then its two EXi oscillators.
 */
public class ExiProgram
    extends Program
{
    public ExiProgram(SynthNode owner, int index)
    {
        super(owner, index, PROGRAM_SIZE - 2103, "Init EXi Program");
        addChild(new ExiProgramOscillators(this));
    }

    @Override
    public Object clone()
    {
        ExiProgram program = new ExiProgram(parent, index);
        copyTo(program);
        return program;
    }

    @Override
    public String getTypeName()
    {
        return "EXi Program";
    }
}
