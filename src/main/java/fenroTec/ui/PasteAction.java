/*
 * Decides whether the clipboard can be pasted onto an entry, and performs the paste. canPaste and
 * performAction branch on the entry's type in the same order, so each type's check matches the
 * paste method that runs for it. A multi-entry selection on the clipboard is checked against the
 * current clipboard mode, while a single entry gets a type-specific test. Combis, Combi banks,
 * their parts, reference banks and program references fall through to pasteReferences, which also
 * brings the referenced programs over when the clipboard came from another context. After a cut
 * (mode 2), the clipboard is cleared once the paste is done.
 */
package fenroTec.ui;

import java.awt.datatransfer.Transferable;
import java.util.Arrays;

import javax.swing.undo.UndoableEditSupport;

import common.Clipboard;
import common.ProgressMonitor;
import common.synth.ActionTarget;
import common.synth.SynthAction;
import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import common.undo.GroupEdit;
import fenroTec.Context;
import fenroTec.edit.PasteEdits;
import fenroTec.edit.PasteSupport;
import fenroTec.edit.ReferenceCopier;
import fenroTec.model.combi.Combi;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.combi.CombiPart;
import fenroTec.model.library.LibraryItem;
import fenroTec.model.program.Curve;
import fenroTec.model.program.Effect;
import fenroTec.model.program.Group;
import fenroTec.model.program.Level;
import fenroTec.model.program.Program;
import fenroTec.model.program.ProgramBankList;
import fenroTec.model.program.ProgramPart;
import fenroTec.model.reference.ProgramReference;
import fenroTec.model.reference.ReferenceBank;
import fenroTec.model.source.SourceItem;
import fenroTec.program.ExiProgramOscillators;
import fenroTec.program.ProgramEntry;
import fenroTec.selection.BankSelection;
import fenroTec.selection.GroupSelection;
import fenroTec.selection.LevelSelection;
import fenroTec.selection.PartSelection;
import fenroTec.selection.ProgramSelection;

/**
 * Paste onto the first selected entry, through the PasteEdits method of its type; Combis and set
 * lists are pasted here, with the programs they reference when they come from another window.
 */
public class PasteAction extends SynthAction {

	public PasteAction(KronosTree tree) {
		super(tree, "Paste");
		putValue(NAME, editorName);
	}

	// what the check of the destination's paste method says of the clipboard's content
	public static boolean canPaste(Context target, SynthEntry entry) {
		// Returns false when nothing is copied or no entry is given, which PcgFrame.canPaste
		// passes as null for an empty selection.
		Object content = Clipboard.getContent();
		int mode = Clipboard.getMode();
		if(content == null || entry == null) {
			return false;
		} else if(entry instanceof Program) {
			if(content instanceof ProgramSelection) {
				return PasteEdits.canPasteLayer(target, entry, mode);
			}
			return content instanceof Program && PasteEdits.canPasteCombi(target, entry, mode);
		} else if(entry instanceof ProgramEntry) {
			if(content instanceof BankSelection) {
				return PasteEdits.canPasteProgram(target, entry, mode);
			}
			return content instanceof ProgramEntry && PasteEdits.isProgramCopyable(entry);
		} else if(entry instanceof ProgramBankList) {
			return content instanceof ProgramBankList && PasteEdits.isBankCopyable(entry);
		} else if(entry instanceof ExiProgramOscillators) {
			return content instanceof ExiProgramOscillators && PasteEdits.isCopyableSetting(entry);
		} else if(entry instanceof ProgramPart) {
			if(content instanceof PartSelection) {
				return PasteEdits.canPasteEntry(target, entry, mode);
			}
			return content instanceof ProgramPart && PasteEdits.isMovableEntry(entry);
		} else if(entry instanceof Curve) {
			return content instanceof Curve && PasteEdits.isCurveSource(entry);
		} else if(entry instanceof Level) {
			if(content instanceof LevelSelection) {
				return PasteEdits.canPasteLevel(target, entry, mode);
			}
			return content instanceof Level && PasteEdits.isLevelSource(entry);
		} else if(entry instanceof Group) {
			if(content instanceof GroupSelection) {
				return PasteEdits.canPasteGroup(target, entry, mode);
			}
			return (content instanceof Group || content instanceof SourceItem || content instanceof LibraryItem)
					&& PasteEdits.isGroupSource(entry);
		} else if(entry instanceof Effect) {
			return content instanceof Effect && PasteEdits.isLevelEntry(entry);
		} else if(!isReference(entry) || !sameType((SynthEntry)content, entry)) {
			return false;
		} else if(entry instanceof ProgramReference || entry instanceof CombiPart) {
			return PasteEdits.canPasteCombi(target, entry, mode);
		} else if(content instanceof SynthList) {
			// A list is checked against the size of the destination's parent, so room for the
			// pasted entries is judged within that container.
			return PasteSupport.canPaste(target, (SynthList)content, entry, entry.getParent().size(), mode);
		}
		// Pasting an entry onto itself is refused.
		return content != entry && PasteSupport.isEditable(entry);
	}

