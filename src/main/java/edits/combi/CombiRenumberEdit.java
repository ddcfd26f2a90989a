/*
 * Walks every Combi of the bank list held by the base class and renumbers those of its parts whose
 * bank type is INT. It then registers the list with its owner once, after the whole walk. The swap
 * and bank-move subclasses reuse this walk and only override map.
 */
package edits.combi;

import fenroTec.edit.RenumberEdit;
import fenroTec.model.combi.BankType;
import fenroTec.model.combi.Combi;
import fenroTec.model.combi.CombiBank;
import fenroTec.model.combi.CombiBankList;
import fenroTec.model.combi.CombiPart;
import fenroTec.model.combi.CombiPartList;

/**
 * Renumbers the Combi parts that play a program (INT). With affected only the parts of the Combis
 * marked [bank][Combi].
 */
public class CombiRenumberEdit extends RenumberEdit {

	public CombiRenumberEdit(CombiBankList combis, int [] indices, String title) {
		this(combis, indices, title, null);
	}

	public CombiRenumberEdit(CombiBankList combis, int [] indices, String title, boolean [][] affected) {
		super(combis, indices, title);
		this.affected = affected;
	}

	@Override
	protected void apply() {
		start();
		for(int i = 0; i < list.size(); i++) {
			CombiBank bank = (CombiBank)list.getChild(i);
			for(int j = 0; j < bank.size(); j++) {
				// A null affected means every Combi. Otherwise affected needs a row for each bank
				// position and a flag for each Combi position, or the lookup throws.
				if(affected != null && !affected[i][j]) {
					continue;
				}
				CombiPartList parts = ((Combi)bank.getChild(j)).getParts();
				for(int k = 0; k < parts.size(); k++) {
					CombiPart part = parts.getPart(k);
					if(part.getBankType() == BankType.INT) {
						renumber(part);
					}
				}
			}
		}
		list.getOwner().register(list);
	}

	private final boolean [][] affected;
}
