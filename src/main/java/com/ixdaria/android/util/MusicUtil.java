/*
 * Keeps the app's link to MusicService and wraps its remote calls. bindToService starts and binds
 * the service for each context, and ServiceBinder stores the IMusicService proxy in the shared
 * static sService once the connection is up. unbindFromService clears sService when no bound
 * context is left. The play helpers push a Song and a PlayerListStatus to the service, call
 * openCurrentAutoPlay and open the player screen. The query helpers return false, -1 or null when
 * there is no connection or a remote call fails. showAddToList and addToList store songs in lists
 * through SongDao and raise the playing list's length to match.
 */
package com.ixdaria.android.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.media.player.IMusicService;
import com.ixdaria.android.media.player.MusicService;

import java.util.HashMap;
import java.util.List;

public class MusicUtil {
	private static final String TAG = "MusicUtil";
    /**
     * This stays null until a connection arrives, and again after a disconnect or the last unbind.
     * Callers must allow for that.
     */
    public static IMusicService sService = null;
    /**
     * The map holds one ServiceBinder per bound context, so each context unbinds its own
     * connection. When the map is empty, sService is dropped.
     */
    private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();

	
	/**
	 * 连接播放服务
	 * 
	 * @param context
	 * @return
	 */
	public static boolean bindToService(Context context) {
        return bindToService(context, null);
    }
	
	/**
	 * 连接服务api
	 * 
	 * @param context
	 * @param callback
	 * @return
	 */
    public static boolean bindToService(Context context, ServiceConnection callback) {
        // Starting the service before binding keeps it running after every client unbinds. Bind
        // flags of 0 mean no auto-create, so the bind relies on the service started here.
        context.startService(new Intent(context, MusicService.class));
        ServiceBinder sb = new ServiceBinder(callback);
        sConnectionMap.put(context, sb);
        // The result only says whether the bind request was accepted. sService is set later, in
        // onServiceConnected.
        return context.bindService((new Intent()).setClass(context, MusicService.class),sb, 0);
    }

	/**
	 * bindToService与unbindFromService一对
	 * @param context
	 */
	public static void unbindFromService(Context context){
		ServiceBinder sb = sConnectionMap.remove(context);
		// A context that was never bound, or is already unbound, only logs an error.
		if (sb == null) {
			Log.e(TAG, "Trying to unbind for unknown Context");
			return;
		}
		context.unbindService(sb);
		if (sConnectionMap.isEmpty()) {
			// presumably there is nobody interested in the service at this point,
			// so don't hang on to the ServiceConnection
			sService = null;
			Log.d(TAG,"sService musicutil is null");
		}
	}

	private static class ServiceBinder implements ServiceConnection{
	    	ServiceConnection mCallback;
	        ServiceBinder(ServiceConnection callback) {
	            mCallback = callback;
	        }

	        public void onServiceConnected(ComponentName className, IBinder service) {
	            // sService is set before the caller's callback runs, so the callback can already
	            // use MusicUtil.sService. On disconnect the order is reversed: the callback runs
	            // first and sService is cleared after.
	            sService = IMusicService.Stub.asInterface(service);
	            if (mCallback != null) {
	                mCallback.onServiceConnected(className, service);
	            }
	        }

	        public void onServiceDisconnected(ComponentName className) {
	            if (mCallback != null) {
	                mCallback.onServiceDisconnected(className);
	            }
	            sService = null;
	            Log.d(TAG,"sService on disconnected is null");
	        }
	 }
	
