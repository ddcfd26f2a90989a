package common;

import static common.MainWindowTest.dialog;
import static common.MainWindowTest.find;
import static common.MainWindowTest.message;
import static common.MainWindowTest.press;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import common.synth.SynthPreferences;
import fenroTec.Context;
import fenroTec.FenroTec;
import fenroTec.model.program.ProgramBankList;
import fenroTec.model.program.ProgramType;
import fenroTec.pcg.format.PcgFormat;
import fenroTec.program.BankIdentifier;
import fenroTec.program.ProgramEntry;
import fenroTec.ui.KronosTree;

// PCG and synthesizer windows opened from the main window's menus, under Xvfb.
public class PcgWindowTest {

	static {
		System.setProperty("java.util.prefs.userRoot", "target/prefs");
	}

	FenroTec frame;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void start() throws Exception {
		Preferences.userNodeForPackage(SynthPreferences.class).clear();
		SynthPreferences.load();
		SynthPreferences.tipsShowAtStartup = false;
		SynthPreferences.midiInput = "Real Time Sequencer";
		SynthPreferences.midiOutput = "Gervill";
		SynthPreferences.save();
		LibrarianFrame.sharedSettings = null;
		frame = new FenroTec();
		EventQueue.invokeAndWait(() -> {});
	}

