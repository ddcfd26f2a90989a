package common.synth;

import java.util.List;

import javax.swing.tree.TreePath;

/**
 * What an action works on: the paths selected when it ran, their entries in tree order, and the
 * tree.
 */
public class ActionTarget {

	public ActionTarget(SynthTree tree, TreePath [] paths) {
		this.tree = tree;
		this.paths = paths;
		entries = tree.entriesOf(paths);
	}

	public SynthTree getTree() {
		return tree;
	}

	public TreePath [] getPaths() {
		return paths;
	}

	public List<SynthEntry> getEntries() {
		return entries;
	}

	// the first selected entry
	public SynthEntry getEntry() {
		return entries.isEmpty() ? null : entries.get(0);
	}

	private final SynthTree tree;
	private final TreePath [] paths;
	private final List<SynthEntry> entries;
}
