/*
 * Builds an undoable edit that puts an attachment into a destination list. It runs the edit once
 * through redo and adds it to the caller's group edit, so undo and redo follow the group. In move
 * mode the edit also takes the attachment out of its source program's list, and revert puts it
 * back at the index it had.
 */
package fenroTec.edit;

import common.undo.GroupEdit;
import common.undo.SynthEdit;

import java.util.Vector;

import fenroTec.model.attachment.Attachment;
import fenroTec.model.program.Program;

/**
 * Pastes an attachment into a program's attachment list: a clone (mode 1), or the attachment
 * itself, taken from its program (mode 2).
 */
public class AttachmentPaste extends SynthEdit {

	public static void paste( int mode, Attachment source, Vector<Attachment> attachments, GroupEdit undoable ) {
		AttachmentPaste edit = new AttachmentPaste( mode, source, attachments, undoable.getPresentationName() );
		edit.redo();
		undoable.addEdit( edit );
	}

	private AttachmentPaste( int mode, Attachment source, Vector<Attachment> attachments, String title ) {
		super( title );
		// Any mode other than 2 pastes a clone, so from stays null and undo only removes the clone
		// from the destination.
		this.attachment = mode == 2 ? source : (Attachment)source.clone();
		this.from = mode == 2 ? ( (Program)source.getParent() ).getAttachments() : null;
		this.attachments = attachments;
	}

	@Override
	protected void apply() {
		if ( from != null ) {
			// The index is recorded on every apply, so each redo leaves revert the place to
			// restore.
			position = from.indexOf( attachment );
			from.remove( attachment );
		}
		attachments.add( attachment );
	}

	@Override
	protected void revert() {
		attachments.remove( attachment );
		if ( from != null )
			from.add( position, attachment );
	}

	private final Attachment attachment;
	private final Vector<Attachment> from;
	private final Vector<Attachment> attachments;
	private int position;
}
