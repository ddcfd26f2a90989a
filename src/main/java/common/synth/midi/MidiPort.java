package common.synth.midi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;

/**
 * A MIDI port of this machine, found by the name of its device.
 */
public class MidiPort {

	public MidiPort(String name) throws MidiUnavailableException {
		for(MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
			if(info.getName().equals(name)) {
				device = info;
				return;
			}
		}
		throw new MidiUnavailableException("No MIDI device named " + name);
	}

	public MidiDevice.Info getDevice() {
		return device;
	}

	private MidiDevice.Info device;
}
