/*
 * Holds one 8-byte drum pattern event record. Events are built through the constructor or the two
 * static factories, whose results DrumPattern.initialize places in its list. clone copies an
 * event, and saveData writes its eight bytes.
 */
package fenroTec.drum;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;

import common.synth.Synth;
import fenroTec.model.base.SynthData;

/**
 * <p>Represents a single 8-byte event within a DrumPattern.</p>
 *
 * @see fenroTec.drum.DrumPattern
 */
public class DrumPatternEvent extends SynthData
{
	public static final DataFlavor eventFlavor = new DataFlavor (DrumPatternEvent.class, "Kronos Drum Pattern Event");

	public DrumPatternEvent (Synth synth, int bank)
	{
		super(synth, bank);
		flavors[0] = eventFlavor;
		initialize();
		finishInit();
	}

	@Override
	public final void initialize()
	{
		super.initialize();

		// A fixed 8-byte record, matching getRecordSize and the 8 bytes per event that
		// DrumPattern.getLength counts.
		bytes = new byte[8];
		name = "Event " + getNumberString();
	}

	@Override
	public Object clone ()
	{
		// Building through the constructor gives the copy its own fresh array and flavor before
		// copyInto transfers this event's state.
		DrumPatternEvent newEvt = new DrumPatternEvent (synth, bank);
		copyInto (newEvt);
		return newEvt;
	}

	public final void loadData(BufferedInputStream input) throws IOException
	{
		input.read (bytes);
	}

	public final void saveData (OutputStream output) throws IOException
	{
		output.write (bytes);
	}

	@Override
	public final String getTypeName()
	{
		return "Drum Pattern Event";
	}

	@Override
	public final boolean isPatternData()
	{
		return true;
	}

	@Override
	public final boolean isDrumData()
	{
		return true;
	}

	@Override
	public final int getRecordSize()
	{
		return 8;
	}

	@Override
	public String toString()
	{
		return super.toString() + " (" + super.getSize() + ")";
	}

	@Override
	public final boolean convertVersion (double oldVersion, double newVersion)
	{
		return false;
	}

	public static DrumPatternEvent createDefaultEvent()
	{
		// Created with no synth and bank 0; every one of the eight bytes is set explicitly.
		DrumPatternEvent evt = new DrumPatternEvent (null, 0);
		evt.bytes[0] = 1;
		evt.bytes[1] = 0;
		evt.bytes[2] = 0;
		evt.bytes[3] = 19;
		evt.bytes[4] = 0;
		evt.bytes[5] = 1;
		evt.bytes[6] = 0;
		evt.bytes[7] = 0;
		return evt;
	}

	public static DrumPatternEvent createEndEvent()
	{
		DrumPatternEvent evt = new DrumPatternEvent (null, 0);
		// Only byte 0 is set; the other seven stay zero from the new array made in initialize.
		evt.bytes[0] = 3;
		return evt;
	}

}
