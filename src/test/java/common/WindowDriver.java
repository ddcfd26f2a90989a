/*
 * Drives the Swing UI from the test thread. Each action is posted to the event thread, and an
 * empty invokeAndWait afterwards waits until it, and the events it queued, have run before the
 * test reads any state. Components are found by find, a depth-first search of the component tree,
 * and dialogs by dialog, which polls for one that is showing. Clicks that may open a modal dialog
 * go through invokeLater, so the test thread stays free to answer the dialog with press.
 */
package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import common.synth.SynthEntry;
import common.synth.SynthPreferences;
import fenroTec.FenroTec;
import fenroTec.model.base.Record;
import fenroTec.ui.KronosTree;

// Drives the main window, its dialogs and the trees of its PCG windows as a user would, under a
// display (Xvfb), with preferences kept in target/.
public final class WindowDriver {

	static {
		// Runs when the class is first loaded, before start touches Preferences, so user
		// preferences are stored under target/prefs.
		System.setProperty("java.util.prefs.userRoot", "target/prefs");
	}

	// Edit menu items
	public static final int UNDO = 0, REDO = 1, CUT = 3, COPY = 4, PASTE = 5;

	// a main window on cleared preferences, without tips
	public static FenroTec start() throws Exception {
		// Clears the stored preferences, reloads their defaults, turns startup tips off and saves,
		// so every main window starts alike; sharedSettings is reset for the same reason.
		Preferences.userNodeForPackage(SynthPreferences.class).clear();
		SynthPreferences.load();
		SynthPreferences.tipsShowAtStartup = false;
		SynthPreferences.save();
		LibrarianFrame.sharedSettings = null;
		FenroTec frame = new FenroTec();
		// Lets the events queued by the constructor run before the window is used.
		EventQueue.invokeAndWait(() -> {});
		return frame;
	}

	public static void closeWindows() {
		for(Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T find(Container root, Class<T> type, String text) {
		Component [] children = root instanceof JMenu ? ((JMenu)root).getMenuComponents() : root.getComponents();
		for(Component child : children) {
			if(type.isInstance(child) && (text == null || text.equals(((AbstractButton)child).getText()))) {
				return (T)child;
			}
			T found = child instanceof Container ? find((Container)child, type, text) : null;
			if(found != null) {
				return found;
			}
		}
		return null;
	}

	public static JDialog dialog() throws Exception {
		// Polls up to 100 times, 50 ms apart (about five seconds), and returns the first showing
		// dialog in Window.getWindows order.
		for(int i = 0; i < 100; i++) {
			for(Window window : Window.getWindows()) {
				if(window instanceof JDialog && window.isShowing()) {
					return (JDialog)window;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	public static String message(JDialog dialog) {
		// String.valueOf turns a null message into "null" instead of failing.
		return String.valueOf(find(dialog, JOptionPane.class, null).getMessage());
	}

	public static void press(JDialog dialog, String button) throws Exception {
		// Clicks later on the event thread, since a modal dialog's button handler may block, and
		// waits on the test thread until the dialog hides.
		EventQueue.invokeLater(find(dialog, AbstractButton.class, button)::doClick);
		while(dialog.isShowing()) {
			Thread.sleep(20);
		}
		EventQueue.invokeAndWait(() -> {});
	}

	// File > New from the template of that label; the new window
	public static EditorFrame newWindow(FenroTec frame, String template) throws Exception {
		EventQueue.invokeLater(find(frame.fileMenu, AbstractButton.class, "New")::doClick);
		JDialog dialog = dialog();
		// Selects the template inside the New dialog; OK then closes the dialog and opens the
		// window, which becomes the selected frame.
		EventQueue.invokeAndWait(find(dialog, AbstractButton.class, template)::doClick);
		press(dialog, "OK");
		return (EditorFrame)frame.desktop.getSelectedFrame();
	}

	public static KronosTree tree(EditorFrame window) {
		return find(window.getContentPane(), KronosTree.class, null);
	}

	// brings the window to the front and selects the entries in its tree, shown anew
	public static void select(EditorFrame window, SynthEntry... entries) throws Exception {
		// Everything runs on the event thread. A vetoed selection fails the test, and the tree is
		// refreshed first so that it has nodes for entries just added to the model.
		KronosTree tree = tree(window);
		EventQueue.invokeAndWait(() -> {
			try {
				window.setSelected(true);
			} catch(PropertyVetoException e) {
				throw new IllegalStateException(e);
			}
			tree.refresh();
			TreePath [] paths = new TreePath[entries.length];
			for(int i = 0; i < entries.length; i++) {
				paths[i] = pathOf(tree, entries[i]);
			}
			tree.setSelectionPaths(paths);
		});
	}

	private static TreePath pathOf(KronosTree tree, SynthEntry entry) {
		// Lists the entry's ancestors from the top down, leaving out the root entry (the one with
		// no parent). It then descends from the tree root, matching each ancestor by identity
		// against a node's user object. The entry must be shown in the tree; otherwise the search
		// runs past the last child and getChildAt throws.
		List<SynthEntry> line = new ArrayList<SynthEntry>();
		for(SynthEntry e = entry; e.getParent() != null; e = e.getParent()) {
			line.add(0, e);
		}
		TreeNode node = (TreeNode)tree.getModel().getRoot();
		TreePath path = new TreePath(node);
		for(SynthEntry e : line) {
			int i = 0;
			while(((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject() != e) {
				i++;
			}
			node = node.getChildAt(i);
			path = path.pathByAddingChild(node);
		}
		return path;
	}

	// Edit menu item n on the selected window
	public static void edit(FenroTec frame, int n) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// Refreshing first updates the menu for the selected window before item n is clicked.
			frame.editMenu.refresh();
			frame.editMenu.getItem(n).doClick();
		});
		EventQueue.invokeAndWait(() -> {});
	}

	// a right click on the entry in the window's tree, then the popup's items along the texts
	public static void popup(EditorFrame window, SynthEntry entry, String... items) throws Exception {
		KronosTree tree = tree(window);
		EventQueue.invokeAndWait(() -> {
			tree.refresh();
			TreePath path = pathOf(tree, entry);
			tree.scrollPathToVisible(path);
			Rectangle bounds = tree.getPathBounds(path);
			// A right-button press flagged as a popup trigger, 2 pixels inside the row, as a
			// user's click would be.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					bounds.x + 2, bounds.y + 2, 1, true, MouseEvent.BUTTON3));
			Container item = null;
			// Keeps the last showing popup menu found across all windows.
			for(Window shown : Window.getWindows()) {
				JPopupMenu menu = shown.isShowing() ? find(shown, JPopupMenu.class, null) : null;
				item = menu != null && menu.isShowing() ? menu : item;
			}
			JPopupMenu menu = (JPopupMenu)item;
			// Each text is searched within the previous match, so an item inside a submenu follows
			// the submenu's text.
			for(String text : items) {
				item = find(item, AbstractButton.class, text);
			}
			((AbstractButton)item).doClick();
			// Hides the popup so that later lookups do not find it.
			menu.setVisible(false);
		});
		EventQueue.invokeAndWait(() -> {});
	}

	// the record's bytes from offset on are these, read as from a file
	public static void setBytes(Record record, int offset, int... bytes) throws IOException {
		// Changes a copy of the record's bytes, then has the record read the copy back, so the
		// record parses them as it would from a file.
		byte [] data = record.getData().clone();
		for(int i = 0; i < bytes.length; i++) {
			data[offset + i] = (byte)bytes[i];
		}
		record.read(new ByteArrayInputStream(data), data.length);
	}
}
