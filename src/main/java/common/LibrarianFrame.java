/*
 * Builds the main window: the constructor loads the saved preferences, builds the File, Edit,
 * Window and Help menus, and puts the desktop above the status bar. Closing the window goes
 * through exit, which saves the preferences before the process ends. Each frame opened from the
 * menus passes through openFrame. It catches a failed build, ties the frame's activation and
 * closing to the status bar and menu refresh, and only then shows the frame. The Edit items act on
 * whichever internal frame the desktop has selected. They are enabled from that frame's undo
 * history, the subclass's selected items and the frame's canPaste.
 */
package common;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.function.Supplier;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import common.synth.SynthPreferences;
import common.undo.UndoHistory;
import fenroTec.global.GlobalSettings;
import fenroTec.model.library.LibraryBank;

/**
 * The main window: a desktop of editor frames with the File, Edit, Window and Help menus and a
 * status bar. A subclass supplies the product's frames, texts and dialogs.
 */
public abstract class LibrarianFrame extends JFrame {

	public static LibraryBank sharedLibrary = new LibraryBank();
	/**
	 * This class never assigns it, so it stays null until something outside sets it.
	 */
	public static GlobalSettings sharedSettings;

	/**
	 * The application name is static, so the most recently constructed window sets the name that
	 * getAppName returns.
	 */
	public LibrarianFrame(String title, String appName) {
		super(title);
		LibrarianFrame.appName = appName;
		// The menus are built before this line runs, since field initializers come first. The menu
		// actions read the preferences only when used, while the queued startup task reads
		// tipsShowAtStartup.
		SynthPreferences.load();
		if(!isRegistered()) {
			setTitle(title + " [Unregistered]");
		}
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(windowMenu);
		JMenu helpMenu = new JMenu("Help");
		item(helpMenu, "Contents", e -> showHelp());
		if(hasTips()) {
			item(helpMenu, "Tips\u2026", e -> showTips());
		}
		item(helpMenu, "About", e -> JOptionPane.showMessageDialog(this,
				getAboutText() + (isRegistered() ? "Registered" : "Unregistered"),
				"About " + getProductName(), JOptionPane.INFORMATION_MESSAGE));
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);
		add(desktop, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
		setSize(1000, 720);
		setLocationRelativeTo(null);
		// Closing does nothing by itself, so the window listener's exit is the only way out, and
		// the preferences are saved first.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		// Shown through the event queue, while the subclass's constructor goes on (FenroTec loads the
		// global settings there); the tips and afterStartup follow the shown window.
		EventQueue.invokeLater(() -> {
			setVisible(true);
			if(hasTips() && SynthPreferences.tipsShowAtStartup) {
				showTips();
			}
			afterStartup();
		});
	}

	/**
	 * Returns null until a LibrarianFrame has been constructed.
	 */
	public static String getAppName() {
		return appName;
	}

	public abstract NodeFactory createNodeFactory();

	protected abstract EditorFrame createSecondaryFile();

	protected abstract EditorFrame createNewFile();

	public abstract EditorFrame openFile(File file, boolean initHeader, boolean initConfig,
			boolean initArea, boolean initPatch);

	protected abstract EditorFrame openSynthesizer(boolean initHeader, boolean initConfig,
			boolean initArea, boolean initPatch);

	protected abstract EditorFrame openSecondarySynthesizer();

	public abstract boolean showPreferences(int tab);

	protected abstract boolean isRegistered();

	protected abstract boolean supportsSecondarySynth();

	protected abstract boolean supportsSampleExport();

	protected abstract boolean supportsScriptExport();

	protected abstract boolean supportsBatchMode();

	public abstract void exportPrograms(LibrarianFrame frame);

	public abstract void exportCombinations(LibrarianFrame frame);

	public abstract void exportSequences(LibrarianFrame frame);

	public abstract void exportDrumKits(LibrarianFrame frame);

	public abstract void exportWaveSequences(LibrarianFrame frame);

	public abstract void exportSetLists(LibrarianFrame frame);

	public abstract String getAboutText();

	public abstract String getProductName();

	public abstract String getProductId();

	public abstract String getPublicKey();

	public abstract String getBuildText();

	public abstract boolean isTrialVersion();

	public abstract String getCopyName();

	public abstract String getCutName();

