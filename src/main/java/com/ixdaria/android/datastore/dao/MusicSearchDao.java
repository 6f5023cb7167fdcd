/*
 * Persists the search screen's word lists in a private SharedPreferences file, moving them between
 * the preferences and static arrays and counters on MusicSearch. Popular words are loaded and
 * saved as a fixed set of fourteen. History words are loaded up to a stored length, and each new
 * search grows that length by one, up to twenty.
 */
package com.ixdaria.android.datastore.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdaria.android.datastore.model.MusicSearch;
import com.ixdaria.android.datastore.skeleton.MusicSearchStru;

public class MusicSearchDao extends ADao {
	SharedPreferences prefs;
	public MusicSearchDao(Context inCr) {
		super(inCr.getApplicationContext());
		// prefs stays null when the base class has no context; each method below checks cr or
		// prefs first and then does nothing.
		if(null != cr) {
			prefs = cr.getSharedPreferences(MusicSearchStru.MUSIC_SEARCH_PREFERENCES, Context.MODE_PRIVATE);
		}
	}
	
	public void getPopulorData() {
		if(null != cr) {
		   // Keys are numbered from 1, so slot i reads key i+1; the second argument is the default
		   // used when a key has never been saved.
		   MusicSearch.popular_words[0] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 1, "范逸臣");
		   MusicSearch.popular_words[1] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 2, "陈绮贞");
		   MusicSearch.popular_words[2] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 3, "黑Girl");
		   MusicSearch.popular_words[3] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 4, "by2");
		   MusicSearch.popular_words[4] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 5, "江美琪");
		   MusicSearch.popular_words[5] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 6, "范晓萱");
		   MusicSearch.popular_words[6] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 7, "beyond");
		   MusicSearch.popular_words[7] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 8, "F.I.R");
		   MusicSearch.popular_words[8] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 9, "李宗盛");
		   MusicSearch.popular_words[9] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 10, "费玉清");
		   MusicSearch.popular_words[10] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 11, "郑伊健");
		   MusicSearch.popular_words[11] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 12, "蔡明");
		   MusicSearch.popular_words[12] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 13, "梁咏琪");
		   MusicSearch.popular_words[13] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_popular_words + 14, "蔡淳佳");
		}
	}
	
	public void setPopulorData() {
		if(null != prefs) {
			SharedPreferences.Editor editor = prefs.edit();
			// Writes the same 1-based keys that getPopulorData reads, so array slot 0 goes to key
			// 1.
			for (int i = 0; i < 14; i++) {
				editor.putString(MusicSearchStru.MUSIC_SEARCH_popular_words + (i+1), MusicSearch.popular_words[i]);
			}
			editor.commit();
		}
	}
	
	public void getHistoryData() {
		if(null != prefs) {
			MusicSearch.setHistory_length(prefs.getInt(MusicSearchStru.MUSIC_SEARCH_history_length, 0));
			// History keys are numbered from 0, unlike the popular keys; a missing key reads as an
			// empty string.
			for (int i = 0; i < MusicSearch.history_length; i++) {
				MusicSearch.history_words[i] = prefs.getString(MusicSearchStru.MUSIC_SEARCH_history_words + i, "");
			}
		}
	}
	
	public void saveHistoryData() {
		if(null != prefs) {
			SharedPreferences.Editor editor = prefs.edit();
			// The length grows only for a new search while it is below 20. Example: length 5 and a
			// search not made from history gives 6 and writes keys 0 to 5. At 20, or for a search
			// repeated from history, the length stays and the existing words are rewritten.
			if (MusicSearch.history_length < 20) {
				if (!MusicSearch.isHistorySearch) {
					MusicSearch.history_length++;
					editor.putInt(MusicSearchStru.MUSIC_SEARCH_history_length, MusicSearch.history_length);
				}
			}
			for (int i = 0; i < MusicSearch.history_length; i++) {
				editor.putString(MusicSearchStru.MUSIC_SEARCH_history_words + i, MusicSearch.history_words[i]);
			}
			editor.commit();
		}
	}
}
