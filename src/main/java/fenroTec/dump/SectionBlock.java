package fenroTec.dump;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
import fenroTec.Context;
import fenroTec.io.dump.DumpBlock;
import fenroTec.program.BankIdentifier;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramEntry;
import fenroTec.model.combi.CombiBank;
import fenroTec.data.combi.CombiIdentifier;
import fenroTec.data.drumkit.DrumKitEntry;
import fenroTec.data.drumkit.DrumKitIdentifier;
import fenroTec.data.wavesequence.WaveEntry;
import fenroTec.data.wavesequence.WaveIdentifier;

/**
 * <h1>Generic SectionBlock</h1>
 * <p>
 * Provides the functionality for reading and writing a generic section block
 * and the section entries it contains.
 * 
 * @see "DumpBlock"
 *
 */
public abstract class SectionBlock extends DumpBlock {
	/**
	 * Each list holds a header entry at index 0, then one entry per bank for both halves. write
	 * and dataSize keep only the half that belongs to this block.
	 */
	private Vector setLists;
	private Vector programs;
	private Vector combinations;
	private Vector drumPatterns;
	private Vector drumKits;
	private Vector waveSequences;
	private Vector globalSettings;
	/**
	 * The has* fields are 0 or 1, so they can be added straight into the section count.
	 */
	private int hasSetLists;
	/**
	 * A counts lower banks and B counts upper banks. The same split is made in write by comparing
	 * bank ids against U_G.
	 */
	private int programCountA;
	private int programCountB;
	private int combiCountA;
	private int combiCountB;
	private int drumCountA;
	private int drumCountB;
	private int waveCountA;
	private int waveCountB;
	private int hasDrumPatterns;
	private int hasGlobalSettings;

