/*
 * Starts the application's main window and drives its menus and dialogs from the test thread,
 * checking preferences, new windows, the status bar, and the Help and Export items. Each test
 * begins from cleared preferences, with startup tips off and no shared global settings, and every
 * window is closed afterwards. Menu clicks are queued on the event thread so modal dialogs do not
 * block the test. The test then finds each dialog and presses its buttons through WindowDriver.
 */
package common;

import static common.WindowDriver.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import common.synth.SynthPreferences;
import fenroTec.Context;
import fenroTec.FenroTec;
import fenroTec.pcg.format.PcgFormat;

// Drives the main window as a user would, under a display (Xvfb), with preferences kept in target/.
public class MainWindowTest {

	static {
		// Set in a static block so that it is in place before any Preferences node is created.
		System.setProperty("java.util.prefs.userRoot", "target/prefs");
	}

	FenroTec frame;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void clearPreferences() throws Exception {
		// Clearing and reloading gives each test the default values; tips are then turned off so
		// no tips dialog appears at start, and the static shared settings are reset so one test's
		// file cannot reach the next.
		Preferences.userNodeForPackage(SynthPreferences.class).clear();
		SynthPreferences.load();
		SynthPreferences.tipsShowAtStartup = false;
		SynthPreferences.save();
		LibrarianFrame.sharedSettings = null;
	}

	@After
	public void close() {
		closeWindows();
	}

	FenroTec start() throws Exception {
		frame = new FenroTec();
		// Waits until the events queued while building the window have run.
		EventQueue.invokeAndWait(() -> {});
		return frame;
	}

	// clicks later, so that a modal dialog it opens does not block the test
	void menu(String... path) {
		// Each text is searched for under the previous item, starting at the menu bar.
		Container item = frame.getJMenuBar();
		for(String text : path) {
			item = find(item, AbstractButton.class, text);
		}
		EventQueue.invokeLater(((AbstractButton)item)::doClick);
	}

	String status(int n) {
		// Reads the label at position n of the status bar.
		return ((JLabel)frame.statusBar.getComponent(n)).getText();
	}

	@Test
	public void startShowsMenusAndTips() throws Exception {
		File pcg = tmp.newFile("global.pcg");
		// A template 1 file supplies the shared settings at start.
		PcgFormat.write(pcg, PcgFormat.newContext(1));
		SynthPreferences.globalSettingsFile = pcg;
		SynthPreferences.tipsShowAtStartup = true;
		SynthPreferences.save();
		start();
		assertEquals(24620, LibrarianFrame.sharedSettings.getSize());
		assertTrue(dialog() instanceof TipsDialog);
		assertTrue(frame.isShowing());
		assertTrue(frame.getTitle().startsWith("kronos.factory - Korg Kronos Librarian"));
	}

