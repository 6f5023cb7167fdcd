/*
 * Base screen for player pages. After the subclass has set its layout, onCreate finds the shared
 * title text and player icon, and a tap on the icon opens the player with the current PlayerDao.
 * Subclasses supply register and unregister for the broadcast receiver kept in scan_filter and
 * scan_receiver.
 */
package com.ixdaria.android.media;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaria.android.MenuActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.util.JumperUtil;

import java.io.File;

public abstract class PlayerTitleActivity extends MenuActivity {
	private static final int RADIO = 2;
	private static final int UNRADIO_LOCAL = 1;
	private static final int UNRADIO_NET = 3;
	protected TextView title;
	private ImageView image_list;
	private PlayerDao pDao;
	/**
	 * Set by subclass register implementations and cleared by their unregister.
	 */
	protected IntentFilter scan_filter;
	protected BroadcastReceiver scan_receiver;

	/**
	 * Subclasses must call setContentView before this, because these findViewById calls need the
	 * layout.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = (TextView) findViewById(R.id.playlist_local_titile);
		image_list = (ImageView) findViewById(R.id.player_icon_list);
		pDao = PlayerDao.instance(getApplicationContext());
		image_list.setImageResource(R.drawable.player_icon_player);
		image_list.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				JumperUtil.startPlayerNone(PlayerTitleActivity.this, pDao);
			}
		});
		setTitleInfo();
	}

	protected void setTitleInfo() {
		Song song = pDao.getCurrentSong();
		if (song != null) {
			String path = song.getPath();
			// A song counts as local when PlayerDao reports a positive list id or its path names
			// an existing file.
			if(pDao.getlid()>0 || (path!=null && new File(path).exists())){
				//本地歌曲
			}
		}
	}
	
	//注册广播接受者1
	protected abstract void register();
	//取消注册广播接受者2
	protected abstract void unregister();
	
}
