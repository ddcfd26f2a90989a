package fenroTec.global;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import common.LibrarianFrame;
import common.synth.Synth;
import fenroTec.Context;
import fenroTec.model.base.DataObject;
import fenroTec.model.base.SynthData;
import fenroTec.model.base.SynthDataBlock;
import fenroTec.pcg.block.FormatException;
import fenroTec.pcg.format.PcgFormat;

/**
 * <p>Represents the Kronos global settings.</p>
 */
public class GlobalSettings extends SynthDataBlock
{
	public static final DataFlavor globalFlavor = new DataFlavor (GlobalSettings.class, "Kronos Global");

	private byte[] data;

	public GlobalSettings (Synth synth, int mode)
	{
		super(synth, 0, mode);
		flavors[0] = globalFlavor;
		name = "Global Settings";
		initForMode (mode);
		finishInit();
	}

	/**
	 * Makes the global setting of a PCG file the one that new files copy; a null file reads nothing.
	 */
	public static void load (File file) throws IOException, FormatException
	{
		if (file == null)
			return;
		Context ctx = new Context();
		PcgFormat.read (file, ctx);
		LibrarianFrame.sharedSettings = ctx.getGlobalSetting();
	}

	@Override
	public final void initialize()
	{
		initForMode (mode);
	}

	/**
	 * Mode picks the size: 0 gives 24618 bytes, 1 gives 24620, any other value 24708. The template
	 * must be at least that long; a null template leaves every byte zero.
	 */
	private void initForMode (int mode)
	{
		super.initialize();

		int len;
		byte[] template;

		if (mode == 0)
		{
			len = 24618;
			template = TemplateFactory.getOriginalTemplate();
		}
		else if (mode == 1)
		{
			len = 24620;
			template = TemplateFactory.getV15Template();
		}
		else
		{
			len = 24708;
			template = TemplateFactory.getV3Template();
		}

		data = new byte[len];
		if (template != null)
			System.arraycopy (template, 0, data, 0, data.length);
	}

	@Override
	public Object clone()
	{
		GlobalSettings newGS = new GlobalSettings (synth, mode);
		super.copyInto (newGS);
		// The constructor built its own template buffer; replacing it with a copy keeps the clone
		// from sharing this array.
		if (data != null)
		{
			newGS.data = new byte[data.length];
			System.arraycopy (data, 0, newGS.data, 0, data.length);
		}
		return newGS;
	}

	public final void loadData (BufferedInputStream input) throws IOException
	{
		DataObject.readFully (input, data);
	}

	public final void saveData (OutputStream output) throws IOException
	{
		output.write (data);
	}

	@Override
	public final String getTypeName ()
	{
		return "Global Settings";
	}

	@Override
	public final int getSize ()
	{
		return data.length;
	}

	@Override
	public final int getChecksum()
	{
		return SynthData.checksum (data);
	}

	@Override
	public String toString()
	{
		return "Global Settings (" + getChecksum() + ")";
	}

	///////////////////////////////////////////////////////////////////////////
	// NAMES
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Gets the name of a preset.
	 * @param n Preset number (0-17).
	 * @return Preset name.
	 */
	public final String getPresetName (int n)
	{
		// Each name is 24 bytes in the platform charset; NUL bytes become spaces, then the result
		// is trimmed. An offset past the end of data throws IndexOutOfBoundsException.
		return new String (data, 12912 + (n * 24), 24).replace ((char)0, ' ').trim();
	}

	/**
	 * Gets the names of all presets.
	 * @return A list of Strings, indexed by preset number.
	 */
	public final Vector getPresetNames ()
	{
		Vector names = new Vector();
		// 18 names of 24 bytes fill 12912-13343, so bank slot names start at 13344.
		int offset = 12912;
		for (int i=0; i<18; i++)
		{
			names.add (new String (data, offset, 24).replace ((char)0, ' ').trim());
			offset += 24;
		}
		return names;
	}

	/**
	 * Gets the name of a particular slot in a bank.
	 * @param bank Bank number (0-17)
	 * @param slot Slot number (0-7)
	 * @return Name of the slot.
	 */
	public final String getBankSlotName (int bank, int slot)
	{
		// The multiply runs before the shift: 192 bytes per bank. Bank 2, slot 3 gives 13344 + 384
		// + 72 = 13800.
		int offset = 13344 + (bank * 24 << 3);
		offset += (slot * 24);
		return new String (data, offset, 24).replace ((char)0, ' ').trim();
	}