	/**
	 * 本地 列表，点击列表歌曲时，控制播放器不在此列表中播放
	 * 
	 * @param context
	 * @param lid
	 *            列表id
	 * @param position
	 *            点击列表的位置
	 * @param name
	 *            列表名
	 * @param len
	 *            列表长度
	 * @param song
	 *            列表需要播放第一首歌
	 */
	public static void playFile(Context context,
			int lid, int position, String name, int len, Song song) {
		Log.d(TAG,"playfile>>"+lid+"position>>"+position);
		// This return comes before the try, so with an empty list or no service the player screen
		// is not opened.
		if (len == 0 || sService == null) {
			return;
		}
		try {

			// A negative click position is clamped to 0, and the list id is passed as its decimal
			// string.
			if (position < 0)
				position = 0;
			PlayerListStatus list = new PlayerListStatus(lid + "", position,
					name, len, 2);

			sService.setPlayerListStatus(list);
			sService.setSongInfo(song);
			sService.openCurrentAutoPlay();
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally{
			// This runs after success or a RemoteException. With a null dao, startPlayerNone opens
			// the player with type 2.
			JumperUtil.startPlayerNone(context,null);
		}

	}
	
	/**
	 * 播放器暂停
	 * 
	 */
	public static void pause(){
		if (sService != null) {
			try {
				sService.pause();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 播放在线歌曲（一周最火等）
	 * 
	 * @param context
	 * @param song
	 */
	public static void playOnline(Context context, Song song) {
		Intent it = KXTUtil.getIntentToPlayer();
		if (song != null && sService != null) {
			SongDao sd = SongDao.instance(context);
			Log.d(TAG, "start 1---" + System.currentTimeMillis());

			// A song already stored under this server id is reused at its position in list 1.
			// Otherwise it is inserted and put at the end: with 5 songs in list 1, a new song gets
			// position 5 and len becomes 6.
			Song tmp = sd.querySongByServerSongId(song.getsId());
			Log.d(TAG, "start 2---" + System.currentTimeMillis());

			int len = sd.querySongRefListCount(1);
			int position = len;
			if (tmp != null) {

				song = tmp;
				position = sd.queryPositionFromList(1, song.getId());
				Log.d(TAG, "start 3---" + System.currentTimeMillis());
			} else {

				long id = sd.insertSong(song);
				song.setId(id);
				len++;
				Log.d(TAG, "start 4---" + System.currentTimeMillis());

			}

			try {
				Log.d(TAG, "start 5---" + System.currentTimeMillis());
				SongList list = sd.querysongList(1);				
				// A missing list 1 gives an empty list name rather than failing.
				String listName = list == null ? "" :list.getName();

				Log.d(TAG, "start 6---" + System.currentTimeMillis() + "songname:" + song.getName() + " listName:" + listName);
				sService.setSongInfo(song);
				Log.d(TAG, "start 7---" + System.currentTimeMillis());
				sService.setPlayerListStatus(new PlayerListStatus(1+"", position, listName, len, 2));
				Log.d(TAG, "start 8---" + System.currentTimeMillis());
				sService.openCurrentAutoPlay();
				Log.d(TAG, "start 9---" + System.currentTimeMillis());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// The player screen opens even when song is null or the service is not connected.
		context.startActivity(it);
	}
	
	/**
	 * 播放下载歌曲
	 * 
	 * @param context
	 * @param song
	 */
	public static void playDownload(Context context, Song song){
		
		Intent it = KXTUtil.getIntentToPlayer();
		
		if (song != null && sService != null) {
			SongDao sd = SongDao.instance(context);
			
			Log.d(TAG, "start 1---" + System.currentTimeMillis());
			// The song must already be stored, because its local id is what locates it in list 1.
			int position = sd.queryPositionFromList(1, song.getId());
			int len = sd.querySongRefListCount(1);
			
			try {
				Log.d(TAG, "start 2---" + System.currentTimeMillis());
				SongList list = sd.querysongList(1);				
				String listName = list == null ? "" :list.getName();
				Log.d(TAG, "start 3---" + System.currentTimeMillis());
				sService.setSongInfo(song);
				Log.d(TAG, "start 4---" + System.currentTimeMillis());
				sService.setPlayerListStatus(new PlayerListStatus(1+"", position, listName, len, 2));
				Log.d(TAG, "start 5---" + System.currentTimeMillis());
				sService.openCurrentAutoPlay();
				Log.d(TAG, "start6---" + System.currentTimeMillis());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		context.startActivity(it);
	}

	
	/**
	 * 播放服务器列表
	 * 
	 * @param context
	 * @param song
	 */
	public static void playRadio(Context context, Song song, PlayerListStatus playerList) {
		Intent it = KXTUtil.getIntentToPlayer();

		if (song != null && sService != null) {
			Log.d(TAG, "start 1---" + System.currentTimeMillis());
			try {	
				sService.setSongInfo(song);
				// The caller's list status is sent as given.
				sService.setPlayerListStatus(playerList);
				Log.d(TAG, "start 2---" + System.currentTimeMillis());
				sService.openCurrentAutoPlay();
				Log.d(TAG, "start3---" + System.currentTimeMillis());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		context.startActivity(it);
	}

	
	/**
	 * 播放该歌曲吗
	 * 
	 * @param id
	 * @return
	 */
	public static boolean isPlayingSong(long id) {
		Song song;
		if (sService != null) {
			try {
				song = sService.getSongInfo();
				// This is true only when the service's current song has this local id and playback
				// is running. A paused match gives false.
				if (song != null && song.getId() == id && sService.isPlaying())
					return true;
			} catch (RemoteException e) {
				e.printStackTrace();

			}
		}
		return false;

	}
	
	/**
	 * 此列表在播放
	 * @param id
	 * @return
	 */
	 public static boolean isPlayingList(int id){
		 PlayerListStatus list = null;
			if (sService != null) {
			
				try {
					list = sService.getPlayerListStatus();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
				// The service keeps list ids as strings, so the id is parsed before comparing with
				// the int.
				if(list != null && Integer.parseInt(list.getListId()) == id )
					return true;
			}
			return false;
		 
	 }
	 
	 public static TwoTuple<Integer, Integer> playingListPosition(int lid){
		 PlayerListStatus list = null;
			if (sService != null) {
			
				try {
					list = sService.getPlayerListStatus();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
				// This matches when the playing list is list 1 or lid, and returns its position
				// and id. For example, list 1 playing at position 4 with lid 7 gives (4, 1);
				// anything else gives (-1, -1).
				if(list != null && (list.getListId().equals(1+"") || list.getListId().equals(lid+"")) )
					return new TwoTuple<Integer, Integer>(list.getPosition(), Integer.parseInt(list.getListId()));
			}
			return new TwoTuple<Integer, Integer>(-1, -1);
	 }
	 
	 /**
	     * Returns true if we're playing music
	     */
	    public static boolean isPlaying() {
	        if (sService != null) {
	            try {
					return sService.isPlaying();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	        }
	        return false;
	    }
	    
	    /**
	     * 删除列表设置
	     * @param pos
	     */
	    public static void setPlayerListStatusDelete(int pos){
			IMusicService sService = MusicUtil.sService;
			try{
				if(sService != null){
					PlayerListStatus list = MusicUtil.sService.getPlayerListStatus();
					Song song = MusicUtil.sService.getSongInfo();
					
					// Removing the only song empties the list: length and position go to 0, and an
					// empty Song replaces the current one.
					if(list.getListLength() == 1){
						list.setListLength(0);
						list.setPosition(0);
						song = new Song();
						MusicUtil.sService.setSongInfo(song);
					}
					else{
						list.setListLength(list.getListLength() - 1);
					}
					//当前播放位置
					int position = list.getPosition();
					//小于当前position
					if(pos < position){
						// Removing a song before the playing one shifts the position down:
						// position 3 with pos 1 becomes 2, while removing pos 3 or later leaves it
						// at 3.
						list.setPosition(position - 1);
					}
					
					MusicUtil.sService.setPlayerListStatus(list);
					
				}
			}catch (RemoteException e) {
				e.printStackTrace();
			}		
	    }
	    
	    /**
	     * 列表添加歌曲设置播放器
	     */
	    public static void setPlayerListStatusAdd(){
			if(sService != null){
				try {
					PlayerListStatus list = sService.getPlayerListStatus();
					int  len = list.getListLength();
					int position = list.getPosition();
					
					// Only the length changes; the position is kept.
					list.setListLength(list.getListLength() + 1);
						
					sService.setPlayerListStatus(list);
					
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
	    }
	    
	    public static Song getSonginfo()
	    {
	    	 // Returns null when there is no connection or the remote call fails.
	    	 if (sService != null) {
	            try {
					return sService.getSongInfo();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	        }
	        return null;
	    }
	    /**
		 * Local列表，显示列表歌曲保存dialog
		 */
	    public static void showAddToList(final Context context, final long id, final String songName,final boolean isLocal,final Song song){
	    	final SongDao sd = SongDao.instance(context);
	    	final String[] list_name;
	    	final int[] list_id;
	    	// list_name and list_id are parallel arrays, so the tapped index picks both the label
	    	// and the list id.
	    	List<SongList> list=sd.querySongListSubSet(6);
	    	int length = list.size();
	    	
	    	// For local songs the choices are favourites (id 2) and then the sub-lists; online
	    	// songs get all-music (id 1) first. With 3 sub-lists online, the arrays hold 5 entries
	    	// and tapping index 3 picks list.get(1).
	    	if(isLocal){
	    		// 本地 显示收藏歌曲以及列表
	    		list_name = new String[length + 1];
		    	list_id = new int[length + 1];
	    		
	    		list_name[0] = context.getString(R.string.player_myfavoritemusic);				
				list_id[0] = 2;
	    		
				for (int i = 0; i < length; i++) {
					list_name[i + 1] = list.get(i).getName();
					list_id[i + 1] = list.get(i).getId();				
				}
	    	}
	    	else{
	    		// 在线：全部歌曲、收藏歌曲以及列表
	    		list_name = new String[length + 2];
		    	list_id = new int[length + 2];
		    	
	    		list_name[0] = context.getString(R.string.player_all_music);
	    		list_name[1] = context.getString(R.string.player_myfavoritemusic);
				list_id[0] = 1;
				list_id[1] = 2;
				for (int i = 0; i < length; i++) {
					list_name[i + 2] = list.get(i).getName();
					list_id[i + 2] = list.get(i).getId();											
				}
	    	}
	    	
	    	
	    	new AlertDialog.Builder(context)
			.setTitle(context.getString(R.string.player_add_start)
					+ songName
					+ context.getString(R.string.player_add_end))		
			.setItems(list_name, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					boolean flag;
					// Local songs are checked by id and name with no Song object, while online
					// songs also pass the Song.
					if(isLocal)
						flag = sd.isExist(id, list_id[which],  songName,
														null, isLocal);
					else
						flag = sd.isExist(id, list_id[which],  songName,
													song, isLocal);
					if(flag)
					{
						// The %s in the exists message is replaced with the chosen list's name.
						Toast.makeText(context, context.getString(R.string.player_add_exist).replace("%s", list_name[which]), Toast.LENGTH_SHORT).show();
					}
					else
						addToList(list_id[which], list_name[which], context, isLocal, id,song);	
					Log.d(TAG,"add after>>>>"+System.currentTimeMillis());
				}
			}).show();
	    }
	    
	    /**
	     * 添加到不重复的本地歌曲列表，及收藏歌曲中
	     * @param listId
	     * @param id
	     * @param name
	     * @param context
	     */
	    public static void addToList(int listId, final String name, final Context context, final boolean isLocal, long id, Song song){
	    	SongDao sd = SongDao.instance(context);
	    	// For local songs the given id is linked to the list directly.
	    	if(isLocal){
	    		//本地添加到某列表
	    		sd.insertSongRefList(id, listId);
	    	}
			else{
				//在线
				if(listId != 1){
					//添加到在线或本地列表
					boolean flag = sd.isExist(id, 1,  song.getName(),
							song, isLocal);
					// For an online song and a list other than 1, isExist checks list 1 first. If
					// the song is there, its stored id, found by server id, is linked; otherwise
					// the song is inserted and the new id is linked.
					if(flag){
						//如果在在线列表中中已经存在
						sd.insertSongRefList(sd.querySongByServerSongId(song.getsId()).getId(), listId);
					}
					else{
						//如果不存在插入游离id
						id = sd.insertSong(song);
						song.setId(id);
						sd.insertSongRefList(id, listId);
					}
				}
				else{
					//添加到在线者列表
					id = sd.insertSong(song);
					// For list 1 the song is only inserted and given its new id; no separate list
					// reference is written here.
					song.setId(id);
				}	
			}
			
			if(!isLocal){
				//如果改列表在播放器显示
				TwoTuple<Integer, Integer> obj = MusicUtil.playingListPosition(listId);
				// The length grows only when the playing list is list 1 or listId. The -1 no-match
				// result leaves it unchanged.
				if(obj.first >= 0)
					MusicUtil.setPlayerListStatusAdd();
			}
			// The success toast shows on every path, local and online.
			Toast.makeText(context, context.getString(R.string.player_add_ok) + name, Toast.LENGTH_SHORT).show();
			
	    }
}
