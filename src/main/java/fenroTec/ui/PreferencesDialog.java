/*
 * A modal dialog that copies SynthPreferences into its controls when built and writes them back
 * only from accept. Cancel, or closing the window, disposes it with cancelled still true. OK
 * stores the tips flag, the global-settings file and the MIDI port names, saves the preferences
 * and closes the dialog. It then tries to open each named port and reports any failure in a
 * further dialog. selectTab picks the tab shown first: 0 General, 1 Global Settings, 2 MIDI.
 */
package fenroTec.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import common.ErrorLog;
import common.LibrarianFrame;
import common.synth.SynthPreferences;
import common.synth.midi.MidiErrors;

/**
 * Edits SynthPreferences on three tabs: General, Global Settings and MIDI. OK keeps and saves
 * the changes, then checks the MIDI ports; Cancel drops them.
 */
public class PreferencesDialog extends JDialog {

	public PreferencesDialog(LibrarianFrame owner) {
		super(owner, "Preferences", true);
		this.owner = owner;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel general = new JPanel(new GridLayout(0, 1));
		tips.setSelected(SynthPreferences.tipsShowAtStartup);
		general.add(tips);
		tabs.addTab("General", general);

		JPanel global = new JPanel(new BorderLayout(4, 4));
		File file = SynthPreferences.globalSettingsFile;
		// A null file shows as an empty field, which accept turns back into null.
		fileField.setText(file == null ? "" : file.getPath());
		JButton browse = new JButton("Browse\u2026");
		browse.addActionListener(e -> {
			// The chooser opens at whatever path the field holds.
			JFileChooser chooser = new JFileChooser(fileField.getText());
			if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				fileField.setText(chooser.getSelectedFile().getPath());
			}
		});
		global.add(new JLabel("PCG file whose global settings are loaded at start (empty: none)"), BorderLayout.NORTH);
		global.add(fileField, BorderLayout.CENTER);
		global.add(browse, BorderLayout.EAST);
		JPanel globalTab = new JPanel(new BorderLayout());
		globalTab.add(global, BorderLayout.NORTH);
		tabs.addTab("Global Settings", globalTab);

		// inputs are devices that transmit, outputs devices that receive
		try {
			for(MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
				MidiDevice device = MidiSystem.getMidiDevice(info);
				// getMaxTransmitters and getMaxReceivers return -1 for no limit and 0 for none, so
				// any nonzero value means the device can send or receive.
				if(device.getMaxTransmitters() != 0) {
					midiIn.addItem(info.getName());
				}
				if(device.getMaxReceivers() != 0) {
					midiOut.addItem(info.getName());
				}
			}
		} catch(MidiUnavailableException e) {
			// If the device list cannot be read, the error is logged and the boxes keep whatever
			// was already added, so the dialog still opens.
			ErrorLog.log("MIDI Error", e);
		}
		// Editable, so a saved port that no device lists still shows, and a name can be typed in.
		midiIn.setEditable(true);
		midiIn.setSelectedItem(SynthPreferences.midiInput);
		midiOut.setEditable(true);
		midiOut.setSelectedItem(SynthPreferences.midiOutput);
		JPanel midi = new JPanel(new GridLayout(0, 2, 4, 4));
		midi.add(new JLabel("MIDI In"));
		midi.add(midiIn);
		midi.add(new JLabel("MIDI Out"));
		midi.add(midiOut);
		JPanel midiTab = new JPanel(new BorderLayout());
		midiTab.add(midi, BorderLayout.NORTH);
		tabs.addTab("MIDI", midiTab);

		JButton ok = new JButton("OK");
		ok.addActionListener(e -> accept());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		add(tabs, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setSize(520, 300);
		setLocationRelativeTo(owner);
	}

	public void selectTab(int tab) {
		tabs.setSelectedIndex(tab);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	private void accept() {
		SynthPreferences.tipsShowAtStartup = tips.isSelected();
		String path = fileField.getText().trim();
		SynthPreferences.globalSettingsFile = path.isEmpty() ? null : new File(path);
		// The editor's item is read so that typed text counts even when it was never committed as
		// the selection; surrounding spaces are trimmed.
		SynthPreferences.midiInput = String.valueOf(midiIn.getEditor().getItem()).trim();
		SynthPreferences.midiOutput = String.valueOf(midiOut.getEditor().getItem()).trim();
		// Saved before the ports are checked, so a port that fails to open is still kept.
		SynthPreferences.save();
		cancelled = false;
		// Disposed before the checks, so any MIDI error appears over the main window rather than
		// over this dialog.
		dispose();
		// an empty choice is no port, and is not checked
		try {
			if(!SynthPreferences.midiInput.isEmpty()) {
				MidiErrors.openInputPort(SynthPreferences.midiInput);
			}
		} catch(MidiUnavailableException e) {
			MidiErrors.showMidiError(owner, e, "MIDI In", SynthPreferences.midiInput, true);
		}
		try {
			if(!SynthPreferences.midiOutput.isEmpty()) {
				MidiErrors.openOutputPort(SynthPreferences.midiOutput);
			}
		} catch(MidiUnavailableException e) {
			MidiErrors.showMidiError(owner, e, "MIDI Out", SynthPreferences.midiOutput, true);
		}
	}

	private final LibrarianFrame owner;
	private final JTabbedPane tabs = new JTabbedPane();
	private final JCheckBox tips = new JCheckBox("Show tips at startup");
	private final JTextField fileField = new JTextField();
	private final JComboBox<String> midiIn = new JComboBox<String>();
	private final JComboBox<String> midiOut = new JComboBox<String>();
	private boolean cancelled = true;
}
