package fenroTec.model.reference;

import common.synth.SynthNode;
import fenroTec.model.base.ProgramNumber;

/**
 * One slot of a set list. A slot of kind 1 plays the program of its number; kind 0 is empty.
 */
public class ProgramReference
    extends ProgramNumber
{
    private int kind;

    public ProgramReference(SynthNode owner, int index)
    {
        super(owner, index);
    }

    @Override
    public Object clone()
    {
        ProgramReference reference = new ProgramReference(parent, index);
        copyTo(reference);
        return reference;
    }

    @Override
    protected void copyData(SynthNode source)
    {
        super.copyData(source);
        kind = ((ProgramReference) source).kind;
    }

    public final int getKind()
    {
        return kind;
    }

    public final void setKind(int kind)
    {
        this.kind = kind;
    }

    @Override
    public String getTypeName()
    {
        return "Set List Slot";
    }

    @Override
    public String toString()
    {
        return String.format("%03d", index) + " : " + (kind == 1 ? getProgramLabel() : "Empty");
    }
}
