/*
 * Holds a drum pattern as a 32-byte header array plus an ordered list of 8-byte events. The header
 * stores a 24-character name in bytes 0-23 and a little-endian length in bytes 28-31. initialize
 * and the constructor give each new pattern a default event followed by an end event. clone copies
 * that list event by event. loadData and saveData move only the header bytes. getLength derives
 * the event length from the event count, and toString prints it beside the stored length so the
 * two can be compared.
 */
package fenroTec.drum;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

import common.synth.Synth;
import fenroTec.model.base.SynthData;

/**
 * <p>Represents a drum pattern: a 32-byte header followed by a list of
 * DrumPatternEvent objects.</p>
 */
public class DrumPattern extends SynthData
{
	public static final DataFlavor drumFlavor = new DataFlavor (DrumPattern.class, "Kronos Drum Pattern");

	private int patternNumber;
	/**
	 * Initialized as a default event then an end event; getLength counts 8 bytes for every entry,
	 * the end event included.
	 */
	private Vector events;		// Elements are of type DrumPatternEvent

	public DrumPattern (Synth synth, int bank)
	{
		super(synth, bank);
		flavors[0] = drumFlavor;
		initialize();
		finishInit();
	}

	@Override
	public final void initialize()
	{
		super.initialize();

		bytes = new byte[32];
		// The literal is exactly 24 characters, so the padded name fills header bytes 0-23 and
		// leaves bytes 24 onward to the steps below.
		String name = "Init Drum Pattern       ";
		byte[] nameAsBytes = name.getBytes ();
		System.arraycopy (nameAsBytes, 0, bytes, 0, nameAsBytes.length);
		bytes[24] = 1;
		bytes[25] = 19;

		patternNumber = 0;

		events = new Vector();
		// Order matters here: the default event comes first and the end event closes the list.
		events.add (DrumPatternEvent.createDefaultEvent());
		events.add (DrumPatternEvent.createEndEvent());
	}

	@Override
	public Object clone ()
	{
		DrumPattern newPattern = new DrumPattern (synth, bank);
		super.copyInto (newPattern);
		newPattern.patternNumber = patternNumber;

		// The constructor already ran initialize and added the two default events, so the list is
		// emptied first; without this the copies would follow those two extra events.
		newPattern.events.clear ();
		Iterator iter = events.iterator();
		while (iter.hasNext())
		{
			DrumPatternEvent evt = (DrumPatternEvent)iter.next();
			newPattern.events.add ((DrumPatternEvent)evt.clone());
		}
		return newPattern;
	}

	public final void loadData (BufferedInputStream input) throws IOException
	{
		// Only the 32 header bytes are read; the event list is emptied so events of the previous
		// content do not remain, and it stays empty until addEvent fills it.
		input.read (bytes);
		events.clear ();
	}

	public final void saveData (OutputStream output) throws IOException
	{
		output.write (bytes);
	}

	@Override
	public final String getTypeName()
	{
		return "Drum Pattern";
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

	public final DrumPatternEvent getEvent (int i)
	{
		return (DrumPatternEvent)events.get (i);
	}

	public final int getEventCount()
	{
		return events.size();
	}

	public final void addEvent (DrumPatternEvent event)
	{
		events.add (event);
	}

	@Override
	public final int getRecordSize()
	{
		return 0;
	}

	/**
	 * Writes the length into header bytes 28-31, low byte first.
	 * @param length The length in bytes.
	 */
	public final void setLength (int length)
	{
		// Stores low byte first, for example a length of 300 (0x12C) gives bytes 0x2C, 0x01, 0x00,
		// 0x00.
		bytes[28] = (byte)(length & 0xFF);
		bytes[29] = (byte)((length >> 8) & 0xFF);
		bytes[30] = (byte)((length >> 16) & 0xFF);
		bytes[31] = (byte)((length >>> 24) & 0xFF);
	}

	/**
	 * Calculates the length of the event data in bytes (8 bytes per event).
	 * @return The length in bytes.
	 */
	public final int getLength()
	{
		// Shifting by 3 multiplies by 8, so a fresh pattern with its two events gives 16.
		return (events.size() << 3);
	}

	@Override
	public final String getNumberString()
	{
		// Pads to three digits, so 7 gives "U007", 42 gives "U042" and 123 gives "U123" unchanged.
		StringBuffer number = new StringBuffer(50);
		number.append ('U');
		if (patternNumber < 10)
			number.append ("0");
		if (patternNumber < 100)
			number.append ("0");
		number.append (patternNumber);
		return number.toString();
	}

	@Override
	public String toString()
	{
		String number = getNumberString();
		String name = getName();
		int size = events.size();

		// Reassembles bytes 28-31 in the same low-first order setLength writes; a fresh pattern
		// before any setLength call shows "(2, 0, 16)" for count, stored length and computed
		// length.
		int storedLength = 0;
		storedLength |= (bytes[28] & 0xFF);
		storedLength |= (bytes[29] & 0xFF) << 8;
		storedLength |= (bytes[30] & 0xFF) << 16;
		storedLength |= (bytes[31] & 0xFF) << 24;

		return number + "  : " + name + " (" + size + ", " + storedLength + ", " + (events.size() << 3) + ")";
	}

	public final int getPatternNumber()
	{
		return patternNumber;
	}

	public final void setPatternNumber (int patternNumber)
	{
		this.patternNumber = patternNumber;
	}

	@Override
	public final boolean convertVersion (double oldVersion, double newVersion)
	{
		return false;
	}

}
