package edits.bank;

import common.undo.SynthEdit;
import fenroTec.model.program.ProgramBankList;
import fenroTec.program.BankIdentifier;
import fenroTec.program.ProgramEntry;

/**
 * Gives a bank another number and moves it to the place of that number in its list; undo gives
 * the old number back.
 */
public class BankRenumberEdit extends SynthEdit {

	public BankRenumberEdit(ProgramEntry bank, BankIdentifier number) {
		super("renumber Program Bank");
		this.bank = bank;
		this.list = (ProgramBankList)bank.getParent();
		this.before = bank.getBankIdentifier();
		this.number = number;
	}

	@Override
	protected void apply() {
		move(number);
	}

	@Override
	protected void revert() {
		move(before);
	}

	private void move(BankIdentifier id) {
		list.removeChild(bank);
		bank.setBankIdentifier(id);
		list.insertChild(list.positionFor(bank), bank);
		list.getOwner().register(list);
	}

	private final ProgramEntry bank;
	private final ProgramBankList list;
	private final BankIdentifier before;
	private final BankIdentifier number;
}
