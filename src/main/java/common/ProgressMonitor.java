/*
 * Shows a modeless dialog over the parent's root window, with a fixed-size label whose text
 * setNote replaces, until close disposes it.
 */
package common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A small window that shows the note of a long operation.
 */
public class ProgressMonitor extends JDialog {

	public ProgressMonitor(Component parent, String title) {
		// SwingUtilities.getRoot must give a Window here, for example when the parent sits inside
		// a JFrame, or the cast fails.
		super((Window)SwingUtilities.getRoot(parent), title);
		note.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		note.setPreferredSize(new Dimension(360, 48));
		add(note);
		pack();
		setLocationRelativeTo(parent);
	}

	public void setNote(String text) {
		note.setText(text);
	}

	public void close() {
		dispose();
	}

	private final JLabel note = new JLabel(" ");
}
