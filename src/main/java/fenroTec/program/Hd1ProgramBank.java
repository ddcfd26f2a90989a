/*
 * Holds a bank of 128 HD-1 programs stored under the PBK1 chunk id. The main data is each
 * program's record in index order. The extra data is four passes over the bank: the first sample
 * id of every zone, then the second sample id of every zone, then each program's first extra byte,
 * then each program's second extra byte. The sample-id passes walk programs, then their
 * oscillators, then zones 0 to 7, so readExtraData and writeExtraData must keep identical loop
 * order and bounds. adaptToVersion picks program format 4 or 5 from the Kronos OS version and
 * forwards it to every program.
 */
package fenroTec.program;

import common.synth.SynthNode;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.model.base.SampleZone;

public class Hd1ProgramBank
    extends ProgramEntry
{
    static {
        new DataFlavor(Hd1ProgramBank.class, "Kronos HD1 Program Bank");
    }

    public Hd1ProgramBank(SynthNode owner, int index, BankIdentifier bankId, int size)
    {
        super(owner, index, bankId, size);
        this.bankId = bankId;

        initialize();
        for (int i = 0 ; i < 128 ; i++) {
            // Always 128 programs, and the bank's size argument is handed to each one.
            addChild(new Hd1Program(this, i, size));
        }
        endInitialization();
    }

    @Override
    public Object clone()
    {
        Hd1ProgramBank bank = new Hd1ProgramBank(parent, index,
                                               bankId,
                                               programVersion);
        super.copyTo(bank);
        return bank;
    }

    @Override
    public final void readData(BufferedInputStream ins)
        throws IOException
    {
        for (int i = 0 ; i < getChildCount() ; i++) {
            getProgram(i).readData(ins);
        }
    }

    @Override
    public final void readExtraData(BufferedInputStream ins)
        throws IOException
    {
        for (int i = 0 ; i < getChildCount() ; i++) {
            Hd1OscillatorList oscillators = getProgram(i).getOscillators();
            // The oscillator count comes from each program's own list, while the zone count per
            // oscillator is fixed at 8.
            for (int j = 0 ; j < oscillators.getChildCount() ; j++) {
                Hd1Oscillator oscillator = oscillators.getOscillator(j);
                for (int h = 0 ; h < 8 ; h++) {
                    SampleZone zone = oscillator.getZone(h);
                    // One sample id per zone; how many bytes an id takes is set by readSampleId
                    // and must match writeSampleId.
                    zone.setFirstSampleId(readSampleId(ins));
                }
            }
        }

        // This pass starts only after every first id is read, so the ids lie in two separate runs
        // rather than in pairs per zone.
        for (int i = 0 ; i < getChildCount() ; i++) {
            Hd1OscillatorList oscillators = getProgram(i).getOscillators();
            for (int j = 0 ; j < oscillators.getChildCount() ; j++) {
                Hd1Oscillator oscillator = oscillators.getOscillator(j);
                for (int h = 0 ; h < 8 ; h++) {
                    SampleZone zone = oscillator.getZone(h);
                    zone.setSecondSampleId(readSampleId(ins));
                }
            }
        }

        for (int i = 0 ; i < getChildCount() ; i++) {
            Hd1Program program = getProgram(i);
            // One byte per program; at end of stream ins.read() returns -1, and that value is
            // stored as is.
            program.setFirstExtraByte(ins.read());
        }

        for (int i = 0 ; i < getChildCount() ; i++) {
            Hd1Program program = getProgram(i);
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
        // Mirrors readExtraData pass for pass, so a change to any loop here must be made in the
        // matching read loop too.
        for (int i = 0 ; i < getChildCount() ; i++) {
            Hd1OscillatorList oscillators = getProgram(i).getOscillators();
            for (int j = 0 ; j < oscillators.getChildCount() ; j++) {
                Hd1Oscillator oscillator = oscillators.getOscillator(j);
                for (int h = 0 ; h < 8 ; h++) {
                    SampleZone zone = oscillator.getZone(h);
                    writeSampleId(outs, zone.getFirstSampleId());
                }
            }
        }

        for (int i = 0 ; i < getChildCount() ; i++) {
            Hd1OscillatorList oscillators = getProgram(i).getOscillators();
            for (int j = 0 ; j < oscillators.getChildCount() ; j++) {
                Hd1Oscillator oscillator = oscillators.getOscillator(j);
                for (int h = 0 ; h < 8 ; h++) {
                    SampleZone zone = oscillator.getZone(h);
                    writeSampleId(outs, zone.getSecondSampleId());
                }
            }
        }

        for (int i = 0 ; i < getChildCount() ; i++) {
            Hd1Program program = getProgram(i);
            // write(int) writes only the low 8 bits of the stored value.
            outs.write(program.getFirstExtraByte());
        }

        for (int i = 0 ; i < getChildCount() ; i++) {
            Hd1Program program = getProgram(i);
            outs.write(program.getSecondExtraByte());
        }
    }

    @Override
    public final String getTypeName()
    {
        return "HD1 Program Bank";
    }

    public final Hd1Program getProgram(int index)
    {
        return (Hd1Program) getChild(index);
    }

    @Override
    public String toString()
    {
        return bankId.toString() + " (HD-1)";
    }

    @Override
    public final int getHeaderSize()
    {
        return 0;
    }

    @Override
    public final String getChunkId()
    {
        return "PBK1";
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        boolean modified = false;

        // For example kosVersion 1.6 gives format 4 and kosVersion 2.0 gives format 5.
        if (kosVersion < 2.0) {
            // Before Kronos OS 2.0
            programVersion = 4;
        }
        else {
            // Kronos OS 2.0 and later
            programVersion = 5;
        }
        for (int i = 0 ; i < getChildCount() ; i++) {
            // The |= form still calls adaptToVersion on every program after one reports a change,
            // and the result is true if any of them did.
            modified |= getProgram(i).adaptToVersion(osVersion, kosVersion);
        }

        return modified;
    }
}
