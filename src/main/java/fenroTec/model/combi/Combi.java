package fenroTec.model.combi;

import common.synth.SynthNode;
import fenroTec.model.base.ProgramNumber;
import fenroTec.model.base.Record;

/**
 * A Combi: a record of 7810 bytes, named in its first 24, and its parts.
 */
public class Combi
    extends Record
{
    public Combi(SynthNode owner, int index)
    {
        super(owner, index, 7810, "Combi");
        setName("Init Combi");
        addChild(new CombiPartList(this));
    }

    @Override
    public Object clone()
    {
        Combi combi = new Combi(parent, index);
        copyTo(combi);
        return combi;
    }

    // the 16 parts of 188 bytes from byte 4802
    @Override
    protected void copySlices(byte[] data, boolean take)
    {
        ProgramNumber.copySlices(getParts(), data, 4802, take);
    }

    public final CombiPartList getParts()
    {
        return (CombiPartList) getChild(0);
    }
}
