/*
 * Tests pasting of programs, program banks and Combi banks, first by calling PasteEdits directly
 * with the clipboard's mode and transferable, then through popup menus and the edit menu of a PCG
 * window inside a main window. Each test starts from context a as fill builds it, where a set-list
 * slot and a Combi part both point at U-A 003. That lets the tests check that cut, renumber,
 * insert, delete and sort carry those references along. Context b plays the file of another
 * window. Direct calls undo through history, window tests through the frame's edit menu.
 */
package fenroTec.edit;

import static common.WindowDriver.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.junit.After;
import org.junit.Test;

import common.Clipboard;
import common.EditorFrame;
import common.undo.UndoHistory;
import fenroTec.Context;
import fenroTec.FenroTec;
import fenroTec.data.combi.CombiIdentifier;
import fenroTec.model.combi.Combi;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.combi.CombiBankList;
import fenroTec.model.combi.CombiPart;
import fenroTec.model.program.Program;
import fenroTec.model.reference.ProgramReference;
import fenroTec.pcg.format.PcgFormat;
import fenroTec.program.BankIdentifier;
import fenroTec.program.ExiProgramBank;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramEntry;
import fenroTec.selection.ProgramSelection;

// issues 6 and 12: programs and banks through PasteEdits as the tree calls it, and through the tree
public class ProgramPasteTest {

	/**
	 * Field initializers run before the constructor body, so b and other exist before fill sets a,
	 * and a is replaced again when window() refills from the window's context.
	 */
	Context a, b = PcgFormat.newContext(0);
	/**
	 * hd, ua and ub come from fill; other is numbered U-A like ua but lives in b, so pastes into
	 * it cross from one file to another.
	 */
	ProgramEntry hd, ua, ub, other = b.getProgramBanks().addMultiBank(BankIdentifier.U_A, 4);
	/**
	 * Its support is handed to every direct PasteEdits call, so history.undo and canUndo see
	 * exactly those edits.
	 */
	UndoHistory history = new UndoHistory();
	ProgramReference slot;
	CombiPart part;
	FenroTec frame;

	/**
	 * JUnit builds a new instance per test, so every test gets fresh contexts and an empty
	 * history.
	 */
	public ProgramPasteTest() throws Exception {
		fill(PcgFormat.newContext(2));
	}

	// banks I-B (HD-1), U-A and U-B (EXi) and Combi bank I-A; a set-list slot and a Combi part play
	// U-A 003, "Lead"
	private void fill(Context context) throws Exception {
		a = context;
		hd = a.getProgramBanks().addBank(BankIdentifier.I_B, 5);
		ua = a.getProgramBanks().addMultiBank(BankIdentifier.U_A, 5);
		ub = a.getProgramBanks().addMultiBank(BankIdentifier.U_B, 5);
		ua.getProgram(3).setName("Lead");
		// Set lists and combinations must exist before the bank is added and the bytes are set
		// below.
		a.createSetLists();
		a.createCombinations();
		a.getCombinations().addBank(CombiIdentifier.I_A, 0);
		// a program slot and an Int part of bank 17, U-A, program 3
		setBytes(a.getSetLists().getBank(0), 24 + 24, 1, 17, 3);
		// Both slot and part are read back through getReferenceIndex and toString to see where
		// they point after each edit.
		slot = a.getSetLists().getBank(0).getReference(0);
		Combi combi = (Combi)a.getCombiBankAt(0).getChild(0);
		setBytes(combi, 4802, 3, 17, 0x20);
		part = combi.getParts().getPart(0);
	}

	// a in a PCG window of a main window
	private EditorFrame window() throws Exception {
		// Kept in the field because edit(frame, ...) and source() need it, so source() only works
		// after window().
		frame = start();
		EditorFrame window = newWindow(frame, "OS 3.0");
		// The fields now point at the models the window shows; the constructor's context is
		// dropped.
		fill((Context)window.getContext());
		return window;
	}

	@After
	public void close() {
		// Without this, windows opened by start and newWindow would stay open into the next test.
		closeWindows();
	}

