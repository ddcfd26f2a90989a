package edits.combi;

import fenroTec.model.combi.CombiBankList;
import fenroTec.program.BankIdentifier;

/**
 * Combi parts that play a program of one bank play the same program of the other, both ways.
 */
public class CombiSwapEdit extends CombiRenumberEdit {

	public CombiSwapEdit(CombiBankList combis, BankIdentifier first, BankIdentifier second) {
		super(combis, null, "swap Program Banks");
		this.first = BankIdentifier.toIndex(first);
		this.second = BankIdentifier.toIndex(second);
	}

	@Override
	protected int map(int number) {
		return swap(number, first, second);
	}

	private final int first;
	private final int second;
}
