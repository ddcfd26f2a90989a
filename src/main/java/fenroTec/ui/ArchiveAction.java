/*
 * A tree action that saves the editor's context as an archive file or loads one into it, the
 * direction fixed by save at construction. performAction asks for a file and returns on cancel,
 * then calls save or FileLoader.loadFile. An IOException or FormatException is logged and shown in
 * an error dialog, not thrown.
 */
package fenroTec.ui;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import common.ErrorLog;
import common.LibrarianFrame;
import common.synth.ActionTarget;
import common.synth.SynthAction;
import fenroTec.Context;
import fenroTec.archive.FileLoader;
import fenroTec.archive.chunk.KronosFileRoot;
import fenroTec.pcg.block.FormatException;

/**
 * Load Archive… and Save Archive… of the KARMA User Data node. A file that is not a KARMA
 * archive loads nothing.
 */
public class ArchiveAction extends SynthAction {

	public ArchiveAction(KronosTree tree, boolean save) {
		super(tree, save ? "Save Archive\u2026" : "Load Archive\u2026");
		putValue(NAME, editorName);
		this.save = save;
	}

	// the context's header, marked as an archive (file type 0x05), then the archive's chunks
	public static void save(File file, Context context) throws IOException {
		// Cloned so the context's header keeps its own file-type byte.
		byte [] header = context.getHeader().clone();
		header[5] = 0x05;
		try(OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			out.write(header);
			new KronosFileRoot(context).write(out);
		}
	}

	@Override
	protected void performAction(ActionTarget target) {
		Context context = (Context)target.getTree().editor.getContext();
		JFileChooser chooser = new JFileChooser();
		int answer = save ? chooser.showSaveDialog(target.getTree()) : chooser.showOpenDialog(target.getTree());
		// Cancel, or an error in the dialog, leaves the context and the file untouched.
		if(answer != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		try {
			if(save) {
				save(file, context);
			} else {
				new FileLoader(context).loadFile(file, context);
			}
		} catch(IOException | FormatException e) {
			ErrorLog.log(save ? "Error Saving Archive" : "Error Loading Archive", e);
			JOptionPane.showMessageDialog(target.getTree(), file.getName() + ": " + e.getMessage(),
					LibrarianFrame.getAppName(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Chosen at construction; picks the dialog, the operation and the error title.
	 */
	private final boolean save;
}