	private void paste(Context target, Program destination) {
		// Passes whatever the clipboard holds, with its cut or copy mode, so each test decides
		// between a move and a copy by calling cut or copy first.
		PasteEdits.pasteEntry(target, Clipboard.getMode(), Clipboard.getTransferable(), destination, history.getSupport(), null);
	}

	/**
	 * A reference index is the bank's offset plus the program number, so moving U-A 003 to 010
	 * must turn both references from offset+3 into offset+10.
	 */
	@Test
	public void cutMovesAndRenumbersReferences() {
		Program lead = ua.getProgram(3);
		Clipboard.cut(lead, a);
		paste(a, ua.getProgram(10));
		assertSame(lead, ua.getProgram(10));
		assertEquals("Init EXi Program", ua.getProgram(3).getName());
		assertEquals(ua.getOffset() + 10, slot.getReferenceIndex());
		assertEquals(ua.getOffset() + 10, part.getReferenceIndex());
		// Undo puts the same object back at 003 and the slot back at offset+3.
		history.undo();
		assertSame(lead, ua.getProgram(3));
		assertEquals(ua.getOffset() + 3, slot.getReferenceIndex());
	}

	/**
	 * The source keeps Lead, so a cut pasted into another file acts as a copy.
	 */
	@Test
	public void cutIntoAnotherWindowCopies() {
		Clipboard.cut(ua.getProgram(3), a);
		paste(b, other.getProgram(0));
		assertEquals("Lead", other.getProgram(0).getName());
		assertEquals("Lead", ua.getProgram(3).getName());
	}

	@Test
	public void exiAndHd1ProgramsRefuseEachOther() {
		Clipboard.copy(ua.getProgram(0), a);
		assertFalse(PasteEdits.canPasteCombi(a, hd.getProgram(0), 1));
		Clipboard.copy(hd.getProgram(0), a);
		assertFalse(PasteEdits.canPasteCombi(a, ua.getProgram(0), 1));
	}

	/**
	 * Programs 002 and 003 pasted at 127: 002 lands on U-A 127 and 003, Lead, runs on to U-B 000,
	 * while HD-1 bank I-B refuses them.
	 */
	@Test
	public void selectionRunsIntoTheNextBank() {
		Clipboard.copy(new ProgramSelection(ua, Arrays.asList(ua.getProgram(2), ua.getProgram(3))), a);
		assertFalse(PasteEdits.canPasteLayer(a, hd.getProgram(0), 1));
		assertTrue(PasteEdits.canPasteLayer(a, ua.getProgram(127), 1));
		paste(a, ua.getProgram(127));
		assertEquals("Lead", ub.getProgram(0).getName());
		// another window takes it only within one bank
		assertFalse(PasteEdits.canPasteLayer(b, other.getProgram(127), 1));
	}

	/**
	 * Copying bank ua into b overwrites other's programs but keeps U-A as the bank's number.
	 */
	@Test
	public void banksAndBankListsPaste() {
		Clipboard.copy(ua, a);
		PasteEdits.pasteProgram(b, 1, Clipboard.getTransferable(), other, history.getSupport(), null);
		assertEquals("Lead", b.getProgramBankAt(0).getProgram(3).getName());
		assertEquals(BankIdentifier.U_A, b.getProgramBankAt(0).getBankIdentifier());
		assertTrue(history.canUndo());
		// within its window the paste is irreversible
		PasteEdits.pasteProgram(a, 1, Clipboard.getTransferable(), ub, history.getSupport(), null);
		assertEquals("Lead", a.getProgramBank(BankIdentifier.U_B).getProgram(3).getName());
		// The earlier undoable paste into b is no longer undoable either.
		assertFalse(history.canUndo());
		Clipboard.copy(a.getProgramBanks(), a);
		PasteEdits.pasteBank(b, 1, Clipboard.getTransferable(), b.getProgramBanks(), history.getSupport(), null);
		// Pasting a's whole bank list leaves b with three banks, U-B among them holding Lead.
		assertEquals(3, b.getProgramBanks().size());
		assertEquals("Lead", b.getProgramBank(BankIdentifier.U_B).getProgram(3).getName());
	}

