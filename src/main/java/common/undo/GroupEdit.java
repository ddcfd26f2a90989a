package common.undo;

import javax.swing.undo.CompoundEdit;

/**
 * The edits of one action, undone and redone as one step under the action's title. An
 * irreversible group cannot be undone.
 */
public class GroupEdit extends CompoundEdit {

	public GroupEdit(String title) {
		this.title = title;
	}

	public void setIrreversible(boolean irreversible) {
		this.irreversible = irreversible;
	}

	public boolean isIrreversible() {
		return irreversible;
	}

	@Override
	public boolean canUndo() {
		return !irreversible && super.canUndo();
	}

	@Override
	public String getPresentationName() {
		return title;
	}

	// CompoundEdit names its last edit here; the group goes by its own title
	@Override
	public String getUndoPresentationName() {
		return "Undo " + title;
	}

	@Override
	public String getRedoPresentationName() {
		return "Redo " + title;
	}

	private final String title;
	private boolean irreversible;
}
