package common.synth;

import java.util.List;

import javax.swing.tree.TreePath;

/**
 * What an action works on: the entries selected when it ran, in tree order, and the tree.
 */
public class ActionTarget {

	public ActionTarget(SynthTree tree, TreePath [] paths) {
		this.tree = tree;
		entries = tree.entriesOf(paths);
	}

	public SynthTree getTree() {
		return tree;
	}

	public List<SynthEntry> getEntries() {
		return entries;
	}

	// the first selected entry
	public SynthEntry getEntry() {
		return entries.isEmpty() ? null : entries.get(0);
	}

	private final SynthTree tree;
	private final List<SynthEntry> entries;
}
