package edits.reference;

import java.util.Vector;

import common.ProgressMonitor;
import fenroTec.model.program.ProgramBankList;
import fenroTec.model.reference.ReferenceBankList;

/**
 * After banks moved in the list: set-list slots follow their programs' banks (indices maps old
 * bank ordinals to new ones, -1 where a bank stays).
 */
public class ReferenceBankMoveEdit extends ReferenceRenumberEdit {

	public ReferenceBankMoveEdit(ReferenceBankList lists, ProgramBankList bank, Vector drag, int [] indices, String name,
			ProgressMonitor pm) {
		super(lists, indices, name);
	}

	@Override
	protected int map(int number) {
		return mapBank(number);
	}
}
