/*
 * Pastes EXi oscillators and parts, HD-1 oscillator lists, oscillators and zones, sample numbers
 * and generated effects between two contexts by calling PasteEdits directly. It also pastes a set
 * list through a real window's tree. Each paste copies from one context to the shared Clipboard
 * and pastes into another with an UndoHistory's support, so history.undo reverses the last paste.
 * JUnit builds a new instance for each test, so the fields start afresh each time. window() swaps
 * b and exiB for those of a new PCG window, whose undo goes through the Edit menu instead.
 */
package fenroTec.edit;

import static common.WindowDriver.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import common.Clipboard;
import common.EditorFrame;
import common.synth.SynthEntry;
import common.undo.UndoHistory;
import fenroTec.Context;
import fenroTec.FenroTec;
import fenroTec.karma.GeneratedEffect;
import fenroTec.karma.UnitId;
import fenroTec.model.base.DataObject;
import fenroTec.model.base.SampleZone;
import fenroTec.model.library.LibraryBank;
import fenroTec.model.program.Program;
import fenroTec.model.program.ProgramPart;
import fenroTec.model.reference.ReferenceBank;
import fenroTec.pcg.format.PcgFormat;
import fenroTec.program.BankIdentifier;
import fenroTec.program.ExiProgramOscillators;
import fenroTec.program.Hd1Oscillator;
import fenroTec.program.Hd1OscillatorList;
import fenroTec.program.Hd1Program;
import fenroTec.program.ProgramEntry;
import fenroTec.selection.GroupSelection;
import fenroTec.selection.LevelSelection;
import fenroTec.selection.PartSelection;

// issue 7: program parts, zones and effects through PasteEdits as the tree calls it; set lists
// through the tree's Paste
public class PartsAndReferencesTest {

	Context a = PcgFormat.newContext(2), b = PcgFormat.newContext(2);
	ProgramEntry hd = a.getProgramBanks().addBank(BankIdentifier.I_B, 5);
	ProgramEntry exi = a.getProgramBanks().addMultiBank(BankIdentifier.U_A, 5);
	ProgramEntry exiB = b.getProgramBanks().addMultiBank(BankIdentifier.U_A, 5);
	UndoHistory history = new UndoHistory();
	/**
	 * Set only by window(); close() disposes its windows.
	 */
	FenroTec frame;

	/**
	 * Named programs give the pastes something to check: Piano at I-B 004 and Lead at U-A 002 of
	 * context a.
	 */
	public PartsAndReferencesTest() {
		hd.getProgram(4).setName("Piano");
		exi.getProgram(2).setName("Lead");
	}

	/**
	 * Returns the raw record bytes of an entry; the tests change them in place to mark a source.
	 */
	private static byte [] data(SynthEntry entry) {
		return ((DataObject)entry).getData();
	}

	private static Hd1OscillatorList oscillators(ProgramEntry bank, int program) {
		return ((Hd1Program)bank.getProgram(program)).getOscillators();
	}

	@Test
	public void exiOscillatorsPaste() {
		ExiProgramOscillators source = (ExiProgramOscillators)exi.getProgram(2).getChild(0);
		// Marks the first part, so the paste's arrival shows as a 7.
		data(source.getChild(0))[0] = 7;
		Clipboard.copy(source, a);
		assertTrue(PasteEdits.isCopyableSetting(exi.getProgram(5).getChild(0)));
		PasteEdits.pasteSetting(a, 1, Clipboard.getTransferable(), (ExiProgramOscillators)exi.getProgram(5).getChild(0),
				history.getSupport());
		assertEquals(7, data(exi.getProgram(5).getChild(0).getChild(0))[0]);
		Clipboard.copy(new PartSelection(source, Arrays.asList(source.getChildren())), a);
		ProgramPart first = (ProgramPart)exiB.getProgram(0).getChild(0).getChild(0);
		// A selection of all the source's parts is accepted at the first part but refused at the
		// part after it.
		assertTrue(PasteEdits.canPasteEntry(b, first, 1));
		assertFalse(PasteEdits.canPasteEntry(b, first.getNext(), 1));
		PasteEdits.pasteEntry(b, 1, Clipboard.getTransferable(), first, history.getSupport());
		assertEquals(7, data(exiB.getProgram(0).getChild(0).getChild(0))[0]);
		// Undo restores the part's original first byte, 0.
		history.undo();
		assertEquals(0, data(exiB.getProgram(0).getChild(0).getChild(0))[0]);
	}

