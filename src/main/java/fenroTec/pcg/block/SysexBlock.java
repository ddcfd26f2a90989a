/*
 * Abstract base for blocks of a PCG file. Subclasses read themselves from a buffered stream, write
 * themselves back and report their size. This class holds the shared header fields and entries,
 * and offers static big-endian helpers for 16- and 32-bit integers, 4-byte tags, fill bytes and
 * skipping. A tag is four raw bytes turned into a String, and peekTag lets a reader look at the
 * next block's tag without consuming it.
 */
package fenroTec.pcg.block;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import fenroTec.Context;

public abstract class SysexBlock {

	public SysexBlock(Context owner) {
		context = owner;
	}

	public abstract int read(BufferedInputStream inStream) throws IOException, FormatException;

	public abstract void write(OutputStream stream) throws IOException;

	public abstract int getSize();

	public int getVersion() {
		return 0;
	}

	protected static String peekTag(BufferedInputStream inStream) throws IOException {
		byte [] buf = new byte[4];
		// Marking 4 bytes and resetting after the read leaves the stream at the start of the tag,
		// so the same block can then be read in full.
		inStream.mark(4);
		inStream.read(buf);
		inStream.reset();
		return new String(buf);
	}

	protected static String readTag(BufferedInputStream inStream) throws IOException {
		byte [] buf = new byte[4];
		inStream.read(buf);
		return new String(buf);
	}

	protected static int readInt32(BufferedInputStream inStream) throws IOException {
		int value = 0;
		// Bytes arrive most significant first: 0x00 0x00 0x01 0x02 yields 258.
		value |= inStream.read() << 24;
		value |= inStream.read() << 16;
		value |= inStream.read() << 8;
		value |= inStream.read();
		return value;
	}

	protected static int readInt16(BufferedInputStream inStream) throws IOException {
		int value = 0;
		value |= inStream.read() << 8;
		value |= inStream.read();
		return value;
	}

	public static void writeByte(OutputStream stream, int value) throws IOException {
		stream.write(value & 0xff);
	}


	public static void writeInt16(OutputStream stream, int value)
			throws IOException {
		stream.write((value >> 8) & 0xff);
		stream.write(value & 0xff);
	}

	public static void writeInt32(OutputStream stream, int value)
			throws IOException {
		// The unsigned shift brings down the top byte without sign extension, so no mask is
		// needed; 0x01020304 writes 01 02 03 04.
		stream.write(value >>> 24);
		stream.write((value >> 16) & 0xff);
		stream.write((value >> 8) & 0xff);
		stream.write(value & 0xff);
	}

	public static void writeString(OutputStream outStream, String asciiValue) throws IOException {
		// getBytes uses the platform default charset, so only ASCII text is sure to give one byte
		// per character.
		outStream.write(asciiValue.getBytes());
	}

	public static void writeRepeated(OutputStream outStream, int length, int byteValue) throws IOException {
		for(int i = 0; i < length; i += 1) {
			outStream.write(byteValue & 0xff);
		}
	}

	protected static void skipBytes(BufferedInputStream inStream, long length) throws IOException {
		long remaining = length;
		// skip may skip fewer bytes than asked, so it is repeated until the full length is
		// consumed; a stream that ends first fails instead of looping.
		while(remaining > 0) {
			long skipped = inStream.skip(remaining);
			if(skipped <= 0) {
				throw new EOFException("Block ends before its size");
			}
			remaining -= skipped;
		}
	}

	// sum of the four bytes of the value
	public static int checksumOf(int value) {
		int checksum = 0;
		// For 0x01020304 the sum is 1 + 2 + 3 + 4 = 10; the result can reach 1020 and is not cut
		// down to a byte.
		checksum += value >>> 24;
		checksum += ((value >> 16) & 0xff);
		checksum += ((value >> 8) & 0xff);
		checksum += (value & 0xff);
		return checksum;
	}


	@Override
	public String toString() {
		return name;
	}

	protected String name;
	protected int version;
	protected int size;
	protected int checksum;
	protected int count;

	protected Vector entries = new Vector();
	protected Context context;
	protected String tag;
}
