/*
 * Acts as a pass-through activity for a media Intent. Once the music service binding connects, it
 * turns the Intent's URI into a Song and makes sure a row for it exists. It hands the song and its
 * position in list 1 to the service and starts playback, then relaunches the same Intent at
 * PlayerActivity and finishes. mService is set only in the connection callback, so
 * getExtenalUrlMusic must run after binding. A song built from a content URI is inserted just for
 * this play and deleted about a second later through mHandler.
 */
package com.ixdaria.android.media.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.android.util.Preferences;

public class PlayerActivityStart extends Activity{
	private final String TAG = "PlayerActivityStart";
	private IMusicService mService;
	private Handler mHandler;
	{
		// removes the temporarily inserted one-shot song again
		mHandler = new Handler() {
			
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case 0:
					long newId = (Long)msg.obj;
					// A newId of 0 means no row was inserted for this play, so nothing is deleted.
					if(newId > 0){
						SongDao sd = SongDao.instance(getApplicationContext());
						sd.deleteSong(newId);
						Log.d(TAG, "delete one shot song:" + newId);
					}
					break;
				default:
					break;
				}
			}
			
		};
	}

	@Override
	public void onCreate(Bundle icicle)	{
		super.onCreate(icicle);	
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Only binding starts here; the real work runs in mConnection once the service connects,
		// and onStop unbinds.
		MusicUtil.bindToService(this, mConnection);		
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(android.content.ComponentName className, IBinder service)	{
			mService = IMusicService.Stub.asInterface(service);
			// Runs before PlayerActivity starts, so the service already holds the song and list
			// status when the player screen opens.
			getExtenalUrlMusic(getIntent());
			// Copies the incoming Intent, data URI included, so PlayerActivity receives the same
			// request.
			Intent i = new Intent(getIntent());
			Log.d(TAG, "uri>>>>>>>>>>>>>" + i.getData());
			i.setClass(PlayerActivityStart.this, PlayerActivity.class);
			startActivity(i);
			// Finishing at once keeps this activity off the back stack, and the resulting onStop
			// unbinds.
			finish();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};
	
	/**
	 * Chooses a lookup by scheme: file URIs go through querySongFromLocal, content URIs are read
	 * from a ContentResolver cursor, and any other scheme is looked up in the local audio library.
	 * A null or empty URI does nothing.
	 */
	public void getExtenalUrlMusic(Intent intent){
		if(intent != null){
			Song song = null;
			Uri uri = intent.getData();
			Log.d("PlayerActivityStart1", "uri>>>>>>>>>>>>>>>>" + uri);
			if(uri != null && uri.toString().length() > 0){
				Preferences.setEnterAPPFalseIfNotTrue(this);
				
				SongDao sd = SongDao.instance(getApplicationContext());
				Log.d("PlayerActivityStart1", "uri.getScheme()>>>>>>>>>>>>>>>>" + uri.getScheme());
				boolean isOneShot = false;
				long newId = 0;
				if("file".equals(uri.getScheme())){
					song = querySongFromLocal(sd, uri);
				}else if("content".equals(uri.getScheme())) {
					ContentResolver contentResolver = getContentResolver();
					Cursor cur = contentResolver.query(uri, null, null, null, null);
					// A missing or empty cursor ends the method without touching the service or
					// the database.
					if(cur == null || !cur.moveToFirst()) {
						Log.d(TAG, " no cursor>>>");
						if(cur != null) {
							cur.close();
						}
						return;
					}else {
						Log.d(TAG, " have cursor>>>" + cur.getCount());
						// Column 0 is used as the path and column 1 as the size, while the URI
						// string becomes the Song's path, so the later path lookup searches by the
						// URI.
						String spath = cur.getString(0);
						String type = "";
						String singer = this.getString(R.string.unknown);
						int fileSize = cur.getInt(1);
						cur.close();
						String path = uri.toString();
						String name = this.getString(R.string.unknown);
						song = new Song(spath, type, singer, fileSize, path, name, spath);
						song.setIsLocale(1);
						song.setDurationTime(0);
						song.setStyle(this.getString(R.string.unknown));						
						isOneShot = true;
					}
				}else{
					song = sd.queryLocalAudioLib(uri.toString(), this);
				}
				
				if(song != null){
					int pos;
					int len;
					Log.d("PlayerActivityStart1", "has song:");
					String filename = song.getPath();
					// Reuses an existing row with the same path so no duplicate is inserted.
					// Otherwise the song is inserted and placed at the end: with a count of 5 for
					// list 1, pos becomes 5 and len 6.
					Song tsong = sd.querySongByPath(filename);
					len = sd.querySongRefListCount(1);
					if(tsong != null){
						pos = sd.queryPositionFromList(1, tsong.getId());
						song = tsong;
					}else{
						newId = sd.insertSong(song);
						song.setId(newId);
						pos = len;
						len++;
					}
					
					SongList list = sd.querysongList(1);
					String songListName = "";
					if(list != null){
						songListName = list.getName();
					}
					
					try {
						mService.setSongInfo(song);
						mService.setPlayerListStatus(new PlayerListStatus(String.valueOf(1), pos, songListName, len, 2));
						mService.openCurrentAutoPlay();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					
					// Only content URIs reach here. The delete is scheduled 1000 ms later, and the
					// status is sent again with len minus one, so 6 goes back to 5. If an existing
					// row was reused, newId stays 0 and neither step does anything.
					if(isOneShot){
						Message msg = Message.obtain(mHandler, 0, Long.valueOf(newId));
						mHandler.sendMessageDelayed(msg, 1000);
						if(newId > 0 && len > 0){
							try {
								mService.setPlayerListStatus(new PlayerListStatus(String.valueOf(1), pos, songListName, len -1, 2));
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				}else{
					Log.d("PlayerActivityStart1", "no song:");
				}
			}
		}
	}
	
	/**
	 * Tries the local audio library first. Otherwise it builds a Song from the path, splitting the
	 * last segment at the final dot: /sdcard/a/b.mp3 gives name b and type mp3. With no slash past
	 * index 0 or no dot after it, the whole path is the name, the type is empty and setPath is
	 * skipped.
	 */
	private Song querySongFromLocal(SongDao sd, Uri uri){
		Song song = sd.queryLocalAudioLib(uri.toString(), this);
		if(song == null){
			song = new Song();
			String spath = uri.getPath();
			String name = uri.getPath();
			String type = "";
			int index=spath.lastIndexOf("/");
			int i = spath.lastIndexOf(".");
			if(index>0&&index<spath.length()&&i<spath.length()&& index < i){
				name = spath.substring(index+1,i);//文件名
				type = spath.substring(i+1);//类型
				song.setPath(spath);
			}
			song.setName(name);
			// The singer is filled with the same value as the name.
			song.setSinger(name);
			song.setType(type);
			song.setDisplayName(spath);
			song.setIsLocale(1);
		}else{
			String sPath=song.getPath();
			song.setDisplayName(sPath);
		}
		
		return song;
	}
	
	@Override
	public void onStop() {
		// Unbinds before the super call, matching the bind made in onStart.
		MusicUtil.unbindFromService(this);
		super.onStop();
	}
	
	public void onDestory(){
		super.onDestroy();
	}
}
