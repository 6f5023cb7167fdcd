/*
 * Similar-songs list that reuses PlayListOnLineActivity and only replaces its menu, pairing the
 * playlist main menu titles with four icons and the similar-song second menu titles with two
 * icons.
 */
package com.ixdaria.android.media;

import android.content.res.Configuration;

import com.ixdaria.android.R;

import java.util.ArrayList;

/**
 * <p>
 * <code>SimilarMusicActivity</code>
 * </p>
 * 相似歌曲列表
 */
public class SimilarMusicActivity extends PlayListOnLineActivity {
	
	@Override
	public void initMenu() {
		main_title = getResources().getStringArray(R.array.playlist_online_main_menu);
		second_title = getResources().getStringArray(R.array.playlist_online_similar_menu);
		// Both icon lists are created fresh on each call, so calling initMenu again does not add
		// duplicate entries.
		main_imageId = new ArrayList<Integer>();
		second_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_search);
		main_imageId.add(R.drawable.menu_icon_more);
		second_imageId.add(R.drawable.menu_icon_down);
		second_imageId.add(R.drawable.menu_icon_scrset);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}

}
