package common;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs errors with their stack trace; shows no dialog.
 */
public class ErrorLog {

	public static final Logger LOGGER = Logger.getLogger("kronos.factory");

	public static void log(String title, Throwable e) {
		LOGGER.log(Level.SEVERE, title, e);
	}
}
