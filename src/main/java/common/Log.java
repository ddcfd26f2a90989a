package common;

import java.util.logging.Level;

/**
 * Logs a progress or information line to the same log as ErrorLog.
 */
public class Log {

	public static void write(String text) {
		ErrorLog.LOGGER.log(Level.INFO, text);
	}
}
