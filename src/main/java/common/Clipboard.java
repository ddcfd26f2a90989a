package common;

import common.synth.Synth;
import common.synth.SynthEntry;
import fenroTec.Context;
import fenroTec.model.transfer.TransferData;

/**
 * The copied entry (a clone, or a selection of several) or the cut entry, with the context it came
 * from. A paste first names its destination's context with prepare.
 */
public class Clipboard {

	public static void copy(SynthEntry entry, Context source) {
		// a selection clones to itself
		set((SynthEntry)entry.clone(), source, 1);
	}

	public static void cut(SynthEntry entry, Context source) {
		set(entry, source, 2);
	}

	private static void set(SynthEntry entry, Context source, int mode) {
		content = entry;
		sourceContext = source;
		Clipboard.mode = mode;
		target = null;
	}

	public static SynthEntry getContent() {
		return content;
	}

	// 1 copy, 2 cut
	public static int getMode() {
		return mode;
	}

	public static TransferData getTransferable() {
		return new TransferData(content);
	}

	public static boolean isSourceContext(Synth synth) {
		return synth == sourceContext;
	}

	public static void prepare(SynthEntry destination, Context target) {
		Clipboard.target = target;
	}

	// a move is possible: the paste goes into the context the content came from
	public static boolean isCompatible() {
		return target == sourceContext;
	}

	public static void clear() {
		set(null, null, 0);
	}

	private static SynthEntry content;
	private static Context sourceContext;
	private static Context target;
	private static int mode;
}
