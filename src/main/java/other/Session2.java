/*
 * Both methods ignore finish and return at once, so calling them in any order, or repeatedly,
 * changes nothing.
 */
package other;

/**
 * Ends the app session when the app exits. The app keeps no session beyond what
 * NexApp.cleanup() and the finished activities end, so nothing is left to do here.
 */
public class Session2 {
	public static void shutdown(boolean finish) {
	}

	public static void close(boolean finish) {
	}
}
