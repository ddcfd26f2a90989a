package fenroTec.dump;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.Context;
import fenroTec.io.dump.DumpBlock;

/**
 * Block "GLB1". Its payload is the context's global setting data, written after a 12-byte header.
 */
public final class GlobalSettingBlock extends DumpBlock {

	/**
	 * Constructs a global setting block
	 * 
	 * @param context the dump context being constructed
	 */
	public GlobalSettingBlock(Context context) {
		// instantiate the superclass
		super(context);

		// set the block header
		tag = "GLB1";
		// This is 0 when the context has no global setting, and then the checksum below is 0 too.
		payloadSize = dataSize();
		if (context.hasGlobalSetting()) {
			revision = context.getGlobalSetting().getRevision();
		} else {
			// Without an existing setting, the revision follows the format version: 1 for version
			// 0, 2 for any other.
			if (context.getFormatVersion() == 0) {
				revision = 1;
			} else {
				revision = 2;
			}
		}
		flagA = 0;
		checksum = computeChecksum();
	}

	/**
	 * Reads the global setting block from a dump
	 * 
	 * @param i the input stream from which to read the block
	 * @return the number of bytes read
	 */
	@Override
	public final int read(BufferedInputStream i) throws IOException {
		tag = readTag(i);
		payloadSize = readInt(i);
		revision = readShort(i);
		flagA = i.read();
		checksum = i.read();

		// add the global setting data to the context, if it is not there yet
		if (!context.hasGlobalSetting()) {
			// The setting is created from the header revision before its payload is read, so the
			// read below always has a target.
			context.createGlobalSetting(revision);
		}
		context.getGlobalSetting().loadData(i);

		// The header is 12 bytes: 4 tag, 4 size, 2 revision, 1 flag and 1 checksum.
		return 12 + payloadSize;
	}

	/**
	 * Writes the global setting block into a dump
	 * 
	 * @param o the output stream into which to write the block
	 */
	@Override
	public final void write(OutputStream o) throws IOException {
		o.write(tag.getBytes());
		writeInt(o, payloadSize);
		writeShort(o, revision);
		writeByte(o, flagA);
		writeByte(o, checksum);

		// write the global setting data
		context.getGlobalSetting().saveData(o);
	}

	/**
	 * Creates a copy of this global setting block
	 */
	@Override
	public final Object clone() {
		GlobalSettingBlock theClone = new GlobalSettingBlock(context);
		super.copyTo(theClone);
		return theClone;
	}

	/**
	 * Returns the size of the global setting data
	 * 
	 * @return the size of the global setting data, or 0 if there is none
	 */
	@Override
	public final int dataSize() {
		int size = 0;

		if (context.hasGlobalSetting()) {
			size += context.getGlobalSetting().getSize();
		}

		return size;
	}

	/**
	 * @return the checksum
	 */
	@Override
	public final int computeChecksum() {
		int sum = 0;
		if (context.hasGlobalSetting()) {
			sum += context.getGlobalSetting().getChecksum();

		}

		// Only the low byte is kept, e.g. 300 gives 44.
		return sum & 0xff; // truncate to 1 byte
	}
}
