/*
 * Formats hours and minutes as zero-padded two-digit time text.
 */
package com.zalrivan.care.location.util;

import java.util.Locale;

public class CommonUtil {

	/** 时间显示为 HH:mm，如 (9, 5) 为 "09:05" */
	public static String fixTime(int hour, int minute) {
		return String.format(Locale.CHINA, "%02d:%02d", hour, minute);
	}
}
