/*
 * Keeps one shared object that reads song state and reports it as messages to PlayerActivity's
 * handler. It picks the like and previous-button drawables and fills in a missing duration from
 * the music service, saving it for list type 2. It also drives lyric and album refresh through
 * LyricAndAlbum and fetches lyrics over ProtocolRequest. Later instance calls keep the first
 * object but swap in the new activity and handler, so messages go to whichever was passed last.
 */
package com.ixdaria.android.media.player;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.util.ProtocolRequest;

public class SongInfoReader implements PlayerActivity.MThr{
	private final static String TAG = "SongInfoReader";
	private PlayerActivity ctx;
	private Handler mHandler;
	private SystemDao sysDao ; 
	private SongDao sd;
	private int width = 320;
	private static SongInfoReader sir = null;
	private static final Object lockObj = new Object();
	
	public SongInfoReader(PlayerActivity ctx, Handler mHandler){
		this.ctx = ctx;
		this.mHandler = mHandler;
		sysDao = SystemDao.instance(ctx);
		sd = SongDao.instance(ctx);
	}
	
	/**
	 * Locking on lockObj stops two callers from both creating an instance. The DAOs stay bound to
	 * the context from the first call.
	 */
	public static SongInfoReader instance(PlayerActivity ctx, Handler mHandler) {
		synchronized (lockObj) {
			if (sir == null) {
				sir = new SongInfoReader(ctx, mHandler);
			} else {
				sir.setCtx(ctx);
				sir.setmHandler(mHandler);
			}
		}

		return sir;
	}

	public PlayerActivity getCtx() {
		return ctx;
	}

	public void setCtx(PlayerActivity ctx) {
		this.ctx = ctx;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * Carries the flag in a Bundle under "flag", and the handler's thread acts on it.
	 */
	public void showSingerIcon(boolean isShow){
		Message msg;
		msg = mHandler.obtainMessage(PlayerActivity.MThr.SONG_INFO);		
		Bundle bundle = new Bundle();
		bundle.putBoolean("flag", isShow);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
	
	public void showLikeOrNot(PlayerActivity.SongInfoTrans songInfo) {
		Song csong = songInfo.aSong;
		if(csong != null){
			String sid = csong.getsId();
			long id = csong.getId();
			int likeId = R.drawable.player_like;
			int prevId = R.drawable.prev;
			// List type 3 checks favourites by the string sid and swaps the previous icon for the
			// audio one. Other types check by numeric id, and only when the id is positive.
			if(songInfo.plStatus.getType() == 3){
				if(sd.isInFavourByRadio(2, sid)){
					likeId = R.drawable.player_like2;
				}
				prevId = R.drawable.audio;
			}else{
				if(id > 0 && sd != null && sd.isInFavour(2,id)){
					likeId = R.drawable.player_like2;
				}
			}
			
			Message msg;
			msg = mHandler.obtainMessage(PlayerActivity.MThr.SONG_INITAL);
			
			Bundle bundle = new Bundle();
			bundle.putInt("likeId", likeId);
			bundle.putInt("prevId", prevId);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}		
	}
	
	public void processLyricAndAlbum(PlayerActivity.SongInfoTrans sit) {
		LyricAndAlbum laa = new LyricAndAlbum(sit, mHandler);
		// Width is refreshed from the activity on each call, and searchLyric reuses the last value
		// stored here, which starts at 320.
		width = this.ctx.width;
		Song song = sit.aSong;
		if (song == null) {
			laa.clearAlbumAndLyric(this.ctx);
			mHandler.sendEmptyMessage(PlayerActivity.MThr.PLAYER_TITLE_NULL);
			mHandler.sendEmptyMessage(PlayerActivity.MThr.PLAYER_SEEKBAR_NULL);
		} else {
			int time = song.getDurationTime();
			// A duration of zero or less is asked of the service. The answer is written to the
			// song's row only when it is positive and the list type is 2.
			if(time <= 0){
				try {
					time = ctx.mService.getSongTotalLength();
					sit.aSong.setDurationTime(time);
					Log.d(TAG, "getTime from mService>>>" + time);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				if(time > 0 && sit.plStatus.getType() == 2){
					long tmpId = sit.aSong.getId();
					long tmpTime = time;
					ContentValues cv = new ContentValues();
					cv.put("durationtime", tmpTime);
					sd.updateSong(cv, tmpId);
				}
			}
			
			Log.d("PlayerActivity", "clearing AlbumAndLyric >>" + System.currentTimeMillis());
			// Clears before every refresh, just as the null-song branch does.
			laa.clearAlbumAndLyric(this.ctx);
			laa.refreshAlbumAndLyric(this.ctx, width, sysDao);
		}
	}
	
	public void searchLyric(PlayerActivity.SongInfoTrans sit, String sid, String songName, String singer){
		String xmlData;
		// Uses the server id when one is present, otherwise a lookup by song name and singer.
		// Either reply goes to parseLyric.
		if (sid != null) {
			xmlData = ProtocolRequest.getLyric(sid, ctx);
		} else {
			xmlData = ProtocolRequest.getLyric("u", songName, singer, null, ctx);
		}
		LyricAndAlbum laa = new LyricAndAlbum(sit, mHandler);
		laa.parseLyric(ctx, width, sysDao, xmlData, 0);
	}
}
