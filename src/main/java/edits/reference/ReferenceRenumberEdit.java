/*
 * Walks every set list held by the base class and renumbers each slot of kind 1, then registers
 * the list with its owner once. The swap and bank-move subclasses reuse this walk with their own
 * map.
 */
package edits.reference;

import fenroTec.edit.RenumberEdit;
import fenroTec.model.reference.ProgramReference;
import fenroTec.model.reference.ReferenceBank;
import fenroTec.model.reference.ReferenceBankList;

/**
 * Renumbers the set-list slots that play a program (kind 1). With affected only the slots marked
 * [set list][slot].
 */
public class ReferenceRenumberEdit extends RenumberEdit {

	public ReferenceRenumberEdit(ReferenceBankList lists, int [] indices, String title) {
		this(lists, indices, title, null);
	}

	public ReferenceRenumberEdit(ReferenceBankList lists, int [] indices, String title, boolean [][] affected) {
		super(lists, indices, title);
		this.affected = affected;
	}

	@Override
	protected void apply() {
		start();
		for(int i = 0; i < list.size(); i++) {
			ReferenceBank setList = (ReferenceBank)list.getChild(i);
			for(int j = 0; j < setList.size(); j++) {
				ProgramReference slot = setList.getReference(j);
				// The kind test comes first, so affected is read only for kind-1 slots; a null
				// affected selects all of them.
				if(slot.getKind() == 1 && (affected == null || affected[i][j])) {
					renumber(slot);
				}
			}
		}
		list.getOwner().register(list);
	}

	private final boolean [][] affected;
}
