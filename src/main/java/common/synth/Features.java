package common.synth;

/**
 * Switches for the reference and Combi handling of the paste operations.
 */
public class Features {

	public static boolean referencesEnabled = true;
	public static boolean combisEnabled = true;
	public static boolean copyCombiReferences = true;
	public static boolean copyProgramReferences = true;
}
