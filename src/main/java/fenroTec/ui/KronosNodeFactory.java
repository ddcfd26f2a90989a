package fenroTec.ui;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import common.LibrarianFrame;
import common.NodeFactory;
import common.synth.SynthEntry;
import fenroTec.Context;

/**
 * Builds the tree nodes of a PCG document. A node makes the nodes of its children only when the
 * tree first asks for them, so that large lists (128 set lists of 128 slots) cost nothing until
 * they are opened. After a context's data the tree shows its sources and the shared library.
 */
public class KronosNodeFactory implements NodeFactory {

	@Override
	public DefaultMutableTreeNode createNode(SynthEntry entry) {
		if(entry instanceof Context) {
			return new EntryNode(entry, ((Context)entry).getSourceBank(), LibrarianFrame.sharedLibrary);
		}
		return new EntryNode(entry);
	}

	private final class EntryNode extends DefaultMutableTreeNode {

		EntryNode(SynthEntry entry, SynthEntry... extra) {
			super(entry);
			this.extra = extra;
		}

		@Override
		public boolean isLeaf() {
			return ((SynthEntry)userObject).size() == 0 && extra.length == 0;
		}

		@Override
		public int getChildCount() {
			load();
			return super.getChildCount();
		}

		@Override
		public TreeNode getChildAt(int index) {
			load();
			return super.getChildAt(index);
		}

		@Override
		public int getIndex(TreeNode child) {
			load();
			return super.getIndex(child);
		}

		@Override
		public Enumeration<TreeNode> children() {
			load();
			return super.children();
		}

		private void load() {
			if(loaded) {
				return;
			}
			loaded = true;
			for(SynthEntry child : ((SynthEntry)userObject).getChildren()) {
				add(createNode(child));
			}
			for(SynthEntry child : extra) {
				add(createNode(child));
			}
		}

		private final SynthEntry [] extra;
		private boolean loaded;
	}
}
