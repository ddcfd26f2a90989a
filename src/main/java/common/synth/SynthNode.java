package common.synth;

import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

/**
 * Base of every node of a synthesizer's data tree. The index is the node's slot in its parent;
 * the owner is the root Synth.
 */
public abstract class SynthNode implements SynthEntry, Cloneable {

	public SynthNode(SynthNode parent, int index) {
		this.parent = parent;
		this.index = index;
	}

	public abstract String getTypeName();

	@Override
	public abstract Object clone();

	// Marks the start of building the node's content; endInitialization marks its end.
	public void initialize() {
		initializing = true;
	}

	public void endInitialization() {
		initializing = false;
	}

	public void addChild(SynthNode child) {
		child.parent = this;
		children.add(child);
	}

	public void insertChild(int position, SynthNode child) {
		child.parent = this;
		children.add(position, child);
		reindex();
	}

	public void removeChild(SynthNode child) {
		children.remove(child);
		reindex();
	}

	// replaces the child in slot position, which takes the slot's index
	public void setChild(int position, SynthNode child) {
		child.parent = this;
		child.index = position;
		children.set(position, child);
	}

	// makes every child's index its position
	public void reindex() {
		for(int i = 0; i < children.size(); i++) {
			children.get(i).index = i;
		}
	}

	@Override
	public SynthNode getParent() {
		return parent;
	}

	public void setParent(SynthNode parent) {
		this.parent = parent;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public SynthNode getChild(int i) {
		if(i < 0 || i >= children.size()) {
			return null;
		}
		return children.get(i);
	}

	public int getChildCount() {
		return children.size();
	}

	@Override
	public SynthNode [] getChildren() {
		return children.toArray(new SynthNode[children.size()]);
	}

	@Override
	public int size() {
		return children.size();
	}

	public boolean isEmpty() {
		return children.isEmpty();
	}

	@Override
	public Synth getOwner() {
		if(this instanceof Synth) {
			return (Synth)this;
		}
		return parent == null ? null : parent.getOwner();
	}

	@Override
	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getLabel() {
		return getTypeName() + " " + getName().trim();
	}

	// a section of the document ends the run: its next entry is never one of another section
	@Override
	public SynthEntry getNext() {
		if(parent == null || parent instanceof Synth) {
			return null;
		}
		if(index + 1 < parent.size()) {
			return parent.getChild(index + 1);
		}
		SynthEntry next = parent.getNext();
		return next == null ? null : next.getChild(0);
	}

	@Override
	public DataFlavor [] getFlavors() {
		return flavors;
	}

	@Override
	public boolean isEditable() {
		return !initializing;
	}

	/**
	 * Takes over the name, the data and, child by child, the content of a node of the same type.
	 */
	@Override
	public void copyFrom(SynthEntry source) {
		SynthNode other = (SynthNode)source;
		name = other.name;
		copyData(other);
		for(int i = 0; i < children.size() && i < other.children.size(); i++) {
			children.get(i).copyFrom(other.children.get(i));
		}
	}

	// copies the node's own data; nodes without data of their own keep this
	protected void copyData(SynthNode source) {
	}

	/**
	 * Gives a new node of the same type this node's name, data and clones of its children.
	 */
	public void copyTo(SynthNode other) {
		other.name = name;
		other.nameLength = nameLength;
		other.index = index;
		other.copyData(this);
		other.children.clear();
		for(SynthNode child : children) {
			other.addChild((SynthNode)child.clone());
		}
	}

	@Override
	public String toString() {
		return getName();
	}

	protected SynthNode parent;
	protected int index;
	protected Vector<SynthNode> children = new Vector<SynthNode>();
	protected String name;
	protected int nameLength;
	protected DataFlavor [] flavors = new DataFlavor[1];
	protected boolean initializing;
}
