package fenroTec.dump;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import fenroTec.Context;
import fenroTec.data.combi.CombiIdentifier;
import fenroTec.data.drumkit.DrumKitIdentifier;
import fenroTec.data.wavesequence.WaveIdentifier;
import fenroTec.io.dump.DumpBlock;
import fenroTec.model.base.RecordBank;
import fenroTec.model.base.SynthData;

/**
 * Blocks "CBK1", "DBK1", "WBK1" and "SLS1": the header, then entry count, entry size and bank id
 * as in MBK1, then the records of the context's bank, each kept whole.
 */
public final class RecordBankBlock extends DumpBlock {

	private int entryCount;
	private int entrySize;
	private RecordBank bank;

	// a block to be read
	public RecordBankBlock(Context context) {
		super(context);
	}

	// the block of a bank of the context, under the bank's tag
	public RecordBankBlock(Context context, String tag, RecordBank bank) {
		super(context);
		this.tag = tag;
		this.bank = bank;
		entryCount = bank.getEntryCount();
		entrySize = bank.getRecord(0).getData().length;
		payloadSize = dataSize();
		revision = bank.getVersion();
		checksum = computeChecksum();
	}

	@Override
	public int read(BufferedInputStream i) throws IOException {
		tag = readTag(i);
		payloadSize = readInt(i);
		revision = readShort(i);
		flagA = i.read();
		checksum = i.read();
		entryCount = readInt(i);
		entrySize = readInt(i);
		bank = bankFor(readInt(i));
		bank.setVersion(revision);
		for(int n = 0; n < entryCount; n++) {
			bank.getRecord(n).read(i, entrySize);
		}
		return 24 + entryCount * entrySize;
	}

	// the bank that the INI entry made, or a new one
	private RecordBank bankFor(int id) {
		switch(tag) {
		case "CBK1":
			if(!context.hasCombinations()) {
				context.createCombinations();
			}
			CombiIdentifier ci = CombiIdentifier.fromValue(id);
			RecordBank combis = context.getCombinations().getBank(ci);
			return combis != null ? combis : context.getCombinations().addBank(ci, revision);
		case "DBK1":
			if(!context.hasDrumKits()) {
				context.createDrumKits();
			}
			DrumKitIdentifier di = DrumKitIdentifier.fromValue(id);
			RecordBank kits = context.getDrumKits().getBank(di);
			return kits != null ? kits : context.getDrumKits().addBank(di, entryCount, revision);
		case "WBK1":
			if(!context.hasWaveSequences()) {
				context.createWaveSequences(0);
			}
			WaveIdentifier wi = WaveIdentifier.fromValue(id);
			RecordBank waves = context.getWaveSequences().getBank(wi);
			return waves != null ? waves : context.getWaveSequences().addBank(wi, entryCount, revision);
		default:
			if(!context.hasSetLists()) {
				context.createSetLists();
			}
			return context.getSetLists();
		}
	}

	@Override
	public void write(OutputStream o) throws IOException {
		o.write(tag.getBytes());
		writeInt(o, payloadSize);
		writeShort(o, revision);
		writeByte(o, flagA);
		writeByte(o, checksum);

		writeInt(o, entryCount);
		writeInt(o, entrySize);
		writeInt(o, bank.getBankValue());
		for(int n = 0; n < entryCount; n++) {
			bank.getRecord(n).write(o);
		}
	}

	@Override
	public Object clone() {
		RecordBankBlock theClone = new RecordBankBlock(context);
		super.copyTo(theClone);
		theClone.entryCount = entryCount;
		theClone.entrySize = entrySize;
		theClone.bank = bank;
		return theClone;
	}

	// the records and the three size and id fields
	@Override
	public int dataSize() {
		return entryCount * entrySize + 12;
	}

	// as in MBK1: the bytes of the three fields and of the records, to the low byte
	@Override
	public int computeChecksum() {
		int sum = byteSum(entryCount) + byteSum(entrySize) + byteSum(bank.getBankValue());
		for(int n = 0; n < entryCount; n++) {
			sum += SynthData.checksum(bank.getRecord(n).getData());
		}
		return sum & 0xff;
	}
}
