package edits.bank;

import common.undo.SynthEdit;
import fenroTec.model.program.Group;

/**
 * A zone plays the sample of the given source number; undo gives back the number it had.
 */
public class SourceAssignEdit extends SynthEdit {

	public SourceAssignEdit(Group zone, int number) {
		this(zone, number, "assign Source");
	}

	protected SourceAssignEdit(Group zone, int number, String title) {
		super(title);
		this.zone = zone;
		this.number = number;
		this.before = zone.getSampleNumber();
	}

	@Override
	protected void apply() {
		zone.setSampleNumber(number);
		zone.getOwner().register(zone);
	}

	@Override
	protected void revert() {
		zone.setSampleNumber(before);
		zone.getOwner().register(zone);
	}

	private final Group zone;
	private final int number;
	private final int before;
}
