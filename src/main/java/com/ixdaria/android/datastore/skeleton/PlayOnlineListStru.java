/*
 * Names a preferences store, playonlinelist_pref, and three key strings kept beside it for the
 * online music lists.
 */
package com.ixdaria.android.datastore.skeleton;

public class PlayOnlineListStru {
	public static final String PlayOnlineList_Preferences = "playonlinelist_pref";
	public static final String FindMusic = "FindMusic";
	public static final String FindMusicSecond = "FindMusicSecond";
	public static final String RankList = "RankList";
}
