package fenroTec.edit;

import common.Clipboard;
import common.ProgressMonitor;
import common.synth.Synth;
import common.synth.SynthEntry;
import common.synth.SynthList;
import common.synth.SynthNode;
import common.undo.GroupEdit;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

import fenroTec.Context;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.program.Program;
import fenroTec.program.ExiProgramBank;
import fenroTec.program.Hd1Program;
import fenroTec.program.Hd1ProgramBank;
import fenroTec.program.ProgramEntry;

/**
 * What the paste operations share: the checks, the program-number mappings (mapping[old] = new,
 * -1 where a number stays) and the paste of entries into slots.
 */
public class PasteSupport {

	public static int[] createMapping( int n ) {
		int[] mapping = new int[n];
		Arrays.fill( mapping, -1 );
		return mapping;
	}

	// init and drag: the bank's programs before and after, numbered from start to last
	public static int[] insertMapping( int n, int start, int last, SynthEntry[] init, SynthEntry[] drag ) {
		int[] mapping = createMapping( n );
		mapMoves( mapping, start, last - start, init, drag );
		return mapping;
	}

	// drag: the positions in the bank of the deleted programs; the programs after them move up
	public static int[] deleteMapping( int n, int start, int last, int[] drag ) {
		int[] mapping = createMapping( n );
		boolean[] deleted = new boolean[last - start];
		for ( int i : drag )
			deleted[i] = true;
		int shift = 0;
		for ( int i = 0; i < deleted.length; i++ ) {
			if ( deleted[i] )
				shift++;
			else if ( shift > 0 )
				mapping[start + i] = start + i - shift;
		}
		return mapping;
	}

	// init and drag: all programs by program number, before and after
	public static int[] moveMapping( SynthEntry[] init, SynthEntry[] drag ) {
		int[] mapping = createMapping( init.length );
		mapMoves( mapping, 0, init.length, init, drag );
		return mapping;
	}

	// init and drag: the groupNumber programs numbered up to end, before and after the sort
	public static int[] sortMapping( int n, int end, int groupNumber, SynthEntry[] init, SynthEntry[] drag ) {
		int[] mapping = createMapping( n );
		mapMoves( mapping, end - groupNumber, groupNumber, init, drag );
		return mapping;
	}

	// each entry of before that sits elsewhere in after gets the number of its new place
	private static void mapMoves( int[] mapping, int first, int count, SynthEntry[] before, SynthEntry[] after ) {
		Map<SynthEntry, Integer> places = new IdentityHashMap<SynthEntry, Integer>();
		for ( int j = 0; j < after.length; j++ ) {
			if ( after[j] != null )
				places.put( after[j], j );
		}
		for ( int i = 0; i < count; i++ ) {
			Integer j = places.get( before[i] );
			if ( j != null && j != i )
				mapping[first + i] = first + j;
		}
	}

	/**
	 * The selection fits when each of its entries meets a slot of its own type, from the entry on.
	 * Into another context it must fit in the entry's parent of count slots.
	 */
	public static boolean canPaste( Context target, SynthList selection, SynthEntry entry, int count, int mode ) {
		if ( !Clipboard.isSourceContext( target ) &&
			 entry.getIndex() + selection.size() > count )
			return false;
		SynthEntry slot = entry;
		for ( int i = 0; i < selection.size(); i++ ) {
			if ( slot == null || slot.getClass() != selection.getChild( i ).getClass() )
				return false;
			slot = slot.getNext();
		}
		return true;
	}

	public static boolean isEditable( SynthEntry entry ) {
		return entry.isEditable();
	}

	/**
	 * The first of length programs named title whose numbers follow each other, in the given banks
	 * from position start on; null when there are none.
	 */
	public static Program findFreeRange( Vector banks, int length, int start, String title ) {
		for ( int b = start; b < banks.size(); b++ ) {
			ProgramEntry bank = (ProgramEntry)banks.get( b );
			for ( int i = 0; i < bank.size(); i++ ) {
				SynthEntry slot = bank.getChild( i );
				int n = 0;
				while ( n < length && slot != null && banks.contains( slot.getParent() ) &&
						( (ProgramEntry)slot.getParent() ).getOffset() + slot.getIndex() == bank.getOffset() + i + n &&
						slot.getName().equals( title ) ) {
					slot = slot.getNext();
					n++;
				}
				if ( n == length )
					return bank.getProgram( i );
			}
		}
		return null;
	}

	public static boolean[][] createAffectedMatrix( int rows, int cols, boolean value ) {
		boolean[][] affected = new boolean[rows][cols];
		for ( boolean[] row : affected )
			Arrays.fill( row, value );
		return affected;
	}

