/*
 * Runs one Renumber or Add-bank menu item as a single undoable step, working from the menu item
 * that fired the tree's last event. A "Bank" client property selects renumbering: the bank's
 * identifier changes and PasteEdits moves the affected programs to match. Without that property, a
 * new EXi or HD-1 bank is built and inserted into the context's bank list. Each edit is applied at
 * once with redo and gathered in a GroupEdit, which is ended and posted, so one undo reverses all
 * of it.
 */
package fenroTec.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import common.synth.ActionTarget;
import common.synth.SynthAction;
import common.synth.SynthNode;
import common.undo.GroupEdit;
import edits.bank.BankRenumberEdit;
import fenroTec.Context;
import fenroTec.edit.ChildrenEdit;
import fenroTec.edit.PasteEdits;
import fenroTec.model.program.ProgramBankList;
import fenroTec.program.BankIdentifier;
import fenroTec.program.ExiProgramBank;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramEntry;

/**
 * The items of PasteEdits' Renumber menu (client property "Bank") and Add EXi/HD-1 Bank menus
 * ("Item"), each with its "Bank Number".
 */
public class BankMenuAction extends SynthAction {

	public BankMenuAction(KronosTree tree) {
		super(tree, "Bank");
	}

	@Override
	protected void performAction(ActionTarget target) {
		JComponent item = (JComponent)target.getTree().lastEvent.getSource();
		BankIdentifier number = (BankIdentifier)item.getClientProperty("Bank Number");
		GroupEdit undoable;
		if(item.getClientProperty("Bank") != null) {
			ProgramEntry bank = (ProgramEntry)item.getClientProperty("Bank");
			// Read before the renumber edit runs, because redo changes the bank's identifier and
			// swapPrograms needs both the old and the new one.
			BankIdentifier old = bank.getBankIdentifier();
			undoable = new GroupEdit("Renumber " + bank.getLabel() + " to " + number);
			BankRenumberEdit edit = new BankRenumberEdit(bank, number);
			edit.redo();
			undoable.addEdit(edit);
			PasteEdits.swapPrograms(bank, undoable, old, number);
		} else {
			Context context = (Context)target.getTree().editor.getContext();
			ProgramBankList list = context.getProgramBanks();
			// Below OS 2.0 the new bank is built with 4, otherwise with 5: a context at version
			// 1.5 gives 4, one at 3.0 gives 5.
			int version = context.getVersion() < 2.0 ? 4 : 5;
			ProgramEntry bank = "EXi Program Bank".equals(item.getClientProperty("Item"))
					? new ExiProgramBank(list, 0, number, version) : new Hd1ProgramBank(list, 0, number, version);
			List<SynthNode> after = new ArrayList<SynthNode>(Arrays.asList(list.getChildren()));
			// positionFor decides where the new bank sits; the edit then replaces the list's whole
			// child array with this copy.
			after.add(list.positionFor(bank), bank);
			undoable = new GroupEdit("Add " + bank.getLabel());
			ChildrenEdit edit = new ChildrenEdit(list, after.toArray(new SynthNode[after.size()]), undoable.getPresentationName());
			edit.redo();
			undoable.addEdit(edit);
		}
		undoable.end();
		editSupport.getSupport().postEdit(undoable);
	}
}
