/*
 * Static MIDI helpers. Each open method tries a port by constructing a MidiPort for the given
 * name, or a SecondaryMidiPort for the second input and output, and any MidiUnavailableException
 * goes to the caller. The caller can pass that exception to showMidiError, which logs it and, for
 * port errors, tells the user in a modal dialog to check the connections and the MIDI preferences.
 */
package common.synth.midi;

import common.ErrorLog;
import common.LibrarianFrame;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JOptionPane;

public class MidiErrors {

	public static void openInput(String port) throws MidiUnavailableException {
		new MidiPort(port);
	}

	public static void openInputPort(String port) throws MidiUnavailableException {
		new MidiPort(port);
	}

	public static void openOutput(String port) throws MidiUnavailableException {
		new MidiPort(port);
	}

	public static void openOutputPort(String port) throws MidiUnavailableException {
		new MidiPort(port);
	}


	public static void openSecondInput(String port) throws MidiUnavailableException {
		new SecondaryMidiPort(port);
	}

	public static void openSecondOutput(String port) throws MidiUnavailableException {
		new SecondaryMidiPort(port);
	}


	public static void selectInput(int value) {
	}

	public static void selectInputPort(int value) {
	}

	public static void selectOutput(int value) {
	}

	public static void selectOutputPort(int value) {
	}

	public static void selectSecondInput(int value) {
	}

	public static void selectSecondOutput(int value) {
	}

	public static void showMidiError(LibrarianFrame parent, MidiUnavailableException exception,
			String inOut, String portName, boolean isPortError) {
		ErrorLog.log("MIDI Error on " + inOut, exception);
		// Every failure is logged, but the dialog naming the port appears only when isPortError is
		// true; otherwise the user sees nothing.
		if(isPortError) {
			String message = inOut + ": " + portName + " does not appear to be connected.\n"
					+ "Please check your MIDI port connections and " + LibrarianFrame.getAppName()
					+ " MIDI preference settings before continuing.";
			JOptionPane.showMessageDialog(parent, message, LibrarianFrame.getAppName() + " Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

}
