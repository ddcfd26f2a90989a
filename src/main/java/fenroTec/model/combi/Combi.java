package fenroTec.model.combi;

import common.synth.SynthNode;

/**
 * A Combi: a name and its parts.
 */
public class Combi
    extends SynthNode
{
    public Combi(SynthNode owner, int index)
    {
        super(owner, index);
        name = "Init Combi";
        addChild(new CombiPartList(this));
    }

    @Override
    public Object clone()
    {
        Combi combi = new Combi(parent, index);
        copyTo(combi);
        return combi;
    }

    public final CombiPartList getParts()
    {
        return (CombiPartList) getChild(0);
    }

    @Override
    public String getTypeName()
    {
        return "Combi";
    }

    @Override
    public String toString()
    {
        return String.format("%03d", index) + " : " + getName();
    }
}
