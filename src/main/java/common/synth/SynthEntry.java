package common.synth;

import java.awt.datatransfer.DataFlavor;

/**
 * What an editor selects, copies and pastes: one node of a synthesizer's data tree.
 */
public interface SynthEntry {

	SynthEntry getParent();

	int getIndex();

	SynthEntry getChild(int index);

	SynthEntry [] getChildren();

	int size();

	// the root Synth of the tree the entry belongs to
	Synth getOwner();

	String getName();

	// type and name, as shown in an edit's title
	String getLabel();

	// the entry that follows this one, in the next parent when this is the last child
	SynthEntry getNext();

	DataFlavor [] getFlavors();

	boolean isEditable();

	// takes over the data of another entry of the same type
	void copyFrom(SynthEntry source);

	Object clone();
}
