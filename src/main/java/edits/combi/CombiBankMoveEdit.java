package edits.combi;

import java.util.Vector;

import common.ProgressMonitor;
import edits.bank.BankRenumberEdit;
import fenroTec.model.combi.CombiBankList;
import fenroTec.model.program.ProgramBankList;

/**
 * After banks moved in the list: Combi parts follow their programs' banks (indices maps old bank
 * ordinals to new ones, -1 where a bank stays), and each place in the list takes the number it had
 * before the move (drag).
 */
public class CombiBankMoveEdit extends CombiRenumberEdit {

	public CombiBankMoveEdit(CombiBankList combis, ProgramBankList bank, Vector drag, int [] indices, String name,
			ProgressMonitor pm) {
		super(combis, indices, name);
		this.bank = bank;
		this.drag = drag;
	}

	@Override
	protected int map(int number) {
		int to = super.map(number >> 7);
		return to == -1 ? -1 : to << 7 | number & 0x7f;
	}

	@Override
	protected void apply() {
		super.apply();
		before = BankRenumberEdit.renumber(bank, drag);
	}

	@Override
	protected void revert() {
		BankRenumberEdit.renumber(bank, before);
		super.revert();
	}

	private final ProgramBankList bank;
	private final Vector drag;
	private Vector before;
}
