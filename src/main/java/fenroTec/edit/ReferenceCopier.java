/*
 * Chooses the PasteEdits routine by the type of the pasted entry. Combi-side types (single Combis,
 * Combi parts, Combi banks, their lists and selections) go to copyCombis. Set-list reference types
 * (reference banks, their lists, selections and single references) go to copyPrograms. Both
 * routines get the same undo group, contexts, affected matrix and progress monitor that came in.
 */
package fenroTec.edit;

import common.ProgressMonitor;
import common.synth.SynthEntry;
import common.undo.GroupEdit;

import fenroTec.Context;
import fenroTec.model.combi.Combi;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.combi.CombiBankList;
import fenroTec.model.combi.CombiPart;
import fenroTec.model.combi.CombiPartList;
import fenroTec.model.reference.ProgramReference;
import fenroTec.model.reference.ReferenceBank;
import fenroTec.model.reference.ReferenceBankList;
import fenroTec.selection.CombiBankSelection;
import fenroTec.selection.CombiPartSelection;
import fenroTec.selection.CombiSelection;
import fenroTec.selection.ReferenceBankSelection;
import fenroTec.selection.ReferenceSelection;

/**
 * Copies the programs that pasted Combis or set lists reference into the destination context and
 * renumbers the pasted references; other entries reference nothing.
 */
public class ReferenceCopier {

	public static void copy( GroupEdit undoable, Context source, Context destination, SynthEntry entry,
							 boolean[][] affected, ProgressMonitor pm ) {
		// An entry of any other type fails both tests, so the destination is left as it is and
		// undoable gets no edit.
		if ( entry instanceof Combi || entry instanceof CombiSelection || entry instanceof CombiBank ||
			 entry instanceof CombiBankSelection || entry instanceof CombiBankList || entry instanceof CombiPart ||
			 entry instanceof CombiPartList || entry instanceof CombiPartSelection ) {
			PasteEdits.copyCombis( undoable, source, destination, entry, affected, pm );
		} else if ( entry instanceof ReferenceBankList || entry instanceof ReferenceBankSelection ||
					entry instanceof ReferenceBank || entry instanceof ReferenceSelection ||
					entry instanceof ProgramReference ) {
			PasteEdits.copyPrograms( undoable, source, destination, entry, affected, pm );
		}
	}
}
