/*
 * Formats a Date to text and parses text to a Date with a SimpleDateFormat pattern, using a new
 * formatter on each call.
 */
package com.ixdaria.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonTimeUtil {
	public static String toStrDateFromUtilDateByFormat(Date date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * parse reads from the string's start and throws ParseException if no date can be read there.
	 */
	public static Date toUtilDateFromStrDateByFormat(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(date);
	}
}
