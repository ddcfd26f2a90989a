/*
 * The container for a Combi's 16 parts, child 0 of the Combi; the parts take their 188-byte slices
 * from the Combi record and give them back through ProgramNumber.copySlices.
 */
package fenroTec.model.combi;

import common.synth.SynthNode;

/**
 * The 16 parts of a Combi.
 */
public class CombiPartList
    extends SynthNode
{
    public CombiPartList(SynthNode owner)
    {
        super(owner, 0);
        // Index i sets the slice offset at 4802 + i*188, so part 15 runs from 7622 to 7810, the
        // record's end.
        for (int i = 0 ; i < 16 ; i++) {
            addChild(new CombiPart(this, i));
        }
    }

    @Override
    public Object clone()
    {
        CombiPartList list = new CombiPartList(parent);
        copyTo(list);
        return list;
    }

    public final CombiPart getPart(int index)
    {
        return (CombiPart) getChild(index);
    }

    @Override
    public String getTypeName()
    {
        return "Combi Parts";
    }

    @Override
    public String toString()
    {
        return "Parts";
    }
}
