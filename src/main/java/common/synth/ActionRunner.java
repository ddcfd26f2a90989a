package common.synth;

import common.undo.UndoHistory;

/**
 * Runs a tree action: gives it the undo history of its frame, runs it on the selection it read,
 * then refreshes the tree.
 */
public class ActionRunner {

	public ActionRunner(SynthAction action, UndoHistory history) {
		this.action = action;
		this.history = history;
	}

	public void launch() {
		action.editSupport = history;
		action.performAction(new ActionTarget(action.tree, action.selectionPaths));
		action.tree.refreshLater();
	}

	private final SynthAction action;
	private final UndoHistory history;
}