	@After
	public void closeWindows() {
		for(Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	void menu(String item, File file) throws Exception {
		EventQueue.invokeLater(find(frame.fileMenu, AbstractButton.class, item)::doClick);
		if(file != null) {
			JFileChooser chooser = find(dialog(), JFileChooser.class, null);
			EventQueue.invokeAndWait(() -> {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			});
		}
		EventQueue.invokeAndWait(() -> {});
		EventQueue.invokeAndWait(() -> {});
	}

	EditorFrame selected() {
		return (EditorFrame)frame.desktop.getSelectedFrame();
	}

	// the banks and program names under Programs, and the global setting, as the tree shows them
	static List<String> shown(EditorFrame window) {
		TreeModel model = find(window.getContentPane(), KronosTree.class, null).getModel();
		List<String> shown = new ArrayList<String>();
		for(int i = 0; i < model.getChildCount(model.getRoot()); i++) {
			Object section = model.getChild(model.getRoot(), i);
			if(section.toString().startsWith("Global Settings")) {
				shown.add(section.toString());
			} else if(section.toString().equals("Programs")) {
				for(int b = 0; b < model.getChildCount(section); b++) {
					Object bank = model.getChild(section, b);
					shown.add(bank.toString());
					for(int p = 0; p < model.getChildCount(bank); p++) {
						shown.add(model.getChild(bank, p).toString());
					}
				}
			}
		}
		return shown;
	}

	@Test(timeout = 60000)
	public void newFileSavedAndReopenedShowsTheSameData() throws Exception {
		menu("New", null);
		press(dialog(), "OK");
		Context context = (Context)selected().getContext();
		ProgramBankList banks = context.getProgramBanks();
		banks.createBank(BankIdentifier.U_A, ProgramType.EXI).getProgram(5).setName("Lead");
		banks.createBank(BankIdentifier.I_B, ProgramType.STANDARD).getProgram(127).setName("Pad");
		EventQueue.invokeAndWait(find(selected().getContentPane(), KronosTree.class, null)::refresh);
		List<String> shown = shown(selected());
		assertTrue(shown.containsAll(Arrays.asList("I-B (HD-1)", "127 : Pad", "U-A (EXI)", "005 : Lead")));
		File saved = tmp.newFile("saved.pcg");
		menu("Save As\u2026", saved);
		assertEquals(saved, selected().getFile());

		menu("Open\u2026", saved);
		EditorFrame reopened = selected();
		assertNotSame(context, reopened.getContext());
		assertEquals(shown, shown(reopened));
		assertEquals("OS 3.0", ((JLabel)frame.statusBar.getComponent(2)).getText());
		File resaved = new File(saved.getParentFile(), "resaved.pcg");
		reopened.save(resaved);
		assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(resaved.toPath()));
	}

	@Test(timeout = 60000)
	public void refusedFilesOpenNoWindow() throws Exception {
		File dir = tmp.getRoot();
		File oasys = new File(dir, "oasys.pcg");
		Files.write(oasys.toPath(), new byte [] {'K', 'O', 'R', 'G', PcgFormat.OASYS, 0, 1, 0});
		menu("Open\u2026", oasys);
		assertTrue(message(dialog()).startsWith("oasys.pcg: Is an OASYS PCG File, which are not currently supported."));
		press(dialog(), "OK");
		File other = new File(dir, "other.pcg");
		Files.write(other.toPath(), "some other bytes".getBytes());
		menu("Open\u2026", other);
		assertEquals("other.pcg: Is not a supported File", message(dialog()));
		press(dialog(), "OK");

		Context context = PcgFormat.newContext(2);
		context.getProgramBanks().createBank(BankIdentifier.U_A, ProgramType.EXI);
		File cut = new File(dir, "cut.pcg");
		PcgFormat.write(cut, context);
		byte [] bytes = Files.readAllBytes(cut.toPath());
		Files.write(cut.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
		List<LogRecord> logged = new ArrayList<LogRecord>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record);
			}
			public void flush() {}
			public void close() {}
		};
		ErrorLog.LOGGER.addHandler(handler);
		try {
			menu("Open\u2026", cut);
		} finally {
			ErrorLog.LOGGER.removeHandler(handler);
		}
		assertTrue(logged.stream().anyMatch(record -> record.getThrown() != null));
		assertEquals(0, frame.desktop.getAllFrames().length);
	}

	// Edit menu item n (Undo, Redo, -, Cut, Copy, Paste) on the selected window's tree
	void edit(int n) throws Exception {
		EventQueue.invokeAndWait(() -> {
			frame.editMenu.refresh();
			frame.editMenu.getItem(n).doClick();
		});
		EventQueue.invokeAndWait(() -> {});
	}

	@Test(timeout = 60000)
	public void treeCopyPasteAndUndoThroughTheEditMenu() throws Exception {
		menu("New", null);
		press(dialog(), "OK");
		Context context = (Context)selected().getContext();
		ProgramEntry bank = context.getProgramBanks().createBank(BankIdentifier.U_A, ProgramType.EXI);
		bank.getProgram(0).setName("Lead");
		KronosTree tree = find(selected().getContentPane(), KronosTree.class, null);
		EventQueue.invokeAndWait(() -> {
			tree.refresh();
			tree.expandRow(0);
			tree.expandRow(1);
			tree.setSelectionRow(2);
		});
		edit(4);
		EventQueue.invokeAndWait(() -> tree.setSelectionRow(3));
		edit(5);
		assertEquals("Lead", bank.getProgram(1).getName());
		assertEquals("Undo Paste Program Lead", frame.editMenu.getItem(0).getText());
		edit(0);
		assertEquals("Init EXi Program", bank.getProgram(1).getName());
		assertEquals("001 : Init EXi Program", tree.getPathForRow(3).getLastPathComponent().toString());
	}

	@Test(timeout = 60000)
	public void synthesizerWindowOpensOnTheMidiPortsOrOffline() throws Exception {
		menu("Open Synthesizer", null);
		assertFalse(selected().isPrimaryOffline());
		assertEquals("Gervill", ((JLabel)frame.statusBar.getComponent(3)).getText());
		SynthPreferences.midiOutput = "No Such Port";
		menu("Open Synthesizer", null);
		assertTrue(message(dialog()).startsWith("MIDI Out: No Such Port does not appear to be connected."));
		press(dialog(), "OK");
		assertTrue(selected().isPrimaryOffline());
		assertEquals(" ", ((JLabel)frame.statusBar.getComponent(3)).getText());
	}
}
