/*
 * Drives PCG windows end to end through the main window's File and Edit menus, its file chooser
 * and the tree's popups, then checks what each tree shows and the bytes that Save As writes. Each
 * test gets a fresh main window from WindowDriver.start on cleared preferences, and every window
 * is disposed afterwards. Test files are built by writing a context with PcgFormat and then
 * patching records in the raw bytes at offsets found through records(). A later open, edit and
 * save can then be compared byte for byte against what was patched in.
 */
package common;

import static common.WindowDriver.*;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import common.synth.SynthPreferences;
import fenroTec.Context;
import fenroTec.FenroTec;
import fenroTec.data.combi.CombiIdentifier;
import fenroTec.model.combi.Combi;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.program.Program;
import fenroTec.model.program.ProgramBankList;
import fenroTec.model.program.ProgramType;
import fenroTec.pcg.format.PcgFormat;
import fenroTec.program.BankIdentifier;
import fenroTec.program.ProgramEntry;

// PCG and synthesizer windows opened from the main window's menus, under Xvfb.
public class PcgWindowTest {

	/**
	 * The main window of the current test, replaced before each test by open().
	 */
	FenroTec frame;

	/**
	 * Per-test folder for the PCG files written and read; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void open() throws Exception {
		frame = start();
	}

	@After
	public void close() {
		// Disposing every window, dialogs included, stops a dialog left showing by a failed test
		// from being found by dialog() in the next test.
		closeWindows();
	}

	/**
	 * Clicks a File menu item and, when a file is given, approves that file in the chooser the
	 * item opens; pass null for items that open no chooser.
	 */
	void menu(String item, File file) throws Exception {
		// Uses invokeLater rather than invokeAndWait because the click can open a modal chooser
		// that holds the event thread, and the test thread must stay free to find and approve it.
		EventQueue.invokeLater(find(frame.fileMenu, AbstractButton.class, item)::doClick);
		if(file != null) {
			// dialog() polls until the chooser's dialog shows, so this lookup cannot run ahead of
			// the click.
			JFileChooser chooser = find(dialog(), JFileChooser.class, null);
			EventQueue.invokeAndWait(() -> {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			});
		}
		// Two empty round trips through the event queue let the open or save run, and then let any
		// events that it posted run, before the caller reads selected().
		EventQueue.invokeAndWait(() -> {});
		EventQueue.invokeAndWait(() -> {});
	}

	/**
	 * After Open or Save As, this is the window the desktop has selected.
	 */
	EditorFrame selected() {
		return (EditorFrame)frame.desktop.getSelectedFrame();
	}

	// what the tree shows of the sections whose names start so: each, its entries and theirs
	static List<String> shown(EditorFrame window, String... sections) {
		// Collects three levels below the root (section, bank, entry) in tree order, so two lists
		// are equal only if the same rows appear in the same order.
		TreeModel model = tree(window).getModel();
		List<String> shown = new ArrayList<String>();
		for(int i = 0; i < model.getChildCount(model.getRoot()); i++) {
			Object section = model.getChild(model.getRoot(), i);
			// A prefix match, so any section whose label starts with a given text is taken.
			if(Arrays.stream(sections).anyMatch(section.toString()::startsWith)) {
				shown.add(section.toString());
				for(int b = 0; b < model.getChildCount(section); b++) {
					Object bank = model.getChild(section, b);
					shown.add(bank.toString());
					for(int p = 0; p < model.getChildCount(bank); p++) {
						shown.add(model.getChild(bank, p).toString());
					}
				}
			}
		}
		return shown;
	}

