/*
 * Reads and writes PCG files and tests file headers. read walks the file block by block. It peeks
 * at each 4-byte tag and hands the stream to a block object chosen by that tag, which consumes the
 * block and returns its length; the running position ends the loop at the file's length. write
 * puts out the header, then blocks in a fixed order built from what the context holds, ending with
 * the global setting. Blocks of unread tags pass from read to write as raw bytes in the context's
 * kept-block list.
 */
package fenroTec.pcg.format;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import common.synth.SynthNode;
import fenroTec.Context;
import fenroTec.data.drumkit.DrumKitEntry;
import fenroTec.data.wavesequence.WaveEntry;
import fenroTec.dump.GlobalSettingBlock;
import fenroTec.dump.Ini1Block;
import fenroTec.dump.Ini2Block;
import fenroTec.dump.Ini3Block;
import fenroTec.dump.MultiBankBlock;
import fenroTec.dump.RecordBankBlock;
import fenroTec.io.dump.DumpBlock;
import fenroTec.model.base.DataObject;
import fenroTec.model.base.RecordBank;
import fenroTec.model.combi.CombiBank;
import fenroTec.pcg.block.FormatException;
import fenroTec.program.ProgramEntry;

/**
 * PCG files: a 32-byte header ("KORG", a product byte, a file type byte, the OS version), then
 * blocks to the end of the file.
 */
public final class PcgFormat {

	/**
	 * The product values are compared with header byte 4; PCG_FILE is the file-type value at byte
	 * 5.
	 */
	public static final int KRONOS = 'h';
	public static final int OASYS = 0x70;
	public static final int PCG_FILE = 0x00;

	/**
	 * Reads up to 32 bytes; fewer than 6 bytes read, or a start other than the four characters
	 * KORG, gives null. Otherwise it returns the buffer, whose bytes past the end of a short file
	 * stay zero.
	 */
	private static byte [] readHeader(File file) throws IOException {
		byte [] header = new byte[32];
		try(FileInputStream in = new FileInputStream(file)) {
			if(in.read(header) < 6) {
				return null;
			}
		}
		return new String(header, 0, 4).equals("KORG") ? header : null;
	}

	public static boolean isKronosFile(File file) throws IOException {
		byte [] header = readHeader(file);
		// Both the product byte and the file-type byte must match, so a file of the same product
		// but another type is rejected.
		return header != null && header[4] == KRONOS && header[5] == PCG_FILE;
	}

	public static boolean isOasysFile(File file) throws IOException {
		byte [] header = readHeader(file);
		// Only the product byte is checked; any file type passes.
		return header != null && header[4] == OASYS;
	}

	// a new file from a template: the global-setting mode 0, 1 or 2 gives OS 1.0, 1.5 or 3.0
	public static Context newContext(int mode) {
		Context context = new Context();
		// Any mode other than 0 or 1 gives 3.0, so 2, 5 or -1 all yield OS 3.0.
		context.setVersion(mode == 0 ? 1.0 : mode == 1 ? 1.5 : 3.0);
		context.createProgramBanks();
		context.createGlobalSetting(1);
		return context;
	}

	/**
	 * Reads the file's blocks into the context. A block of an unknown tag is kept as its bytes; a
	 * file that ends inside a block fails.
	 */
	public static void read(File file, Context context) throws IOException, FormatException {
		try(BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
			byte [] header = new byte[32];
			// A read that returns fewer than 32 bytes fails before anything is put into the
			// context.
			if(in.read(header) != 32) {
				throw new EOFException(file.getName() + " has no header");
			}
			// The header is kept so write can put it out again.
			context.setHeader(header);
			// Bytes consumed so far, starting just past the header; compared with the file length
			// to tell when the last block is done.
			long position = 32;
			while(position < file.length()) {
				// Mark, read the 4 tag bytes and reset, so the chosen block reads the whole block
				// from its start; the mark limit of 4 covers exactly the bytes read before the
				// reset.
				in.mark(4);
				byte [] tag = new byte[4];
				in.read(tag);
				in.reset();
				DumpBlock block;
				// MBK1 and PBK1 go to the same block class, as do the four record-bank tags.
				switch(new String(tag)) {
				case "INI1":
					block = new Ini1Block(context);
					break;
				case "INI2":
					block = new Ini2Block(context);
					break;
				case "INI3":
					block = new Ini3Block(context);
					break;
				case "MBK1":
				case "PBK1":
					block = new MultiBankBlock(context);
					break;
				case "GLB1":
					block = new GlobalSettingBlock(context);
					break;
				case "CBK1":
				case "DBK1":
				case "WBK1":
				case "SLS1":
					block = new RecordBankBlock(context);
					break;
				default:
					// Any other tag is kept whole as bytes instead of failing the read.
					block = new KeptBlock(context);
					break;
				}
				// Each block's read returns the bytes it took from the stream, which moves the
				// position on to the next block.
				position += block.read(in);
				// Example: in a 1000-byte file, a block at position 900 that reports 150 bytes
				// reaches 1050 and fails.
				if(position > file.length()) {
					throw new EOFException(file.getName() + " ends inside block " + new String(tag));
				}
			}
		}
	}

