/*
 * Shows the songs of one playlist, chosen by the "parentId" and "title" intent extras, and lets
 * the user play, remove, delete, inspect or ring-tone them. onCreate binds to the music service,
 * and onServiceConnected starts an AsyncQueryHandler query whose cursor feeds the static MyAdapter
 * through freshListViewNow. Later requeries run through mHandler's message 255, which is sent by
 * the metachanged and playbackcomplete broadcasts, by the scan-title broadcast and after a song is
 * removed. The destroyed flag makes a query that finishes after onDestroy close its cursor rather
 * than bind it.
 */
package com.ixdaria.android.media;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.AdditionDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.AdditionData;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.skeleton.ReferenceStru;
import com.ixdaria.android.datastore.skeleton.SongStru;
import com.ixdaria.android.media.player.LoginService;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.android.util.TwoTuple;

import java.io.File;
import java.util.ArrayList;

public class PlayListLocalActivity extends PlayerTitleActivity implements
		ServiceConnection {
	/**
	 * Item indexes of the long-click menus. Plain names index playlist_onlongclick and the _OTHER
	 * names index playlist_catagory_onlongclick. The category switch has no remove case, so its
	 * add, detail, file and delete items each sit one index lower; LONG_PLAY is 0 in both.
	 */
	private static final int LONG_ADD = 2;
	private static final int LONG_ADD_OTHER = 1;
	private static final int LONG_DELETE = 5;
	private static final int LONG_DELETE_OTHER = 4;
	private static final int LONG_DETAIL = 3;
	private static final int LONG_DETAIL_OTHER = 2;
	private static final int LONG_FILE = 4;
	private static final int LONG_FILE_OTHER = 3;
	private static final int LONG_PLAY = 0;
	private static final int LONG_REMOVE = 1;
	private static final int LONG_SETTING_SOUNDS = 6;

	protected static final String TAG = "PlayListLocalActivity";

	/**
	 * REFRESHLIST only redraws the rows already bound, while REFRESHLIST_NOW forwards to message
	 * 255, which reruns the whole query.
	 */
	public static final int REFRESHLIST = 0;
	protected static final int REFRESHLIST_NOW = 1;

	/**
	 * Id of the list this screen shows, read from the starting intent. The adapter keeps its own
	 * copy for bindView.
	 */
	private int parentId = -1;
	/**
	 * Set in onDestroy and read by ListQueryHandler so that a late query result is closed instead
	 * of handed to a dead adapter.
	 */
	private boolean destroyed = false;
	private ListView listview = null;
	private SongDao sd = null;
	private AdditionDao adao;
	private String title;
	private ImageView list_icon;
	private TextView list_title;
	private MyAdapter adapter;
	private TextView song_name;
	/**
	 * Alternates the header's ellipsize mode. The first onScroll after a scroll-state change
	 * switches to END, and the next state change restores MARQUEE and re-arms it.
	 */
	private boolean flag = true;
	private SystemDao sysDao;
	/**
	 * Pending choice of the repeat-mode dialog; it reaches PlayerDao only when OK is pressed.
	 */
	private int selmode = 0;
	/**
	 * Counts the scroll-to-playing jumps, so only the first fresh cursor while this list is
	 * playing moves the selection. Later refreshes keep the user's scroll position.
	 */
	private int set_position = 0;
	private Context context;
	
	private LinearLayout scan_title;
	
	/**
	 * Static so the static MyAdapter can compare each row's cursor position with the player's
	 * current position when choosing the playing icon.
	 */
	static int playlistPos;
	private ListQueryHandler mQueryHandler;
	FreshBroadcastReceiver receiver;
	IntentFilter filter;

	/**
	 * Ids up to 6 return to the top list screen. Deeper lists go back to their parent list and
	 * strip the last "> part" of the title, e.g. "A>B>C" becomes "A>B"; with no '>' after index 0
	 * no title extra is sent.
	 */
	private OnClickListener mBackListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// FLAG_ACTIVITY_CLEAR_TOP together with the finish below keeps one copy of the target
			// screen on the back stack.
			if (parentId <= 6) {
				Intent it = new Intent();

				it.setClass(PlayListLocalActivity.this,
						MusicPlayListActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			} else {
				SongDao sd = SongDao.instance(context);
				int id = sd.querySongListParentId(parentId);
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("parentId", id);
				if(title.lastIndexOf(">") > 0){
				  String t = title.substring(0, title.lastIndexOf(">"));
				  bundle.putString("title", t);
				}
				it.putExtras(bundle);
				it.setClass(PlayListLocalActivity.this,
						MusicPlaySecondListActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}
			finish();
		}
	};
	private OnScrollListener mListViewScrollListener = new OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (flag && song_name != null) {
				song_name.setEllipsize(TruncateAt.END);
				song_name.setMarqueeRepeatLimit(1);
				flag = false;
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (song_name != null) {
				song_name.setEllipsize(TruncateAt.MARQUEE);
				song_name.setMarqueeRepeatLimit(1);
				flag = true;
			}
		}
	};
	/**
	 * isLong is raised while an item is handled so that a click and a long click are not handled
	 * together.
	 */
	private OnItemClickListener mListViewListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Log.d(TAG, ">>>isLong>>>"+isLong);	
			if(!isLong){
				isLong = true;
				final Song song = (Song) adapter.getCurrSong(position);
				toPlayActivity(song, adapter.getListLength(), position);
			    isLong = false;
			}
		}
	};
	boolean isLong = false;
	
	private OnItemLongClickListener mListViewLongListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			Log.d(TAG, ">>>isLong 2>>>"+isLong);	
			boolean flag = false;
			if(!isLong){
				isLong = true;
			// The category menu is used when this list's grandparent id is 5; every other list
			// gets the default menu with its remove item.
			int pId = sd.querySongListParentId(parentId);
			int ppId = sd.querySongListParentId(pId);
			if (ppId == 5) {
				otherMusicListLongClick(position);
			} else {
				defaultMusicListLongClick(position);
			}
			isLong = false;
			flag = true;
		  }
			return flag;
		}
	};
	/**
	 * Runs on the main thread. Case 255 dismisses any scan progress dialog and starts a fresh
	 * query with a new handler, so each broadcast or removal ends in a full reload.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESHLIST:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				break;
			case REFRESHLIST_NOW:
				sendEmptyMessage(255);

				break;
			case 255:

				if (LoginService.progress != null)
					LoginService.progress.dismiss();
				Log.d(TAG, "Here>>>>>>>>>>>>>>");
				
				mQueryHandler = null;
				mQueryHandler = new ListQueryHandler(getContentResolver());
				querySongList(mQueryHandler);
				break;
			default:
				super.handleMessage(msg);
			}
		};
	};

	/**
	 * requestWindowFeature must come before setContentView or the window throws. getExtras() must
	 * be non-null, so this screen needs the "parentId" extra.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("TIME", "onCreate>>>>" + System.currentTimeMillis());

		Log.d(TAG,
				"PlayListLocalActivity>oncreate memory used>>>"
						+ KXTUtil.memoryUsed());
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playlist_local);
		super.onCreate(savedInstanceState);

		parentId = this.getIntent().getExtras().getInt("parentId");
		title = this.getIntent().getExtras().getString("title");
		context = this.getApplicationContext();
		adao = AdditionDao.instance(context);
		sd = SongDao.instance(context);
		sysDao = SystemDao.instance(getApplicationContext());
		sysDao.getSystemIpcData();
		// The tip shows while the stored count is below 3 and each showing adds one: counts 0, 1
		// and 2 show it, and after the third showing it stops.
		if (sysDao.getRemindNum() < 3) {
			Toast.makeText(this, R.string.playlist_remind_tip,
					Toast.LENGTH_SHORT).show();
			sysDao.setRemindNum(sysDao.getRemindNum() + 1);
		}
		setView();
		filter = new IntentFilter("com.ixdaria.android.metachanged");
		filter.addAction("com.ixdaria.android.playbackcomplete");
		receiver = new FreshBroadcastReceiver();

		// The list stays empty until the service connects, because the first query starts in
		// onServiceConnected.
		MusicUtil.bindToService(this, this);
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart()---------");
		setBackground();
		super.onStart();
	}

	/**
	 * Both receivers are registered here and removed in onPause; the calls must stay paired, since
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	@Override
	public void onResume() {
		setData();
		registerReceiver(receiver, filter);
		register();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
		unregister();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * changeCursor(null) closes the adapter's current cursor; destroyed also stops a query still
	 * in flight from binding.
	 */
	@Override
	public void onDestroy() {
		Log.d(TAG,"onDestroy---------------");
		destroyed = true;
		MusicUtil.unbindFromService(this);
		if (adapter != null) {
		  adapter.changeCursor(null);
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void setBackground() {
		View v = findViewById(R.id.playlist_local_bg);
		v.setBackgroundDrawable(KXTUtil.setBackground(this));
	}

	/**
	 * The first cursor creates the adapter and copies parentId into it. Later cursors replace the
	 * old one through changeCursor, which closes the previous cursor. A null cursor leaves the
	 * list unchanged.
	 */
	private void freshListViewNow(Cursor cur) {
		if (cur != null) {
			Log.d(TAG, "freshListViewNow-------------");
			if (adapter == null) {
				adapter = new MyAdapter(this, cur);
				adapter.listId = parentId;
				listview.setAdapter(adapter);
			} else {
				adapter.changeCursor(cur);
			}
			// The player's position is read only when this list is the one playing; it updates
			// playlistPos for bindView's highlight before the single selection jump.
			if (MusicUtil.sService != null
					&& MusicUtil.isPlayingList(parentId)) {
				try {
					playlistPos = MusicUtil.sService.getPlayerListStatus()
							.getPosition();
					Log.d(TAG, "freshListViewNow-----redirect--------"
							+ playlistPos);
					Log.d(TAG, "position>>>>>>>>" + set_position);
					if(set_position==0){
						set_position ++;
						listview.setSelection(playlistPos);
					}

				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void initialList(Cursor cursor) {
		Log.d(TAG, "initialList-------------"+System.currentTimeMillis());
    freshListViewNow(cursor);	
	Log.d(TAG, "initialList------------end-"+System.currentTimeMillis());
	}

	private void setView() {
		list_title = (TextView) findViewById(R.id.playlist_local_titile);
		list_icon = (ImageView) findViewById(R.id.playlist_local_icon);
		listview = (ListView) findViewById(R.id.playlist_local_listview);
		song_name = (TextView) findViewById(R.id.playlist_local_song_name);
		scan_title = (LinearLayout)findViewById(R.id.playlist_local_scan_title);
		listview.setOnItemClickListener(mListViewListener);
		listview.setOnItemLongClickListener(mListViewLongListener);
		listview.setOnScrollListener(mListViewScrollListener);
		list_icon.setOnClickListener(mBackListener);
	}

	private void setData() {
		list_title.setText(title);
		list_icon.setImageResource(R.drawable.player_icon_return);
	}

	/**
	 * Nothing plays before the first query result, because the adapter is still null then.
	 */
	private void toPlayActivity(Song song, int len, int position) {
		if (adapter != null) {
			MusicUtil.playFile(this, parentId, position, title,
					len, song);
		}
	}

	/**
	 * The song and count are captured when the menu opens, so the dialog acts on that row even if
	 * the list reloads before an item is picked.
	 */
	private void defaultMusicListLongClick(int position) {
		if (adapter != null) {
			final Song curr = (Song) adapter.getCurrSong(position);
			final int length = adapter.getListLength();
			if (curr != null) {
				new AlertDialog.Builder(PlayListLocalActivity.this).setTitle(
						curr == null ? "" : curr.getName())
						.setItems(R.array.playlist_onlongclick,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										
										// The menu labels and the chosen index go to the detail
										// screen.
										String []str = context.getResources().getStringArray(
												R.array.playlist_onlongclick);
										switch (which) {
										case LONG_PLAY:
											toPlayActivity(curr, length,
													position);
											break;
										case LONG_REMOVE:						
											processForClearOneSong(curr, position);
											
											break;
										case LONG_ADD:
											MusicUtil.showAddToList(PlayListLocalActivity.this, curr.getId(), curr.getName(), true,null);
											
											break;
										case LONG_DETAIL:

											JumperUtil.toShowMusicDetail(PlayListLocalActivity.this,curr,which,str);
											
											break;
										case LONG_FILE:
											showSongInfo(curr, position);
											break;
										case LONG_DELETE:
											
											processForDeleteOneSong(curr, position);
											
											break;
										case LONG_SETTING_SOUNDS:
											// Songs with isLocale 0 get a toast instead, since
											// settingRingertone needs a file that MediaStore
											// knows.
											if (curr.getIsLocale() == 0) {
												Toast.makeText(
														PlayListLocalActivity.this,
														R.string.playlist_local_ringtone_online,
														Toast.LENGTH_SHORT).show();

											} else
												settingRingertone(
														curr.getPath(),
														curr.getName());
											break;
										default:
											break;
										}
										dialog.dismiss();
									}

								}).show();
			}
		}
	}

	/**
	 * Same flow as the default menu but with the shorter category array, so the _OTHER indexes
	 * apply.
	 */
	private void otherMusicListLongClick(int position) {
		if (adapter != null) {
			final Song curr = (Song) adapter.getCurrSong(position);
			final int length = adapter.getListLength();
			if (curr != null) {
				new AlertDialog.Builder(PlayListLocalActivity.this).setTitle(
						curr.getName())
						.setItems(R.array.playlist_catagory_onlongclick,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										
										String []str = context.getResources().getStringArray(
												R.array.playlist_catagory_onlongclick);
										switch (which) {
	
										case LONG_PLAY:
											toPlayActivity(curr, length,
													position);
											break;
										case LONG_ADD_OTHER:
											MusicUtil.showAddToList(PlayListLocalActivity.this, curr.getId(), curr.getName(), true,null);
										
											break;
										case LONG_DETAIL_OTHER:
											JumperUtil.toShowMusicDetail(PlayListLocalActivity.this,curr,which,str);
											
											break;
										case LONG_FILE_OTHER:
											showSongInfo(curr, position);

											break;
										case LONG_DELETE_OTHER:
											processForDeleteOneSong(curr, position);
											break;
										default:
											break;
										}
										dialog.dismiss();
									}

								}).show();
			}
		}
	}


	/**
	 * The second menu has three variants, and secondGridListener must test the same three cases in
	 * its branches so each position maps to the icon shown. Category lists (grandparent 5, or ids
	 * 7 and 8) get three entries; list 1 adds a scan entry at 0; other lists add clear-list at 0.
	 */
	@Override
	public void initMenu() {
		main_title = this.getResources().getStringArray(
				R.array.playlist_local_main_menu);

		main_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_playmode);
		main_imageId.add(R.drawable.menu_icon_more);
		if (sd.querySongListParentId(sd.querySongListParentId(parentId)) == 5
				|| parentId == 7
				|| parentId == 8) {
			second_title = this.getResources().getStringArray(
					R.array.playlist_local_catagory_second_menu);

			second_imageId = new ArrayList<Integer>();
			second_imageId.add(R.drawable.menu_icon_down);
			second_imageId.add(R.drawable.menu_icon_scrset);
			second_imageId.add(R.drawable.menu_icon_search);

		} else if (parentId == 1) {
			second_title = this.getResources().getStringArray(
					R.array.playlist_local_second_menu);

			second_imageId = new ArrayList<Integer>();
			second_imageId.add(R.drawable.menu_icon_searchsong);
			second_imageId.add(R.drawable.menu_icon_down);
			second_imageId.add(R.drawable.menu_icon_scrset);
			second_imageId.add(R.drawable.menu_icon_search);
		} else {
			second_title = this.getResources().getStringArray(
					R.array.playlist_other_second_menu);
			second_imageId = new ArrayList<Integer>();
			second_imageId.add(R.drawable.menu_icon_clearlist);
			second_imageId.add(R.drawable.menu_icon_down);
			second_imageId.add(R.drawable.menu_icon_scrset);
			second_imageId.add(R.drawable.menu_icon_search);
		}
	}

	@Override
	public void mainGridListener(int position) {
		switch (position) {
		case 0: {
			JumperUtil.goBackToHall(PlayListLocalActivity.this);
			break;
		}
		case 1: {
			JumperUtil.startPlayerNone(this, PlayerDao.instance(this));

			break;
		}
		case 2: {
			setRepeatMode();
			break;
		}
		case 3: {
			if (getSecondMenuVis()) {
				closeSecondMenu();
			} else {

				showSecondMenu();

			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void secondGridListener(int position) {
		if (parentId == 8
				|| parentId == 7
				|| sd.querySongListParentId(sd.querySongListParentId(parentId)) == 5) {
			switch (position) {
			case 0:
				JumperUtil.downloadManager(PlayListLocalActivity.this);
				break;
			case 1:
				JumperUtil.displaySet(this);
				break;
			case 2:
				JumperUtil.searchSet(this);
				break;
			default:
				break;
			}
		} else if (this.parentId == 1) {
			switch (position) {
			case 0:
				// Playback is paused before the scan. The scan gets mHandler, whose case 255
				// dismisses LoginService.progress and reloads the list.
				MusicUtil.pause();
				LoginService.scanLocalMusic(this, mHandler);

				break;
			case 1:
				JumperUtil.downloadManager(PlayListLocalActivity.this);
				break;
			case 2:
				JumperUtil.displaySet(this);
				break;
			case 3:
				JumperUtil.searchSet(this);

				break;
			default:
				break;
			}
		} else {
			switch (position) {
			case 0:
				clearlist();
				break;
			case 1:
				JumperUtil.downloadManager(PlayListLocalActivity.this);
				break;
			case 2:
				JumperUtil.displaySet(this);
				break;
			case 3:
				JumperUtil.searchSet(this);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A song playing from this same list is refused; otherwise its references are removed and the
	 * player's queue and the screen are brought up to date.
	 */
	private void processForClearOneSong(Song curr,int lPosition) {
		if (MusicUtil.isPlayingSong(curr.getId())&& 
				MusicUtil.isPlayingList(parentId)) {
			Toast.makeText(this, R.string.song_delete_wrong, Toast.LENGTH_SHORT)
					.show();
		} else {
			clearSong(curr,lPosition);

			handlerSongList(curr,false ,lPosition);

		}
	}

	/**
	 * Refused whenever the song is playing from any list, because the delete below also removes
	 * the file.
	 */
	private void processForDeleteOneSong(Song cu,int lPosition) {
		if (MusicUtil.isPlayingSong(cu.getId())) {
			Toast.makeText(this, R.string.song_delete_wrong, Toast.LENGTH_SHORT)
					.show();
		} else {
			showDialogForDeleteSong(cu,lPosition);
		}
	}

	private void showDialogForDeleteSong(final Song cu,final int lPosition) {
		new AlertDialog.Builder(PlayListLocalActivity.this)
				.setTitle(R.string.playlist_local_music_delete)
				.setMessage(
						getString(R.string.playlist_local_deleteall).replace(
								"%s", cu.getName()))
				.setPositiveButton(getString(R.string.hall_user_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteSong(cu);
								handlerSongList(cu,true,lPosition);
							}
						}).setNegativeButton(getString(R.string.hall_user_cancel), null).show();
	}

	private void clearSong(Song curr,int position) {
		Song one = curr;
		if (one != null && one.getId() > 0) {
			// In list 1 the song record and all its list references are removed; in other lists
			// only this list's reference goes.
			if(parentId==1) {
			   sd.deleteSong(one.getId());
			   sd.deleteRefByLocalSongId(one.getId());
			} else
			   sd.deleteRefByListSongId(parentId, one.getId());
			// This only redraws the stale cursor; the rows really change when handlerSongList
			// requeries.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes the song record, every list reference and the local music entry, then the file. A
	 * false result from delete is ignored, and a null path makes the File constructor throw
	 * NullPointerException, which the catch absorbs.
	 */
	private void deleteSong(Song one) {
		if (one != null && one.getId() > 0) {
			sd.deleteSong(one.getId());
			sd.deleteRefByLocalSongId(one.getId());
			sd.deleteFromLocalMusic(one.getName());
			try {
				File file = new File(one.getPath());
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    private int pos =-1;
	/**
	 * MusicUtil.playingListPosition gives the playing position for this list in first. When it is
	 * 0 or more and this list is playing, the player drops the row at the list position before the
	 * reload. Otherwise the list reloads, and for deletes or list 1 the song's stored position,
	 * looked up through queryPositionFromList, is passed to setPlayerListStatusDelete.
	 */
	private void handlerSongList(Song curr,boolean isDelete,int lPosition) {
			TwoTuple<Integer, Integer> obj = MusicUtil.playingListPosition(parentId);
			pos = obj.first;

			if (pos>=0 && MusicUtil.isPlayingList(parentId)) {
				  MusicUtil.setPlayerListStatusDelete(lPosition);			 	
		    	  mHandler.sendEmptyMessage(REFRESHLIST_NOW); 	
			}else {
				mHandler.sendEmptyMessage(REFRESHLIST_NOW);
				if(isDelete || parentId == 1){
					if (sd.isInFavour(parentId, curr.getId())) {
						int position = sd.queryPositionFromList(parentId,
								curr.getId());
						MusicUtil.setPlayerListStatusDelete(position);
				      }	
				}

			}

	}

	/**
	 * Finds the MediaStore row whose _data equals the song path, marks it as ringtone and music,
	 * and makes its content URI, e.g. EXTERNAL_CONTENT_URI plus "/42" for id 42, the default
	 * ringtone. With no matching row nothing changes and no toast appears.
	 */
	private void settingRingertone(String path, String name) {
		ContentValues cv = new ContentValues();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = this.getContentResolver().query(uri,
				new String[] { "_id" }, "_data=?", new String[] { path }, null);
		try {
			if (cursor.moveToFirst()) {
				String _id = cursor.getString(0);
				cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				cv.put(MediaStore.Audio.Media.IS_MUSIC, true);
				getContentResolver().update(uri, cv, "_data=?",
						new String[] { path });
				Uri newUri = ContentUris.withAppendedId(uri, Long
						.valueOf(_id));
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_RINGTONE, newUri);
				Toast.makeText(this, R.string.playlist_local_ringtone,
						Toast.LENGTH_SHORT).show();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The album name comes from AdditionDao by the song's sId and stays empty when there is no
	 * record.
	 */
	private void showSongInfo(Song curr, final int position) {
		String time = KXTUtil.formatTime(curr.getDurationTime(), 1);
		AdditionDao ad = AdditionDao.instance(context);
		AdditionData additionData = ad.queryAdditionData(curr.getsId());
		StringBuffer album_name = new StringBuffer().append("");
		if (additionData != null)
			album_name.append(additionData.getAlbumName());		
		new AlertDialog.Builder(PlayListLocalActivity.this).setTitle(
				curr.getName()).setMessage(
				getString(R.string.song_titile)
						+ curr.getName()
						+ "\n"
						+ getString(R.string.song_singer)
						+ curr.getSinger()
						+ "\n"
						+ getString(R.string.song_album)
						+ album_name.toString()
						+ "\n"
						+ getString(R.string.song_type)
						+ curr.getStyle()
						+ "\n"
						+ getString(R.string.song_path)
						+ curr.getPath()
						+ "\n"
						+ getString(R.string.song_time)
						+ time
						+ "\n"
						+ getString(R.string.song_size)
						+ KXTUtil.formatSize(curr.getSize())).show();
		Log.d(TAG,">>>>>>>>>>>>>>>"+curr.getListWords());
	}

	/**
	 * A non-empty list is cleared after confirmation. When it is the list playing, the player
	 * service is told first and clearListRefByListId is used; otherwise deleteRefByListId removes
	 * the references. An empty list only gets a toast.
	 */
	private void clearlist() {
		new AlertDialog.Builder(PlayListLocalActivity.this).setTitle(
				getString(R.string.playlist_local_music_removeall_title))
				.setMessage(
						getString(R.string.playlist_local_music_removeall_tips)
								+ title).setPositiveButton(
						getString(R.string.hall_user_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (adapter != null
										&& adapter.getListLength() > 0) {
									if (MusicUtil
											.isPlayingList(parentId)) {
										JumperUtil
												.toControlPlayerService(PlayListLocalActivity.this);
										sd.clearListRefByListId(parentId);
									} else {
										sd.deleteRefByListId(parentId);
									}
								} else {
									Toast.makeText(PlayListLocalActivity.this,
											R.string.playlist_null,
											Toast.LENGTH_SHORT).show();
								}

							}
						}).setNegativeButton(getString(R.string.hall_user_cancel), null)
				.show();
	}

	/**
	 * The dialog opens on the stored mode, and Cancel leaves PlayerDao unchanged.
	 */
	private void setRepeatMode() {
		final PlayerDao pDao = PlayerDao.instance(this);
		selmode = pDao.getMode();
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.player_mode_txt))
				.setSingleChoiceItems(R.array.select_music_mode, selmode,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selmode = which;
							}
						})
				.setPositiveButton(R.string.hall_user_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pDao.setMode(selmode);

							}
						}).setNegativeButton(R.string.hall_user_cancel, null)
				.show();
	}

	/**
	 * Static, so it cannot read parentId and keeps its own listId. Row views come from newView
	 * with their child views cached in an ItemStruct tag that bindView reads.
	 */
	static class MyAdapter extends CursorAdapter {
		private LayoutInflater mInflater;
		int listId = -1;

		public MyAdapter(Context context, Cursor c) {
			super(context, c);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Builds a Song from the row at position; null only when no cursor is set.
		 */
		public Song getCurrSong(int position) {
			Song song = null;
			if (getCursor() != null) {

				song = SongDao.newASong((Cursor) getItem(position));
			}
			return song;
		}

		public int getListLength() {
			int ret = 0;
			if (getCursor() != null) {
				ret = getCount();
			}
			return ret;
		}
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			final ItemStruct struct = (ItemStruct) view.getTag();
			final Song aSong = SongDao.newASong(cursor);
			// The playing icon shows only on the row whose cursor position equals playlistPos and
			// only when this list is playing; it chooses between a playing and a paused image.
			if (MusicUtil.isPlayingList(listId)
					&& (cursor.getPosition() == playlistPos)) {
				if (struct.iv != null) {
					if (MusicUtil.isPlaying()) {
						struct.iv.setImageResource(R.drawable.play1pressed_32);
					} else {
						struct.iv.setImageResource(R.drawable.play_pause);
					}
					struct.iv.setVisibility(View.VISIBLE);
				}
			} else {
				if (struct.iv != null)
					struct.iv.setVisibility(View.GONE);
			}

			if (aSong != null) {
				String path = aSong.getPath();
				// Local songs, or songs with a non-blank path, hide the network icon, and the
				// singer line takes the icon's left margin so it moves into the freed space.
				if (aSong.getIsLocale() == 1
						|| (path != null && !TextUtils.isEmpty(path.trim()))) {

					struct.plv.setVisibility(View.GONE);

					RelativeLayout.LayoutParams Rl = (RelativeLayout.LayoutParams) struct.plv
							.getLayoutParams();
					RelativeLayout.LayoutParams Rl2 = (RelativeLayout.LayoutParams) struct.songInfoView
							.getLayoutParams();
					Rl2.leftMargin = Rl.leftMargin;
					struct.songInfoView.setLayoutParams(Rl2);
				} else {
					struct.plv.setVisibility(View.VISIBLE);
				}
			}
			
			if (aSong != null) {
				// The label is the one-based row number padded to two digits and the name, e.g.
				// position 4 gives "05.Name" and position 99 gives "100.Name".
				StringBuffer sName = new StringBuffer()
						.append(appendZero(String.valueOf(cursor.getPosition() + 1)))
						.append(".")
						.append(aSong.getName());
				struct.songView.setText(KXTUtil.characterDecode(sName
						.toString()));
				struct.timeView.setText(KXTUtil.formatTime(aSong
						.getDurationTime(), 1));
				struct.songInfoView.setText(aSong.getSinger());
				// A thumbnail at the album path plus ".small" is decoded on every bind when the
				// file exists; otherwise the default song image is used.
				if (aSong.getAlbumPicPath() != null) {
					File file = new File(aSong.getAlbumPicPath() + ".small");
					if (file.exists())
						struct.ablumView.setImageBitmap(BitmapFactory
								.decodeFile(aSong.getAlbumPicPath() + ".small"));
					else
						struct.ablumView
								.setImageResource(R.drawable.songimage_bg);

				} else
					struct.ablumView.setImageResource(R.drawable.songimage_bg);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View convertView = mInflater.inflate(R.layout.playlist_local_row,
					parent, false);
			final ItemStruct struct = new ItemStruct();
			struct.ablumView = (ImageView) convertView
					.findViewById(R.id.playlist_local_album_picture);
			struct.songView = (TextView) convertView
					.findViewById(R.id.playlist_local_song_name);
			struct.timeView = (TextView) convertView
					.findViewById(R.id.playlist_local_duration);
			struct.songInfoView = (TextView) convertView
					.findViewById(R.id.playlist_local_vicetitle_playlist);
			struct.iv = (ImageView) convertView
					.findViewById(R.id.playlist_local_isplaying);
			struct.plv = (ImageView) convertView
					.findViewById(R.id.playlist_local_fromnet);

			convertView.setTag(struct);
			return convertView;
		}

		/**
		 * Pads only one-character strings: "7" becomes "07", while "12" is unchanged.
		 */
		private String appendZero(String valueOf) {
			return valueOf.length() == 1 ? "0".concat(valueOf) : valueOf;
		}

		private static class ItemStruct {
			ImageView plv;
			ImageView iv;
			ImageView ablumView;
			TextView songView;
			TextView timeView;
			TextView songInfoView;
		}

	}

	/**
	 * List 1 queries the addition URI with no projection, filter or sort. Other lists query the
	 * song-reference join filtered by b.listid, with rows in ascending b._id order. The token and
	 * cookie are unused by onQueryComplete.
	 */
	private void querySongList(AsyncQueryHandler async) {
		if (async != null) {
			Log.d(TAG,"querySongList-------");
			if (parentId == 1) {
				Log.d(TAG,"querySongList-------1");
				async.startQuery(
						0,
						null,
						SongStru.CONTENT_URI_REF_ADDITION,
						null,
						null,
						null,
						null);
							
			} else {	
				Log.d(TAG,"querySongList-------2");
				String []keys = {"a.*,c.album_path"};
				async.startQuery(
						0,
						null,
						ReferenceStru.URI_SONG_REF_LIST,
						keys,
						" b.listid=? ",
						new String[] { parentId + "" },
						" b._id asc");
			}
		}
	}

	/**
	 * AsyncQueryHandler delivers onQueryComplete on the looper of the thread that created it; here
	 * that is the main thread, so initialList may touch the views.
	 */
	class ListQueryHandler extends AsyncQueryHandler {
		public ListQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		public void onQueryComplete(int token, Object cookie, Cursor cursor) {
			  if (destroyed) {
				  if (cursor != null) {
					  cursor.close();
				  }
				  return;
			  }
			  initialList(cursor);
		}
	}

	/**
	 * Its run only logs memory use.
	 */
	class ImageFreshThread extends Thread {

		@Override
		public void run() {
			refreshImageMethod();

		}

		private void refreshImageMethod() {
			Log.d(TAG,
					"PlayListLocalActivity>after image refresh memory used>>>"
							+ KXTUtil.memoryUsed());

		}
	}

	/**
	 * Each connection starts a new query with a new handler.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		
		Log.d(TAG,"onServiceConnected----begin"+System.currentTimeMillis());
		mQueryHandler = new ListQueryHandler(getContentResolver());
		querySongList(mQueryHandler);
		Log.d(TAG,"onServiceConnected----end"+System.currentTimeMillis());
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	/**
	 * Registered for the metachanged and playbackcomplete actions; either one reloads the list so
	 * the playing row and icons follow the player.
	 */
	public class FreshBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			mHandler.sendEmptyMessage(REFRESHLIST_NOW);
		}
	}
	/**
	 * A new receiver and filter are made on every resume and removed in unregister from onPause.
	 * When a scan finishes it hides the scan title bar if visible and reloads the list through
	 * message 255.
	 */
	@Override
	protected void register() {			
		scan_filter = new IntentFilter(
				"com.ixdaria.android.SCAN_TITLE");
		scan_receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(scan_title.getVisibility()==View.VISIBLE)
					scan_title.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(255);
			}				
		};
		registerReceiver(scan_receiver, scan_filter);
	}
	
	@Override
	protected void unregister() {
		unregisterReceiver(scan_receiver);
	}
	
}
