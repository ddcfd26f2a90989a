package fenroTec.dump;

import java.io.BufferedInputStream;
import java.io.IOException;
import fenroTec.Context;

/**
 * <h1>Section INI1</h1>
 */
public final class Ini1Block extends SectionBlock {

	/**
	 * Constructs a new Ini1Block object
	 * 
	 * @param context the dump context being constructed
	 */
	public Ini1Block(Context context) {
		// instantiate the superclass
		super(context);

		// set the block header
		tag = "INI1";
		payloadSize = dataSize();
		revision = 1;
		flagA = 0;
		checksum = 0;
	}

	/**
	 * Reads the section block
	 * 
	 * @param i the stream from which to read the block
	 * @return the number of bytes read
	 */
	@Override
	public final int read(BufferedInputStream i) throws IOException {
		tag = readTag(i);
		payloadSize = readInt(i);
		revision = readShort(i);
		flagA = i.read();
		checksum = i.read();
		// Marks INI1 as seen even though none of its entries are parsed.
		context.setIni1Loaded(true);
		// The payload is skipped, not parsed, so the stream ends at the start of the next block.
		skip(i, payloadSize);
		return 12 + payloadSize;
	}

	/**
	 * Creates a copy of this block
	 */
	@Override
	public final Object clone() {
		Ini1Block theClone = new Ini1Block(context);
		super.copySectionTo(theClone);
		return theClone;
	}
}
