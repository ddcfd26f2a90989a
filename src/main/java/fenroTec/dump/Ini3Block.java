package fenroTec.dump;

import java.io.BufferedInputStream;
import java.io.IOException;
import fenroTec.Context;
import fenroTec.program.BankIdentifier;
import fenroTec.data.combi.CombiIdentifier;
import fenroTec.data.wavesequence.WaveIdentifier;

/**
 * INI3 lists only upper-bank sections and has no set list, drum pattern or global setting entries.
 */
public final class Ini3Block extends SectionBlock {

	/**
	 * Constructs a new Ini3Block object
	 * 
	 * @param context the dump context being constructed
	 */
	public Ini3Block(Context context) {
		// instantiate the superclass
		super(context);

		// set the block header
		tag = "INI3";
		payloadSize = dataSize();
		// Unlike INI1 and INI2, this block is built with revision 0.
		revision = 0;
		flagA = 0;
		checksum = 0;
	}

	/**
	 * Creates a copy of this block
	 */
	@Override
	public final Object clone() {
		Ini3Block theClone = new Ini3Block(context);
		super.copySectionTo(theClone);
		return theClone;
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

		context.setIni3Loaded(true);

		// Same layout as INI2: a section count, then 64-byte entries.
		int sectionCount = readInt(i);
		for (int s = 0; s < sectionCount; s++) {
			// read the next 64 bytes
			byte[] buffer = new byte[64];
			i.read(buffer);

			// build a section entry from the buffer
			SectionEntry sb = new SectionEntry(this, buffer);
			BankIdentifier bi = null;
			// Each case only fills in what the context lacks. Bank cases need their container from
			// an earlier header entry in the list.
			switch (sb.getTag()) {
			case "SLS1":
				if (!context.hasSetLists()) {
					context.createSetLists();
				}
				break;

			case "PRG1":
				if (!context.hasProgramBanks()) {
					context.createProgramBanks();
				}
				break;

			case "PBK1":
				bi = BankIdentifier.fromValue(sb.getBankId());
				if (!context.hasProgramBank(bi)) {
					context.getProgramBanks().addBank(bi, sb.getVersion());
				}

				break;

			case "MBK1":
				bi = BankIdentifier.fromValue(sb.getBankId());
				if (!context.hasProgramBank(bi)) {
					context.getProgramBanks().addMultiBank(bi, sb.getVersion());
				}
				break;

			case "CMB1":
				if (!context.hasCombinations()) {
					context.createCombinations();
				}
				break;

			case "CBK1":
				CombiIdentifier ci = CombiIdentifier.fromValue(sb.getBankId());
				if (!context.hasCombiBank(ci)) {
					// Combination banks take their version from the entry here.
					context.getCombinations().addBank(ci, sb.getVersion());
				}
				break;

			case "DPI1":
				if (!context.hasDrumPatterns()) {
					context.createDrumPatterns();
				}
				break;

			case "WSQ1":
				if (!context.hasWaveSequences()) {
					context.createWaveSequences(sb.getVersion());
				}
				break;

			case "WBK1":
				WaveIdentifier wi = WaveIdentifier.fromValue(sb.getBankId());
				if (!context.hasWaveSequenceBank(wi)) {
					context.getWaveSequences().addBank(wi, sb.getEntryCount(), sb.getVersion());
				}
				break;

			case "GLB1":
				if (!context.hasGlobalSetting()) {
					context.createGlobalSetting(sb.getVersion());
				}
				break;

			default:
				// Unknown tags, including DKT1, are ignored.
				break;
			}
		}

		// The result is derived from the declared payload size, not from the entries actually
		// read.
		return 12 + payloadSize;
	}
}