	@Test
	public void failedGlobalSettingsLoadIsLoggedAndWindowOpens() throws Exception {
		File bad = tmp.newFile("bad.pcg");
		Files.write(bad.toPath(), "not a PCG file".getBytes());
		SynthPreferences.globalSettingsFile = bad;
		SynthPreferences.save();
		List<String> logged = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}
			public void flush() {}
			public void close() {}
		};
		// Removed in finally so that it cannot collect messages during later tests.
		ErrorLog.LOGGER.addHandler(handler);
		try {
			start();
		} finally {
			ErrorLog.LOGGER.removeHandler(handler);
		}
		assertTrue(logged.contains("Error Reading Global Settings"));
		assertTrue(frame.isShowing());
		// A failed load leaves no shared settings, yet the window still shows.
		assertNull(LibrarianFrame.sharedSettings);
	}

	@Test
	public void newFileOpensUntitledWindowUnlessCancelled() throws Exception {
		// the Preferences file: OS 1.0, its first preset named "Marker"
		File pcg = tmp.newFile("global.pcg");
		PcgFormat.write(pcg, PcgFormat.newContext(0));
		byte [] bytes = Files.readAllBytes(pcg.toPath());
		// ISO-8859-1 maps each byte to one character, so the string index of the last GLB1 tag is
		// also its byte offset.
		int data = new String(bytes, StandardCharsets.ISO_8859_1).lastIndexOf("GLB1") + 12;
		// The six bytes go at a fixed offset past the tag; the new window must return them through
		// getPresetName(0).
		System.arraycopy("Marker".getBytes(), 0, bytes, data + 12912, 6);
		Files.write(pcg.toPath(), bytes);
		SynthPreferences.globalSettingsFile = pcg;
		SynthPreferences.save();
		start();
		menu("File", "New");
		// Cancel leaves no internal frame; OK then opens one from the preselected template, with
		// no program banks.
		press(dialog(), "Cancel");
		assertEquals(0, frame.desktop.getAllFrames().length);
		menu("File", "New");
		press(dialog(), "OK");
		Context ctx = (Context)((EditorFrame)frame.desktop.getSelectedFrame()).getContext();
		assertEquals(0, ctx.getProgramBanks().size());
		// the Preferences file's settings, in the layout of the new file's OS 3.0
		assertNotSame(LibrarianFrame.sharedSettings, ctx.getGlobalSetting());
		assertEquals("Marker", ctx.getGlobalSetting().getPresetName(0));
		assertEquals(24708, ctx.getGlobalSetting().getSize());
	}

	@Test
	public void newFileOfAnOlderOsTakesTheSettingsThatFitItsLayout() throws Exception {
		File pcg = tmp.newFile("global.pcg");
		// The shared settings come from a template 2 file, and the new window's OS 1.5 layout
		// gives the same size the start test found for a template 1 file.
		PcgFormat.write(pcg, PcgFormat.newContext(2));
		SynthPreferences.globalSettingsFile = pcg;
		SynthPreferences.save();
		start();
		Context ctx = (Context)newWindow(frame, "OS 1.5").getContext();
		assertEquals(24620, ctx.getGlobalSetting().getSize());
	}

	@Test
	public void preferencesCancelDropsAndOkKeepsChanges() throws Exception {
		start();
		for(String button : new String [] {"Cancel", "OK"}) {
			// Tab 2 is MIDI; the dialog opens later so that the test thread can find it.
			EventQueue.invokeLater(() -> frame.showPreferences(2));
			JDialog dialog = dialog();
			assertEquals(2, find(dialog, JTabbedPane.class, null).getSelectedIndex());
			// Tips start off in each round, so the click turns them on; Cancel must drop that
			// change and OK must keep it.
			find(dialog, JCheckBox.class, "Show tips at startup").doClick();
			press(dialog, button);
			assertEquals(button.equals("OK"), SynthPreferences.tipsShowAtStartup);
		}
		SynthPreferences.tipsShowAtStartup = false;
		// Reloading after clearing the field shows that OK also saved the value.
		SynthPreferences.load();
		assertTrue(SynthPreferences.tipsShowAtStartup);
	}

	@Test
	public void preferencesReportMidiPortThatNoDeviceHas() throws Exception {
		SynthPreferences.midiInput = "No Such Port";
		SynthPreferences.save();
		start();
		menu("File", "Preferences\u2026");
		JDialog dialog = dialog();
		// The MIDI grid holds label, input, label and output, so component 3 of the input box's
		// parent is the output box.
		JComboBox<?> out = (JComboBox<?>)find(dialog, JComboBox.class, null).getParent().getComponent(3);
		assertEquals("Gervill", out.getItemAt(0));
		// OK saves and then fails to open the unknown input, which shows the error dialog checked
		// next.
		press(dialog, "OK");
		dialog = dialog();
		assertEquals("MIDI In: No Such Port does not appear to be connected.\nPlease check your MIDI port "
				+ "connections and kronos.factory MIDI preference settings before continuing.", message(dialog));
		press(dialog, "OK");
	}

	@Test
	public void tipsChoicesAreKeptThroughExit() throws Exception {
		start();
		menu("Help", "Tips\u2026");
		JDialog tips = dialog();
		EventQueue.invokeAndWait(() -> {
			// Next, Next, Previous leaves the tip index at 1, and the checkbox click turns tips on
			// again.
			find(tips, AbstractButton.class, "Next").doClick();
			find(tips, AbstractButton.class, "Next").doClick();
			find(tips, AbstractButton.class, "Previous").doClick();
			find(tips, JCheckBox.class, "Show tips at startup").doClick();
		});
		press(tips, "Close");
		assertEquals(1, SynthPreferences.tipsIndex);
		assertTrue(SynthPreferences.tipsShowAtStartup);
		// The manager allows everything except exit, which it turns into an exception carrying the
		// status, so the test survives Exit.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {}
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			EventQueue.invokeAndWait(find(frame.getJMenuBar().getMenu(0), AbstractButton.class, "Exit")::doClick);
			fail("no exit");
		} catch(InvocationTargetException e) {
			// The exception from the event thread arrives wrapped; status 0 is a normal exit.
			assertEquals("exit 0", e.getCause().getMessage());
		} finally {
			// Removed in finally so that later tests run without it.
			System.setSecurityManager(null);
		}
		// Loading again shows that Exit saved the tips state.
		SynthPreferences.load();
		assertEquals(1, SynthPreferences.tipsIndex);
		assertTrue(SynthPreferences.tipsShowAtStartup);
	}

	@Test
	public void aboutShowsUnregisteredState() throws Exception {
		start();
		assertTrue(frame.getTitle().contains("Unregistered"));
		menu("Help", "About");
		JDialog dialog = dialog();
		assertEquals(frame.getAboutText() + "Unregistered", message(dialog));
		press(dialog, "OK");
	}

	@Test
	public void helpContentsOpensHelpSet() throws Exception {
		start();
		menu("Help", "Contents");
		// Waits up to 100 times 50 ms, five seconds in all, for the help frame to appear.
		for(int i = 0; i < 100 && !helpShowing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(helpShowing());
	}

	static boolean helpShowing() {
		for(Window window : Window.getWindows()) {
			if(window instanceof JFrame && window.isShowing() && "kronos.factory Help".equals(((JFrame)window).getTitle())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void exportItemsSayNotYetImplemented() throws Exception {
		start();
		// Each of the six items shows the same message and is dismissed before the next.
		for(String item : new String [] {"Programs", "Combinations", "Sequences", "Drum Kits", "Wave Sequences", "Set Lists"}) {
			menu("File", "Export", item);
			JDialog dialog = dialog();
			assertEquals("Export functions are not yet implemented", message(dialog));
			press(dialog, "OK");
		}
	}

	@Test
	public void statusBarAndWindowMenuFollowFrames() throws Exception {
		start();
		menu("File", "New");
		press(dialog(), "OK");
		EditorFrame first = (EditorFrame)frame.desktop.getSelectedFrame();
		menu("File", "New");
		press(dialog(), "OK");
		assertEquals(2, frame.windowMenu.getItemCount());
		// Clicking the first window-menu item must select the first window again.
		EventQueue.invokeAndWait(frame.windowMenu.getItem(0)::doClick);
		assertSame(first, frame.desktop.getSelectedFrame());
		Context ctx = (Context)first.getContext();
		assertEquals(first.getDisplayName(true), status(0));
		assertEquals("Kronos", status(1));
		assertEquals("OS " + ctx.getVersion(), status(2));
		assertEquals(" ", status(3));
		assertTrue(find(frame.fileMenu, AbstractButton.class, "Save").isEnabled());
		// Copy is expected disabled in the fresh window.
		assertFalse(find(frame.editMenu, AbstractButton.class, frame.getCopyName()).isEnabled());
		EventQueue.invokeAndWait(() -> {
			// Each window is closed as by its close button, which must clear the status bar and
			// the window menu and disable Save.
			for(javax.swing.JInternalFrame window : frame.desktop.getAllFrames()) {
				window.doDefaultCloseAction();
			}
		});
		assertEquals(" ", status(0));
		assertEquals(0, frame.windowMenu.getItemCount());
		assertFalse(find(frame.fileMenu, AbstractButton.class, "Save").isEnabled());
	}
}
