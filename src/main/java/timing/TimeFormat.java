/*
 * Static formatter for durations; Locale.US keeps the digits ASCII whatever the device locale is.
 */
package timing;

import java.util.Locale;

public class TimeFormat {
	/**
	 * Elapsed milliseconds as hours, minutes, seconds and milliseconds: 3723004 gives
	 * "01:02:03,004".
	 */
	public static String formatTime(long millis) {
		// Hours do not wrap at 24: 90000000 gives "25:00:00,000".
		return String.format(Locale.US, "%02d:%02d:%02d,%03d",
				millis / 3600000L, millis / 60000L % 60, millis / 1000L % 60, millis % 1000);
	}
}