	public static String getActionName( int mode ) {
		return mode == 2 ? "Move " : "Paste ";
	}

	public static void pasteMonitored( int mode, SynthEntry source, SynthEntry destination, GroupEdit undoable,
									   ProgressMonitor pm ) {
		if ( pm != null ) {
			pm.setVisible( true );
			pm.setNote( undoable.getPresentationName() + "..." );
		}
		paste( mode, source, destination, undoable );
	}

	/**
	 * Puts the source, or each entry of a selection, into the destination slot and the slots after
	 * it: mode 1 clones, mode 2 the entries themselves, whose old slots get new entries. A pasted
	 * bank takes the number of its slot, a moved Combi bank as a clone, so that undo leaves its
	 * number; a section of the document keeps its place and takes the pasted section's entries.
	 * One ChildrenEdit a parent goes into undoable.
	 */
	public static void paste( int mode, SynthEntry source, SynthEntry destination, GroupEdit undoable ) {
		SynthEntry[] entries = source instanceof SynthList ? source.getChildren() : new SynthEntry[] { source };
		Map<SynthNode, SynthNode[]> lists = new IdentityHashMap<SynthNode, SynthNode[]>();
		Vector<SynthNode> replaced = new Vector<SynthNode>();
		SynthEntry slot = destination;
		for ( SynthEntry entry : entries ) {
			SynthNode at = (SynthNode)slot;
			SynthNode node = (SynthNode)( mode == 2 && !( entry instanceof CombiBank ) ? entry : entry.clone() );
			if ( mode != 2 && node instanceof ProgramEntry )
				( (ProgramEntry)node ).setBankIdentifier( ( (ProgramEntry)at ).getBankIdentifier() );
			if ( node instanceof CombiBank )
				( (CombiBank)node ).setBankId( ( (CombiBank)at ).getBankId() );
			if ( at.getParent() instanceof Synth )
				lists.put( at, node.getChildren() );
			else
				childrenOf( lists, at.getParent() )[at.getIndex()] = node;
			replaced.add( at );
			slot = slot.getNext();
		}
		if ( mode == 2 ) {
			// a new program bank takes the number of a bank that was pasted over, a new Combi bank
			// that of the bank that left, so no number is there twice
			Vector<SynthNode> numbers = new Vector<SynthNode>( replaced );
			numbers.removeAll( Arrays.asList( entries ) );
			for ( SynthEntry entry : entries ) {
				SynthNode node = (SynthNode)entry;
				if ( !replaced.contains( node ) ) {
					SynthNode fresh = createInit( node );
					if ( fresh instanceof ProgramEntry )
						( (ProgramEntry)fresh ).setBankIdentifier( ( (ProgramEntry)numbers.remove( 0 ) ).getBankIdentifier() );
					childrenOf( lists, node.getParent() )[node.getIndex()] = fresh;
				}
			}
		}
		for ( Map.Entry<SynthNode, SynthNode[]> list : lists.entrySet() ) {
			ChildrenEdit edit = new ChildrenEdit( list.getKey(), list.getValue(), undoable.getPresentationName() );
			edit.redo();
			undoable.addEdit( edit );
		}
	}

	private static SynthNode[] childrenOf( Map<SynthNode, SynthNode[]> lists, SynthNode parent ) {
		return lists.computeIfAbsent( parent, p -> p.getChildren() );
	}

	// a new entry of the node's type in the node's place, as its parent makes one
	private static SynthNode createInit( SynthNode node ) {
		SynthNode parent = node.getParent();
		int index = node.getIndex();
		int version = ( (Context)node.getOwner() ).getVersion() < 2.0 ? 4 : 5;
		if ( node instanceof Hd1Program )
			return new Hd1Program( parent, index, version );
		if ( node instanceof ExiProgramBank )
			return new ExiProgramBank( parent, index, ( (ProgramEntry)node ).getBankIdentifier(), version );
		if ( node instanceof Hd1ProgramBank )
			return new Hd1ProgramBank( parent, index, ( (ProgramEntry)node ).getBankIdentifier(), version );
		if ( node instanceof CombiBank ) {
			SynthNode bank = (SynthNode)node.clone();
			for ( SynthNode combi : bank.getChildren() )
				bank.setChild( combi.getIndex(), createInit( combi ) );
			return bank;
		}
		try {
			try {
				return (SynthNode)node.getClass().getConstructor( SynthNode.class, int.class ).newInstance( parent, index );
			} catch ( NoSuchMethodException e ) {
				return (SynthNode)node.getClass().getConstructor( SynthNode.class ).newInstance( parent );
			}
		} catch ( ReflectiveOperationException e ) {
			throw new IllegalStateException( e );
		}
	}
}
