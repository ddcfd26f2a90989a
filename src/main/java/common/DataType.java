package common;

/**
 * The kinds of data an editor frame holds.
 */
public enum DataType {
	KRONOS_PCG,
	KRONOS_SYNTHESIZER,
	KRONOS_ALL
}
