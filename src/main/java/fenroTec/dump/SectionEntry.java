package fenroTec.dump;

import java.nio.ByteBuffer;

/**
 * One 64-byte entry of an INI block: tag, 24-byte name, bank id, entry count, entry size,
 * version, flags and value, big-endian, then zeros.
 */
public final class SectionEntry {

	public SectionEntry(SectionBlock block) {
		this(block, new byte[64]);
	}

	public SectionEntry(SectionBlock block, byte[] buffer) {
		this.buffer = ByteBuffer.wrap(buffer.clone());
	}

	public void init(String tag, String name, int bankId, int entryCount, int entrySize, int version) {
		buffer.put(0, tag.getBytes(), 0, 4);
		byte[] text = new byte[24];
		byte[] chars = name.getBytes();
		System.arraycopy(chars, 0, text, 0, Math.min(chars.length, 24));
		buffer.put(4, text);
		buffer.putInt(28, bankId);
		buffer.putInt(32, entryCount);
		buffer.putInt(36, entrySize);
		buffer.putInt(40, version);
	}

	// the entry that heads a section's banks
	public void initHeader(String tag, String name, int version) {
		init(tag, name, 0, 0, 0, version);
	}

	public String getTag() {
		return new String(buffer.array(), 0, 4);
	}

	public int getBankId() {
		return buffer.getInt(28);
	}

	public int getEntryCount() {
		return buffer.getInt(32);
	}

	public int getVersion() {
		return buffer.getInt(40);
	}

	public void setFlags(int flags) {
		buffer.putInt(44, flags);
	}

	public void setValue(int value) {
		buffer.putInt(48, value);
	}

	public int getSize() {
		return buffer.capacity();
	}

	public byte[] toBytes() {
		return buffer.array();
	}

	private final ByteBuffer buffer;
}
