/*
 * Holds the settings in static fields. load overwrites every field from this package's user
 * preference node, using the shown defaults for missing keys. save writes the same keys back and
 * flushes them.
 */
package common.synth;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import common.ErrorLog;

/**
 * The user's settings, kept across restarts with java.util.prefs. A null globalSettingsFile
 * means no global settings file is read at start.
 */
public class SynthPreferences {

	public static File globalSettingsFile;
	/**
	 * The default matches the default that load falls back to.
	 */
	public static boolean tipsShowAtStartup = true;
	public static int tipsIndex;
	/**
	 * The four init flags are read when LibrarianFrame opens a file or the synthesizer, and are
	 * passed on as that call's init arguments.
	 */
	public static boolean initHeader;
	public static boolean initConfig;
	public static boolean initArea;
	public static boolean initPatch;
	public static String midiInput = "";
	public static String midiOutput = "";

	public static void load() {
		Preferences node = Preferences.userNodeForPackage(SynthPreferences.class);
		String path = node.get("globalSettingsFile", "");
		globalSettingsFile = path.isEmpty() ? null : new File(path);
		tipsShowAtStartup = node.getBoolean("tipsShowAtStartup", true);
		tipsIndex = node.getInt("tipsIndex", 0);
		initHeader = node.getBoolean("initHeader", false);
		initConfig = node.getBoolean("initConfig", false);
		initArea = node.getBoolean("initArea", false);
		initPatch = node.getBoolean("initPatch", false);
		midiInput = node.get("midiInput", "");
		midiOutput = node.get("midiOutput", "");
	}

	public static void save() {
		Preferences node = Preferences.userNodeForPackage(SynthPreferences.class);
		node.put("globalSettingsFile", globalSettingsFile == null ? "" : globalSettingsFile.getPath());
		node.putBoolean("tipsShowAtStartup", tipsShowAtStartup);
		node.putInt("tipsIndex", tipsIndex);
		node.putBoolean("initHeader", initHeader);
		node.putBoolean("initConfig", initConfig);
		node.putBoolean("initArea", initArea);
		node.putBoolean("initPatch", initPatch);
		node.put("midiInput", midiInput);
		node.put("midiOutput", midiOutput);
		try {
			// Flushing pushes the values to the backing store. A failure is only logged, and the
			// fields keep their values for this run.
			node.flush();
		} catch(BackingStoreException e) {
			ErrorLog.log("Error Saving Preferences", e);
		}
	}
}
