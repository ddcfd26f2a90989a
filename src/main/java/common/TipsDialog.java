/*
 * Builds a modal dialog that reads every non-blank line of the /help/tips.txt resource as UTF-8
 * when it is constructed, and shows one of them at a time as HTML. Previous and Next step the
 * index around the list. After the dialog closes, the caller can read back getTipIndex and
 * isShowAtStartup.
 */
package common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows one tip at a time from the tips resource (a tip a line), with Next and Previous.
 */
public class TipsDialog extends JDialog {

	public TipsDialog(Frame owner, String title, boolean showAtStartup, int index) {
		super(owner, title, true);
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(
				TipsDialog.class.getResourceAsStream("/help/tips.txt"), StandardCharsets.UTF_8))) {
			tips = reader.lines().filter(line -> !line.isBlank()).collect(Collectors.toList());
		} catch(IOException e) {
			// The IOException is rethrown unchecked, so the constructor declares no checked
			// exception.
			throw new UncheckedIOException(e);
		}
		startupBox.setSelected(showAtStartup);
		tip.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		tip.setPreferredSize(new Dimension(420, 140));
		JButton previous = new JButton("Previous");
		previous.addActionListener(e -> showTip(this.index - 1));
		JButton next = new JButton("Next");
		next.addActionListener(e -> showTip(this.index + 1));
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(startupBox);
		buttons.add(previous);
		buttons.add(next);
		buttons.add(close);
		add(tip, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		showTip(index);
		pack();
		setLocationRelativeTo(owner);
	}

	private void showTip(int n) {
		// floorMod wraps the index at both ends. With 5 tips, Previous from 0 shows tip 4, Next
		// from 4 shows tip 0, and a starting index of 7 shows tip 2. With no tips at all, it
		// throws an ArithmeticException.
		index = Math.floorMod(n, tips.size());
		tip.setText("<html>" + tips.get(index) + "</html>");
	}

	public int getTipIndex() {
		return index;
	}

	public boolean isShowAtStartup() {
		return startupBox.isSelected();
	}

	private final List<String> tips;
	private final JLabel tip = new JLabel();
	private final JCheckBox startupBox = new JCheckBox("Show tips at startup");
	private int index;
}