	/**
	 * b has no slots or parts pointing at its programs; the cut moves Bass to U-C, while U-A stays
	 * first with init programs in its place.
	 */
	@Test
	public void bankCutMovesItsProgramsInAWindowWithoutReferences() {
		ProgramEntry uc = b.getProgramBanks().addMultiBank(BankIdentifier.U_C, 4);
		other.getProgram(3).setName("Bass");
		Clipboard.cut(other, b);
		PasteEdits.pasteProgram(b, 2, Clipboard.getTransferable(), uc, history.getSupport(), null);
		assertEquals("Bass", b.getProgramBank(BankIdentifier.U_C).getProgram(3).getName());
		assertEquals("Init EXi Program", b.getProgramBank(BankIdentifier.U_A).getProgram(3).getName());
		assertEquals(BankIdentifier.U_A, b.getProgramBankAt(0).getBankIdentifier());
	}

	/**
	 * Cutting U-A onto U-B in the same file moves the contents and makes the part and the slot
	 * name U-B 003 instead of U-A 003.
	 */
	@Test
	public void bankCutTakesItsReferencesAlong() {
		Clipboard.cut(ua, a);
		PasteEdits.pasteProgram(a, 2, Clipboard.getTransferable(), ub, history.getSupport(), null);
		assertEquals("Lead", a.getProgramBank(BankIdentifier.U_B).getProgram(3).getName());
		assertEquals("Part 1 : U-B 003", part.toString());
		assertEquals("000 : U-B 003", slot.toString());
	}

	@Test(timeout = 60000)
	public void popupRenumbersAndAddsBanks() throws Exception {
		// only the free numbers next to U-A, I-C to I-F, and the 28 unused ones are offered
		JPopupMenu menu = new JPopupMenu();
		PasteEdits.addRenumberMenu(ua, menu, null);
		PasteEdits.addBankMenus(a.getProgramBanks(), menu, null);
		assertEquals(4, ((JMenu)menu.getComponent(0)).getItemCount());
		assertEquals(28, ((JMenu)menu.getComponent(2)).getItemCount());

		EditorFrame window = window();
		popup(window, ua, "Renumber", "I-D");
		assertEquals(BankIdentifier.I_D, ua.getBankIdentifier());
		// The bank's ordinal sits above the low seven bits and the program number in them, so I-D
		// 003 reads ordinal × 128 + 3.
		assertEquals(BankIdentifier.I_D.ordinal() << 7 | 3, slot.getReferenceIndex());
		// Undo through the edit menu brings back both the number and the part's reference.
		edit(frame, UNDO);
		assertEquals(BankIdentifier.U_A, ua.getBankIdentifier());
		assertEquals(ua.getOffset() + 3, part.getReferenceIndex());
		// Each add command creates a bank of its own type at the chosen free number.
		popup(window, a.getProgramBanks(), "Add EXi Bank", "I-A");
		popup(window, a.getProgramBanks(), "Add HD-1 Bank", "U-C");
		assertTrue(a.getProgramBank(BankIdentifier.I_A) instanceof ExiProgramBank);
		assertTrue(a.getProgramBank(BankIdentifier.U_C) instanceof Hd1ProgramBank);
	}

	@Test(timeout = 60000)
	public void popupInsertsDeletesAndSortsProgramsWithTheirReferences() throws Exception {
		EditorFrame window = window();
		// Inserting at 000 pushes Lead from 003 to 004, and the slot follows, so one program was
		// inserted.
		popup(window, ua.getProgram(0), "Insert Programs");
		assertEquals(ua.getOffset() + 4, slot.getReferenceIndex());
		select(window, ua.getProgram(0), ua.getProgram(1));
		// Deleting 000 and 001 pulls Lead from 004 back to 002.
		popup(window, ua.getProgram(1), "Delete Programs");
		assertEquals("Lead", ua.getProgram(2).getName());
		assertEquals(ua.getOffset() + 2, slot.getReferenceIndex());
		// After the sort Lead ends last at 127, and the part's reference goes with it.
		popup(window, ua, "Sort Programs");
		assertEquals("Lead", ua.getProgram(127).getName());
		assertEquals(ua.getOffset() + 127, part.getReferenceIndex());
	}

