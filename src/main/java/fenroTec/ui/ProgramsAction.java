/*
 * Rebuilds a bank's child array for Insert, Delete or Sort and applies it as one ChildrenEdit.
 * PasteEdits then moves the references to match, all inside one GroupEdit that is posted for undo.
 * The bank is the selected entry itself, or else the parent of the first selected entry. Only
 * selected entries whose parent is that bank count.
 */
package fenroTec.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import common.synth.ActionTarget;
import common.synth.SynthAction;
import common.synth.SynthEntry;
import common.synth.SynthNode;
import common.undo.GroupEdit;
import fenroTec.Context;
import fenroTec.edit.ChildrenEdit;
import fenroTec.edit.PasteEdits;
import fenroTec.model.program.Program;
import fenroTec.program.ExiProgram;
import fenroTec.program.ExiProgramBank;
import fenroTec.program.Hd1Program;
import fenroTec.program.ProgramEntry;

/**
 * Insert, Delete or Sort programs in a bank: the bank keeps 128 programs, so Insert pushes the
 * last ones out and Delete fills the end with new programs. The references follow the moved
 * programs.
 */
public class ProgramsAction extends SynthAction {

	public static final int INSERT = 0;
	public static final int DELETE = 1;
	public static final int SORT = 2;

	public ProgramsAction(KronosTree tree, int kind) {
		super(tree, NAMES[kind]);
		putValue(NAME, editorName);
		this.kind = kind;
	}

	@Override
	protected void performAction(ActionTarget target) {
		SynthEntry first = target.getEntry();
		ProgramEntry bank = (ProgramEntry)(first instanceof ProgramEntry ? first : first.getParent());
		SynthNode [] before = bank.getChildren();
		List<SynthNode> after = new ArrayList<SynthNode>(Arrays.asList(before));
		List<SynthEntry> programs = new ArrayList<SynthEntry>();
		for(SynthEntry entry : target.getEntries()) {
			if(entry.getParent() == bank) {
				programs.add(entry);
			}
		}
		// Indexes are taken before the edit, since deletePrograms needs the positions the removed
		// programs held.
		int [] deleted = new int[programs.size()];
		for(int i = 0; i < deleted.length; i++) {
			deleted[i] = programs.get(i).getIndex();
		}
		if(kind == INSERT) {
			for(int i = 0; i < programs.size(); i++) {
				// Example: in a bank of 128 with two programs selected, the first at index 10, two
				// new programs go in at 10 and 11; the list grows to 130 and the clear drops the
				// last two.
				after.add(first.getIndex(), initProgram(bank));
			}
			after.subList(before.length, after.size()).clear();
		} else if(kind == DELETE) {
			after.removeAll(programs);
			// Example: deleting three programs leaves 125, and three new programs at the end
			// restore 128.
			while(after.size() < before.length) {
				after.add(initProgram(bank));
			}
		} else {
			// Orders by name; List.sort is stable, so equal names keep their order.
			after.sort(Comparator.comparing(SynthNode::getName));
		}
		GroupEdit undoable = new GroupEdit(editorName);
		ChildrenEdit edit = new ChildrenEdit(bank, after.toArray(new SynthNode[after.size()]), editorName);
		// Applied before the reference updates, which read the new order back from
		// bank.getChildren().
		edit.redo();
		undoable.addEdit(edit);
		if(kind == INSERT) {
			PasteEdits.insertPrograms(bank, undoable, before, bank.getChildren(), null);
		} else if(kind == DELETE) {
			PasteEdits.deletePrograms(bank, undoable, deleted, null);
		} else {
			// The sort covers the bank's range, from its offset up to the offset plus its size.
			PasteEdits.sortPrograms(bank, undoable, before, bank.getChildren(), bank.getOffset(),
					bank.getOffset() + bank.size(), bank.size(), null);
		}
		undoable.end();
		editSupport.getSupport().postEdit(undoable);
	}

	// a new program of the bank's type, in the format of the context's OS version
	private static Program initProgram(ProgramEntry bank) {
		double version = ((Context)bank.getOwner()).getVersion();
		Program program = bank instanceof ExiProgramBank ? new ExiProgram(bank, 0) : new Hd1Program(bank, 0, 0);
		program.adaptToVersion(version, version);
		return program;
	}

	private static final String [] NAMES = {"Insert Programs", "Delete Programs", "Sort Programs"};
	private final int kind;
}
