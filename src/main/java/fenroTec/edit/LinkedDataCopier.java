/*
 * Gathers every Program under the pasted entry, depth first, and hands them out in that order to
 * the destination programs flagged in affected, bank by bank. Each source attachment goes into its
 * matching destination program as a clone, through an AttachmentPaste recorded in the undo group.
 */
package fenroTec.edit;

import common.ProgressMonitor;
import common.synth.SynthEntry;
import common.undo.GroupEdit;

import java.util.Vector;

import fenroTec.Context;
import fenroTec.model.attachment.Attachment;
import fenroTec.model.program.Program;

/**
 * Copies the attachments of pasted programs, which neither clone nor copyFrom carries, to the
 * programs marked [bank][program] in affected, in order.
 */
public class LinkedDataCopier {

	public static void copy( GroupEdit undoable, Context source, Context destination, SynthEntry entry,
							 boolean[][] affected, ProgressMonitor pm ) {
		Vector<Program> programs = new Vector<Program>();
		collect( entry, programs );
		int k = 0;
		for ( int i = 0; i < affected.length; i++ ) {
			// Stops once the collected programs run out, so surplus flags get nothing; with two
			// collected programs and three flags, only the first two flagged programs receive
			// attachments.
			for ( int j = 0; j < affected[i].length && k < programs.size(); j++ ) {
				if ( affected[i][j] ) {
					Program pasted = destination.getProgramBankAt( i ).getProgram( j );
					for ( Attachment attachment : programs.get( k++ ).getAttachments() )
						AttachmentPaste.paste( 1, attachment, pasted.getAttachments(), undoable );
				}
			}
		}
	}

	private static void collect( SynthEntry entry, Vector<Program> programs ) {
		if ( entry instanceof Program )
			programs.add( (Program)entry );
		else
			for ( SynthEntry child : entry.getChildren() )
				collect( child, programs );
	}
}
