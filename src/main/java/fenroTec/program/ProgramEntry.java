package fenroTec.program;

import common.synth.SynthEntry;
import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.model.base.DataList;
import fenroTec.model.program.Program;

/**
 * A bank of 128 programs, stored under the chunk id of its type. Its programs are numbered from
 * the bank's first program number.
 */
public abstract class ProgramEntry
    extends DataList
{
    public static final DataFlavor FLAVOR = new DataFlavor(ProgramEntry.class, "Kronos Program Bank");

    protected BankIdentifier bankId;
    protected int programVersion;

    public ProgramEntry(SynthNode owner, int index, BankIdentifier bankId, int programVersion)
    {
        super(owner, index);
        flavors[0] = FLAVOR;
        this.bankId = bankId;
        this.programVersion = programVersion;
        name = "Bank " + bankId;
    }

    public abstract String getChunkId();

    public final String getTag()
    {
        return getChunkId();
    }

    public final BankIdentifier getBankIdentifier()
    {
        return bankId;
    }

    // gives the bank another number, as Renumber does
    public final void setBankIdentifier(BankIdentifier bankId)
    {
        this.bankId = bankId;
        name = "Bank " + bankId;
    }

    public final int getEntryCount()
    {
        return getChildCount();
    }

    // program number of the bank's first program
    public final int getOffset()
    {
        return BankIdentifier.getFirstProgramNumber(bankId);
    }

    public Program getProgram(int index)
    {
        return (Program) getChild(index);
    }

    @Override
    public final boolean isBank()
    {
        return true;
    }

    @Override
    public String getTypeName()
    {
        return "Program Bank";
    }

    @Override
    public String getLabel()
    {
        return "Program Bank " + bankId;
    }

    // the programs take over the source bank's programs; the bank keeps its number
    @Override
    public void copyFrom(SynthEntry source)
    {
        super.copyFrom(source);
        name = "Bank " + bankId;
    }

    protected static int readSampleId(BufferedInputStream ins) throws IOException
    {
        int hi = ins.read();
        int lo = ins.read();
        return (hi << 8 | lo) & 0xffff;
    }

    protected static void writeSampleId(OutputStream outs, int id) throws IOException
    {
        outs.write((id >> 8) & 0xff);
        outs.write(id & 0xff);
    }
}
