/*
 * Groups the user effect bank and the rhythm template banks under one container node with an
 * 8-byte header and no body size of its own. The constructor builds both lists and adds them as
 * children in a fixed order, the effect bank at index 0 and the rhythm banks at index 1. clone
 * depends on that order to re-point its two fields after copying, and callers reach the lists
 * through the getters after checking the has methods.
 */
package fenroTec.karma;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import fenroTec.model.base.DataList;
import fenroTec.model.transfer.TransferData;

/**
 * KARMA user data.
 */
public final class KarmaUserData
    extends DataList
{
    private static DataFlavor flavor = new DataFlavor(TransferData.class, "Kronos KARMA User Data");
    private ProgramEntryList effectBank;
    private RhythmTemplateBankCollection rhythmBanks;

    public final boolean hasEffectBank()
    {
        if (effectBank != null) {
            return true;
        }
        return false;
    }

    public final ProgramEntryList getEffectBank()
    {
        return effectBank;
    }

    public final boolean hasRhythmBanks()
    {
        if (rhythmBanks != null) {
            return true;
        }
        return false;
    }

    public final RhythmTemplateBankCollection getRhythmBanks()
    {
        return rhythmBanks;
    }

    public KarmaUserData(SynthNode owner, int index)
    {
        super(owner, index);
        flavors[0] = flavor;

        effectBank = new ProgramEntryList(this);
        rhythmBanks = new RhythmTemplateBankCollection(this);
        addChild(effectBank);
        addChild(rhythmBanks);
    }

    @Override
    public final Object clone()
    {
        KarmaUserData karma = new KarmaUserData(parent, index);
        super.copyTo(karma);
        // After copyTo the fields are re-read from the copy's children by position, so they point
        // at whatever copyTo left in slots 0 and 1; changing the addChild order in the constructor
        // would make these casts fail.
        karma.effectBank = (ProgramEntryList) karma.children.get(0);
        karma.rhythmBanks = (RhythmTemplateBankCollection) karma.children.get(1);
        return karma;
    }

    @Override
    public final int getSize()
    {
        // Zero here means only the 8-byte header from getHeaderSize belongs to this node itself;
        // the content lives in the two child lists.
        return 0;
    }

    @Override
    public final int getHeaderSize()
    {
        return 8;
    }

    @Override
    public final String getTypeName ()
    {
        return "KARMA User Data";
    }

    @Override
    public final String toString()
    {
        return "KARMA User Data";
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        return false;
    }
}
