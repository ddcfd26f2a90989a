/*
 * Puts the tree's selection on the clipboard as a copy or a cut, together with the window's
 * context, so that a later paste knows where the content came from. contentOf decides the content:
 * one entry stays itself, and several entries of one class become a selection object of that kind.
 * That selection object takes the first entry's parent as its container.
 */
package fenroTec.ui;

import java.util.List;

import common.Clipboard;
import common.synth.ActionTarget;
import common.synth.SynthAction;
import common.synth.SynthEntry;
import common.synth.SynthNode;
import fenroTec.Context;
import fenroTec.model.combi.Combi;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.combi.CombiPart;
import fenroTec.model.program.Group;
import fenroTec.model.program.Level;
import fenroTec.model.program.Program;
import fenroTec.model.program.ProgramPart;
import fenroTec.model.reference.ProgramReference;
import fenroTec.model.reference.ReferenceBank;
import fenroTec.program.ProgramEntry;
import fenroTec.selection.BankSelection;
import fenroTec.selection.CombiBankSelection;
import fenroTec.selection.CombiPartSelection;
import fenroTec.selection.CombiSelection;
import fenroTec.selection.GroupSelection;
import fenroTec.selection.LevelSelection;
import fenroTec.selection.PartSelection;
import fenroTec.selection.ProgramSelection;
import fenroTec.selection.ReferenceBankSelection;
import fenroTec.selection.ReferenceSelection;

/**
 * Copy (mode 1) or Cut (mode 2): puts the selected entry on the clipboard, or several entries of
 * one type as the selection of that type.
 */
public class TransferAction extends SynthAction {

	public TransferAction(KronosTree tree, int mode) {
		// Mode 2 is Cut; any other value gives Copy.
		super(tree, mode == 2 ? "Cut" : "Copy");
		putValue(NAME, editorName);
		this.mode = mode;
	}

	@Override
	protected void performAction(ActionTarget target) {
		SynthEntry content = contentOf(target.getEntries());
		Context context = (Context)target.getTree().editor.getContext();
		if(mode == 2) {
			Clipboard.cut(content, context);
		} else {
			Clipboard.copy(content, context);
		}
	}

	// entries of different types give the first one alone
	static SynthEntry contentOf(List<SynthEntry> entries) {
		// The list must hold at least one entry.
		SynthEntry first = entries.get(0);
		for(SynthEntry entry : entries) {
			// Classes are compared exactly, so an ExiProgram and an Hd1Program selected together
			// give only the first.
			if(entry.getClass() != first.getClass()) {
				return first;
			}
		}
		SynthNode parent = (SynthNode)first.getParent();
		if(entries.size() == 1) {
			return first;
		} else if(first instanceof Program) {
			return new ProgramSelection(parent, entries);
		} else if(first instanceof ProgramEntry) {
			return new BankSelection(parent, entries);
		} else if(first instanceof ProgramPart) {
			return new PartSelection(parent, entries);
		} else if(first instanceof Level) {
			return new LevelSelection(parent, entries);
		} else if(first instanceof Group) {
			return new GroupSelection(parent, entries);
		} else if(first instanceof Combi) {
			return new CombiSelection(parent, entries);
		} else if(first instanceof CombiBank) {
			return new CombiBankSelection(parent, entries);
		} else if(first instanceof CombiPart) {
			return new CombiPartSelection(parent, entries);
		} else if(first instanceof ProgramReference) {
			return new ReferenceSelection(parent, entries);
		} else if(first instanceof ReferenceBank) {
			return new ReferenceBankSelection(parent, entries);
		}
		// Several entries of a class that none of the branches match put only the first on the
		// clipboard.
		return first;
	}

	private final int mode;
}