	/**
	 * Constructs a section block and fills its entry lists
	 * from the content of the context
	 * 
	 * @param parentContext The context into which this block is constructed
	 */
	public SectionBlock(Context parentContext) {
		// instantiate the superclass
		super(parentContext);

		// instantiate variables
		hasSetLists = 0;
		programCountA = 0;
		programCountB = 0;
		combiCountA = 0;
		combiCountB = 0;
		drumCountA = 0;
		drumCountB = 0;
		waveCountA = 0;
		waveCountB = 0;
		hasDrumPatterns = 0;
		hasGlobalSettings = 0;

		setLists = new Vector();
		programs = new Vector();
		combinations = new Vector();
		drumKits = new Vector();
		waveSequences = new Vector();
		drumPatterns = new Vector();
		globalSettings = new Vector();

		// Check what's in the context
		if (parentContext.hasSetLists()) {
			hasSetLists = 1;
		}
		if (parentContext.hasProgramBanks()) {
			programCountA = parentContext.getProgramBanks().getLowerBankCount();
			programCountB = parentContext.getProgramBanks().getUpperBankCount();
		}
		if (parentContext.hasCombinations()) {
			combiCountA = parentContext.getCombinations().getLowerBankCount();
			combiCountB = parentContext.getCombinations().getUpperBankCount();
			// INI1's default entries all stand for bank I-A, so they count as lower banks
			if ((this instanceof Ini1Block) && parentContext.useDefaultCombiBank()) {
				combiCountA += combiCountB;
				combiCountB = 0;
			}
		}
		if (parentContext.hasDrumKits()) {
			drumCountA = parentContext.getDrumKits().getLowerBankCount();
			drumCountB = parentContext.getDrumKits().getUpperBankCount();
		}
		if (parentContext.hasWaveSequences()) {
			waveCountA = parentContext.getWaveSequences().getLowerBankCount();
			waveCountB = parentContext.getWaveSequences().getUpperBankCount();
		}
		if (parentContext.hasDrumPatterns()) {
			hasDrumPatterns = 1;
		}
		if (parentContext.hasGlobalSetting()) {
			hasGlobalSettings = 1;
		}

		// Ini3Block never gets a set list, drum pattern or global setting entry.
		if (!(this instanceof Ini3Block)) {
			// add the required section entries

			if (hasSetLists != 0) {
				// insert set lists
				SectionEntry se = new SectionEntry(this);
				se.init("SLS1", "Set Lists", 0, 128, 69416, 0);
				setLists.add(se);
			}
		}

		if (programCountA + programCountB != 0) {
			// insert programs
			SectionEntry se = new SectionEntry(this);
			se.initHeader("PRG1", "Programs", 0);
			programs.add(se);

			for (int i = 0; i < programCountA + programCountB; i++) {
				se = new SectionEntry(this);
				// The index runs through lower banks and then upper banks, matching the counts
				// summed above.
				ProgramEntry pe = parentContext.getProgramBankAt(i);
				// Entry type 4 marks an Hd1ProgramBank; other program banks use 3.
				int entryType = 3;
				if (pe instanceof Hd1ProgramBank) {
					entryType = 4;
				}
				// The fifth argument is the per-entry size. 4960 matches the entry size in
				// MultiBankBlock.
				se.init(pe.getTag(), pe.getName(), pe.getBankIdentifier().getValue(), pe.getEntryCount(), 4960, entryType);
				programs.add(se);
			}
		}

		if (combiCountA + combiCountB != 0) {
			// insert combinations
			SectionEntry se = new SectionEntry(this);
			se.initHeader("CMB1", "Combinations", 3);
			combinations.add(se);

			for (int i = 0; i < combiCountA + combiCountB; i++) {
				se = new SectionEntry(this);
				// For Ini1Block with the default combination bank, every entry is the same fixed
				// "Bank I-A" entry, whatever i is.
				if ((this instanceof Ini1Block) && parentContext.useDefaultCombiBank()) {
					se.init("CBK1", "Bank I-A", 0, 128, 7810, 3);
				} else { // Fill combinations with combinations from bank
					CombiBank ce = parentContext.getCombiBankAt(i);
					se.init(CombiBank.getTag(), ce.getName(), ce.getBankId().getValue(), ce.getEntryCount(), 7810, 3);
				}
				combinations.add(se);
			}
		}

		if (drumCountA + drumCountB != 0) {
			// insert drum kits
			SectionEntry se = new SectionEntry(this);
			se.initHeader("DKT1", "Drum Kits", 2);
			drumKits.add(se);

			for (int i = 0; i < drumCountA + drumCountB; i++) {
				se = new SectionEntry(this);
				DrumKitEntry kitEntry = parentContext.getDrumKitBankAt(i);
				se.init(DrumKitEntry.getTag(), kitEntry.getName(), kitEntry.getBankId().getValue(),
						kitEntry.getEntryCount(), 22040, 2);
				drumKits.add(se);
			}
		}

		if (waveCountA + waveCountB != 0) {
			// insert wave sequences
			SectionEntry se = new SectionEntry(this);
			se.initHeader("WSQ1", "Wave Sequences", 0);
			waveSequences.add(se);

			for (int i = 0; i < waveCountA + waveCountB; i++) {
				se = new SectionEntry(this);
				WaveEntry e = parentContext.getWaveSequenceBankAt(i);
				se.init(WaveEntry.getTag(), e.getName(), e.getBankId().getValue(), e.getEntryCount(), 1192, 0);
				waveSequences.add(se);
			}
		}

		if ((!(this instanceof Ini3Block))) {
			if (hasDrumPatterns != 0) {
				// insert drum pattern
				SectionEntry se = new SectionEntry(this);
				se.initHeader("DPI1", "Drum Patterns", 0);
				drumPatterns.add(se);
			}

			if (hasGlobalSettings != 0) {
				// insert global setting
				SectionEntry se = new SectionEntry(this);
				// The size is taken from the setting as it is when the block is built. A later
				// change to the setting is not reflected here.
				se.init("GLB1", "Global Setting", 0, 1, parentContext.getGlobalSetting().getSize(), 1);
				globalSettings.add(se);
			}
		}
	}

