package common.synth;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import common.EditorFrame;
import common.NodeFactory;

/**
 * The tree of one synthesizer's data in an editor frame. Its nodes come from a NodeFactory; a
 * refresh builds them again and keeps what was expanded and selected, by position.
 */
public class SynthTree extends JTree {

	public SynthTree(EditorFrame editor, NodeFactory factory, SynthEntry root) {
		super(factory.createNode(root));
		this.editor = editor;
		this.factory = factory;
		this.root = root;
	}

	// an action runs only on a selection
	public boolean confirmAction() {
		return getSelectionCount() > 0;
	}

	// the selected entries in the order the tree shows them
	public List<SynthEntry> getSelectedEntries() {
		return entriesOf(getSelectionPaths());
	}

	public List<SynthEntry> entriesOf(TreePath [] paths) {
		List<SynthEntry> entries = new ArrayList<SynthEntry>();
		if(paths == null) {
			return entries;
		}
		TreePath [] sorted = paths.clone();
		Arrays.sort(sorted, Comparator.comparingInt(this::getRowForPath));
		for(TreePath path : sorted) {
			entries.add((SynthEntry)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject());
		}
		return entries;
	}

	// many changes in a row give one refresh
	public void refreshLater() {
		if(!refreshPending) {
			refreshPending = true;
			SwingUtilities.invokeLater(this::refresh);
		}
	}

	public void refresh() {
		refreshPending = false;
		TreeNode old = (TreeNode)getModel().getRoot();
		List<int []> expanded = new ArrayList<int []>();
		Enumeration<TreePath> paths = getExpandedDescendants(new TreePath(old));
		while(paths != null && paths.hasMoreElements()) {
			expanded.add(positions(paths.nextElement()));
		}
		List<int []> selected = new ArrayList<int []>();
		if(getSelectionPaths() != null) {
			for(TreePath path : getSelectionPaths()) {
				selected.add(positions(path));
			}
		}
		((DefaultTreeModel)getModel()).setRoot(factory.createNode(root));
		for(int [] position : expanded) {
			expandPath(pathAt(position));
		}
		List<TreePath> selection = new ArrayList<TreePath>();
		for(int [] position : selected) {
			selection.add(pathAt(position));
		}
		setSelectionPaths(selection.toArray(new TreePath[selection.size()]));
	}

	private static int [] positions(TreePath path) {
		int [] position = new int[path.getPathCount() - 1];
		for(int i = 1; i < path.getPathCount(); i++) {
			TreeNode node = (TreeNode)path.getPathComponent(i);
			position[i - 1] = node.getParent().getIndex(node);
		}
		return position;
	}

	// the path to the node at these positions, or to the deepest one that still exists
	private TreePath pathAt(int [] position) {
		TreeNode node = (TreeNode)getModel().getRoot();
		TreePath path = new TreePath(node);
		for(int i : position) {
			if(i >= node.getChildCount()) {
				break;
			}
			node = node.getChildAt(i);
			path = path.pathByAddingChild(node);
		}
		return path;
	}

	public ActionEvent lastEvent;
	public EditorFrame editor;
	private final NodeFactory factory;
	private final SynthEntry root;
	private boolean refreshPending;
}
