/*
 * Stand-in for jeeb.lib.util.Log, part of the maker's utility library that no
 * registry serves: writes the project's log lines to standard error. Only the
 * members the project calls.
 */
package jeeb.lib.util;

import java.util.logging.Level;

public class Log {

	public static final int WARNING = 1;
	public static final int ERROR = 2;

	public static void println(String message) {
		System.err.println(message);
	}

	public static void println(int level, String source, String message) {
		println(level, source, message, null);
	}

	public static void println(int level, String source, String message, Throwable t) {
		println(level == ERROR ? Level.SEVERE : Level.WARNING, source, message, t);
	}

	public static void println(Level level, String source, String message) {
		println(level, source, message, null);
	}

	public static void println(Level level, String source, String message, Throwable t) {
		System.err.println(level.getName() + " " + source + ": " + message);
		if (t != null) {
			t.printStackTrace();
		}
	}
}