	public static void write(File file, Context context) throws IOException {
		// Cloned so that forcing byte 5 to PCG_FILE leaves the context's own header as it was
		// read.
		byte [] header = context.getHeader().clone();
		header[5] = PCG_FILE;
		try(OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			out.write(header);
			// INI2 is written in every case; INI3 is written only when some present collection
			// reports upper banks.
			new Ini2Block(context).write(out);
			if(hasUpperBanks(context)) {
				new Ini3Block(context).write(out);
			}
			if(context.hasProgramBanks()) {
				// One MBK block per program bank, in the order the context lists them, each built
				// for its bank identifier.
				for(int i = 0; i < context.getProgramBanks().size(); i++) {
					ProgramEntry bank = context.getProgramBankAt(i);
					new MultiBankBlock(context, bank.getBankIdentifier()).write(out);
				}
			}
			if(context.hasSetLists()) {
				new RecordBankBlock(context, "SLS1", context.getSetLists()).write(out);
			}
			if(context.hasCombinations()) {
				writeBanks(out, context, CombiBank.getTag(), context.getCombinations().getChildren());
			}
			if(context.hasDrumKits()) {
				writeBanks(out, context, DrumKitEntry.getTag(), context.getDrumKits().getChildren());
			}
			if(context.hasWaveSequences()) {
				writeBanks(out, context, WaveEntry.getTag(), context.getWaveSequences().getChildren());
			}
			// Kept blocks go out as the exact bytes read, after the record banks and before the
			// global setting, whatever their place in the file they came from.
			for(byte [] block : context.getKeptBlocks()) {
				out.write(block);
			}
			// The global setting, when present, is the last block.
			if(context.hasGlobalSetting()) {
				new GlobalSettingBlock(context).write(out);
			}
		}
	}

	/**
	 * One block per bank, all under the same tag; each child must be a RecordBank or the cast
	 * throws ClassCastException.
	 */
	private static void writeBanks(OutputStream out, Context context, String tag, SynthNode [] banks) throws IOException {
		for(SynthNode bank : banks) {
			new RecordBankBlock(context, tag, (RecordBank)bank).write(out);
		}
	}

	/**
	 * True when any present collection has at least one upper bank; the short-circuit has checks
	 * keep absent collections from being asked for counts.
	 */
	private static boolean hasUpperBanks(Context context) {
		return context.hasProgramBanks() && context.getProgramBanks().getUpperBankCount() > 0
				|| context.hasCombinations() && context.getCombinations().getUpperBankCount() > 0
				|| context.hasDrumKits() && context.getDrumKits().getUpperBankCount() > 0
				|| context.hasWaveSequences() && context.getWaveSequences().getUpperBankCount() > 0;
	}

	// a block of a tag that is not read: kept whole in the context
	private static final class KeptBlock extends DumpBlock {

		KeptBlock(Context context) {
			super(context);
		}

		@Override
		public int read(BufferedInputStream in) throws IOException {
			// Marks 8 bytes so the tag and payload size can be read and then rewound. The whole
			// block, 12 bytes plus the payload, is then read from its start: a payload of 100
			// stores and returns 112 bytes.
			in.mark(8);
			tag = readTag(in);
			payloadSize = readInt(in);
			in.reset();
			byte [] block = new byte[12 + payloadSize];
			DataObject.readFully(in, block);
			// Added to the context's list in file order, which write keeps.
			context.getKeptBlocks().add(block);
			return block.length;
		}

		@Override
		public void write(OutputStream out) {
			// PcgFormat.write writes the stored bytes itself instead of calling this.
			throw new UnsupportedOperationException("Kept blocks are written as their bytes");
		}

		@Override
		public int dataSize() {
			// The payload size taken by the last read call.
			return payloadSize;
		}

		@Override
		public Object clone() {
			// Returns this same instance, not a copy.
			return this;
		}
	}
}
