/*
 * Builds an internal window over one context and shows it in a KronosTree. The context comes from
 * reading a file, from the synthesizer's MIDI ports, or from a template numbered as in
 * NewFileDialog, in the last case optionally with the shared global settings converted to its OS
 * version. Cut, Copy and Paste from the application menus run the same actions as the tree's
 * popup. Changes to the context or to the edit context schedule a tree refresh.
 */
package fenroTec.ui;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JScrollPane;

import common.DataType;
import common.EditorFrame;
import common.LibrarianFrame;
import common.synth.SynthEntry;
import common.synth.SynthPreferences;
import common.synth.midi.MidiErrors;
import common.synth.midi.MidiPort;
import fenroTec.Context;
import fenroTec.global.GlobalSettings;
import fenroTec.model.library.LibraryBank;
import fenroTec.pcg.block.FormatException;
import fenroTec.pcg.format.PcgFormat;

/**
 * A PCG window: the tree of a context read from a file, made from a template, or of the
 * synthesizer on the MIDI ports of the preferences. A file that cannot be read opens nothing.
 */
public class PcgFrame extends EditorFrame {

	public PcgFrame(LibrarianFrame frame, File file, DataType type, Integer template, JMenu windowMenu,
			JDesktopPane desktop, LibraryBank sharedLibrary, GlobalSettings sharedSettings, boolean initHeader,
			boolean initConfig, boolean initArea, boolean initPatch) {
		super(frame, desktop, windowMenu, file != null ? file.getName()
				: type == DataType.KRONOS_SYNTHESIZER ? "Kronos Synthesizer" : "Untitled");
		// Read errors and format errors both leave the constructor as UncheckedIOException, before
		// any tree is built.
		if(file != null) {
			context = new Context();
			try {
				PcgFormat.read(file, context);
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			} catch(FormatException e) {
				// Wrapped twice, so callers catch one exception type and find an IOException as
				// its cause.
				throw new UncheckedIOException(new IOException(e));
			}
			setFile(file);
		} else if(type == DataType.KRONOS_SYNTHESIZER) {
			context = new Context();
			// A null port from openPorts leaves the context without a port.
			context.setPort(openPorts(frame));
		} else {
			context = PcgFormat.newContext(template);
			if(sharedSettings != null) {
				// the shared settings in the layout of the new file's OS version
				GlobalSettings setting = (GlobalSettings)sharedSettings.clone();
				setting.convertVersion(((Context)setting.getOwner()).getVersion(), context.getVersion());
				context.setGlobalSetting(setting);
			}
		}
		setContext(context);
		tree = new KronosTree(this, context, frame.createNodeFactory());
		add(new JScrollPane(tree));
		context.addChangeListener(e -> tree.refreshLater());
		getEditContext().addChangeListener(e -> tree.refreshLater());
	}

	// the output port is the synthesizer's; a port this machine lacks leaves the window offline
	private static MidiPort openPorts(LibrarianFrame frame) {
		try {
			// The input is opened only to see that it can be; if that fails, the output is never
			// tried.
			new MidiPort(SynthPreferences.midiInput);
		} catch(MidiUnavailableException e) {
			MidiErrors.showMidiError(frame, e, "MIDI In", SynthPreferences.midiInput, true);
			return null;
		}
		try {
			return new MidiPort(SynthPreferences.midiOutput);
		} catch(MidiUnavailableException e) {
			MidiErrors.showMidiError(frame, e, "MIDI Out", SynthPreferences.midiOutput, true);
			return null;
		}
	}

	@Override
	public void save(File file) throws IOException {
		PcgFormat.write(file, context);
	}

	@Override
	public void cut() {
		new TransferAction(tree, 2).actionPerformed(null);
	}

	@Override
	public void copy() {
		new TransferAction(tree, 1).actionPerformed(null);
	}

	@Override
	public void paste() {
		new PasteAction(tree).actionPerformed(null);
	}

	@Override
	public boolean canPaste() {
		List<SynthEntry> selected = tree.getSelectedEntries();
		// An empty selection passes null, which canPaste answers with false.
		return PasteAction.canPaste(context, selected.isEmpty() ? null : selected.get(0));
	}

	private final Context context;
	private final KronosTree tree;
}
