package edits.combi;

import java.util.Vector;

import common.undo.SynthEdit;
import fenroTec.model.combi.BankType;
import fenroTec.model.combi.Combi;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.combi.CombiBankList;
import fenroTec.model.combi.CombiPart;
import fenroTec.model.combi.CombiPartList;

/**
 * Renumbers the Combi parts that play a program (INT): indices maps old program numbers to new
 * ones, -1 where a number stays. With affected only the parts of the Combis marked [bank][Combi].
 */
public class CombiRenumberEdit extends SynthEdit {

	public CombiRenumberEdit(CombiBankList combis, int [] indices, String title) {
		this(combis, indices, title, null);
	}

	public CombiRenumberEdit(CombiBankList combis, int [] indices, String title, boolean [][] affected) {
		super(title);
		this.combis = combis;
		this.indices = indices;
		this.affected = affected;
	}

	// the new number of a program, or -1
	protected int map(int number) {
		return indices[number];
	}

	@Override
	protected void apply() {
		parts.clear();
		numbers.clear();
		for(int i = 0; i < combis.size(); i++) {
			CombiBank bank = (CombiBank)combis.getChild(i);
			for(int j = 0; j < bank.size(); j++) {
				if(affected != null && !affected[i][j]) {
					continue;
				}
				CombiPartList list = ((Combi)bank.getChild(j)).getParts();
				for(int k = 0; k < list.size(); k++) {
					CombiPart part = list.getPart(k);
					int number = part.getBankType() == BankType.INT ? map(part.getReferenceIndex()) : -1;
					if(number != -1) {
						parts.add(part);
						numbers.add(part.getReferenceIndex());
						part.setReferenceIndex(number);
					}
				}
			}
		}
		combis.getOwner().register(combis);
	}

	@Override
	protected void revert() {
		for(int k = 0; k < parts.size(); k++) {
			parts.get(k).setReferenceIndex(numbers.get(k));
		}
		combis.getOwner().register(combis);
	}

	private final CombiBankList combis;
	private final int [] indices;
	private final boolean [][] affected;
	private final Vector<CombiPart> parts = new Vector<CombiPart>();
	private final Vector<Integer> numbers = new Vector<Integer>();
}
