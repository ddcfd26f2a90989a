/*
 * A bank node holding GeneratedEffect children, one per slot, tagged with the UnitId it belongs
 * to; its string form is that UnitId's text. The constructor adds the children between initialize
 * and endInitialization. clone builds a bank with the same parent and unit before copyTo brings
 * over the rest.
 */
package fenroTec.karma;

import common.synth.SynthNode;
import fenroTec.model.base.DataList;

/**
 * A bank of generated effects for one unit, with a 24-byte header. The archive chunks read and
 * write its effects themselves.
 */
public final class ProgramEntry
    extends DataList
{
    private UnitId unitId;

    public ProgramEntry(SynthNode owner, UnitId unitId, int size)
    {
        super(owner, 0);
        this.unitId = unitId;
        initialize();
        for (int i = 0 ; i < size ; i++) {
            addChild(new GeneratedEffect(this, i));
        }
        endInitialization();
    }

    @Override
    public Object clone()
    {
        // Passing size 0 creates no GeneratedEffect children here, so the clone holds only what
        // copyTo gives it.
        ProgramEntry entry = new ProgramEntry(parent, unitId, 0);
        copyTo(entry);
        return entry;
    }

    public final UnitId getUnitId()
    {
        return unitId;
    }

    public final GeneratedEffect getEntry(int index)
    {
        return (GeneratedEffect) getChild(index);
    }

    @Override
    public final boolean isBank()
    {
        return true;
    }

    @Override
    public final int getHeaderSize()
    {
        return 24;
    }

    @Override
    public final String getTypeName()
    {
        return "Generated Effect Bank";
    }

    @Override
    public final String toString()
    {
        return unitId.toString();
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        return false;
    }
}
