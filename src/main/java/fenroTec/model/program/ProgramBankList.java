/*
 * The program banks of a context, HD-1 and EXi, which BankList orders by the value of their bank
 * identifier. createBank picks the bank class from the program type and the format from the
 * context's OS version. copyFrom replaces every bank with a clone and then adapts the clones to
 * that version. getBanks flattens all banks into one array indexed by program number, and
 * findProgram searches every program by its name and CRC key. The owner must be a Context for
 * copyFrom, createBank and getUnusedBankNumbers.
 */
package fenroTec.model.program;

import common.synth.SynthEntry;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.util.Vector;
import fenroTec.Context;
import fenroTec.model.base.BankList;
import fenroTec.program.BankIdentifier;
import fenroTec.program.ExiProgramBank;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramEntry;

/**
 * The program banks of a context, in order of their numbers.
 */
public class ProgramBankList
    extends BankList
{
    public static final DataFlavor FLAVOR = new DataFlavor(ProgramBankList.class, "Kronos Program Banks");

    public ProgramBankList(SynthNode owner)
    {
        super(owner, 0);
        flavors[0] = FLAVOR;
        name = "Programs";
    }

    @Override
    public Object clone()
    {
        ProgramBankList list = new ProgramBankList(parent);
        copyTo(list);
        return list;
    }

    /**
     * Takes over the banks of another list: each bank is a clone of the source's bank.
     */
    @Override
    public void copyFrom(SynthEntry source)
    {
        // The old banks are dropped first so the list ends up exactly like the source; reindex
        // then renumbers the clones.
        children.clear();
        for (SynthNode bank : ((ProgramBankList) source).children) {
            addChild((SynthNode) bank.clone());
        }
        reindex();
        // The clones keep the source's format, so they are adapted to this context's OS version
        // here.
        double version = ((Context) getOwner()).getVersion();
        adaptToVersion(version, version);
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        boolean modified = false;
        // Every bank is adapted even after one reports a change, since |= does not short-circuit.
        for (int i = 0 ; i < getChildCount() ; i++) {
            modified |= getBankAt(i).adaptToVersion(osVersion, kosVersion);
        }
        return modified;
    }

    @Override
    protected final int valueOf(SynthNode bank)
    {
        return ((ProgramEntry) bank).getBankIdentifier().getValue();
    }

    @Override
    protected final int lastLowerValue()
    {
        return BankIdentifier.U_G.getValue();
    }

    // HD-1 bank, stored as PBK1
    public final ProgramEntry addBank(BankIdentifier bankId, int version)
    {
        // Index 0 is only a start; insertBank places the bank in order of its number.
        ProgramEntry bank = new Hd1ProgramBank(this, 0, bankId, version);
        insertBank(bank);
        return bank;
    }

    // EXi bank, stored as MBK1
    public final ProgramEntry addMultiBank(BankIdentifier bankId, int version)
    {
        ProgramEntry bank = new ExiProgramBank(this, 0, bankId, version);
        insertBank(bank);
        return bank;
    }

    // an empty bank for programs of the given ProgramType
    public final ProgramEntry createBank(BankIdentifier bankId, int type)
    {
        // The same rule as adaptFormat: 1.6 gives format 4, and 2.0 or later gives 5.
        int version = ((Context) getOwner()).getVersion() < 2.0 ? 4 : 5;
        // Any type other than EXI becomes an HD-1 bank.
        if (type == ProgramType.EXI) {
            return addMultiBank(bankId, version);
        }
        return addBank(bankId, version);
    }

    public final boolean containsBank(BankIdentifier bankId)
    {
        return getBank(bankId) != null;
    }

    public final ProgramEntry getBank(BankIdentifier bankId)
    {
        for (SynthNode bank : children) {
            // Compared with ==, so the identifier instance itself must match.
            if (((ProgramEntry) bank).getBankIdentifier() == bankId) {
                return (ProgramEntry) bank;
            }
        }
        return null;
    }

    public final ProgramEntry getBankAt(int index)
    {
        return (ProgramEntry) getChild(index);
    }

    /**
     * The programs of all banks by program number, a snapshot to compare before and after a move.
     */
    public final SynthEntry[] getBanks()
    {
        // There are 128 slots per identifier; with an offset of 256, a bank's program 3 lands in
        // slot 259. Slots of missing banks stay null.
        SynthEntry[] programs = new SynthEntry[BankIdentifier.values().length << 7];
        for (SynthNode bank : children) {
            int first = ((ProgramEntry) bank).getOffset();
            for (int i = 0 ; i < bank.size() ; i++) {
                programs[first + i] = bank.getChild(i);
            }
        }
        return programs;
    }

    // the banks that hold programs of the given ProgramType
    public final Vector getBanksOfType(int type)
    {
        Vector banks = new Vector();
        for (SynthNode bank : children) {
            // EXI selects the EXi banks, and any other type selects all the rest.
            if ((bank instanceof ExiProgramBank) == (type == ProgramType.EXI)) {
                banks.add(bank);
            }
        }
        return banks;
    }

    // the bank numbers of the context's OS version that no bank has
    public final Vector getUnusedBankNumbers()
    {
        Vector unused = new Vector();
        // Only identifiers valid for the context's OS version are offered.
        for (Object bankId : BankIdentifier.getAll(((Context) getOwner()).getVersion())) {
            if (!containsBank((BankIdentifier) bankId)) {
                unused.add(bankId);
            }
        }
        return unused;
    }

    public final Program findProgram(String key)
    {
        for (SynthNode bank : children) {
            for (SynthNode program : bank.getChildren()) {
                // The first match wins, in bank order and then program order; hasKey checks the
                // name before computing any CRC.
                if (((Program) program).hasKey(key)) {
                    return (Program) program;
                }
            }
        }
        return null;
    }

    @Override
    public String getTypeName()
    {
        return "Program Banks";
    }

    @Override
    public String toString()
    {
        return "Programs";
    }
}
