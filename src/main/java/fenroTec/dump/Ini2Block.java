package fenroTec.dump;

import java.io.BufferedInputStream;
import java.io.IOException;
import fenroTec.Context;
import fenroTec.program.BankIdentifier;
import fenroTec.data.combi.CombiIdentifier;
import fenroTec.data.wavesequence.WaveIdentifier;

/**
 * INI2 lists the lower-bank sections. The context is prepared from these entries before any data
 * blocks are read.
 */
public final class Ini2Block extends SectionBlock {

	/**
	 * Constructs a new Ini2Block object
	 * 
	 * @param context the dump context being constructed
	 */
	public Ini2Block(Context context) {
		// instantiate the superclass
		super(context);

		// set the block header
		tag = "INI2";
		payloadSize = dataSize();
		revision = 1;
		flagA = 0;
		checksum = 0;
	}

	/**
	 * Creates a copy of this block
	 */
	@Override
	public final Object clone() {
		Ini2Block theClone = new Ini2Block(context);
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
		context.setIni2Loaded(true);

		// The payload is this count followed by one 64-byte entry per section.
		int sectionCount = readInt(i);
		for (int s = 0; s < sectionCount; s++) {
			// read the next 64 bytes
			byte[] buffer = new byte[64];
			i.read(buffer);

			// build a section entry from the buffer
			SectionEntry sb = new SectionEntry(this, buffer);
			BankIdentifier bi = null;
			// Each case creates only what the context lacks, so entries already present are not
			// added twice.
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
				// Banks are added through getProgramBanks(), so a PRG1 entry must come before its PBK1
				// and MBK1 entries. SectionBlock.write emits the PRG1 header first.
				bi = BankIdentifier.fromValue(sb.getBankId());
				if (!context.hasProgramBank(bi)) {
					context.getProgramBanks().addBank(bi, sb.getVersion());
				}

				break;

			case "MBK1":
				bi = BankIdentifier.fromValue(sb.getBankId());
				// PBK1 and MBK1 both check hasProgramBank, so a bank id registered as either kind
				// is skipped.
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

			// Tags not listed here, including DKT1, create nothing.
			default:
				break;
			}
		}
		// The result is the header plus the declared payload size, not a count of bytes actually
		// consumed.
		return 12 + payloadSize;
	}
}
