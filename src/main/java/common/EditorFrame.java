package common;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import common.synth.Synth;
import common.undo.UndoHistory;

/**
 * A window on the desktop that edits one context, with its own undo history. While it is open,
 * the Window menu has an item that brings it to the front.
 */
public abstract class EditorFrame extends JInternalFrame {

	protected EditorFrame(LibrarianFrame owner, JDesktopPane desktop, JMenu windowMenu, String title) {
		super(title, true, true, true, true);
		this.desktop = desktop;
		this.windowMenu = windowMenu;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		history.addChangeListener(e -> owner.editMenu.refresh());
		menuItem.addActionListener(e -> select());
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				windowMenu.remove(menuItem);
			}
		});
	}

	public abstract void save(File file) throws IOException;

	public abstract void cut();

	public abstract void copy();

	public abstract void paste();

	public abstract boolean canPaste();

	// shows the frame on the desktop, listed in the Window menu, and selects it
	public void open() {
		if(getWidth() == 0) {
			int offset = 24 * desktop.getAllFrames().length;
			setBounds(offset, offset, 480, 420);
		}
		menuItem.setText(getTitle());
		windowMenu.add(menuItem);
		desktop.add(this);
		setVisible(true);
		select();
	}

	private void select() {
		try {
			setIcon(false);
			setSelected(true);
		} catch(PropertyVetoException e) {
			ErrorLog.log("Window Error", e);
		}
		toFront();
	}

	public Synth getContext() {
		return context;
	}

	protected void setContext(Synth context) {
		this.context = context;
	}

	public UndoHistory getEditContext() {
		return history;
	}

	public File getFile() {
		return file;
	}

	// a saved file names the frame
	public void setFile(File file) {
		this.file = file;
		if(file != null) {
			setTitle(file.getName());
			menuItem.setText(getTitle());
		}
	}

	// the file's path when full, else its name; the title while there is no file
	public String getDisplayName(boolean full) {
		if(file == null) {
			return getTitle();
		}
		return full ? file.getPath() : file.getName();
	}

	public Synth getPrimarySynth() {
		return context;
	}

	public boolean isPrimaryOffline() {
		return context == null || context.getPort() == null;
	}

	// a single synthesizer per frame: there is no secondary one
	public boolean hasSecondarySynth() {
		return false;
	}

	public boolean isSecondaryOffline() {
		return true;
	}

	public Synth getSecondarySynth() {
		return null;
	}

	private final JDesktopPane desktop;
	private final JMenu windowMenu;
	private final JMenuItem menuItem = new JMenuItem();
	private final UndoHistory history = new UndoHistory();
	private Synth context;
	private File file;
}
