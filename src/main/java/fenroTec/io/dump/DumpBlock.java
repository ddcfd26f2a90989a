package fenroTec.io.dump;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;

import fenroTec.Context;
import fenroTec.pcg.block.SysexBlock;

/**
 * Base of the blocks of a PCG file: a tag, the payload size, a revision, a flag byte and a
 * checksum byte, then the payload.
 */
public abstract class DumpBlock extends SysexBlock {

	public DumpBlock(Context context) {
		super(context);
	}

	@Override
	public abstract Object clone();

	public abstract int dataSize();

	// blocks that carry no checksum keep 0
	public int computeChecksum() {
		return 0;
	}

	@Override
	public int getSize() {
		return payloadSize;
	}

	protected void copyTo(DumpBlock other) {
		other.tag = tag;
		other.payloadSize = payloadSize;
		other.revision = revision;
		other.flagA = flagA;
		other.checksum = checksum;
	}

	protected static int readInt(BufferedInputStream i) throws IOException {
		return readInt32(i);
	}

	protected static int readShort(BufferedInputStream i) throws IOException {
		return readInt16(i);
	}

	protected static void writeInt(OutputStream o, int value) throws IOException {
		writeInt32(o, value);
	}

	protected static void writeShort(OutputStream o, int value) throws IOException {
		writeInt16(o, value);
	}

	protected static int byteSum(int value) {
		return checksumOf(value);
	}

	protected static void skip(BufferedInputStream i, long length) throws IOException {
		skipBytes(i, length);
	}

	protected int payloadSize;
	protected int revision;
	protected int flagA;
}
