package common.undo;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Base of every edit. redo applies the change, undo takes it back; an edit is applied once
 * with redo before it is recorded.
 */
public abstract class SynthEdit extends AbstractUndoableEdit {

	public SynthEdit(String title) {
		this.title = title;
	}

	protected abstract void apply();

	protected abstract void revert();

	@Override
	public void redo() {
		apply();
		done = true;
	}

	@Override
	public void undo() {
		revert();
		done = false;
	}

	@Override
	public boolean canRedo() {
		return !done;
	}

	@Override
	public boolean canUndo() {
		return done;
	}

	@Override
	public String getPresentationName() {
		return title;
	}

	protected final String title;
	private boolean done;
}
