package edits.combi;

import java.util.Vector;

import common.ProgressMonitor;
import fenroTec.model.combi.CombiBankList;
import fenroTec.model.program.ProgramBankList;

/**
 * After banks moved in the list: Combi parts follow their programs' banks (indices maps old bank
 * ordinals to new ones, -1 where a bank stays).
 */
public class CombiBankMoveEdit extends CombiRenumberEdit {

	public CombiBankMoveEdit(CombiBankList combis, ProgramBankList bank, Vector drag, int [] indices, String name,
			ProgressMonitor pm) {
		super(combis, indices, name);
	}

	@Override
	protected int map(int number) {
		return mapBank(number);
	}
}
