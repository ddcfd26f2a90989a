package edits.bank;

import fenroTec.model.program.Group;

/**
 * A zone plays the sample of the given item number of the shared library.
 */
public class LibraryAssignEdit extends SourceAssignEdit {

	public LibraryAssignEdit(Group zone, int number) {
		super(zone, number, "assign Library Item");
	}
}
