package common;

import javax.swing.tree.DefaultMutableTreeNode;

import common.synth.SynthEntry;

/**
 * Builds the tree node of an entry, with the nodes of its children.
 */
public interface NodeFactory {

	DefaultMutableTreeNode createNode(SynthEntry entry);
}
