package fenroTec.edit;

import common.ProgressMonitor;
import common.synth.SynthEntry;
import common.undo.GroupEdit;

import fenroTec.Context;

/**
 * Pasted parts keep the format of the OS version they were made for (copyFrom adapts whole
 * programs only); the programs marked [bank][program] in affected take the destination's format.
 * That is the context's own format, so undo leaves it.
 */
public class DependencyCopier {

	public static void copy( GroupEdit undoable, Context source, Context destination, SynthEntry entry,
							 boolean[][] affected, ProgressMonitor pm ) {
		double version = destination.getVersion();
		for ( int i = 0; i < affected.length; i++ ) {
			for ( int j = 0; j < affected[i].length; j++ ) {
				if ( affected[i][j] )
					destination.getProgramBankAt( i ).getProgram( j ).adaptToVersion( version, version );
			}
		}
	}
}
