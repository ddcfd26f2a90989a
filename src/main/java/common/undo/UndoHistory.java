package common.undo;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * The undo history of one editor frame. An irreversible edit clears the history, since nothing
 * before it can be undone any more.
 */
public class UndoHistory extends UndoManager {

	public UndoHistory() {
		support.addUndoableEditListener(this);
	}

	// the support through which edits are posted to this history
	public UndoableEditSupport getSupport() {
		return support;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public synchronized boolean addEdit(UndoableEdit edit) {
		if(edit instanceof GroupEdit && ((GroupEdit)edit).isIrreversible()) {
			discardAllEdits();
			changed();
			return false;
		}
		boolean added = super.addEdit(edit);
		changed();
		return added;
	}

	@Override
	public synchronized void undo() {
		super.undo();
		changed();
	}

	@Override
	public synchronized void redo() {
		super.redo();
		changed();
	}

	private void changed() {
		for(ChangeListener listener : listeners) {
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	private final UndoableEditSupport support = new UndoableEditSupport(this);
	private final Vector<ChangeListener> listeners = new Vector<ChangeListener>();
}