	/**
	 * Writes the entire block into an output stream
	 * 
	 * @param o the output stream
	 */
	@Override
	public final void write(OutputStream o) throws IOException {
		// The count must equal the number of entries written below, or the reader's loop will
		// misread the stream. Example: 2 lower and 1 upper program bank, nothing else, gives 2 + 1
		// header = 3 for INI2 and 1 + 1 = 2 for INI3.
		int sectionCount = 0;
		if (this instanceof Ini3Block) {
			sectionCount += programCountB;
			sectionCount += combiCountB;
			sectionCount += drumCountB;
			sectionCount += waveCountB;
		} else {
			sectionCount += hasSetLists;
			sectionCount += programCountA;
			sectionCount += combiCountA;
			sectionCount += drumCountA;
			sectionCount += waveCountA;
			sectionCount += hasGlobalSettings;
			sectionCount += hasDrumPatterns;
		}
		// A header is counted, and written, whenever either half has banks, even if this block's
		// half has none.
		sectionCount += (programCountA == 0 && programCountB == 0) ? 0 : 1;
		sectionCount += (combiCountA == 0 && combiCountB == 0) ? 0 : 1;
		sectionCount += (drumCountA == 0 && drumCountB == 0) ? 0 : 1;
		sectionCount += (waveCountA == 0 && waveCountB == 0) ? 0 : 1;

		o.write(tag.getBytes());
		writeInt(o, payloadSize);
		writeShort(o, revision);
		writeByte(o, flagA);
		writeByte(o, checksum);

		writeInt(o, sectionCount);

		// This order puts each header before its banks, which the INI2 and INI3 readers depend on.
		Enumeration<SectionEntry> e = null;
		// set lists
		if (setLists != null) {
			e = setLists.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				o.write(se.toBytes());
			}
		}

