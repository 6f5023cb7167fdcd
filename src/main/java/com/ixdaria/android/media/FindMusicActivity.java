/*
 * Top-level screen of the online song search: it sets its heading from a string resource and
 * starts the inherited findListThread on a new thread behind the progress dialog. A tapped entry's
 * lid and title go to ProtocolRequest.findMusicList.
 */
package com.ixdaria.android.media;

import android.content.res.Configuration;
import android.view.View;

import com.ixdaria.android.R;
import com.ixdaria.android.util.ProtocolRequest;

import java.util.ArrayList;

/**
 * 网络查歌
 */

public class FindMusicActivity extends MusicOnLineActivity {
	
	
	@Override
	public void onItemClicks(View view, int position) {
		// The position indexes the inherited list.
		ProtocolRequest.findMusicList(this, list.get(position).lid, list.get(position).title);
	}
	
	@Override
	public void setData() {
		title.setText(getString(R.string.hall_modelFindMusic));
		list = new ArrayList<>();
    	progress.show();
		new Thread(findListThread).start();
	}

	@Override
	public void setOthers() {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
		
}
