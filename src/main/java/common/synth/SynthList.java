package common.synth;

import java.util.List;

/**
 * A list of entries that are not its own children: a selection to copy or paste. The entries keep
 * their parents; the list's parent is the parent of its first entry.
 */
public abstract class SynthList extends SynthNode {

	public SynthList() {
		super(null, 0);
	}

	public SynthList(SynthNode parent, List<? extends SynthEntry> entries) {
		super(parent, 0);
		for(SynthEntry entry : entries) {
			add(entry);
		}
	}

	public void add(SynthEntry entry) {
		if(parent == null) {
			parent = ((SynthNode)entry).getParent();
		}
		children.add((SynthNode)entry);
	}

	public SynthEntry getFirst() {
		return children.isEmpty() ? null : children.get(0);
	}

	// count entries from offset, as a list
	public List<SynthNode> getRange(int offset, int count) {
		return children.subList(offset, Math.min(offset + count, children.size()));
	}

	public void setOwner(Synth owner) {
		this.owner = owner;
	}

	@Override
	public Synth getOwner() {
		if(owner != null) {
			return owner;
		}
		return parent == null ? null : parent.getOwner();
	}

	@Override
	public String getLabel() {
		return children.size() + " " + getTypeName();
	}

	// a selection names entries and is not copied itself
	@Override
	public Object clone() {
		return this;
	}

	private Synth owner;
}
