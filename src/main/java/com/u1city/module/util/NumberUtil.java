package com.u1city.module.util;

/** Number helpers. */
public class NumberUtil {

	/** The text as an int, 0 when it is not a number. */
	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A distance in metres as "850m" or "1.2km"; other text is returned as it is. */
	public static String formatDistance(String meters) {
		try {
			double m = Double.parseDouble(meters.trim());
			return m < 1000 ? Math.round(m) + "m" : Math.round(m / 100) / 10.0 + "km";
		} catch (Exception e) {
			return meters;
		}
	}
}