	public abstract String getPasteName();

	public abstract DataType getLibraryType();

	public abstract DataType getSynthesizerType();

	public abstract String getHelpSetPath();

	public abstract int getSynthModel();

	public abstract String getSynthName();

	public abstract String getPrimarySynthName();

	public abstract String getSecondarySynthName();

	/**
	 * The Edit menu treats a null or empty result as nothing selected, which disables Cut and
	 * Copy.
	 */
	@SuppressWarnings("rawtypes")
	public abstract Vector getSelectedItems();

	public abstract boolean hasTips();

	public abstract void showTips();

	/**
	 * Called with the activated frame, with the frame just saved, and with null once the last
	 * frame has closed.
	 */
	protected abstract void updateStatus(EditorFrame frame);

	public abstract void afterStartup();

	// Builds a frame and opens it; a frame that fails to build is logged and nothing opens.
	private void openFrame(Supplier<EditorFrame> maker) {
		EditorFrame frame;
		try {
			// Only RuntimeException is caught, because a Supplier can throw no checked exception.
			frame = maker.get();
		} catch(RuntimeException e) {
			ErrorLog.log("Error Opening Window", e);
			return;
		}
		// A null frame means the subclass chose to open nothing, and nothing is logged.
		if(frame == null) {
			return;
		}
		// The listener is added before open, because open selects the frame; that activation must
		// already reach updateStatus so the status bar shows the new frame.
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				updateStatus(frame);
			}

