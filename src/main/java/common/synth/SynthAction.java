/*
 * Abstract Swing action for the tree view: when fired, it records the event on the tree and keeps
 * the event's modifier keys (zero for a null event). It stops unless the tree confirms, re-reads
 * the tree's current selection, and hands itself with the editor's edit context to an
 * ActionRunner. Subclasses supply performAction and use performEdit for undoable changes.
 */
package common.synth;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

import fenroTec.ui.KronosTree;

public abstract class SynthAction extends AbstractAction {

	public SynthAction(KronosTree owner, String editorName) {
		tree = owner;
		this.editorName = editorName;
	}

	public SynthAction(KronosTree owner) {
		tree = owner;
		selectionPaths = owner.getSelectionPaths();
		this.editorName = null;
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		tree.lastEvent = event;
		if(event != null) {
			modifiers = event.getModifiers();
		} else {
			modifiers = 0;
		}
		// the tree decides whether the action may run at all
		if(!tree.confirmAction()) {
			return;
		}
		selectionPaths = tree.getSelectionPaths();
		ActionRunner action = new ActionRunner(this, tree.editor.getEditContext());
		action.launch();
	}

	protected abstract void performAction(ActionTarget action);

	protected final void performEdit(common.undo.SynthEdit edit) {
		// The edit is applied by redo first and only then recorded, so the undo history holds
		// edits that are already in effect.
		edit.redo();
		editSupport.addEdit(edit);
	}

	protected String editorName;
	protected int modifiers;
	protected common.undo.UndoHistory editSupport;
	protected TreePath [] selectionPaths = null;
	final SynthTree tree;
}
