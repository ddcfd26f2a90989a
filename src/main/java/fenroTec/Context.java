package fenroTec;

import java.util.Vector;

import common.synth.Synth;
import common.synth.SynthNode;
import fenroTec.data.combi.CombiIdentifier;
import fenroTec.data.drumkit.DrumKitBankList;
import fenroTec.data.drumkit.DrumKitEntry;
import fenroTec.data.wavesequence.WaveBankList;
import fenroTec.data.wavesequence.WaveEntry;
import fenroTec.data.wavesequence.WaveIdentifier;
import fenroTec.drum.DrumPattern;
import fenroTec.global.GlobalSettings;
import fenroTec.karma.KarmaUserData;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.combi.CombiBankList;
import fenroTec.model.program.ProgramBankList;
import fenroTec.model.reference.ReferenceBankList;
import fenroTec.model.source.SourceBank;
import fenroTec.program.BankIdentifier;
import fenroTec.program.ProgramEntry;

/**
 * One PCG document: its 32-byte header and the sections its INI blocks list. The KARMA user data
 * and the sample sources are always there.
 */
public class Context extends Synth {

	public Context() {
		header = new byte[32];
		System.arraycopy("KORG".getBytes(), 0, header, 0, 4);
		header[4] = 'h';
		setVersion(1.0);
		karma = new KarmaUserData(this, 0);
		sourceBank = new SourceBank(this, 0, 128);
		rebuild();
	}

	// the sections in the order the tree shows them
	private void rebuild() {
		children.clear();
		for(SynthNode node : new SynthNode [] {programBanks, combinations, drumKits, setLists, waveSequences, globalSetting,
				karma}) {
			if(node != null) {
				addChild(node);
			}
		}
		reindex();
	}

	@Override
	public String getTypeName() {
		return "PCG";
	}

	@Override
	public Object clone() {
		throw new UnsupportedOperationException("A PCG document is not copied whole");
	}

	public String getModel() {
		return "Kronos";
	}

	public byte [] getHeader() {
		return header;
	}

	public void setHeader(byte [] header) {
		this.header = header;
	}

	// OS version from header bytes 6 and 7, e.g. 3 and 1 give 3.1
	public double getVersion() {
		return header[6] + header[7] / 10.0;
	}

	public void setVersion(double version) {
		header[6] = (byte)version;
		header[7] = (byte)Math.round((version - (int)version) * 10);
	}

	// 0 for files of OS versions before 2.0, 1 after
	public int getFormatVersion() {
		return getVersion() < 2.0 ? 0 : 1;
	}

	public void setIni1Loaded(boolean loaded) {
		ini1Loaded = loaded;
	}

	public void setIni2Loaded(boolean loaded) {
		ini2Loaded = loaded;
	}

	public void setIni3Loaded(boolean loaded) {
		ini3Loaded = loaded;
	}

	public boolean hasProgramBanks() {
		return programBanks != null;
	}

	public ProgramBankList getProgramBanks() {
		return programBanks;
	}

	public void createProgramBanks() {
		programBanks = new ProgramBankList(this);
		rebuild();
	}

	public boolean hasProgramBank(BankIdentifier bankId) {
		return hasProgramBanks() && programBanks.containsBank(bankId);
	}

	public ProgramEntry getProgramBank(BankIdentifier bankId) {
		return programBanks.getBank(bankId);
	}

	public ProgramEntry getProgramBankAt(int index) {
		return programBanks.getBankAt(index);
	}

	public boolean hasCombinations() {
		return combinations != null;
	}

	public CombiBankList getCombinations() {
		return combinations;
	}

	public void createCombinations() {
		combinations = new CombiBankList(this);
		rebuild();
	}

	public boolean hasCombiBank(CombiIdentifier bankId) {
		return hasCombinations() && combinations.containsBank(bankId);
	}

	public CombiBank getCombiBankAt(int index) {
		return (CombiBank)combinations.getChild(index);
	}

	// INI1's fixed default Combi bank is not used: the Combi entries come from the banks
	public boolean useDefaultCombiBank() {
		return false;
	}

	// INI entries make no drum kit banks: their DBK1 blocks do
	public boolean hasDrumKits() {
		return drumKits != null;
	}

	public DrumKitBankList getDrumKits() {
		return drumKits;
	}

	public void createDrumKits() {
		drumKits = new DrumKitBankList(this);
		rebuild();
	}

	public DrumKitEntry getDrumKitBankAt(int index) {
		return (DrumKitEntry)drumKits.getChild(index);
	}

	public boolean hasWaveSequences() {
		return waveSequences != null;
	}

	public WaveBankList getWaveSequences() {
		return waveSequences;
	}

	public void createWaveSequences(int version) {
		waveSequences = new WaveBankList(this, version);
		rebuild();
	}

	public boolean hasWaveSequenceBank(WaveIdentifier bankId) {
		return hasWaveSequences() && waveSequences.containsBank(bankId);
	}

	public WaveEntry getWaveSequenceBankAt(int index) {
		return (WaveEntry)waveSequences.getChild(index);
	}

	public boolean hasDrumPatterns() {
		return drumPatterns != null;
	}

	public void createDrumPatterns() {
		drumPatterns = new Vector<DrumPattern>();
	}

	public boolean hasSetLists() {
		return setLists != null;
	}

	public ReferenceBankList getSetLists() {
		return setLists;
	}

	public void createSetLists() {
		setLists = new ReferenceBankList(this);
		rebuild();
	}

	public boolean hasGlobalSetting() {
		return globalSetting != null;
	}

	public GlobalSettings getGlobalSetting() {
		return globalSetting;
	}

	// The layout follows the OS version, as GlobalSettings.convertVersion does: 1.5 and 3.0 add to it.
	public void createGlobalSetting(int revision) {
		double version = getVersion();
		globalSetting = new GlobalSettings(this, version >= 3.0 ? 2 : version >= 1.5 ? 1 : 0);
		globalSetting.setRevision(revision);
		rebuild();
	}

	public void setGlobalSetting(GlobalSettings setting) {
		setting.setParent(this);
		globalSetting = setting;
		rebuild();
	}

	public boolean hasKarma() {
		return karma != null;
	}

	public KarmaUserData getKarma() {
		return karma;
	}

	// Called once an archive's names are read: the tree shows the KARMA banks they created.
	public void prepareRead() {
		register(karma);
	}

	public SourceBank getSourceBank() {
		return sourceBank;
	}

	// the blocks of tags that are not read, kept as their bytes to be written back
	public Vector<byte []> getKeptBlocks() {
		return keptBlocks;
	}

	// the entries selected in the context's tree
	public Vector getSelection() {
		return selection;
	}

	public void setSelection(Vector selection) {
		this.selection = selection;
	}

	private byte [] header;
	private boolean ini1Loaded;
	private boolean ini2Loaded;
	private boolean ini3Loaded;
	private ProgramBankList programBanks;
	private CombiBankList combinations;
	private DrumKitBankList drumKits;
	private WaveBankList waveSequences;
	private Vector<DrumPattern> drumPatterns;
	private ReferenceBankList setLists;
	private GlobalSettings globalSetting;
	private final KarmaUserData karma;
	private final SourceBank sourceBank;
	private final Vector<byte []> keptBlocks = new Vector<byte []>();
	private Vector selection = new Vector();
}
