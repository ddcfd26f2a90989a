package edits.bank;

import java.util.Vector;

import common.undo.SynthEdit;
import fenroTec.model.program.ProgramBankList;
import fenroTec.program.BankIdentifier;

/**
 * After banks moved in the list, gives each place the number it had before the move; undo gives
 * back the numbers the banks brought with them.
 */
public class BankOrderEdit extends SynthEdit {

	public BankOrderEdit(ProgramBankList list, Vector numbers) {
		super("move Program Bank");
		this.list = list;
		this.numbers = numbers;
	}

	@Override
	protected void apply() {
		before = renumber(numbers);
	}

	@Override
	protected void revert() {
		renumber(before);
	}

	// gives the banks of the list, in order, the numbers; returns the numbers they had
	private Vector renumber(Vector numbers) {
		Vector old = new Vector();
		for(int i = 0; i < numbers.size() && i < list.size(); i++) {
			old.add(list.getBankAt(i).getBankIdentifier());
			list.getBankAt(i).setBankIdentifier((BankIdentifier)numbers.get(i));
		}
		list.getOwner().register(list);
		return old;
	}

	private final ProgramBankList list;
	private final Vector numbers;
	private Vector before;
}
