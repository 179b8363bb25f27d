/*
 * Converts interval strings from the config into milliseconds, and epoch milliseconds into a
 * readable local date and time.
 */
package de.fenrevex.backupplus.utils;

import java.util.Date;

public class Utils {

	/**
	 * Reads a count followed by one case-sensitive unit: s, m, h, d, w, M (31 days) or Y (365
	 * days); for example "2h" gives 2 * 3,600,000 = 7,200,000. Any other ending returns 0, and a
	 * count that is not a number throws NumberFormatException.
	 */
	public static long convertInterval(String interval) {
		long ret = 0;
		if (interval.endsWith("s")) {
			long count = Long.parseLong(interval.replace("s", ""));
			ret = count * 1000;
		} else if (interval.endsWith("m")) {
			long count = Long.parseLong(interval.replace("m", ""));
			ret = count * 1000 * 60;
		} else if (interval.endsWith("h")) {
			long count = Long.parseLong(interval.replace("h", ""));
			ret = count * 1000 * 60 * 60;
		} else if (interval.endsWith("d")) {
			long count = Long.parseLong(interval.replace("d", ""));
			ret = count * 1000 * 60 * 60 * 24;
		} else if (interval.endsWith("w")) {
			long count = Long.parseLong(interval.replace("w", ""));
			ret = count * 1000 * 60 * 60 * 24 * 7;
		} else if (interval.endsWith("M")) {
			long count = Long.parseLong(interval.replace("M", ""));
			ret = count * 1000 * 60 * 60 * 24 * 31;
		} else if (interval.endsWith("Y")) {
			long count = Long.parseLong(interval.replace("Y", ""));
			ret = count * 1000 * 60 * 60 * 24 * 365;
		}
		return ret;
	}

	/**
	 * Uses the JVM's default time zone and prints day.month.year h:m:s with no zero padding, so
	 * nine minutes shows as 9, not 09.
	 */
	public static String getDate(long millis) {
		Date date = new Date(millis);
		int month = date.getMonth() + 1;
		int year = date.getYear() + 1900;
		return date.getDate() + "." + month + "." + year + " " + date.getHours() + ":" + date.getMinutes()
				+ ":" + date.getSeconds();
	}

}
