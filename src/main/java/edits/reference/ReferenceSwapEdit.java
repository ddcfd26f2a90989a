package edits.reference;

import fenroTec.model.reference.ReferenceBankList;
import fenroTec.program.BankIdentifier;

/**
 * Set-list slots that play a program of one bank play the same program of the other, both ways.
 */
public class ReferenceSwapEdit extends ReferenceRenumberEdit {

	public ReferenceSwapEdit(ReferenceBankList lists, BankIdentifier first, BankIdentifier second) {
		super(lists, null, "swap Program Banks");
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
