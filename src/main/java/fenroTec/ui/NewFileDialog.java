/*
 * Shows a modal OK/Cancel dialog with one radio button per template; after open returns,
 * isCancelled and getTemplate report the choice.
 */
package fenroTec.ui;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import common.LibrarianFrame;

/**
 * Asks which global-setting mode of GlobalSettings a new file starts from.
 */
public class NewFileDialog {

	public void open(LibrarianFrame frame) {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(new JLabel("Global settings template:"));
		ButtonGroup group = new ButtonGroup();
		for(JRadioButton button : modes) {
			group.add(button);
			panel.add(button);
		}
		// Each open preselects the last button, so getTemplate gives 2 unless another is picked.
		modes[2].setSelected(true);
		cancelled = JOptionPane.showConfirmDialog(frame, panel, "New File", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	// the mode of the chosen template: 0 original, 1 OS 1.5, 2 OS 3.0
	public Integer getTemplate() {
		return modes[0].isSelected() ? 0 : modes[1].isSelected() ? 1 : 2;
	}

	private final JRadioButton [] modes = {new JRadioButton("Original OS"), new JRadioButton("OS 1.5"),
			new JRadioButton("OS 3.0")};
	/**
	 * Starts true, so a dialog never opened counts as cancelled; only the OK button clears it.
	 */
	private boolean cancelled = true;
}
