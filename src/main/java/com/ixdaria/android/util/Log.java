/*
 * Wraps android.util.Log so that each debug, info, verbose, warning and error call reaches the
 * platform log only while Preferences.DEBUG is true; otherwise nothing is logged, though the
 * caller has still built the message string.
 */
package com.ixdaria.android.util;

/**
 * android.util.Log that prints only while Preferences.DEBUG is true.
 */
public class Log {
	public static void d(String tag, String msg) {
		if (Preferences.DEBUG) android.util.Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (Preferences.DEBUG) android.util.Log.d(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		if (Preferences.DEBUG) android.util.Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (Preferences.DEBUG) android.util.Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (Preferences.DEBUG) android.util.Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (Preferences.DEBUG) android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (Preferences.DEBUG) android.util.Log.e(tag, msg, tr);
	}
}
