package common.synth.midi;

import javax.sound.midi.MidiUnavailableException;

/**
 * The MIDI port of a second synthesizer.
 */
public class SecondaryMidiPort extends MidiPort {

	public SecondaryMidiPort(String name) throws MidiUnavailableException {
		super(name);
	}
}