	/**
	 * Gets all names of all slots in a particular bank.
	 * @param bank Bank number (0-17)
	 * @return A list of slot names for the bank.
	 */
	public final Vector getBankSlotNames (int bank)
	{
		Vector names = new Vector();
		int offset = 13344 + (bank * 24 << 3);
		for (int i=0; i<8; i++)
		{
			names.add (new String (data, offset, 24).replace ((char)0x00, ' ').trim());
			offset += 24;
		}
		return names;
	}

	/**
	 * Gets the name of a program.
	 * @param n Program number (0-17).
	 * @return Program name.
	 */
	public final String getProgramName (int n)
	{
		return new String (data, 16800 + (n * 24), 24).replace ((char)0, ' ').trim();
	}

	/**
	 * Gets a list of names of all programs.
	 * @return List of program names.
	 */
	public final Vector getProgramNames ()
	{
		Vector names = new Vector();
		// Follows the 18 bank slot blocks: 13344 + 18 * 192 = 16800.
		int offset = 16800;
		for (int i=0; i<18; i++)
		{
			names.add (new String (data, offset, 24).replace ((char)0, ' ').trim());
			offset += 24;
		}
		return names;
	}

	/**
	 * Gets the name of a program slot.
	 * @param program Program number (0-17).
	 * @param slot Slot number (0-7).
	 * @return Slot name.
	 */
	public final String getProgramSlotName (int program, int slot)
	{
		// Same 192-byte blocks as bank slots, after 18 program names: 16800 + 432 = 17232.
		int offset = 17232 + (program * 24 << 3);
		offset += (slot * 24);
		return new String (data, offset, 24).replace ((char)0x00, ' ').trim();
	}

	/**
	 * Gets all slot names of one program.
	 * @param program Program number (0-17).
	 * @return A list of slot names.
	 */
	public final Vector getProgramSlotNames (int program)
	{
		Vector names = new Vector();
		int offset = 17232 + (program * 24 << 3);
		for (int i=0; i<8; i++)
		{
			names.add (new String (data, offset, 24).replace ((char)0x00, ' ').trim());
			offset += 24;
		}
		return names;
	}

	/**
	 * Gets all label names.
	 * @return Vector of String objects.
	 */
	public final Vector getLabelNames()
	{
		Vector names = new Vector();
		// After 18 program slot blocks: 17232 + 3456 = 20688.
		int offset = 20688;
		for (int i=0; i<18; i++)
		{
			names.add (new String (data, offset, 24).replace ((char)0x00, ' ').trim());
			offset += 24;
		}
		return names;
	}

	/**
	 * Gets all label names for a specific bank.
	 * @param bank Bank number (0-17)
	 * @return Vector of String objects.
	 */
	public final Vector getBankLabelNames (int bank)
	{
		Vector names = new Vector();
		// This last table ends at 21120 + 18 * 192 = 24576, inside even the 24618-byte layout.
		int offset = 21120 + (bank * 24 << 3);
		for (int i=0; i<8; i++)
		{
			names.add (new String (data, offset, 24).replace ((char)0x00, ' ').trim());
			offset += 24;
		}
		return names;
	}

	@Override
	public final int getTypeCode()
	{
		return 6;
	}

	@Override
	public final boolean isDeletable()
	{
		return false;
	}

	@Override
	public final boolean convertVersion (double oldVersion, double newVersion)
	{
		// Only a target of 1.5 or later resizes; existing bytes go to the front, as many as fit, and
		// a new tail stays zero. Equal versions or a target below 1.5 return false.
		boolean ret = false;
		if (oldVersion != newVersion)
		{
			if ((newVersion >= 1.5) && (newVersion < 3.0))
			{
				byte[] newdata = new byte[24620];
				System.arraycopy (data, 0, newdata, 0, Math.min (data.length, newdata.length));
				data = newdata;
				mode = 1;
				ret = true;
			}
			else if (newVersion >= 3.0)
			{
				byte[] newdata = new byte[24708];
				System.arraycopy (data, 0, newdata, 0, data.length);
				data = newdata;
				mode = 2;
				ret = true;
			}
		}
		return ret;
	}


}
