/*
 * Application frame for a synthesizer librarian built on LibrarianFrame. It supplies the node
 * factory, product strings, capability flags and clipboard action names that the base frame asks
 * for. It creates PcgFrame editor windows for new files, opened PCG files and a live synthesizer.
 * Global settings are loaded once in the constructor. Opening checks the file type first and
 * reports an unsupported file to the user, and an unsupported or unreadable file yields null
 * instead of a frame. Status bar and menu updates for a changed editor frame go through
 * updateStatus.
 */
package fenroTec;

import common.DataType;
import common.EditorFrame;
import common.ErrorLog;
import common.LibrarianFrame;
import common.NodeFactory;
import common.Registration;
import common.TipsDialog;
import common.synth.SynthPreferences;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

import fenroTec.global.GlobalSettings;
import fenroTec.pcg.format.PcgFormat;
import fenroTec.ui.KronosNodeFactory;
import fenroTec.ui.PcgFrame;
import fenroTec.ui.NewFileDialog;
import fenroTec.ui.PreferencesDialog;

public class FenroTec extends LibrarianFrame {

	public static void main(String [] args) {
		// Any exception that escapes construction is logged, so startup failures end up in the
		// error log.
		try {
			new FenroTec();
		} catch(Exception e) {
			ErrorLog.log("Unhandled Exception", e);
		}
	}

	public FenroTec() {
		super("kronos.factory - Korg Kronos Librarian", "kronos.factory");
		// A missing or unreadable settings file is logged and ignored, so the frame still opens
		// with whatever GlobalSettings already holds.
		try {
			GlobalSettings.load(SynthPreferences.globalSettingsFile);
		} catch(Exception e) {
			ErrorLog.log("Error Reading Global Settings", e);
		}
	}

	@Override
	public final NodeFactory createNodeFactory() {
		return new KronosNodeFactory();
	}

	@Override
	protected final EditorFrame createSecondaryFile() {
		return null;
	}

	@Override
	protected final EditorFrame createNewFile() {
		NewFileDialog newFileDialog = new NewFileDialog();
		newFileDialog.open(this);
		// Repaints the frame right after the dialog closes, so the area the dialog covered is
		// redrawn before the new editor frame is built.
		paint(this.getGraphics());
		// Returning null signals that no frame was created.
		if(newFileDialog.isCancelled()) {
			return null;
		}
		// A new file has no source File, so the chosen template and the init flags from
		// SynthPreferences are passed in instead.
		return new PcgFrame(this, null, DataType.KRONOS_PCG,
				newFileDialog.getTemplate(), this.windowMenu, this.desktop, LibrarianFrame.sharedLibrary, LibrarianFrame.sharedSettings,
				SynthPreferences.initHeader, SynthPreferences.initConfig, SynthPreferences.initArea, SynthPreferences.initPatch);
	}

	@Override
	public final EditorFrame openFile(File importFile, boolean initHeader, boolean initConfig,
			boolean initArea, boolean initPatch) {
		try {
			// Files that are not the supported PCG type are rejected before any frame is built.
			// The user sees a message naming the file, and the IOException thrown here is caught
			// below, so the method returns null.
			if(!PcgFormat.isKronosFile(importFile)) {
				if(PcgFormat.isOasysFile(importFile)) {
					String message = importFile.getName() + ": Is an OASYS PCG File, which are not currently supported.\n These may be supported in a later release";
					JOptionPane.showMessageDialog(this, message, "kronos.factory", JOptionPane.ERROR_MESSAGE);
					throw new IOException("OASYS file type");
				} else {
					String message = importFile.getName() + ": Is not a supported File";
					JOptionPane.showMessageDialog(this, message, "kronos.factory", JOptionPane.ERROR_MESSAGE);
					throw new IOException("Unrecognised file type");
				}

			}
			return new PcgFrame(this, importFile, DataType.KRONOS_PCG,
					null, windowMenu, desktop,
					LibrarianFrame.sharedLibrary, LibrarianFrame.sharedSettings, initHeader, initConfig,
					initArea, initPatch);
		} catch(IOException ie) {
			// Only IOException is caught; it is logged and the method falls through to return
			// null.
			ErrorLog.log("Application Error", ie);
		}
		return null;
	}

	@Override
	protected final EditorFrame openSynthesizer(boolean initHeader, boolean initConfig,
			boolean initArea, boolean initPatch) {
		// A synthesizer window has no file and no template; the KRONOS_SYNTHESIZER type marks it
		// apart from a file-backed frame.
		return new PcgFrame(this, null, DataType.KRONOS_SYNTHESIZER,
				null, windowMenu, desktop, sharedLibrary, LibrarianFrame.sharedSettings,
				initHeader, initConfig, initArea, initPatch);
	}

	@Override
	protected final EditorFrame openSecondarySynthesizer() {
		return null;
	}


	@Override
	public final boolean showPreferences(int value) {
		PreferencesDialog prefDialog = new PreferencesDialog(this);
		prefDialog.selectTab(value);
		prefDialog.setVisible(true);
		// True means the user confirmed the dialog; cancelling returns false.
		if(!prefDialog.isCancelled()) {
			return true;
		}
		return false;
	}

	@Override
	protected final boolean isRegistered() {
		return Registration.isRegistered();
	}

	@Override
	protected final boolean supportsSecondarySynth() {
		return false;
	}

	@Override
	protected final boolean supportsSampleExport() {
		return false;
	}

	@Override
	protected final boolean supportsScriptExport() {
		return false;
	}

	@Override
	protected final boolean supportsBatchMode() {
		return false;
	}