	@Test(timeout = 60000)
	public void newFileSavedAndReopenedShowsTheSameData() throws Exception {
		// Banks built by hand in a new window are saved, reopened and saved again; the reopened
		// tree must list the same rows, and the second file must equal the first byte for byte.
		EditorFrame window = newWindow(frame, "OS 3.0");
		Context context = (Context)window.getContext();
		ProgramBankList banks = context.getProgramBanks();
		banks.createBank(BankIdentifier.U_A, ProgramType.EXI).getProgram(5).setName("Lead");
		banks.createBank(BankIdentifier.I_B, ProgramType.STANDARD).getProgram(127).setName("Pad");
		// The model was changed directly above, so the tree is refreshed before it is read.
		EventQueue.invokeAndWait(tree(window)::refresh);
		List<String> shown = shown(window, "Programs", "Global Settings");
		// Bank rows carry the program type: the STANDARD bank shows as HD-1, the EXI bank as EXI.
		// Program rows pad the number to three digits, as in 005.
		assertTrue(shown.containsAll(Arrays.asList("I-B (HD-1)", "127 : Pad", "U-A (EXI)", "005 : Lead")));
		File saved = tmp.newFile("saved.pcg");
		menu("Save As\u2026", saved);
		assertEquals(saved, selected().getFile());

		menu("Open\u2026", saved);
		EditorFrame reopened = selected();
		// Open must build a new context from the file rather than reuse the window's own.
		assertNotSame(context, reopened.getContext());
		assertEquals(shown, shown(reopened, "Programs", "Global Settings"));
		// Status bar component 2 shows the template label, now read back from the saved file.
		assertEquals("OS 3.0", ((JLabel)frame.statusBar.getComponent(2)).getText());
		File resaved = new File(saved.getParentFile(), "resaved.pcg");
		reopened.save(resaved);
		assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(resaved.toPath()));
	}

	// Banks I-B (HD-1) and U-A (EXi, 003 "Lead"), set lists and Combination bank I-A; the records of its CBK1 and
	// SLS1 blocks are made here, "Combi 000"… and "List 000"…, each ending in its number. Then a
	// block of another tag.
	File recordsFile() throws Exception {
		// Writes a real file first, so that the records patched below sit inside blocks the reader
		// accepts.
		Context context = PcgFormat.newContext(2);
		context.getProgramBanks().createBank(BankIdentifier.I_B, ProgramType.STANDARD);
		context.getProgramBanks().createBank(BankIdentifier.U_A, ProgramType.EXI).getProgram(3).setName("Lead");
		context.createSetLists();
		context.createCombinations();
		context.getCombinations().addBank(CombiIdentifier.I_A, 3);
		File file = tmp.newFile("records.pcg");
		PcgFormat.write(file, context);
		byte [] bytes = Files.readAllBytes(file.toPath());
		// Patches all 128 records of both blocks in the raw bytes, setting each name and last byte
		// that the tests look for.
		for(int i = 0; i < 128; i++) {
			// 7810 and 69416 are the record sizes the tests step by: record i starts at
			// records(bytes, tag) + i * size.
			record(bytes, "CBK1", 7810, i, "Combi %03d");
			record(bytes, "SLS1", 69416, i, "List %03d");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(bytes);
		// Appended after everything PcgFormat wrote; the combinations test expects it back
		// unchanged after a save.
		out.write(OTHER_BLOCK);
		Files.write(file.toPath(), out.toByteArray());
		return file;
	}

	/**
	 * Its tag, XYZ1, is how the test finds it again; the remaining bytes are only compared, never
	 * read.
	 */
	static final byte [] OTHER_BLOCK = {'X', 'Y', 'Z', '1', 0, 0, 0, 5, 0, 1, 0, 0, 1, 2, 3, 4, 5};

	/**
	 * Writes the name formatted with i, cut or zero-padded to 24 bytes, at the start of record i,
	 * and writes i itself into the record's last byte. For CBK1 record 5, the name goes at records
	 * + 39050 and the byte at records + 46859 is set to 5.
	 */
	private static void record(byte [] file, String tag, int size, int i, String name) {
		int at = records(file, tag) + i * size;
		// The names are ASCII, so each character is one byte whatever the platform charset.
		byte [] text = Arrays.copyOf(String.format(name, i).getBytes(), 24);
		System.arraycopy(text, 0, file, at, 24);
		file[at + size - 1] = (byte)i;
	}

	// where the records of the block start: its tag comes after the INI entries of that tag
	static int records(byte [] file, String tag) {
		// ISO-8859-1 maps each byte to one char, so string indices equal byte offsets. lastIndexOf
		// picks the block's own tag over earlier mentions of it; a missing tag gives -1 + 24 = 23.
		return new String(file, StandardCharsets.ISO_8859_1).lastIndexOf(tag) + 24;
	}

	@Test(timeout = 60000)
	public void combinationsSetListsAndOtherBlocksSurviveOpenAndSave() throws Exception {
		// Records patched into CBK1 and SLS1, and the appended XYZ1 block, must all come back
		// unchanged after an open and Save As.
		File original = recordsFile();
		menu("Open\u2026", original);
		List<String> shown = shown(selected(), "Combinations", "Set Lists");
		assertTrue(shown.containsAll(Arrays.asList("I-A", "000 : Combi 000", "127 : Combi 127", "000 : List 000",
				"127 : List 127")));
		File saved = tmp.newFile("saved.pcg");
		menu("Save As\u2026", saved);
		menu("Open\u2026", saved);
		assertEquals(shown, shown(selected(), "Combinations", "Set Lists"));

		byte [] before = Files.readAllBytes(original.toPath());
		byte [] after = Files.readAllBytes(saved.toPath());
		// Compares all 128 records of each block as one range, locating each block separately in
		// both files.
		for(String tag : new String [] {"CBK1", "SLS1"}) {
			int size = tag.equals("CBK1") ? 7810 : 69416;
			assertArrayEquals(Arrays.copyOfRange(before, records(before, tag), records(before, tag) + 128 * size),
					Arrays.copyOfRange(after, records(after, tag), records(after, tag) + 128 * size));
		}
		String text = new String(after, StandardCharsets.ISO_8859_1);
		// The appended block is found by its tag in the saved file and compared whole.
		int other = text.indexOf("XYZ1");
		assertArrayEquals(OTHER_BLOCK, Arrays.copyOfRange(after, other, other + OTHER_BLOCK.length));
		// the HD-1 bank's INI entry and its block are both PBK1
		assertTrue(text.indexOf("PBK1", text.indexOf("PBK1") + 4) > 0);
	}

	// recordsFile, whose Combi 000 has part 1 Int (0x20) and part 2 Ext (0x60), both bank 17 (U-A)
	// program 3, and whose set list 000 slot 0 plays I-B 005: kind 1, bank 1 under bits of its own
	File partsFile() throws Exception {
		// Starts from recordsFile and patches three bytes into each of two part slots of combi
		// record 0 and into slot 0 of set list record 0.
		File file = recordsFile();
		byte [] bytes = Files.readAllBytes(file.toPath());
		// Part 1 sits 4802 bytes into the combi record, and part 2 sits 188 bytes after it; in
		// each, the bytes are program 3, bank 17 and the Int or Ext flag.
		System.arraycopy(new byte [] {3, 17, 0x20}, 0, bytes, records(bytes, "CBK1") + 4802, 3);
		System.arraycopy(new byte [] {3, 17, 0x60}, 0, bytes, records(bytes, "CBK1") + 4802 + 188, 3);
		// The set list slot starts at records + 24 + 24.
		System.arraycopy(new byte [] {1, (byte)0xe1, 5}, 0, bytes, records(bytes, "SLS1") + 24 + 24, 3);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/**
	 * Reads the combi from the model's first combination bank, not from the tree.
	 */
	static Combi combi(EditorFrame window, int index) {
		return (Combi)((Context)window.getContext()).getCombiBankAt(0).getChild(index);
	}

	static byte [] bytes(byte [] file, int at) {
		return Arrays.copyOfRange(file, at, at + 3);
	}

	@Test(timeout = 60000)
	public void combiPartsAndSetListSlotsFollowRenumberedBanksIntoTheSavedFile() throws Exception {
		menu("Open\u2026", partsFile());
		EditorFrame window = selected();
		Context context = (Context)window.getContext();
		assertEquals("Part 1 : U-A 003", combi(window, 0).getParts().getPart(0).toString());
		// Part 2, the Ext part, shows Off even though its program and bank bytes match those of
		// part 1.
		assertEquals("Part 2 : Off", combi(window, 0).getParts().getPart(1).toString());
		assertTrue(shown(window, "Set Lists").contains("000 : I-B 005"));
		popup(window, context.getProgramBank(BankIdentifier.U_A), "Renumber", "U-C");
		assertEquals("Part 1 : U-C 003", combi(window, 0).getParts().getPart(0).toString());
		// Undo and redo must move the label back and forth, leaving U-C in place for the save.
		edit(frame, UNDO);
		assertEquals("Part 1 : U-A 003", combi(window, 0).getParts().getPart(0).toString());
		edit(frame, REDO);
		popup(window, context.getProgramBank(BankIdentifier.I_B), "Renumber", "I-C");
		assertTrue(shown(window, "Set Lists").contains("000 : I-C 005"));
		File saved = tmp.newFile("renumbered.pcg");
		menu("Save As\u2026", saved);
		byte [] after = Files.readAllBytes(saved.toPath());
		// Part 1's bank byte follows U-A to U-C, going from 17 to 19, while part 2's stays 17. The
		// set list byte 0xe1 becomes 0xe2: its low bits go from I-B to I-C and the other bits
		// stay.
		assertArrayEquals(new byte [] {3, 19, 0x20}, bytes(after, records(after, "CBK1") + 4802));
		assertArrayEquals(new byte [] {3, 17, 0x60}, bytes(after, records(after, "CBK1") + 4802 + 188));
		assertArrayEquals(new byte [] {1, (byte)0xe2, 5}, bytes(after, records(after, "SLS1") + 24 + 24));
		menu("Open\u2026", saved);
		assertEquals("Part 1 : U-C 003", combi(selected(), 0).getParts().getPart(0).toString());
		assertTrue(shown(selected(), "Set Lists").contains("000 : I-C 005"));
	}

	@Test(timeout = 60000)
	public void aCombiPastedIntoAnotherFileBringsItsProgram() throws Exception {
		menu("Open\u2026", partsFile());
		EditorFrame source = selected();
		EditorFrame window = newWindow(frame, "OS 3.0");
		Context context = (Context)window.getContext();
		context.getProgramBanks().createBank(BankIdentifier.U_D, ProgramType.EXI);
		context.createCombinations();
		context.getCombinations().addBank(CombiIdentifier.I_A, 3);
		select(source, combi(source, 0));
		edit(frame, COPY);
		select(window, combi(window, 5));
		edit(frame, PASTE);
		// Lead, program 3 of U-A in the source, lands as program 0 of U-D.
		assertEquals("Lead", context.getProgramBank(BankIdentifier.U_D).getProgram(0).getName());
		assertEquals("Part 1 : U-D 000", combi(window, 5).getParts().getPart(0).toString());
		File saved = tmp.newFile("pasted.pcg");
		menu("Save As\u2026", saved);
		byte [] after = Files.readAllBytes(saved.toPath());
		// Part 1 of record 5 in the saved file: program 3 becomes 0 and bank 17 (U-A) becomes 20
		// (U-D), with the Int flag 0x20 kept.
		assertArrayEquals(new byte [] {0, 20, 0x20}, bytes(after, records(after, "CBK1") + 5 * 7810 + 4802));
	}

	@Test(timeout = 60000)
	public void aCombiPastedInTheTreeIsSaved() throws Exception {
		menu("Open\u2026", recordsFile());
		CombiBank bank = ((Context)selected().getContext()).getCombiBankAt(0);
		select(selected(), bank.getChild(5));
		edit(frame, COPY);
		select(selected(), bank.getChild(9));
		edit(frame, PASTE);
		File saved = tmp.newFile("pasted.pcg");
		menu("Save As\u2026", saved);
		byte [] after = Files.readAllBytes(saved.toPath());
		int records = records(after, "CBK1");
		assertEquals("Combi 005", new String(after, records + 9 * 7810, 9));
		// records + 10 * 7810 - 1 is the last byte of record 9, which recordsFile set to 9; after
		// the paste it holds record 5's 5.
		assertEquals(5, after[records + 10 * 7810 - 1]);
		assertEquals("Combi 010", new String(after, records + 10 * 7810, 9));
	}

	@Test(timeout = 60000)
	public void refusedFilesOpenNoWindow() throws Exception {
		File dir = tmp.getRoot();
		File oasys = new File(dir, "oasys.pcg");
		Files.write(oasys.toPath(), new byte [] {'K', 'O', 'R', 'G', 0x70, 0, 1, 0});
		menu("Open\u2026", oasys);
		assertTrue(message(dialog()).startsWith("oasys.pcg: Is an OASYS PCG File, which are not currently supported."));
		press(dialog(), "OK");
		File other = new File(dir, "other.pcg");
		Files.write(other.toPath(), "some other bytes".getBytes());
		menu("Open\u2026", other);
		assertEquals("other.pcg: Is not a supported File", message(dialog()));
		press(dialog(), "OK");

		// A valid file cut to half its length.
		Context context = PcgFormat.newContext(2);
		context.getProgramBanks().createBank(BankIdentifier.U_A, ProgramType.EXI);
		File cut = new File(dir, "cut.pcg");
		PcgFormat.write(cut, context);
		byte [] bytes = Files.readAllBytes(cut.toPath());
		Files.write(cut.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
		// an INI1 block whose payload runs past the end of the file
		File ini1 = new File(dir, "ini1.pcg");
		ByteArrayOutputStream shortIni1 = new ByteArrayOutputStream();
		// Keeps the first 32 bytes of a valid file, then adds a short INI1 block.
		shortIni1.write(bytes, 0, 32);
		shortIni1.write(new byte [] {'I', 'N', 'I', '1', 0, 0, 1, 0, 0, 1, 0, 0});
		Files.write(ini1.toPath(), shortIni1.toByteArray());
		List<LogRecord> logged = new ArrayList<LogRecord>();
		// Collects what ErrorLog logs while the two broken files open; it is removed in finally so
		// that later tests do not feed it.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record);
			}
			public void flush() {}
			public void close() {}
		};
		ErrorLog.LOGGER.addHandler(handler);
		try {
			menu("Open\u2026", cut);
			menu("Open\u2026", ini1);
		} finally {
			ErrorLog.LOGGER.removeHandler(handler);
		}
		// Exactly two logged records carry an exception, one for each broken file; records without
		// an exception are not counted.
		assertEquals(2, logged.stream().filter(record -> record.getThrown() != null).count());
		assertEquals(0, frame.desktop.getAllFrames().length);
	}

	@Test(timeout = 60000)
	public void treeCopyPasteUndoRedoAndCutThroughTheEditMenu() throws Exception {
		EditorFrame window = newWindow(frame, "OS 3.0");
		Context context = (Context)window.getContext();
		ProgramEntry bank = context.getProgramBanks().createBank(BankIdentifier.U_A, ProgramType.EXI);
		Program lead = bank.getProgram(0);
		lead.setName("Lead");
		select(window, lead);
		edit(frame, COPY);
		select(window, bank.getProgram(1));
		edit(frame, PASTE);
		assertEquals("Lead", bank.getProgram(1).getName());
		// The Undo item's text names both the kind of edit and the pasted program.
		assertEquals("Undo Paste Program Lead", frame.editMenu.getItem(UNDO).getText());
		edit(frame, UNDO);
		assertEquals("Init EXi Program", bank.getProgram(1).getName());
		// The tree row must show the restored name as well, with no refresh called here.
		assertEquals("001 : Init EXi Program", tree(window).getPathForRow(3).getLastPathComponent().toString());
		edit(frame, REDO);
		assertEquals("Lead", bank.getProgram(1).getName());

		// a cut is pasted once
		select(window, lead);
		edit(frame, CUT);
		select(window, bank.getProgram(5));
		edit(frame, PASTE);
		// The cut moves the very same Program object into slot 5, and slot 0 is left as an
		// initialised program.
		assertSame(lead, bank.getProgram(5));
		assertEquals("Init EXi Program", bank.getProgram(0).getName());
		select(window, bank.getProgram(6));
		edit(frame, PASTE);
		// A second paste after a cut leaves slot 6 untouched.
		assertEquals("Init EXi Program", bank.getProgram(6).getName());
	}

	@Test(timeout = 60000)
	public void synthesizerWindowOpensOnTheMidiPortsOrOffline() throws Exception {
		// These names are those of the JDK's built-in Java Sound sequencer and software
		// synthesizer, so the first open finds both ports.
		SynthPreferences.midiInput = "Real Time Sequencer";
		SynthPreferences.midiOutput = "Gervill";
		menu("Open Synthesizer", null);
		assertFalse(selected().isPrimaryOffline());
		assertEquals("Gervill", ((JLabel)frame.statusBar.getComponent(3)).getText());
		// An output port that no device offers: the window still opens, offline, after a warning
		// dialog.
		SynthPreferences.midiOutput = "No Such Port";
		menu("Open Synthesizer", null);
		assertTrue(message(dialog()).startsWith("MIDI Out: No Such Port does not appear to be connected."));
		press(dialog(), "OK");
		assertTrue(selected().isPrimaryOffline());
		// Status bar component 3 shows the output port's name, and a single space when the window
		// is offline.
		assertEquals(" ", ((JLabel)frame.statusBar.getComponent(3)).getText());
	}
}
