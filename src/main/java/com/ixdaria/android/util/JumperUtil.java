/*
 * Static helpers that move between screens and drive the player. Screen helpers build an explicit
 * Intent for one activity, put that screen's extras in a Bundle and start it from the given
 * context. Player commands are broadcasts with action play_song_control and an int play_cmd extra:
 * toControlPlayerService and startPlayer send 0, and musicServicePause sends 1. startPlayer and
 * startPlayerNone open PlayerActivity with REORDER_TO_FRONT, so an existing instance is brought
 * forward rather than a new one being stacked.
 */
package com.ixdaria.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixdaria.android.HallActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.download.DownloadingActivity;
import com.ixdaria.android.media.MusicDetailActivity;
import com.ixdaria.android.media.MusicSearchActivity;
import com.ixdaria.android.media.PlayListLocalActivity;
import com.ixdaria.android.media.SimilarMusicActivity;
import com.ixdaria.android.media.player.PlayerActivity;
import com.ixdaria.android.setting.SystemSettingSecondActivity;

public final class JumperUtil
{
	
	/**
	 * 到本地歌曲列表
	 * 
	 * @param context
	 * @param clid
	 * @param listName
	 */
	public static void toPlaylistLocal(Context context, int clid, String listName)
	{
		Intent it = new Intent();
		it.setClassName(context.getApplicationContext(), PlayListLocalActivity.class.getName());
		Bundle bundle = new Bundle();
		bundle.putInt("parentId", clid);
		bundle.putString("title", listName);
		it.putExtras(bundle);
		// CLEAR_TOP returns to an existing PlayListLocalActivity and finishes the activities above
		// it; goBackToHall does the same for the hall screen.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(it);
	}

	/**
	 * 返回主界面
	 * 
	 * @param context
	 */
	public static void goBackToHall(Activity context)
	{
		Intent it = new Intent();
		it.setClass(context, HallActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(it);
	}

	/**
	 * 控制播放器播放状态
	 * 
	 * @param ctx
	 */
	public static void toControlPlayerService(Context ctx)
	{
		Intent intent = new Intent("play_song_control");
		intent.putExtra("play_cmd", 0);
		ctx.sendBroadcast(intent);
	}

	/**
	 * activity 跳到 srervice 控制pause启动
	 * 
	 * @param context
	 */
	public static void musicServicePause(Context context)
	{
		Intent itt = new Intent("play_song_control");
		itt.putExtra("play_cmd", 1);
		context.sendBroadcast(itt);
	}

	/**
	 * 启动播放详细欢迎
	 * 
	 * @param context
	 */
	public static void startPlayer(Context context)
	{
		// A failed broadcast is only printed, so the player screen still opens.
		try {
			Intent intent = new Intent("play_song_control");
			intent.putExtra("play_cmd", 0);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent it = new Intent();
		it.setClassName("com.ixdaria.android", PlayerActivity.class.getName());
		Bundle bundle = new Bundle();
		bundle.putInt("type", 3);
		it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		it.putExtras(bundle);
		context.startActivity(it);
	}
	
	/**
	 * 启动播放详细欢迎
	 * 
	 * @param context
	 */
	public static void startPlayerNone(Context context,PlayerDao pd)
	{
		Bundle bundle = new Bundle();
		Intent it = new Intent();
		SongList sl = null;
		// type is 2 when there is no dao, no current list, or a list id of 0 or less. A current
		// list with lid 5 gives type 3.
		if(pd != null)
			sl = pd.getCurrentSongList();
		if(sl != null && sl.getlid() > 0){
			bundle.putInt("type", 3);
		}else{
			bundle.putInt("type", 2);
		}
		it.putExtras(bundle);
		it.setClassName(context, PlayerActivity.class.getName());
		it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		context.startActivity(it);
	}

	/**
	 * 下载管理界面
	 * 
	 * @param context
	 */
	public static void downloadManager(Context context)
	{
		Intent it = new Intent();
		it.setClassName(context, DownloadingActivity.class.getName());
		context.startActivity(it);
	}

	/**
	 * 设置音乐设置界面
	 * 
	 * @param context
	 */
	public static void musicSet(Context context)
	{
		Intent it = new Intent();
		it.setClassName(context, SystemSettingSecondActivity.class.getName());
		Bundle bundle = new Bundle();
		// musicSet and displaySet open the same settings activity and differ only in type, 2 or 3.
		bundle.putInt("type", 2);
		it.putExtras(bundle);

		context.startActivity(it);
	}

	/**
	 * 设置屏幕显示界面
	 * 
	 * @param context
	 */
	public static void displaySet(Context context)
	{
		Intent it = new Intent();
		it.setClassName(context, SystemSettingSecondActivity.class.getName());
		Bundle bundle = new Bundle();
		bundle.putInt("type", 3);
		it.putExtras(bundle);

		context.startActivity(it);
	}

	/**
	 * 到搜索页面
	 * 
	 * @param context
	 */
	public static void searchSet(Context context)
	{
		Intent it = new Intent();
		it.setClassName(context, MusicSearchActivity.class.getName());
		context.startActivity(it);
	}

	/**
	 * 进入相似歌曲列表
	 * 
	 * @param context
	 * @param sid
	 */
	public static void similarSong(Context context, String sid, String songName, String pid)
	{
		Intent it = new Intent();
		it.setClass(context, SimilarMusicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("TYPE", 6);
		// If building the extras throws, for example on a missing string resource, the error is
		// printed. The intent then still starts with whatever extras were already set.
		try {
			bundle.putString("songId", sid);
			bundle.putString("pid", pid);
			bundle.putString("title", songName + context.getString(R.string.playlist_online_similar));
		} catch (Exception e) {
			e.printStackTrace();
		}
		bundle.putString("t", Preferences.OnLineType.x.name());

		it.putExtras(bundle);
		context.startActivity(it);
	}
	
	/**
	 * 跳到详细歌曲界面 -- 专辑，歌手，同辑
	 * @param ctext
	 * @param one
	 * @param which
	 */
	public static void toShowMusicDetail(Context ctext, Song one, int which, String[] str)
	{
		// A null, empty or whitespace-only sid stops here with a toast naming str[which]. which is
		// used only for this message, so str must have an entry at that index.
		if (one == null || one.getsId() == null || "".equals(one.getsId().trim())) {
			Toast.makeText(ctext, "没有" + str[which], Toast.LENGTH_SHORT).show();
			return;
		}
		Intent it = new Intent();
		// 详细
		it.setClassName("com.ixdaria.android", MusicDetailActivity.class.getName());
		Bundle b = new Bundle();
		// Only the server song id reaches the detail screen, whatever which selects.
		b.putString("sid", one.getsId());
		it.putExtras(b);
		ctext.startActivity(it);
	}
}
