package fenroTec.edit;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.junit.Test;

import common.Clipboard;
import common.synth.SynthNode;
import common.undo.GroupEdit;
import common.undo.UndoHistory;
import edits.bank.BankRenumberEdit;
import fenroTec.Context;
import fenroTec.data.combi.CombiIdentifier;
import fenroTec.model.combi.BankType;
import fenroTec.model.combi.Combi;
import fenroTec.model.combi.CombiPart;
import fenroTec.model.program.Program;
import fenroTec.model.reference.ProgramReference;
import fenroTec.pcg.format.PcgFormat;
import fenroTec.program.BankIdentifier;
import fenroTec.program.ExiProgram;
import fenroTec.program.ProgramEntry;
import fenroTec.selection.ProgramSelection;

// issue 6: programs and banks through PasteEdits as the tree calls it
public class ProgramPasteTest {

	Context a = PcgFormat.newContext(2), b = PcgFormat.newContext(0);
	ProgramEntry hd = a.getProgramBanks().addBank(BankIdentifier.I_B, 5);
	ProgramEntry ua = a.getProgramBanks().addMultiBank(BankIdentifier.U_A, 5);
	ProgramEntry ub = a.getProgramBanks().addMultiBank(BankIdentifier.U_B, 5);
	ProgramEntry other = b.getProgramBanks().addMultiBank(BankIdentifier.U_A, 4);
	UndoHistory history = new UndoHistory();
	ProgramReference slot;
	CombiPart part;

	// a set-list slot and a Combi part play U-A 003, "Lead"
	public ProgramPasteTest() {
		ua.getProgram(3).setName("Lead");
		a.createSetLists();
		a.createCombinations();
		a.getCombinations().addBank(CombiIdentifier.I_A, 0);
		slot = a.getSetLists().getBank(0).getReference(0);
		slot.setKind(1);
		slot.setReferenceIndex(ua.getOffset() + 3);
		part = ((Combi)a.getCombiBankAt(0).getChild(0)).getParts().getPart(0);
		part.setBankType(BankType.INT);
		part.setReferenceIndex(ua.getOffset() + 3);
	}

	private void paste(Context target, Program destination) {
		PasteEdits.pasteEntry(target, Clipboard.getMode(), Clipboard.getTransferable(), destination, history.getSupport(), null);
	}

	@Test
	public void copyPastesACloneWithUndoAndRedo() {
		Clipboard.copy(ua.getProgram(3), a);
		assertTrue(PasteEdits.canPasteCombi(a, ua.getProgram(5), 1));
		paste(a, ua.getProgram(5));
		assertEquals("Lead", ua.getProgram(5).getName());
		assertNotSame(ua.getProgram(3), ua.getProgram(5));
		assertEquals("Undo Paste Program Lead", history.getUndoPresentationName());
		history.undo();
		assertEquals("Init EXi Program", ua.getProgram(5).getName());
		history.redo();
		assertEquals("Lead", ua.getProgram(5).getName());
	}

	@Test
	public void cutMovesAndRenumbersReferences() {
		Program lead = ua.getProgram(3);
		Clipboard.cut(lead, a);
		paste(a, ua.getProgram(10));
		assertSame(lead, ua.getProgram(10));
		assertEquals("Init EXi Program", ua.getProgram(3).getName());
		assertEquals(ua.getOffset() + 10, slot.getReferenceIndex());
		assertEquals(ua.getOffset() + 10, part.getReferenceIndex());
		history.undo();
		assertSame(lead, ua.getProgram(3));
		assertEquals(ua.getOffset() + 3, slot.getReferenceIndex());
	}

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
		assertFalse(history.canUndo());
		Clipboard.copy(a.getProgramBanks(), a);
		PasteEdits.pasteBank(b, 1, Clipboard.getTransferable(), b.getProgramBanks(), history.getSupport(), null);
		assertEquals(3, b.getProgramBanks().size());
		assertEquals("Lead", b.getProgramBank(BankIdentifier.U_B).getProgram(3).getName());
	}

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

	@Test
	public void bankMenusAndRenumber() {
		JPopupMenu menu = new JPopupMenu();
		AbstractAction listener = new AbstractAction() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
			}
		};
		PasteEdits.addRenumberMenu(ua, menu, listener);
		PasteEdits.addBankMenus(a.getProgramBanks(), menu, listener);
		// I-C to I-F are free next to U-A; 28 numbers are unused
		assertEquals(4, ((JMenu)menu.getComponent(0)).getItemCount());
		assertEquals(28, ((JMenu)menu.getComponent(2)).getItemCount());
		GroupEdit undoable = new GroupEdit("Renumber");
		BankRenumberEdit edit = new BankRenumberEdit(ua, BankIdentifier.I_D);
		edit.redo();
		undoable.addEdit(edit);
		PasteEdits.swapPrograms(ua, undoable, BankIdentifier.U_A, BankIdentifier.I_D);
		undoable.end();
		history.getSupport().postEdit(undoable);
		assertEquals(BankIdentifier.I_D.ordinal() << 7 | 3, slot.getReferenceIndex());
		history.undo();
		assertEquals(BankIdentifier.U_A, ua.getBankIdentifier());
		assertEquals(ua.getOffset() + 3, part.getReferenceIndex());
	}

	// the tree's Insert, Delete and Sort: a ChildrenEdit of the bank, then the references
	private GroupEdit move(List<SynthNode> after) {
		GroupEdit undoable = new GroupEdit("programs");
		ChildrenEdit edit = new ChildrenEdit(ua, after.subList(0, 128).toArray(new SynthNode[0]), "programs");
		edit.redo();
		undoable.addEdit(edit);
		return undoable;
	}

	@Test
	public void insertDeleteAndSortRenumberReferences() {
		SynthNode [] before = ua.getChildren();
		List<SynthNode> after = new ArrayList<SynthNode>(Arrays.asList(before));
		after.add(0, new ExiProgram(ua, 0));
		PasteEdits.insertPrograms(ua, move(after), before, ua.getChildren(), null);
		assertEquals(ua.getOffset() + 4, slot.getReferenceIndex());
		after = new ArrayList<SynthNode>(Arrays.asList(ua.getChildren()));
		after.add(new ExiProgram(ua, 0));
		after.remove(0);
		PasteEdits.deletePrograms(ua, move(after), new int [] {0}, null);
		assertEquals(ua.getOffset() + 3, slot.getReferenceIndex());
		before = ua.getChildren();
		after = new ArrayList<SynthNode>(Arrays.asList(before));
		after.sort(Comparator.comparing(SynthNode::getName));
		PasteEdits.sortPrograms(ua, move(after), before, ua.getChildren(), ua.getOffset(), ua.getOffset() + 128, 128, null);
		assertEquals("Lead", ua.getProgram(127).getName());
		assertEquals(ua.getOffset() + 127, part.getReferenceIndex());
	}
}
