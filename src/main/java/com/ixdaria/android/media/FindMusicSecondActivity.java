/*
 * Second-level list of the online song search, filled by the inherited findListThread on its own
 * thread behind the progress dialog. A tapped entry is sent to ProtocolRequest.musicList with its
 * lid and title, the fixed level value 2 and the name of OnLineType.c.
 */
package com.ixdaria.android.media;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolRequest;

import java.util.ArrayList;

/**
 * 网络查歌二级列表
 */

public class FindMusicSecondActivity extends MusicOnLineActivity {
	@Override
	public void onItemClicks(View view, int position) {
		ProtocolRequest.musicList(this, list.get(position).lid, 2, list.get(
				position).title, Preferences.OnLineType.c.name());
	}

	@Override
	public void setData() {
		// The heading comes from the optional "listname" extra; a missing intent, bundle or key
		// leaves temp empty.
		String temp = "";
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(null != bundle && bundle.getString("listname") != null){
				temp = bundle.getString("listname");
			}
		}
		// With an empty name the title is not touched.
		if(temp != null && !TextUtils.isEmpty(temp)){
			title.setText(temp);
		}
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
