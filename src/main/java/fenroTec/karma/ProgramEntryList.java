package fenroTec.karma;

import common.synth.SynthNode;
import fenroTec.model.base.DataList;

/**
 * Starts empty. Banks of generated effects are added through entryFor, one per UnitId.
 */
public final class ProgramEntryList
    extends DataList
{
    public ProgramEntryList(SynthNode owner)
    {
        super(owner, 0);
        name = "Generated Effect Banks";
    }

    @Override
    public Object clone()
    {
        ProgramEntryList list = new ProgramEntryList(parent);
        copyTo(list);
        return list;
    }

    // the bank of the unit, or null
    public final ProgramEntry entryFor(UnitId unitId)
    {
        for (int i = 0 ; i < getChildCount() ; i++) {
            if (getEntry(i).getUnitId() == unitId) {
                return getEntry(i);
            }
        }
        return null;
    }

    // the bank of the unit, added with size effects when there is none
    public final ProgramEntry entryFor(UnitId unitId, int size)
    {
        ProgramEntry entry = entryFor(unitId);
        if (entry == null) {
            entry = new ProgramEntry(this, unitId, size);
            addChild(entry);
        }
        return entry;
    }

    public final ProgramEntry getEntry(int index)
    {
        return (ProgramEntry) getChild(index);
    }

    @Override
    public final int getHeaderSize()
    {
        return 0;
    }

    @Override
    public final String getTypeName()
    {
        return name;
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        return false;
    }
}
