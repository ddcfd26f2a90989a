package edits.bank;

import java.util.Arrays;
import java.util.Comparator;

import common.ProgressMonitor;
import common.synth.SynthNode;
import fenroTec.edit.ChildrenEdit;
import fenroTec.model.program.ProgramBankList;
import fenroTec.program.ProgramEntry;

/**
 * Banks copied into a list, from the list itself or from another context's list, leave it in
 * order of the bank numbers; undo gives back the order it had.
 */
public class BankCopyEdit extends ChildrenEdit {

	public BankCopyEdit(ProgramBankList list, ProgressMonitor pm) {
		this(list, list, pm);
	}

	public BankCopyEdit(ProgramBankList source, ProgramBankList list, ProgressMonitor pm) {
		super(list, sorted(list), "copy Program Banks");
	}

	private static SynthNode [] sorted(ProgramBankList list) {
		SynthNode [] banks = list.getChildren();
		Arrays.sort(banks, Comparator.comparing(bank -> ((ProgramEntry)bank).getBankIdentifier()));
		return banks;
	}
}
