package edits.reference;

import java.util.Vector;

import common.undo.SynthEdit;
import fenroTec.model.reference.ProgramReference;
import fenroTec.model.reference.ReferenceBank;
import fenroTec.model.reference.ReferenceBankList;

/**
 * Renumbers the set-list slots that play a program (kind 1): indices maps old program numbers to
 * new ones, -1 where a number stays. With affected only the slots marked [set list][slot].
 */
public class ReferenceRenumberEdit extends SynthEdit {

	public ReferenceRenumberEdit(ReferenceBankList lists, int [] indices, String title) {
		this(lists, indices, title, null);
	}

	public ReferenceRenumberEdit(ReferenceBankList lists, int [] indices, String title, boolean [][] affected) {
		super(title);
		this.lists = lists;
		this.indices = indices;
		this.affected = affected;
	}

	// the new number of a program, or -1
	protected int map(int number) {
		return indices[number];
	}

	@Override
	protected void apply() {
		slots.clear();
		numbers.clear();
		for(int i = 0; i < lists.size(); i++) {
			ReferenceBank list = lists.getBank(i);
			for(int j = 0; j < list.size(); j++) {
				ProgramReference slot = list.getReference(j);
				int number = slot.getKind() == 1 && (affected == null || affected[i][j]) ? map(slot.getReferenceIndex()) : -1;
				if(number != -1) {
					slots.add(slot);
					numbers.add(slot.getReferenceIndex());
					slot.setReferenceIndex(number);
				}
			}
		}
		lists.getOwner().register(lists);
	}

	@Override
	protected void revert() {
		for(int k = 0; k < slots.size(); k++) {
			slots.get(k).setReferenceIndex(numbers.get(k));
		}
		lists.getOwner().register(lists);
	}

	private final ReferenceBankList lists;
	private final int [] indices;
	private final boolean [][] affected;
	private final Vector<ProgramReference> slots = new Vector<ProgramReference>();
	private final Vector<Integer> numbers = new Vector<Integer>();
}
