/*
 * Shows a context's entries as a tree, keeps the context's selection equal to the tree's, and
 * builds a new popup menu on each right click. The menu always holds Copy, Cut and Paste, with
 * Paste enabled only when PasteAction.canPaste accepts the clipboard for the clicked entry.
 * Programs, banks, the bank list and KarmaUserData entries add their own actions after a
 * separator.
 */
package fenroTec.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import common.NodeFactory;
import common.synth.SynthEntry;
import common.synth.SynthTree;
import fenroTec.Context;
import fenroTec.edit.PasteEdits;
import fenroTec.karma.KarmaUserData;
import fenroTec.model.program.Program;
import fenroTec.model.program.ProgramBankList;
import fenroTec.program.ProgramEntry;

/**
 * The tree of a PCG window. Its selection is the context's selection; a right click opens the
 * menu of the clicked node: Copy, Cut and Paste, and what its type offers.
 */
public class KronosTree extends SynthTree {

	public KronosTree(PcgFrame editor, Context context, NodeFactory factory) {
		super(editor, factory, context);
		setRootVisible(false);
		setShowsRootHandles(true);
		// Each selection change hands the context a fresh Vector of the selected entries.
		addTreeSelectionListener(e -> context.setSelection(new Vector<SynthEntry>(getSelectedEntries())));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Both press and release are checked because platforms differ on which of them is
				// the popup trigger.
				showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
	}

	private void showPopup(MouseEvent e) {
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if(!e.isPopupTrigger() || path == null) {
			return;
		}
		// A click on an unselected node selects it alone, so the actions work on what was clicked;
		// a click inside a multiple selection keeps that selection.
		if(!isPathSelected(path)) {
			setSelectionPath(path);
		}
		SynthEntry entry = (SynthEntry)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
		JPopupMenu menu = new JPopupMenu();
		// TransferAction mode 1 is Copy and mode 2 is Cut.
		menu.add(new TransferAction(this, 1));
		menu.add(new TransferAction(this, 2));
		PasteAction paste = new PasteAction(this);
		paste.setEnabled(PasteAction.canPaste((Context)editor.getContext(), entry));
		menu.add(paste);
		if(entry instanceof Program) {
			menu.addSeparator();
			menu.add(new ProgramsAction(this, ProgramsAction.INSERT));
			menu.add(new ProgramsAction(this, ProgramsAction.DELETE));
		} else if(entry instanceof ProgramEntry) {
			menu.addSeparator();
			menu.add(new ProgramsAction(this, ProgramsAction.SORT));
			PasteEdits.addRenumberMenu(entry, menu, new BankMenuAction(this));
		} else if(entry instanceof ProgramBankList) {
			menu.addSeparator();
			PasteEdits.addBankMenus(entry, menu, new BankMenuAction(this));
		} else if(entry instanceof KarmaUserData) {
			menu.addSeparator();
			menu.add(new ArchiveAction(this, false));
			menu.add(new ArchiveAction(this, true));
		}
		menu.show(this, e.getX(), e.getY());
	}
}
