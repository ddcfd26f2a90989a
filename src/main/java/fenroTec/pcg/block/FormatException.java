package fenroTec.pcg.block;

/**
 * A file whose content does not follow the format expected of it.
 */
public class FormatException extends Exception {

	public FormatException(String message) {
		super(message);
	}
}