		// programs
		if (programs != null) {
			e = programs.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				// The header entry is always written. Ini3Block writes banks above U_G, the other
				// blocks write banks at or below it.
				if (se.getTag().equals("PRG1")
						|| (this instanceof Ini3Block && se.getBankId() > BankIdentifier.U_G.getValue())
						|| !(this instanceof Ini3Block) && (se.getBankId() <= BankIdentifier.U_G.getValue())) {
					o.write(se.toBytes());
				}
			}
		}

		// combinations
		if (combinations != null) {
			e = combinations.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				if (se.getTag().equals("CMB1")
						|| (this instanceof Ini3Block && se.getBankId() > CombiIdentifier.U_G.getValue())
						|| !(this instanceof Ini3Block) && (se.getBankId() <= CombiIdentifier.U_G.getValue())) {
					o.write(se.toBytes());
				}
			}
		}

		// drumkits
		if (drumKits != null) {
			e = drumKits.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				if (se.getTag().equals("DKT1")
						|| (this instanceof Ini3Block && se.getBankId() > DrumKitIdentifier.U_G.getValue())
						|| !(this instanceof Ini3Block) && (se.getBankId() <= DrumKitIdentifier.U_G.getValue())) {
					o.write(se.toBytes());
				}
			}
		}

		// wave sequences
		if (waveSequences != null) {
			e = waveSequences.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				if (se.getTag().equals("WSQ1")
						|| (this instanceof Ini3Block && se.getBankId() > WaveIdentifier.U_G.getValue())
						|| !(this instanceof Ini3Block) && (se.getBankId() <= WaveIdentifier.U_G.getValue())) {
					o.write(se.toBytes());
				}
			}
		}

		// global settings
		if (globalSettings != null) {
			e = globalSettings.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				o.write(se.toBytes());
			}
		}

		// drum patterns
		if (drumPatterns != null) {
			e = drumPatterns.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				o.write(se.toBytes());
			}
		}
	}

	/**
	 * Copies this block's fields into another SectionBlock object
	 * 
	 * @param other The SectionBlock object that receives the fields
	 */
	public final void copySectionTo(SectionBlock other) {
		super.copyTo(other);
	}

	/**
	 * Returns the size of the section count field 
	 * plus the section entries written by this block
	 * 
	 * @return the payload size of the section block
	 */
	@Override
	public final int dataSize() {
		// Subclasses call this after the superclass constructor has filled the lists. The filters
		// must match write so that payloadSize agrees with the bytes written.
		int size = 4; // section count field

		Enumeration<SectionEntry> e = null;
		if (setLists != null) {
			// set lists
			e = setLists.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				size += se.getSize();
			}
		}

		if (programs != null) {
			// programs
			e = programs.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				if (se.getTag().equals("PRG1")
						|| (this instanceof Ini3Block && se.getBankId() > BankIdentifier.U_G.getValue())
						|| !(this instanceof Ini3Block) && (se.getBankId() <= BankIdentifier.U_G.getValue())) {
					size += se.getSize();
				}
			}
		}

		if (combinations != null) {
			// combinations
			e = combinations.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				if (se.getTag().equals("CMB1")
						|| (this instanceof Ini3Block && se.getBankId() > CombiIdentifier.U_G.getValue())
						|| !(this instanceof Ini3Block) && (se.getBankId() <= CombiIdentifier.U_G.getValue())) {
					size += se.getSize();
				}
			}
		}

		if (drumKits != null) {
			// drumkits
			e = drumKits.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				if (se.getTag().equals("DKT1")
						|| (this instanceof Ini3Block && se.getBankId() > DrumKitIdentifier.U_G.getValue())
						|| !(this instanceof Ini3Block) && (se.getBankId() <= DrumKitIdentifier.U_G.getValue())) {
					size += se.getSize();
				}
			}
		}

		if (waveSequences != null) {
			// wave sequences
			e = waveSequences.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				if (se.getTag().equals("WSQ1")
						|| (this instanceof Ini3Block && se.getBankId() > WaveIdentifier.U_G.getValue())
						|| !(this instanceof Ini3Block) && (se.getBankId() <= WaveIdentifier.U_G.getValue())) {
					size += se.getSize();
				}
			}
		}

		if (drumPatterns != null) {
			// drum patterns
			e = drumPatterns.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				size += se.getSize();
			}
		}

		// Order does not matter here, since only sizes are summed.
		if (globalSettings != null) {
			// global settings
			e = globalSettings.elements();
			while (e.hasMoreElements()) {
				SectionEntry se = e.nextElement();
				if (!(this instanceof Ini3Block)) {
					size += se.getSize();
				}
			}
		}

		return size;
	}

	/**
	 * Sets the flags of the set list entry to a fixed value;
	 * the argument is not used
	 * 
	 * @param code
	 */
	public final void setSetListDefault(int code) {
		// Vector.get throws when the list is empty, so this needs a context with set lists and a
		// block that is not an Ini3Block.
		SectionEntry se = (SectionEntry) setLists.get(0);
		se.setFlags(8885260);
	}

	/**
	 * Sets the value of the set list entry
	 * 
	 * @param value
	 */
	public final void setSetListValue(int value) {
		SectionEntry se = (SectionEntry) setLists.get(0);
		se.setValue(value);
	}

	/**
	 * Sets the flags of the program header entry
	 * 
	 * @param pattern
	 */
	public final void setProgramHeader(int pattern) {
		SectionEntry se = (SectionEntry) programs.get(0);
		se.setFlags(pattern);
	}

	/**
	 * Sets the flags of an individual program entry
	 * 
	 * @param code
	 *            the program entry to be set
	 * @param flags
	 */
	public final void setProgram(int code, int flags) {
		// code is the bank position used when building the list, over both halves. Index 0 holds
		// the header.
		SectionEntry se = (SectionEntry) programs.get(code + 1); // offset 1 for
																	// header
		se.setFlags(flags);
	}

	/**
	 * Sets the value of an individual program entry
	 * 
	 * @param code
	 *            the program entry to be set
	 * @param value
	 */
	public final void setProgramValue(int code, int value) {
		SectionEntry se = (SectionEntry) programs.get(code + 1); // offset 1 for
																	// header
		se.setValue(value);
	}

	/**
	 * Sets the flags of the combination header entry
	 * 
	 * @param pattern
	 */
	public final void setCombinationHeader(int pattern) {
		SectionEntry se = (SectionEntry) combinations.get(0);
		se.setFlags(pattern);
	}

	/**
	 * Sets the flags of an individual combination entry
	 * 
	 * @param code
	 *            the combination entry to be set
	 * @param flags
	 */
	public final void setCombination(int code, int flags) {
		SectionEntry se = (SectionEntry) combinations.get(code + 1); // offset 1
																		// for
																		// header
		se.setFlags(flags);
	}

	/**
	 * Sets the value of an individual combination entry
	 * 
	 * @param code
	 *            the combination entry to be set
	 * @param value
	 */
	public final void setCombinationValue(int code, int value) {
		SectionEntry se = (SectionEntry) combinations.get(code + 1); // offset 1
																		// for
																		// header
		se.setValue(value);
	}

	/**
	 * Sets the flags of the drum pattern entry
	 * 
	 * @param pattern
	 */
	public final void setDrumPattern(int pattern) {
		SectionEntry se = (SectionEntry) drumPatterns.get(0);
		se.setFlags(pattern);
	}

	/**
	 * Sets the flags of the drum kit header entry
	 * 
	 * @param pattern
	 */
	public final void setDrumKitHeader(int pattern) {
		SectionEntry se = (SectionEntry) drumKits.get(0);
		se.setFlags(pattern);
	}

	/**
	 * Sets the flags of an individual drum kit entry
	 * 
	 * @param code
	 *            the drum kit entry to be set
	 * @param flags
	 */
	public final void setDrumKit(int code, int flags) {
		SectionEntry se = (SectionEntry) drumKits.get(code + 1); // offset 1 for
																	// header
		se.setFlags(flags);
	}

	/**
	 * Sets the value of an individual drum kit entry
	 * 
	 * @param code
	 *            the drum kit entry to be set
	 * @param value
	 */
	public final void setDrumKitValue(int code, int value) {
		SectionEntry se = (SectionEntry) drumKits.get(code + 1); // offset 1 for
																	// header
		se.setValue(value);
	}

	/**
	 * Sets the flags of the wave sequence header entry
	 * 
	 * @param pattern
	 */
	public final void setWaveHeader(int pattern) {
		SectionEntry se = (SectionEntry) waveSequences.get(0);
		se.setFlags(pattern);
	}

	/**
	 * Sets the flags of an individual wave sequence entry
	 * 
	 * @param code
	 *            the wave sequence entry to be set
	 * @param flags
	 */
	public final void setWave(int code, int flags) {
		SectionEntry se = (SectionEntry) waveSequences.get(code + 1); // offset 1
																		// for
																		// header
		se.setFlags(flags);
	}

	/**
	 * Sets the value of an individual wave sequence entry
	 * 
	 * @param code
	 *            the wave sequence entry to be set
	 * @param value
	 */
	public final void setWaveValue(int code, int value) {
		SectionEntry se = (SectionEntry) waveSequences.get(code + 1); // offset 1
																		// for
																		// header
		se.setValue(value);
	}

	/**
	 * Sets the flags of the global setting entry
	 * 
	 * @param value
	 */
	public final void setGlobalSetting(int value) {
		SectionEntry se = (SectionEntry) globalSettings.get(0);
		se.setFlags(value);
	}

	/**
	 * Returns every entry, headers included and without the lower/upper filtering that write
	 * applies, in the same list order as write.
	 */
	public final Vector getEntries() {
		Vector v = new Vector();
		v.addAll(setLists);
		v.addAll(programs);
		v.addAll(combinations);
		v.addAll(drumKits);
		v.addAll(waveSequences);
		v.addAll(globalSettings);
		v.addAll(drumPatterns);
		return v;
	}
}
