package common.synth;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import common.synth.midi.MidiPort;

/**
 * Root node of one synthesizer's data. It holds the MIDI port of the synthesizer, or null when
 * offline, and tells its listeners when a node is registered or changed.
 */
public abstract class Synth extends SynthNode {

	public Synth() {
		super(null, 0);
	}

	public MidiPort getPort() {
		return port;
	}

	public void setPort(MidiPort port) {
		this.port = port;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	// announces a node that was added to or changed in the tree
	public void register(SynthNode node) {
		ChangeEvent event = new ChangeEvent(node);
		for(ChangeListener listener : new Vector<ChangeListener>(listeners)) {
			listener.stateChanged(event);
		}
	}

	private MidiPort port;
	private final Vector<ChangeListener> listeners = new Vector<ChangeListener>();
}