	@Test
	public void hd1OscillatorListsOscillatorsAndZonesPaste() {
		Hd1Oscillator source = oscillators(hd, 4).getOscillator(0);
		data(source)[0] = 3;
		source.getZone(0).setSampleNumber(9);
		ProgramEntry hdB = b.getProgramBanks().addBank(BankIdentifier.I_A, 5);
		Clipboard.copy(oscillators(hd, 4), a);
		// A whole oscillator list is pasted into an HD-1 program of the other context.
		PasteEdits.pasteCurve(b, 1, Clipboard.getTransferable(), oscillators(hdB, 1), history.getSupport());
		assertEquals(3, data(oscillators(hdB, 1).getOscillator(0))[0]);
		// A single oscillator selected at its level, pasted onto oscillator 1 of another program,
		// brings its zones' sample numbers with it.
		Clipboard.copy(new LevelSelection(oscillators(hd, 4), Arrays.asList(source)), a);
		assertTrue(PasteEdits.canPasteLevel(a, oscillators(hd, 0).getOscillator(1), 1));
		PasteEdits.pasteLevel(a, 1, Clipboard.getTransferable(), oscillators(hd, 0).getOscillator(1), history.getSupport());
		assertEquals(9, oscillators(hd, 0).getOscillator(1).getZone(0).getSampleNumber());
		Clipboard.copy(new GroupSelection(source, Arrays.asList(source.getZone(0), source.getZone(1))), a);
		// Two zones are refused at zone 7 yet taken at zone 6.
		assertFalse(PasteEdits.canPasteGroup(b, oscillators(hdB, 0).getOscillator(0).getZone(7), 1));
		PasteEdits.pasteGroup(b, 1, Clipboard.getTransferable(), oscillators(hdB, 0).getOscillator(0).getZone(6),
				history.getSupport());
		assertEquals(9, oscillators(hdB, 0).getOscillator(0).getZone(6).getSampleNumber());
	}

	@Test
	public void sourceAndLibraryItemsSetTheSampleNumber() {
		SampleZone zone = oscillators(hd, 0).getOscillator(0).getZone(2);
		// Source bank item 5 sets the zone's sample number to 5, and library item 3 then sets it
		// to 131; undo reverses only the later paste.
		Clipboard.copy(a.getSourceBank().getChild(5), a);
		PasteEdits.pasteGroup(a, 1, Clipboard.getTransferable(), zone, history.getSupport());
		assertEquals(5, zone.getSampleNumber());
		Clipboard.copy(new LibraryBank().getChild(3), a);
		PasteEdits.pasteGroup(a, 1, Clipboard.getTransferable(), zone, history.getSupport());
		assertEquals(131, zone.getSampleNumber());
		history.undo();
		assertEquals(5, zone.getSampleNumber());
	}

	@Test
	public void generatedEffectsPaste() {
		GeneratedEffect source = a.getKarma().getEffectBank().entryFor(UnitId.U_A, 4).getEntry(1);
		source.setName("Groove");
		Clipboard.copy(source, a);
		GeneratedEffect target = b.getKarma().getEffectBank().entryFor(UnitId.U_A, 4).getEntry(2);
		// The target entry counts as a level entry for PasteEdits.
		assertTrue(PasteEdits.isLevelEntry(target));
		PasteEdits.pasteEffect(b, 1, Clipboard.getTransferable(), target, history.getSupport());
		assertEquals("Groove", b.getKarma().getEffectBank().entryFor(UnitId.U_A).getEntry(2).getName());
	}

	// b in a PCG window of a main window, with its EXi bank U-A
	private EditorFrame window() throws Exception {
		frame = start();
		EditorFrame window = newWindow(frame, "OS 3.0");
		// Replaces b with the window's own context, so the tree's Paste and the Edit menu act on
		// it.
		b = (Context)window.getContext();
		exiB = b.getProgramBanks().addMultiBank(BankIdentifier.U_A, 5);
		return window;
	}

	@After
	public void close() {
		closeWindows();
	}

	// the tree's Paste in b of what a's window copied
	private void paste(SynthEntry source, EditorFrame window, SynthEntry destination) throws Exception {
		Clipboard.copy(source, a);
		select(window, destination);
		edit(frame, PASTE);
	}

	/**
	 * Splits a reference index: number >> 7 names the reference bank, and the low seven bits name
	 * the program. For example, 17 * 128 + 2 = 2178 gives bank 17, program 2.
	 */
	private Program programAt(int number) {
		return b.getProgramBank(BankIdentifier.forReferenceBank(number >> 7)).getProgram(number & 0x7f);
	}

	// set list 000 of a plays Piano (HD-1, I-B 004) and Lead (EXi, U-A 002, bank 17)
	private ReferenceBank setList() throws Exception {
		a.createSetLists();
		ReferenceBank list = a.getSetLists().getBank(0);
		// Slot 0 of record 0 starts at 24 + 24, and slot 1 starts 542 bytes later; setBytes makes
		// the bank reparse its bytes.
		setBytes(list, 24 + 24, 1, 1, 4);
		setBytes(list, 24 + 542 + 24, 1, 17, 2);
		return list;
	}

	@Test(timeout = 60000)
	public void setListsBringTheirPrograms() throws Exception {
		EditorFrame window = window();
		b.createSetLists();
		paste(setList(), window, b.getSetLists().getBank(3));
		ReferenceBank pasted = b.getSetLists().getBank(3);
		assertEquals("Piano", programAt(pasted.getReference(0).getReferenceIndex()).getName());
		assertTrue(programAt(pasted.getReference(0).getReferenceIndex()) instanceof Hd1Program);
		assertEquals(exiB.getOffset(), pasted.getReference(1).getReferenceIndex());
		assertEquals("Lead", exiB.getProgram(0).getName());
		edit(frame, UNDO);
		assertEquals("Init EXi Program", exiB.getProgram(0).getName());
		// Undo resets exiB's first program and clears slot 1 back to kind 0.
		assertEquals(0, b.getSetLists().getBank(3).getReference(1).getKind());
	}
}