	private static boolean isReference(SynthEntry entry) {
		return entry instanceof Combi || entry instanceof CombiBank || entry instanceof CombiPart
				|| entry instanceof ReferenceBank || entry instanceof ProgramReference;
	}

	// the content, or the first entry of a selection, is of the destination's type
	private static boolean sameType(SynthEntry content, SynthEntry entry) {
		if(content instanceof SynthList) {
			content = ((SynthList)content).getFirst();
		}
		// The classes must match exactly, so a subclass of the destination's class does not count;
		// a list with no first entry fails.
		return content != null && content.getClass() == entry.getClass();
	}

	@Override
	protected void performAction(ActionTarget action) {
		Context target = (Context)action.getTree().editor.getContext();
		SynthEntry entry = action.getEntry();
		// Checked again because PcgFrame.paste runs this action without the popup's enabled state.
		if(!canPaste(target, entry)) {
			return;
		}
		// The mode is read before pasting, since the clipboard is cleared afterwards and
		// pasteReferences changes only its own copy of it.
		int mode = Clipboard.getMode();
		Transferable init = Clipboard.getTransferable();
		UndoableEditSupport support = editSupport.getSupport();
		ProgressMonitor pm = new ProgressMonitor(action.getTree(), "Paste");
		try {
			if(entry instanceof Program) {
				PasteEdits.pasteEntry(target, mode, init, (Program)entry, support, pm);
			} else if(entry instanceof ProgramEntry) {
				PasteEdits.pasteProgram(target, mode, init, (ProgramEntry)entry, support, pm);
			} else if(entry instanceof ProgramBankList) {
				PasteEdits.pasteBank(target, mode, init, (ProgramBankList)entry, support, pm);
			} else if(entry instanceof ExiProgramOscillators) {
				PasteEdits.pasteSetting(target, mode, init, (ExiProgramOscillators)entry, support);
			} else if(entry instanceof ProgramPart) {
				PasteEdits.pasteEntry(target, mode, init, (ProgramPart)entry, support);
			} else if(entry instanceof Curve) {
				PasteEdits.pasteCurve(target, mode, init, (Curve)entry, support);
			} else if(entry instanceof Level) {
				PasteEdits.pasteLevel(target, mode, init, (Level)entry, support);
			} else if(entry instanceof Group) {
				PasteEdits.pasteGroup(target, mode, init, (SynthNode)entry, support);
			} else if(entry instanceof Effect) {
				PasteEdits.pasteEffect(target, mode, init, (Effect)entry, support);
			} else {
				pasteReferences(target, mode, entry, support, pm);
			}
		} finally {
			// Closed in finally, so the progress window goes away even when a paste throws.
			pm.close();
		}
		// what was cut is pasted once
		if(mode == 2) {
			Clipboard.clear();
		}
	}

	/**
	 * Combis and set lists. From another window the programs they reference are copied too: the
	 * affected matrix marks the pasted Combis [bank][combi] and set lists [set list][slot].
	 */
	private static void pasteReferences(Context target, int mode, SynthEntry entry, UndoableEditSupport support,
			ProgressMonitor pm) {
		// The content is taken before prepare is called with the destination and the target
		// context.
		SynthEntry source = Clipboard.getContent();
		Clipboard.prepare(entry, target);
		// The title uses the requested mode; an incompatible clipboard then pastes as a copy (mode
		// 1), while performAction still clears a cut.
		String title = PasteSupport.getActionName(mode) + source.getLabel();
		if(!Clipboard.isCompatible()) {
			mode = 1;
		}
		GroupEdit undoable = new GroupEdit(title);
		PasteSupport.paste(mode, source, entry, undoable);
		// Programs are copied only when the clipboard's source is a different context from the
		// target.
		if(!Clipboard.isSourceContext(target)) {
			boolean bank = entry instanceof CombiBank || entry instanceof ReferenceBank;
			// A pasted bank is one row of the matrix, so the list is the bank's parent; a pasted
			// Combi or slot sits in a bank, so the list is its grandparent. The matrix has
			// list.size() rows of 128 columns.
			SynthEntry list = bank ? entry.getParent() : entry.getParent().getParent();
			boolean [][] affected = PasteSupport.createAffectedMatrix(list.size(), 128, false);
			// Starts from the entry now at the destination index, since the paste may have
			// replaced the original entry object.
			SynthEntry pasted = entry.getParent().getChild(entry.getIndex());
			int count = source instanceof SynthList ? source.size() : 1;
			// Example: three Combis pasted at slot 5 of bank 1 mark [1][5], [1][6] and [1][7],
			// while a pasted bank marks its whole row; the walk stops early when getNext returns
			// null.
			for(int i = 0; i < count && pasted != null; i++) {
				if(bank) {
					Arrays.fill(affected[pasted.getIndex()], true);
				} else {
					affected[pasted.getParent().getIndex()][pasted.getIndex()] = true;
				}
				pasted = pasted.getNext();
			}
			// The source context is the owner of the clipboard content.
			ReferenceCopier.copy(undoable, (Context)source.getOwner(), target, source, affected, pm);
		}
		undoable.end();
		support.postEdit(undoable);
	}
}
