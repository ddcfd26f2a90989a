/*
 * Lays out five equal labels in one row, each with a lowered bevel, each written by its own
 * setter; clear blanks all of them.
 */
package common;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bar under the desktop: the selected frame's name, model, OS version and MIDI ports.
 */
public class StatusBar extends JPanel {

	public StatusBar() {
		super(new GridLayout(1, 5, 4, 0));
		for(JLabel label : labels) {
			label.setBorder(BorderFactory.createLoweredBevelBorder());
			add(label);
		}
		clear();
	}

	public void setFrameName(String name) {
		labels[0].setText(name);
	}

	public void setModel(String model) {
		labels[1].setText(model);
	}

	public void setVersion(double version) {
		// For example, setVersion(2.5) shows "OS 2.5".
		labels[2].setText("OS " + version);
	}

	public void setPrimaryStatus(String status) {
		labels[3].setText(status);
	}

	public void setSecondaryStatus(String status) {
		labels[4].setText(status);
	}

	public void clear() {
		for(JLabel label : labels) {
			// A single space rather than an empty text keeps each label at its text height while
			// it is blank.
			label.setText(" ");
		}
	}

	private final JLabel [] labels = {new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel()};
}