	@Override
	public final void exportPrograms(LibrarianFrame frame) {
		JOptionPane.showMessageDialog(frame, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public final void exportCombinations(LibrarianFrame frame) {
		JOptionPane.showMessageDialog(frame, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public final void exportSequences(LibrarianFrame frame) {
		JOptionPane.showMessageDialog(frame, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public final void exportDrumKits(LibrarianFrame frame) {
		JOptionPane.showMessageDialog(frame, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public final void exportWaveSequences(LibrarianFrame frame) {
		JOptionPane.showMessageDialog(frame, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public final void exportSetLists(LibrarianFrame frame) {
		JOptionPane.showMessageDialog(frame, "Export functions are not yet implemented", "kronos.factory", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public final String getAboutText() {
		return "kronos.factory: the Korg Kronos Librarian\nBuild 1.2.02 - (C) 2017-2023 Sam Harlow\n";
	}

	@Override
	public final String getProductName() {
		return "kronos.factory";
	}

	@Override
	public final String getProductId() {
		return "1510476511297";
	}

	@Override
	public final String getPublicKey() {
		return "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00044c991f9203c8317401315ecce87d24e62aacdd05e5329a0db4fcb77bG028181009286581cc03359393251d63a461b2d88541e24d6ac449a2ad75ae8bca36088fb8811c5d43276c36e19e06d61e73778640e1c7b4d271e66461072e996ba2776ead22a87779a92a730809c01c4fffdb1739de31a5e7abfe8271f729e7c388ae3c603RSA4102413SHA512withRSAfde3048cd9c2a33eee71a5410727f0b4feb1dd3b546f73a2494c5cb353fb1a070203010001";
	}

	@Override
	public final String getBuildText() {
		return "Build 1.2.02 - (C) 2017-2023 Sam Harlow";
	}

	@Override
	public final boolean isTrialVersion() {
		return false;
	}

	@Override
	public final String getCopyName() {
		// The label comes from Swing's shared TransferHandler action, so the menu text matches the
		// standard copy action; cut and paste below work the same way.
		return (String)TransferHandler.getCopyAction().getValue(Action.NAME);
	}

	@Override
	public final String getCutName() {
		return (String)TransferHandler.getCutAction().getValue(Action.NAME);
	}

	@Override
	public final DataType getLibraryType() {
		return DataType.KRONOS_ALL;
	}

	@Override
	public final DataType getSynthesizerType() {
		return DataType.KRONOS_SYNTHESIZER;
	}

	@Override
	public final String getHelpSetPath() {
		return "help/kronos.hs";
	}

	@Override
	public final int getSynthModel() {
		return 7;
	}

	@Override
	public final String getPasteName() {
		return (String)TransferHandler.getPasteAction().getValue(Action.NAME);
	}

	@Override
	public final String getSynthName() {
		return "Kronos";
	}

	@Override
	public final String getPrimarySynthName() {
		return "Kronos";
	}

	@Override
	public final String getSecondarySynthName() {
		return "** No Secondary Synth";
	}

	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public final Vector getSelectedItems() {
		// Reads the selection from the context of the currently selected editor frame, and casts
		// that context to a Context.
		EditorFrame selectedFrame = (EditorFrame)desktop.getSelectedFrame();
		Context patchCtx = (Context) selectedFrame.getContext();
		return patchCtx.getSelection();
	}

	@Override
	public final boolean hasTips() {
		return true;
	}

	@Override
	public final void showTips() {
		// The dialog starts from the stored tip index and show-at-startup flag. Both are read back
		// after setVisible returns and saved in SynthPreferences, so the next call passes them in
		// again.
		TipsDialog tipsDialog = new TipsDialog(this, "kronos.factory Tips and Tricks", SynthPreferences.tipsShowAtStartup, SynthPreferences.tipsIndex);
		tipsDialog.setVisible(true);
		SynthPreferences.tipsIndex = tipsDialog.getTipIndex();
		SynthPreferences.tipsShowAtStartup = tipsDialog.isShowAtStartup();
	}

	@Override
	protected final void updateStatus(EditorFrame frame) {
		if(frame != null) {
			// Status details are shown only for the frame that is selected on the desktop; changes
			// in other frames still refresh the menus below.
			if(desktop.getSelectedFrame() == frame) {
				if(frame.getContext() instanceof Context) {
					Context ctx = (Context)frame.getContext();
					statusBar.setFrameName(frame.getDisplayName(true));
					statusBar.setModel(ctx.getModel());
					statusBar.setVersion(ctx.getVersion());
				}
				// An offline primary synth is shown as a single space; otherwise the string form
				// of its port device names it.
				if(!frame.isPrimaryOffline()) {
					statusBar.setPrimaryStatus(frame.getPrimarySynth().getPort().getDevice().toString());
				} else {
					statusBar.setPrimaryStatus(" ");
				}
				// The secondary status is filled only when the frame has a secondary synth and
				// that synth is online.
				if(frame.hasSecondarySynth() && !frame.isSecondaryOffline()) {
					statusBar.setSecondaryStatus(frame.getSecondarySynth().getPort().getDevice().toString());
				} else {
					statusBar.setSecondaryStatus(" ");
				}
			}
			// Menus are refreshed for any non-null frame, selected or not, so the states of the
			// file and edit items follow the change.
			this.fileMenu.updateState();
			this.editMenu.refresh();
		} else {
			// A null frame means there is no editor to report on, so the status bar is cleared.
			statusBar.clear();
		}
	}

	@Override
	public final void afterStartup() {
	}

	private static Context activeContext = null;
}
