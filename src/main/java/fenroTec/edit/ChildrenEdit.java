package fenroTec.edit;

import common.synth.SynthNode;
import common.undo.SynthEdit;

/**
 * Gives a node the children an insert, delete, sort, add or paste leaves it; undo gives back the
 * old ones. Children that leave keep their index.
 */
public class ChildrenEdit extends SynthEdit {

	public ChildrenEdit( SynthNode parent, SynthNode[] after, String title ) {
		super( title );
		this.parent = parent;
		this.before = parent.getChildren();
		this.after = after;
	}

	@Override
	protected void apply() {
		setChildren( after );
	}

	@Override
	protected void revert() {
		setChildren( before );
	}

	private void setChildren( SynthNode[] nodes ) {
		while ( parent.size() > nodes.length )
			parent.removeChild( parent.getChild( parent.size() - 1 ) );
		for ( int i = 0; i < nodes.length; i++ ) {
			if ( i < parent.size() )
				parent.setChild( i, nodes[i] );
			else
				parent.addChild( nodes[i] );
		}
		parent.reindex();
		parent.getOwner().register( parent );
	}

	private final SynthNode parent;
	private final SynthNode[] before;
	private final SynthNode[] after;
}
