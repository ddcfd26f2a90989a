package fenroTec.edit;

import java.util.Vector;

import common.synth.SynthNode;
import common.undo.SynthEdit;
import fenroTec.model.base.ProgramNumber;
import fenroTec.program.BankIdentifier;

/**
 * Gives entries that play a program the program's new number: indices maps old program numbers to
 * new ones, -1 where a number stays. Undo gives back the old numbers.
 */
public abstract class RenumberEdit extends SynthEdit {

	protected RenumberEdit( SynthNode list, int[] indices, String title ) {
		super( title );
		this.list = list;
		this.indices = indices;
	}

	// the new number of a program, or -1
	protected int map( int number ) {
		return indices[number];
	}

	// after banks moved: a program as the same program of its bank's new place, or -1; indices maps
	// bank ordinals
	protected final int mapBank( int number ) {
		int to = indices[BankIdentifier.toOrdinal( BankIdentifier.forCombiBank( number >> 7 ) )];
		return to == -1 ? -1 : BankIdentifier.toIndex( BankIdentifier.fromOrdinal( to ) ) << 7 | number & 0x7f;
	}

	// a program of bank first as the same program of bank second, and back; -1 for other banks
	protected static int swap( int number, int first, int second ) {
		int bank = number >> 7;
		return bank == first ? second << 7 | number & 0x7f : bank == second ? first << 7 | number & 0x7f : -1;
	}

	protected final void renumber( ProgramNumber entry ) {
		int number = map( entry.getReferenceIndex() );
		if ( number != -1 ) {
			entries.add( entry );
			numbers.add( entry.getReferenceIndex() );
			entry.setReferenceIndex( number );
		}
	}

	// clears what an earlier apply recorded
	protected final void start() {
		entries.clear();
		numbers.clear();
	}

	@Override
	protected void revert() {
		for ( int k = 0; k < entries.size(); k++ )
			entries.get( k ).setReferenceIndex( numbers.get( k ) );
		list.getOwner().register( list );
	}

	protected final SynthNode list;
	private final int[] indices;
	private final Vector<ProgramNumber> entries = new Vector<ProgramNumber>();
	private final Vector<Integer> numbers = new Vector<Integer>();
}
