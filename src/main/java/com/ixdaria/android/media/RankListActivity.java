/*
 * Ranking list screen built on MusicOnLineActivity: setData titles it, resets list, shows the
 * progress dialog and starts findListThread to load entries, and a tapped entry opens that entry's
 * music list with online type b.
 */
package com.ixdaria.android.media;

import android.content.res.Configuration;
import android.view.View;

import com.ixdaria.android.R;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolRequest;

import java.util.ArrayList;

/**
 * <p>
 * <code>RankListActivity</code>
 * </p>
 * 排行榜列表
 */
public class RankListActivity extends MusicOnLineActivity {

	@Override
	public void onItemClicks(View v, int position) {
		// position indexes list, which findListThread fills, so lid and title come from the tapped
		// entry.
		ProtocolRequest.musicList(this, list.get(position).lid, 1,
				list.get(position).title, Preferences.OnLineType.b.name());
	}

	@Override
	public void setOthers() {
	}

	@Override
	public void setData() {
		title.setText(R.string.hall_modelListMusic);
		list = new ArrayList<>();
		progress.show();
		new Thread(findListThread).start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
