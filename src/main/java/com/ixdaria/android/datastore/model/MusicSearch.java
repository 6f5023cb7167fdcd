/*
 * Keeps search keyword state in static fields: two 20-slot arrays for popular and history words,
 * plus a history count and flags. instance() lazily creates one object that holds no state of its
 * own.
 */
package com.ixdaria.android.datastore.model;

public class MusicSearch {
	private static MusicSearch keywords = null;
	public static String[] popular_words;
	public static String[] history_words;
	public static boolean isHistorySearch = false;
	public static int historySearchPosition = -1;
	public static int history_length = 0;
	static {
		// Both arrays are fixed at 20 slots and are never resized here. history_length is tracked
		// separately from the array length.
		popular_words = new String[20];
		history_words = new String[20];
	}

	public static MusicSearch instance() {
		if (keywords == null) {
			keywords = new MusicSearch();
		}
		return keywords;
	}

	private MusicSearch() {

	}

	/**
	 * @return the history_length
	 */
	public static int getHistory_length() {
		return history_length;
	}

	/**
	 * @param history_length
	 *            the history_length to set
	 */
	public static void setHistory_length(int history_length) {
		MusicSearch.history_length = history_length;
	}

	/**
	 * @return the isHistorySearch
	 */
	public static boolean isHistorySearch() {
		return isHistorySearch;
	}

	/**
	 * @param isHistorySearch
	 *            the isHistorySearch to set
	 */
	public static void setHistorySearch(boolean isHistorySearch) {
		MusicSearch.isHistorySearch = isHistorySearch;
	}

}