			@Override
			public void internalFrameDeactivated(InternalFrameEvent e) {
				// When a frame is deactivated, Save and Save As are re-enabled from the current
				// selection, and the Edit items are refreshed from the new selection.
				fileMenu.updateState();
				editMenu.refresh();
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				// Only when the desktop has no frames left is the status bar told there is no
				// frame.
				if(desktop.getAllFrames().length == 0) {
					updateStatus(null);
				}
			}
		});
		frame.open();
	}

	private void openChosenFile() {
		JFileChooser chooser = new JFileChooser();
		if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			// The four init flags are read from the preferences at the moment the frame is built,
			// not when the chooser opened.
			openFrame(() -> openFile(file, SynthPreferences.initHeader, SynthPreferences.initConfig,
					SynthPreferences.initArea, SynthPreferences.initPatch));
		}
	}

	// Save writes to the frame's file; Save As, or a frame without one, asks for the file first.
	private void saveFrame(boolean choose) {
		// Works on whichever frame the desktop has selected when the menu item fires.
		EditorFrame frame = (EditorFrame)desktop.getSelectedFrame();
		File file = frame.getFile();
		if(choose || file == null) {
			// With no file yet, the chooser starts in its default directory.
			JFileChooser chooser = new JFileChooser(file);
			if(chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			file = chooser.getSelectedFile();
		}
		try {
			// The frame takes the new file and title only after the save succeeds, so a failed
			// Save As leaves the old file and title in place.
			frame.save(file);
			frame.setFile(file);
			updateStatus(frame);
		} catch(IOException e) {
			ErrorLog.log("Error Saving File", e);
			JOptionPane.showMessageDialog(this, file.getName() + ": " + e.getMessage(), appName,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void showHelp() {
		try {
			if(help == null) {
				ClassLoader loader = getClass().getClassLoader();
				// The broker is built on first use and kept. If loading fails, help stays null, so
				// the next Contents request tries again.
				help = new HelpSet(loader, HelpSet.findHelpSet(loader, getHelpSetPath())).createHelpBroker();
			}
			help.setDisplayed(true);
		} catch(HelpSetException e) {
			ErrorLog.log("Help Error", e);
		}
	}

	// The preferences are kept for the next start.
	private void exit() {
		// The preferences must be written before System.exit, since nothing runs after it.
		SynthPreferences.save();
		System.exit(0);
	}

	/**
	 * Returns the item so that callers can keep it and enable or disable it later.
	 */
	private static JMenuItem item(JMenu menu, String text, ActionListener action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	public class FileMenu extends JMenu {

		/**
		 * Runs during LibrarianFrame's field initialization. updateState can read desktop here
		 * only because desktop is declared, and so initialized, before fileMenu.
		 */
		FileMenu() {
			super("File");
			item(this, "New", e -> openFrame(LibrarianFrame.this::createNewFile));
			item(this, "Open\u2026", e -> openChosenFile());
			item(this, "Open Synthesizer", e -> openFrame(() -> openSynthesizer(SynthPreferences.initHeader,
					SynthPreferences.initConfig, SynthPreferences.initArea, SynthPreferences.initPatch)));
			save = item(this, "Save", e -> saveFrame(false));
			saveAs = item(this, "Save As\u2026", e -> saveFrame(true));
			JMenu export = new JMenu("Export");
			item(export, "Programs", e -> exportPrograms(LibrarianFrame.this));
			item(export, "Combinations", e -> exportCombinations(LibrarianFrame.this));
			item(export, "Sequences", e -> exportSequences(LibrarianFrame.this));
			item(export, "Drum Kits", e -> exportDrumKits(LibrarianFrame.this));
			item(export, "Wave Sequences", e -> exportWaveSequences(LibrarianFrame.this));
			item(export, "Set Lists", e -> exportSetLists(LibrarianFrame.this));
			add(export);
			addSeparator();
			item(this, "Preferences\u2026", e -> showPreferences(0));
			addSeparator();
			item(this, "Exit", e -> exit());
			updateState();
		}

		// Save and Save As need a selected frame.
		public void updateState() {
			boolean selected = desktop.getSelectedFrame() != null;
			save.setEnabled(selected);
			saveAs.setEnabled(selected);
		}

		private final JMenuItem save;
		private final JMenuItem saveAs;
	}

	public class EditMenu extends JMenu {

		/**
		 * getCutName, getCopyName and getPasteName are called while the superclass fields are
		 * being initialized, before the subclass's constructor and field initializers run. Their
		 * implementations therefore cannot rely on the subclass's instance fields.
		 */
		EditMenu() {
			super("Edit");
			undo = item(this, "Undo", e -> selectedFrame().getEditContext().undo());
			redo = item(this, "Redo", e -> selectedFrame().getEditContext().redo());
			addSeparator();
			cut = item(this, getCutName(), e -> selectedFrame().cut());
			copy = item(this, getCopyName(), e -> selectedFrame().copy());
			paste = item(this, getPasteName(), e -> selectedFrame().paste());
			// the selection may have changed since the last refresh
			addChangeListener(e -> {
				// A change event fires when the menu is opened and when it is closed, but
				// isSelected is true only on opening, so the refresh happens just as the items
				// become visible.
				if(isSelected()) {
					refresh();
				}
			});
			refresh();
		}

		// Undo and Redo follow the selected frame's history, Cut and Copy its selected items.
		public void refresh() {
			// With no selected frame, all five items are disabled and the texts fall back to plain
			// Undo and Redo.
			EditorFrame frame = selectedFrame();
			UndoHistory history = frame == null ? null : frame.getEditContext();
			undo.setEnabled(history != null && history.canUndo());
			undo.setText(history == null ? "Undo" : history.getUndoPresentationName());
			redo.setEnabled(history != null && history.canRedo());
			redo.setText(history == null ? "Redo" : history.getRedoPresentationName());
			boolean items = false;
			if(frame != null) {
				// The selection comes from the subclass's getSelectedItems, not from the frame
				// itself.
				Vector<?> selection = getSelectedItems();
				items = selection != null && !selection.isEmpty();
			}
			cut.setEnabled(items);
			copy.setEnabled(items);
			paste.setEnabled(frame != null && frame.canPaste());
		}

		private EditorFrame selectedFrame() {
			return (EditorFrame)desktop.getSelectedFrame();
		}

		private final JMenuItem undo;
		private final JMenuItem redo;
		private final JMenuItem cut;
		private final JMenuItem copy;
		private final JMenuItem paste;
	}

	/**
	 * The declaration order matters: desktop must come before fileMenu and editMenu, because their
	 * constructors read it.
	 */
	protected final JDesktopPane desktop = new JDesktopPane();
	protected final JMenu windowMenu = new JMenu("Window");
	protected final FileMenu fileMenu = new FileMenu();
	protected final EditMenu editMenu = new EditMenu();
	protected final StatusBar statusBar = new StatusBar();
	/**
	 * Built lazily by showHelp.
	 */
	private HelpBroker help;
	private static String appName;
}