	// another window, with EXi banks U-A and U-B whose programs 000 and 001 are "One" and "Two"
	private EditorFrame source() throws Exception {
		// Opened in the same main window as window(), so COPY in it and PASTE in the other share
		// one clipboard.
		EditorFrame window = newWindow(frame, "OS 3.0");
		ProgramEntry bank = ((Context)window.getContext()).getProgramBanks().addMultiBank(BankIdentifier.U_A, 5);
		((Context)window.getContext()).getProgramBanks().addMultiBank(BankIdentifier.U_B, 5);
		bank.getProgram(0).setName("One");
		bank.getProgram(1).setName("Two");
		return window;
	}

	@Test(timeout = 60000)
	public void programsPastedOntoTheLastOnesOfAFileWithCombisStopThere() throws Exception {
		EditorFrame window = window();
		EditorFrame source = source();
		ProgramEntry from = ((Context)source.getContext()).getProgramBankAt(0);
		select(source, from.getProgram(0), from.getProgram(1));
		edit(frame, COPY);
		select(window, ub.getProgram(126));
		edit(frame, PASTE);
		assertEquals("One", ub.getProgram(126).getName());
		assertEquals("Two", ub.getProgram(127).getName());
		// Undo through the edit menu restores 127 to an init program.
		edit(frame, UNDO);
		assertEquals("Init EXi Program", ub.getProgram(127).getName());
	}

	@Test(timeout = 60000)
	public void banksPastedOntoTheLastOnesOfAFileWithCombisStopThere() throws Exception {
		EditorFrame window = window();
		EditorFrame source = source();
		ProgramEntry from = ((Context)source.getContext()).getProgramBankAt(0);
		select(source, from, from.getNext());
		edit(frame, COPY);
		select(window, ua);
		edit(frame, PASTE);
		assertEquals("One", a.getProgramBank(BankIdentifier.U_A).getProgram(0).getName());
		assertEquals(3, a.getProgramBanks().size());
		edit(frame, UNDO);
		assertEquals("Lead", a.getProgramBank(BankIdentifier.U_A).getProgram(3).getName());
	}

	/**
	 * Lists the bank numbers in child order, to check that pastes keep each place's number.
	 */
	private static List<CombiIdentifier> numbers(CombiBankList banks) {
		return Arrays.stream(banks.getChildren()).map(bank -> ((CombiBank)bank).getBankId()).collect(Collectors.toList());
	}

	@Test(timeout = 60000)
	public void pastedCombiBanksTakeTheNumbersOfTheirPlaces() throws Exception {
		EditorFrame window = window();
		CombiBankList banks = a.getCombinations();
		CombiBank ia = banks.getBank(CombiIdentifier.I_A);
		CombiBank ib = banks.addBank(CombiIdentifier.I_B, 3);
		ia.getRecord(0).setName("Strings");
		select(window, ia);
		edit(frame, COPY);
		select(window, ib);
		edit(frame, PASTE);
		assertEquals("Strings", banks.getBank(CombiIdentifier.I_B).getRecord(0).getName());
		assertEquals(Arrays.asList(CombiIdentifier.I_A, CombiIdentifier.I_B), numbers(banks));

		ia.getRecord(0).setName("Brass");
		select(window, ia);
		edit(frame, CUT);
		select(window, banks.getBank(CombiIdentifier.I_B));
		edit(frame, PASTE);
		assertEquals(Arrays.asList(CombiIdentifier.I_A, CombiIdentifier.I_B), numbers(banks));
		assertEquals("Init Combi", banks.getBank(CombiIdentifier.I_A).getRecord(0).getName());
		assertEquals("Brass", banks.getBank(CombiIdentifier.I_B).getRecord(0).getName());
	}
}
