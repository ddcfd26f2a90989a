/*
 * An HD-1 program whose own data is PROGRAM_SIZE less two oscillators, 2102 bytes, so with its
 * Hd1OscillatorList child the whole is PROGRAM_SIZE; clone passes formatVersion on so the copy
 * keeps it.
 */
package fenroTec.program;

import common.synth.SynthNode;
import fenroTec.model.program.Program;

/**
 * HD-1 program: the common program data, then its oscillator list.
 */
public class Hd1Program
    extends Program
{
    public Hd1Program(SynthNode owner, int index, int version)
    {
        super(owner, index, PROGRAM_SIZE - 2 * Hd1Oscillator.SIZE, "Init Program");
        formatVersion = version;
        addChild(new Hd1OscillatorList(this));
    }

    @Override
    public Object clone()
    {
        Hd1Program program = new Hd1Program(parent, index, formatVersion);
        copyTo(program);
        return program;
    }

    public final Hd1OscillatorList getOscillators()
    {
        // Relies on the oscillator list being child 0.
        return (Hd1OscillatorList) getChild(0);
    }

    @Override
    public String getTypeName()
    {
        return "HD-1 Program";
    }
}
