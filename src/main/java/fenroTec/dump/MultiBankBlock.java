package fenroTec.dump;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.Context;
import fenroTec.io.dump.DumpBlock;
import fenroTec.program.BankIdentifier;

/**
 * Block "MBK1". The header fields are held here; the entries are read from and written to the
 * context's program bank with this id.
 */
public final class MultiBankBlock extends DumpBlock {

	private int entryCount;
	private int entrySize;
	private BankIdentifier bankId;

	/**
	 * Constructs a multi bank block
	 * 
	 * @param context the context into which this block is constructed
	 */
	public MultiBankBlock(Context context) {
		// instantiate the superclass
		super(context);

		// set the block header
		tag = "MBK1";
		// entryCount and entrySize are still 0 here, so the payload is 12 and bankId is null.
		// clone relies on this and then copies the fields over.
		payloadSize = dataSize();
		revision = 0;
		flagA = 0;
		checksum = 0;
	}

	/**
	 * Constructs a multi bank block
	 * 
	 * @param context the context into which this block is constructed
	 * @param bank    the Bank ID of the multi bank block
	 */
	public MultiBankBlock(Context context, BankIdentifier bank) {
		this(context);

		// instantiate the multi bank structure
		entryCount = 128;
		// A full bank is 128 entries of 4960 bytes, so the payload is 128 * 4960 + 12 = 634,892.
		entrySize = 4960;
		bankId = bank;
		// under the bank's own tag: PBK1 for HD-1, MBK1 for EXi
		tag = context.getProgramBank(bank).getTag();

		// set the block header
		payloadSize = dataSize();
		// The revision is 3 for format version 0 and 5 otherwise.
		if (context.getFormatVersion() == 0) {
			revision = 3;
		} else {
			revision = 5;
		}
		// This must come after bankId is set, because the checksum includes it.
		checksum = computeChecksum();
	}

	/**
	 * Reads the multi bank block from a dump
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
		entryCount = readInt(i);
		entrySize = readInt(i);
		bankId = BankIdentifier.fromValue(readInt(i));

		// read into the existing bank, or add a new multi bank to the context
		if (context.getProgramBanks().containsBank(bankId)) {
			context.getProgramBank(bankId).read(i);
		} else {
			context.getProgramBanks().addMultiBank(bankId, revision).read(i);
		}

		// Computed from the entry fields, not from payloadSize: 12 header bytes, the entries, then
		// 12 bytes for count, size and id.
		return 12 + entryCount * entrySize + 12;
	}

	/**
	 * Writes the multi bank block into a dump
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

		writeInt(o, entryCount);
		writeInt(o, entrySize);
		writeInt(o, bankId.getValue());

		// write multi bank entry list
		context.getProgramBanks().getBank(bankId).write(o);
	}

	/**
	 * Creates a copy of this multi bank block
	 */
	@Override
	public final Object clone() {
		MultiBankBlock theClone = new MultiBankBlock(context);
		super.copyTo(theClone);
		theClone.entryCount = entryCount;
		theClone.entrySize = entrySize;
		theClone.bankId = bankId;
		return theClone;
	}

	/**
	 * Returns the payload size of the multi bank block:
	 * the entries plus the three size and id fields
	 * 
	 * @return the payload size of the multi bank block
	 */
	@Override
	public final int dataSize() {
		// return the size in bytes
		return entryCount * entrySize + 12;
	}

	/**
	 * @return the checksum
	 */
	@Override
	public final int computeChecksum() {
		// The sum covers the bytes of the three int fields plus the bank's own checksum, reduced
		// to the low byte.
		int sum = 0;
		sum += byteSum(entryCount);
		sum += byteSum(entrySize);
		sum += byteSum(bankId.getValue());

		// If the bank is absent, only the field bytes count.
		if (context.hasProgramBanks() && context.hasProgramBank(bankId)) {
			sum += context.getProgramBanks().getBank(bankId).getChecksum();
		}

		return sum & 0xff; // truncate to 1 byte
	}
}
