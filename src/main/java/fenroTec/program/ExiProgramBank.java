/*
 * Holds a bank of 128 EXI programs stored under the MBK1 chunk id. The main data is each program's
 * record in index order. The extra data is an 8192-byte block kept opaque, then one byte per
 * program for the first extra byte, then one per program for the second, so readExtraData and
 * writeExtraData must mirror each other step for step. adaptToVersion picks program format 4 or 5
 * from the Kronos OS version and forwards it to every program.
 */
package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.model.base.DataObject;

/**
 * EXI Program bank (MBK1).
 */
public class ExiProgramBank
    extends ProgramEntry
{
    private byte[] dataBlock;

    static {
        new DataFlavor(ExiProgramBank.class, "Kronos EXI Program Bank");
    }

    public ExiProgramBank(SynthNode owner, int index, BankIdentifier bankId, int size)
    {
        super(owner, index, bankId, size);
        this.bankId = bankId;

        initialize();
        // Always 128 programs; the size argument goes to ProgramEntry and does not set this count.
        for (int i = 0 ; i < 128 ; i++) {
            addChild(new ExiProgram(this, i));
        }
        endInitialization();
    }

    @Override
    public Object clone()
    {
        ExiProgramBank bank = new ExiProgramBank(parent, index,
                                                  bankId,
                                                  programVersion);
        super.copyTo(bank);
        // The block is copied into a new array so the clone and the source never share it; a bank
        // that was never read keeps null.
        if (dataBlock != null) {
            bank.dataBlock = new byte[8192];
            System.arraycopy(dataBlock, 0, bank.dataBlock, 0, 8192);
        }
        return bank;
    }

    @Override
    public final void readData(BufferedInputStream ins)
        throws IOException
    {
        // Programs are read back to back in index order, so the child count fixes how many records
        // are consumed.
        for (int i = 0 ; i < getChildCount() ; i++) {
            getProgram(i).readData(ins);
        }
    }

    @Override
    public final void readExtraData(BufferedInputStream ins)
        throws IOException
    {
        dataBlock = new byte[8192];
        DataObject.readFully(ins, dataBlock);

        for (int i = 0 ; i < getChildCount() ; i++) {
            ExiProgram program = getProgram(i);
            // All first extra bytes come before any second bytes: the layout is two runs of one
            // byte per program, not interleaved pairs. At end of stream ins.read() returns -1, and
            // that value is stored as is.
            program.setFirstExtraByte(ins.read());
        }

        for (int i = 0 ; i < getChildCount() ; i++) {
            ExiProgram program = getProgram(i);
            program.setSecondExtraByte(ins.read());
        }
    }

    @Override
    public final void writeData(OutputStream outs) throws IOException
    {
        for (int i = 0 ; i < getChildCount() ; i++) {
            getProgram(i).writeData(outs);
        }
    }

    @Override
    public final void writeExtraData(OutputStream outs) throws IOException
    {
        // A bank that was not read has no block yet and writes it as zeros.
        outs.write(dataBlock != null ? dataBlock : new byte[8192]);

        for (int i = 0 ; i < getChildCount() ; i++) {
            ExiProgram program = getProgram(i);
            // write(int) writes only the low 8 bits of the stored value.
            outs.write(program.getFirstExtraByte());
        }

        for (int i = 0 ; i < getChildCount() ; i++) {
            ExiProgram program = getProgram(i);
            outs.write(program.getSecondExtraByte());
        }
    }

    @Override
    public final String getTypeName()
    {
        return "EXI Program Bank";
    }

    public ExiProgram getProgram(int index)
    {
        return (ExiProgram) getChild(index);
    }

    @Override
    public String toString()
    {
        return bankId.toString() + " (EXI)";
    }

    @Override
    public final int getHeaderSize()
    {
        return 0;
    }

    @Override
    public final String getChunkId()
    {
        return "MBK1";
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        // For example kosVersion 1.6 gives format 4 and kosVersion 2.0 gives format 5.
        if (kosVersion < 2.0) {
            // Before Kronos OS 2.0
            programVersion = 4;
        }
        else {
            // Kronos OS 2.0 and later
            programVersion = 5;
        }

        boolean modified = false;
        for (int i = 0 ; i < getChildCount() ; i++) {
            // The |= form still calls adaptToVersion on every program after one reports a change,
            // and the result is true if any of them did.
            modified |= getProgram(i).adaptToVersion(osVersion, kosVersion);
        }

        return modified;
    }
}
