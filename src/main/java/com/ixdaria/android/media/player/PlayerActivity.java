/*
 * Drives the music player screen. It binds to IMusicService through MusicUtil, listens for the
 * service's broadcasts, and mirrors the current song on the album art, the sliding title, the seek
 * bar and two lyric views. The service connection and the broadcast receiver replace the shared
 * SongInfoTrans snapshot under lockObj. They queue that snapshot to SongInfoHandler, which runs on
 * a Worker background looper and passes it to SongInfoReader. View updates sent as MThr messages
 * run in mHandler on the main thread, and a REFRESH_PROCESSOR message re-sends itself every 300 ms
 * to poll position and buffering. Binding and receiver registration happen in onStart and are
 * undone in onStop.
 */
package com.ixdaria.android.media.player;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.ixdaria.android.MenuActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.AdditionDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.RadioDao;
import com.ixdaria.android.datastore.dao.RadioNameDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.AdditionData;
import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.RadioHistory;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.media.MusicPlayListActivity;
import com.ixdaria.android.media.PlayListOnLineActivity;
import com.ixdaria.android.media.RadioListActivity;
import com.ixdaria.android.media.RadioMainActivity;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.MusicUtil;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Activity built on MenuActivity: initMenu, mainGridListener and secondGridListener supply the
 * option grid. The stored type chooses between the radio and non-radio behaviour of that grid and
 * of several buttons.
 */
public class PlayerActivity extends MenuActivity {
	protected static final String TAG = "PlayerActivity";
	/**
	 * Remote player interface. It is null until onServiceConnected and again after a disconnect,
	 * so the listeners check it before any remote call.
	 */
	protected IMusicService mService = null;
	/**
	 * Key of the playback type in the KxtMusic shared preferences. The type field holds LIST,
	 * PLAYER or RADIO, and PLAYER is the default when the key is absent.
	 */
	public static final String TYPE = "type";
	public static final int LIST = 1;
	public static final int PLAYER = 2;
	public static final int RADIO = 3;
	/**
	 * UNRADIO has the same value as PLAYER, and LYRIC the same value as RADIO, so comparing type
	 * with UNRADIO matches PLAYER. The area field uses 2 and 3 as plain literals for the same two
	 * pages.
	 */
	public static final int UNRADIO = 2;
	public static final int LYRIC = 3;
	private static final int DURATION = 1000;
	private WindowManager mWm;
	private Context context;
	private int type;
	private ViewGroup mContainer;
	private long clickTime;
	/**
	 * Page shown by the ViewSwitcher: 2 is the player page with the small lyric strip, 3 is the
	 * full lyric page. onFling flips it, and the refresh, lyric and tap code branch on it.
	 */
	private int area = 2;
	/**
	 * Whether the small lyric view is showing. Only showPlayerLyric and hidePlayerLyric change it.
	 */
	private boolean lyric_visible=true;
	/**
	 * Selected info tab: false is the album or radio tab, true is the singer tab. titleTabShow
	 * reads it to pick the panel background.
	 */
	private boolean isRight=false;
	/**
	 * Holds the background_width dimension once setView runs. Any value above 320 selects the
	 * larger lyric font, spacing and album images.
	 */
	public int width =320;//设置默认为320;
	private int mLyricSize =18;//设置歌词字体大小
	/**
	 * Counts LYRIC_NULL messages since the last lyric arrived. While it is 1 or less the tip
	 * invites a tap to search; above 1 it says no lyric was found.
	 */
	private int lyricNullCount = 0;
	private ViewSwitcher viewSwitch;
	private RelativeLayout mRelativeLayout;
	private SystemDao sysDao;
	//front component  UI
	private ImageView image_ablum, image_list, image_info;
	//歌词布局
	private FrameLayout mMinLyricLayout;
	private LyricView mMinLyricView;
	private LyricView mLyricView;
	private TextView mLyricTip;
	//ui  RelativeLayout
	private ImageView image_like,image_dontlike, image_preButton, image_play, image_nextButton;
	//album info
	private LinearLayout info_layout;
	private ImageView image_ablum_thums;
	private TextView info_content;
	private TextView info_title, info_title_left, info_title_right;
	private TextView current_time, total_time;
	private SeekBar seekbar;
	private TextView title;
	private Animation album_in;
	private Animation titleAnimIn;
	private Animation titleAnimOut;
	private Lyric mLyric;
	/**
	 * Set when the user taps the strip to hide the lyric. It keeps the strip hidden when the user
	 * flings back from the lyric page.
	 */
	private boolean lyricUserHide = false;
	/**
	 * Wait dialog shown while a lyric search runs. The LYRIC_MSG, LYRIC_NULL and LYRIC_ALERT
	 * handlers dismiss it.
	 */
	private ProgressDialog progress;
	private TextView mLyricAdjustTip;//歌词调整时显示
	private Drawable radioTitle;
	private Drawable netTitle;
	private Drawable locTitle;
	private Drawable singerTitle;
	// -----------background thread--------------
	private Worker mSongInfoWorker;

	/**
	 * Handler bound to the Worker looper. It receives ASync messages whose obj is a SongInfoTrans
	 * snapshot.
	 */
	private SongInfoHandler mSongHandler;

	private static final int _PROGRESS_MAX_LENGTH = 100;
	private SongDao sd;
	/**
	 * Play-mode index chosen in the mode dialog. It is static, so all instances of this activity
	 * share it.
	 */
	static int selmode = 0;
	Intent curIntent;
	SongInfoReader reader;
	/**
	 * Message codes for mSongHandler, handled on the worker thread.
	 */
	interface ASync{
		int GET_ALBUM_ART = 0;
		int SERARCH_LYRIC = 1;
	}
	/**
	 * Message codes for mHandler, handled on the main thread where views may be touched.
	 */
	interface MThr {
		int REFRESH = 0;
		int SLIDE_TITLE = 1;
		int ALBUMPIC_NULL = 2;
		int ALBUMPIC_NULL_NO_ANIM = 3;
		int REFRESH_PROCESSOR = 4;
		int ALBUMPIC_REFRESH = 5;
		int LYRIC_MSG = 6;
		int LYRIC_NULL = 7;
		int LYRIC_ALERT = 8;
		int SONG_INFO = 9;
		int SONG_INITAL = 10;
		int CLEAR_PROCESSORBAR = 11;
		int PLAYER_TITLE_NULL = 12;
		int PLAYER_SEEKBAR_NULL = 13;
		int LYRIC_CLEAR = 14;
		int ONSTART_DEALWITH = 15;
	}
	//当前处理的song与歌单和相关内容(保证不同线程同时访问也不会produce错误ui)
	static class SongInfoTrans{
		/**
		 * Next id to hand out. Only the synchronized create reads and increments it, so each
		 * snapshot gets a distinct, increasing id.
		 */
		public static int idx = 0;
		int id;
		Song aSong;
		PlayerListStatus plStatus;
		
		static synchronized SongInfoTrans create(Song song,PlayerListStatus pl){
			return new SongInfoTrans(idx++,song,pl);
		}
		
		private SongInfoTrans(int _id,Song _song,PlayerListStatus pl){
			id=_id;
			aSong=_song;
			plStatus=pl;
		}
		
	}
	/**
	 * Snapshot of the song and list now playing. It is replaced by a new object under lockObj and
	 * then filled, instead of being changed in place. A worker message keeps its reference to an
	 * older snapshot even after a later replacement.
	 */
	SongInfoTrans current = SongInfoTrans.create(null, null);
	/**
	 * Guards the replacement of current and the queueing of GET_ALBUM_ART, so the queued message
	 * carries the snapshot built under the same lock.
	 */
	private final Object lockObj = new Object();
	private ServiceConnection mConnection = new ServiceConnection(){

		// On connect, builds a new snapshot from the service, then queues the album and lyric work
		// on the worker and a full REFRESH on the main thread.
		public void onServiceConnected(ComponentName className, IBinder service) {
			
			mService = IMusicService.Stub.asInterface(service);
			synchronized(lockObj){
				current = SongInfoTrans.create(null, null);
				// Each remote call has its own try block. A failure in one leaves that field null
				// while the other is still read.
				try {
					current.aSong = mService.getSongInfo();
					// A song with no server sId is reloaded from SongDao by its numeric id to get
					// the full local record.
					if (current.aSong != null	&& current.aSong.getsId() == null) {						
						current.aSong = SongDao.instance(PlayerActivity.this).querySongById(""+current.aSong.getId());
					}
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
				try {
					current.plStatus = mService.getPlayerListStatus();
					// For radio lists, the song stored at the list position replaces whatever the
					// service returned.
					if (current.plStatus != null
							&& current.plStatus.getType() == PlayerActivity.RADIO) {
						current.aSong = SongDao.instance(PlayerActivity.this).getRadioSongByPos(current.plStatus
								.getPosition());
					}
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
			}
			synchronized (lockObj) {
				Log.d(TAG, "lockObj----------" + current);
				// Removing any pending GET_ALBUM_ART first leaves only the newest snapshot for the
				// worker.
				mSongHandler.removeMessages(ASync.GET_ALBUM_ART);
				mSongHandler.obtainMessage(ASync.GET_ALBUM_ART,current).sendToTarget();
			}
			mHandler.obtainMessage(MThr.REFRESH).sendToTarget();
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.d(TAG, ">>disconnect MusicService>>>>>>>>>>>>>>");
			// With mService null, the listeners treat the player as not connected and return
			// early.
			mService=null;
		}
	};
	// mhandler msgwhat
	
	Handler mHandler = new Handler() {
		// Number of title slides shown so far. It picks which title string and icon come next.
		int times = 0;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MThr.REFRESH:
				Log.d(TAG, "MThr.REFRESH::" + System.currentTimeMillis()); 
				// Redraws the play button, restarts the title slide and restarts the 300 ms
				// progress loop.
				setPauseButtonImage();
				refreshTitle();
				refreshNow();
				Log.d(TAG, "MThr.REFRESH::" + System.currentTimeMillis()); 
				break;
			case MThr.SLIDE_TITLE:
				// Radio cycles through list name, song name and singer: times 0,1,2,3 give indexes
				// 0,1,2,0. Other types alternate song name and singer: times 0,1,2 give 1,2,1.
				// setTitleDrawable receives the same index for the icon.
				String[] data = (String[]) ((String[]) msg.obj);
				int idx;
				if (type == RADIO) {
					idx = times % 3;
					setTitleDrawable(idx);
					title.setText(data[idx]);
				} else {
					idx = times % 2 + 1;
					setTitleDrawable(idx);
					title.setText(data[idx]);
				}
				title.startAnimation(titleAnimIn);
				// At the int limit, times is reset to 1 and then incremented to 2, so the slide
				// keeps cycling without overflow.
				if (times == Integer.MAX_VALUE) {
					times = 1;
				}
				times++;
				// Queues itself again every 2000 ms until refreshTitle or onStop removes pending
				// SLIDE_TITLE messages.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(
						MThr.SLIDE_TITLE, data), 2000);
				break;
			case MThr.ALBUMPIC_NULL:
				setDefaultAlbumImage();
				image_ablum.startAnimation(album_in);
				break;
			case MThr.ALBUMPIC_NULL_NO_ANIM:
				Log.d(TAG,"albumpic null with no anim in handler");
				setDefaultAlbumImage();
				break;
			case MThr.REFRESH_PROCESSOR:
				// Polling loop: each run queues the next one 300 ms later. refreshNow and the next
				// and previous listeners remove it first, so two loops never run at once.
				refreshSeekbarAndLyric();
				mHandler.sendEmptyMessageDelayed(MThr.REFRESH_PROCESSOR,300);
				break;
			case MThr.ALBUMPIC_REFRESH:
				Bitmap bitmapTmp = (Bitmap) msg.obj;
				if (bitmapTmp != null) {	
					// Wide screens also get the player_bg2 frame behind the cover. A null bitmap
					// falls back to the default image with the same fade-in.
					if (width > 320) {
						image_ablum.setBackgroundResource(R.drawable.player_bg2);
					}
					image_ablum.setImageBitmap(bitmapTmp);
					image_ablum.startAnimation(album_in);
				} else {
					setDefaultAlbumImage();
					image_ablum.startAnimation(album_in);
				}
				break;
			case MThr.LYRIC_MSG:
				Log.d(TAG,"lyric_msg");
				// Any lyric result ends the search wait dialog.
				if (progress != null && progress.isShowing()){
					progress.dismiss();
				}
				mLyric = (Lyric) msg.obj;
				if (mLyric != null) {
					// On the lyric page the strip stays laid out but its lyric view is hidden.
					// lyricUserHide is cleared so the strip comes back when the user flings to the
					// player page.
					if (area == 3) {//处于歌词窗口
						Log.d(TAG,"area>>>>>>>>>lyric");
						mMinLyricLayout.setVisibility(View.VISIBLE);
						lyricUserHide = false;
						hidePlayerLyric();
					} else {//处于播放器窗口
						mMinLyricLayout.setVisibility(View.VISIBLE);
						mMinLyricLayout.setBackgroundResource(R.drawable.player_lyric_bg);
						Log.d(TAG,"area>>>>>>>>>player");
					}
					//歌词转换，设置时间和字符串
					mMinLyricView.setTexts(mLyric.getLRCTexts());
					mMinLyricView.setTimes(mLyric.getLRCtimes());
					// A found lyric resets the miss counter and replaces the tip with the full
					// lyric view.
					lyricNullCount = 0;
					mLyricTip.setVisibility(View.GONE);
					mLyricView.setVisibility(View.VISIBLE);
					mLyricView.setTexts(mLyric.getLRCTexts());
					mLyricView.setTimes(mLyric.getLRCtimes());
					// Element 4 of the LRC info array is the offset text, divided by 1000 before
					// it reaches both views. "500" becomes 0.5, and text that does not parse
					// becomes 0.
					String offset = mLyric.getLRCInfo()[4];
					Log.d(TAG,"the offset before is >>" + offset);
					if (offset != null && offset.trim().length() > 0) {
						float offsetF;
						try {
							offsetF = Float.valueOf(offset);
						} catch (NumberFormatException e) {
							offsetF = 0;
						}
						Log.d(TAG,"the offset is >>" + offsetF / 1000);
						mMinLyricView.setOffset(offsetF / 1000);
						mLyricView.setOffset(offsetF / 1000);
					} else {
						mMinLyricView.setOffset(0);
						mLyricView.setOffset(0);
					}
					
					// The song length comes from the "time" extra. getData creates an empty Bundle
					// when none was set, so a missing extra gives a length of 0.
					Bundle bundle = msg.getData();
					if(bundle != null) {
						int totalTime = bundle.getInt("time");
						mMinLyricView.setSongTotalTimes(totalTime);
						mLyricView.setSongTotalTimes(totalTime);
					}
				}
				break;
			case MThr.LYRIC_NULL:
				Log.d(TAG,"lyric is null in handler");
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				mMinLyricLayout.setVisibility(View.GONE);
				mLyricView.setVisibility(View.GONE);
				// The first miss shows lyric_tip, which onSingleTapUp turns into a search prompt.
				// Later misses show the not-found text.
				lyricNullCount++;				
					if(lyricNullCount <= 1){
						mLyricTip.setText(R.string.lyric_tip);
						mLyricTip.setVisibility(View.VISIBLE);
					}
					else {
						mLyricTip.setText(R.string.player_lyric_tip_notfound);
						mLyricTip.setVisibility(View.VISIBLE);
					}
				break;
			case MThr.LYRIC_ALERT:
				// "name" and "sids" are parallel arrays of candidate lyrics. Nothing is shown, and
				// the wait dialog stays, if either array is missing or empty.
				Bundle bundle = (Bundle)msg.getData();
				String[] names = (String[])bundle.getStringArray("name");
				final String[] sids = (String[])bundle.getStringArray("sids");
				if(names!=null && sids!=null&& names.length>0 && sids.length>0){
					if (progress != null && progress.isShowing()){
						progress.dismiss();
					}
					new AlertDialog.Builder(PlayerActivity.this).setTitle(R.string.player_lyric_search_alert)
					.setItems(names, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// Picking an entry queues SERARCH_LYRIC with only a "sid" extra and
							// the snapshot current at click time, so SongInfoHandler searches by
							// that id.
							progress = new ProgressDialog(
									PlayerActivity.this);
							progress.setMessage(getString(R.string.app_wait_moment));
							progress.show();
							mSongHandler.removeMessages(ASync.SERARCH_LYRIC);
							Message msg = mSongHandler.obtainMessage(ASync.SERARCH_LYRIC, current);
							Bundle bundle = new Bundle();
							bundle.putString("sid", sids[which]);
							msg.setData(bundle);
							mSongHandler.sendMessage(msg);
						}
					}).show();
				}
				break;
			case MThr.SONG_INFO:
				boolean flag = false;
				// Shows the info button only when the "flag" extra is true. Otherwise the button
				// and any open info panel are hidden.
				if(msg.getData()!=null){
					flag = msg.getData().getBoolean("flag");
				}
				
				if(flag){
					image_info.setVisibility(View.VISIBLE);
				}else{
					image_info.setVisibility(View.GONE);
					info_layout.setVisibility(View.GONE);
				}
				break;
			case MThr.SONG_INITAL:
				// The extras carry drawable ids for the like and previous buttons, so the sender
				// chooses both images.
				Bundle b = (Bundle)msg.getData();
				int likeId = b.getInt("likeId");
				int prevId = b.getInt("prevId");
				image_like.setImageResource(likeId);
				image_preButton.setImageResource(prevId);
				break;
			case MThr.CLEAR_PROCESSORBAR:
				seekbar.setProgress(0);
				break;
			case MThr.PLAYER_TITLE_NULL:
				title.setText("");
				title.setCompoundDrawables(null,null,null,null);
				break;
			case MThr.PLAYER_SEEKBAR_NULL:
				seekbar.setProgress(0);
				seekbar.setSecondaryProgress(0);
				current_time.setText("00:00");
				total_time.setText("00:00");
				break;
			case MThr.LYRIC_CLEAR:
				mMinLyricLayout.setVisibility(View.GONE);
				mLyricView.setVisibility(View.GONE);
				// The tip text is refreshed only when the tip is already showing, so a hidden tip
				// stays hidden.
				if (mLyricTip.getVisibility() == View.VISIBLE) {
					if (lyricNullCount <= 1) {
						mLyricTip.setText(R.string.lyric_tip);
						mLyricTip.setVisibility(View.VISIBLE);
					} else {
						mLyricTip.setText(R.string.player_lyric_tip_notfound);
						mLyricTip.setVisibility(View.VISIBLE);
					}
				}
				break;		
			}
		}
	};

	/**
	 * 处理手势监听
	 * */
	private GestureDetector mGesturedector;
	
	/**
	 * Passes touches on the switcher to the gesture detector, which handles page flings and lyric
	 * taps.
	 */
	private View.OnTouchListener mSwitcherListener = new View.OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {
			return mGesturedector.onTouchEvent(event);
		}
	};
	
	/**
	 * Acts only on the player page. It toggles the small lyric and records the user's choice in
	 * lyricUserHide, which onFling reads.
	 */
	private View.OnClickListener mLyricLayoutListener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.d(TAG,"mLyricLayoutListener>>"+lyric_visible);
			if(area==2){
				if(lyric_visible){
					lyricUserHide = true;
					hidePlayerLyric();
				}else{
					lyricUserHide = false;
					showPlayerLyric();
				}
			}
		}
	};

	private View.OnClickListener mNextListener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.d(TAG,"mNextListener---"+System.currentTimeMillis());
			if (limitSpeed()) {
				return;
			}
			if (mService == null)
				return;
			// The polling loop stops and the bar is zeroed before skipping, so the old song's
			// progress is not drawn. The REFRESH sent after a metachanged broadcast restarts the
			// loop.
			mHandler.removeMessages(MThr.REFRESH_PROCESSOR);
			mHandler.sendEmptyMessage(MThr.CLEAR_PROCESSORBAR);
			try {
				mService.playNext();
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
			Log.d(TAG,"mNextListener----"+System.currentTimeMillis());
		}
	};

	private View.OnClickListener mPlayListener = new View.OnClickListener() {
		public void onClick(View view) {
			Log.d(TAG,"mPlayListener");
			if (limitSpeed()) {
				return;
			}
			if (mService == null)
				return;
			try {
				// Toggles from the service's current state. The button image changes only when
				// setPauseButtonImage runs on a play-state broadcast.
				if (mService.isPlaying()) {
					mService.pause();
				} else {
					mService.play(true);
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	};

	private View.OnClickListener mPrevListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(mService == null){
				return;
			}
			if (limitSpeed()) {
				return;
			}
			// In radio mode this button opens RadioListActivity for the current list instead. It
			// passes the list id, the related name, and the pid taken from the song's audition
			// URL.
			if (type != RADIO) {
				mHandler.removeMessages(MThr.REFRESH_PROCESSOR);
				mHandler.sendEmptyMessage(MThr.CLEAR_PROCESSORBAR);
				try {
					mService.playPrevious();
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
			} else {
				Intent it = new Intent();
				it.setClassName("com.ixdaria.android",RadioListActivity.class.getName());
				Bundle bundle = new Bundle();
				bundle.putInt("TYPE", 3);
				bundle.putString("radiolist",current.plStatus.getListId()+"");
				RadioNameDao rrnd = new RadioNameDao(PlayerActivity.this);
				String name = rrnd.getRelativeName();
				bundle.putString("radiolistname",name);
				String pid="";
				if (current.aSong != null) {
					pid = KXTUtil.getPid(current.aSong.getAuditionUrl());
				}
				bundle.putString("radiolistrefpid",pid);
				it.putExtras(bundle); 
				startActivity(it);
			}
		}
	};

	/*
	 * 喜欢歌曲
	 */
	private View.OnClickListener mLikeListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (limitSpeed()) {
				return;
			}
			// A like needs a song with a non-negative local id.
			Song song = current.aSong;
			if (song == null || song.getId() < 0) {
				Toast.makeText(context, R.string.player_song_null,
						Toast.LENGTH_SHORT).show();
				return;
			}
			boolean isShowTips = true;
			// Non-radio songs are checked against list id 2 by their own id. Other songs are first
			// stored with saveOneSongToDb and the returned record's id is used. If that returns
			// null, nothing is inserted but the like still goes ahead.
			if (type == UNRADIO) {
				SongDao sd = SongDao.instance(PlayerActivity.this);
				if (sd.querySongIsRefListAlready(2L,
						song.getId())) {
					isShowTips = false;
				} else {
					sd.insertSongRefList(song.getId(), 2);
				}
				
			} else {
				SongDao sd = SongDao.instance(PlayerActivity.this);
				Song s = sd.saveOneSongToDb(song);
				if (s != null) {
					if (sd.querySongIsRefListAlready(
							2L, s.getId())) {
						isShowTips = false;
					} else {
						sd.insertSongRefList(s.getId(),
								2);
					}
				}
			}
			// A song already in the list only gets the already-liked toast, with no report sent.
			if(!isShowTips){
				Toast.makeText(context, R.string.player_like_already,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Songs with a server sId are also posted to the getModelUrl(7) address on a plain
			// background thread. The response is only logged.
			String sid = song.getsId();
			if(song!= null && !TextUtils.isEmpty(sid)){
				StringBuffer s = new StringBuffer();
				s.append("<k>report</k>");
				s.append("<r>");
				s.append("<t>mf</t>");
				s.append("<z>");
				// The request body marks a like as Y:0:<sid>. The unlike listener sends the same
				// shape with N.
				s.append("Y:").append("0").append(":").append(sid);
				s.append("</z>");
				s.append("</r>");
				final StringBuffer request = s;
				new Thread(){
					public void run(){
						try {
							SystemDao sysDao = SystemDao.instance(PlayerActivity.this);
							String xmlData = Networker.httpPost(PlayerActivity.this, sysDao.getModelUrl(7), "utf-8", request.toString());
							if(xmlData!=null){
								Log.d(TAG, xmlData);
							}
						} catch (URISyntaxException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
			image_like.setImageDrawable(getResources().getDrawable(R.drawable.player_like2));
			Toast.makeText(context, R.string.player_like_tips,
					Toast.LENGTH_SHORT).show();
		}
	};
	
	/*
	 * 取消喜欢歌曲
	 */
	private View.OnClickListener mUnLikeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (limitSpeed()) {
				return;
			}
			Song song = current.aSong;
			if (song == null) {
				Toast.makeText(context, R.string.player_song_null,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Sends the N report only for a non-blank sId. playNextAfterDelete is called whenever
			// the service is connected, even if no report was sent.
			String sid = song.getsId();
			if(sid != null && !TextUtils.isEmpty(sid.trim())){
				StringBuffer s = new StringBuffer();
				s.append("<k>report</k>");
				s.append("<r>");
				s.append("<t>mf</t>");
				s.append("<z>");
				s.append("N:").append("0").append(":").append(sid);
				s.append("</z>");
				s.append("</r>");
				final StringBuffer request = s;
				new Thread(){
					public void run(){
						try {
							String xmlData = Networker.httpPost(PlayerActivity.this, SystemDao.instance(PlayerActivity.this).getModelUrl(7), "utf-8", request.toString());
							if(xmlData!=null){
								Log.d(TAG, xmlData);
							}
						} catch (URISyntaxException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
			if (mService == null) {
				return;
			}
			try {
				mService.playNextAfterDelete();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 对于歌词区域，单击，滑动都要响应操作
	 * */
	private View.OnTouchListener mLyricViewOnTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			return mGesturedector.onTouchEvent(event);
		}
	};

	private View.OnClickListener mAblumListener;
	
	private View.OnClickListener mTitleLeftListener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.d(TAG,">>left set true!");
			// Reloads the panel only when the tab actually changes. isRight is set before
			// setInformation because titleTabShow reads it.
			if(isRight){
				isRight=false;
				setInformation(2);
				
			}
			
		}
	};
	
	private View.OnClickListener mTitleRightListener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.d(TAG,">>right set true!");
			if(!isRight){
				isRight=true;
				setInformation(1);
			}
		}
	};
	private final Object lockSeek = new Object();
	/**
	 * True while the user drags the seek bar. changeSeekBarProgress does not move the thumb during
	 * the drag.
	 */
	private boolean seekPrccess = false;
	// 拖动进度条
	private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		// Progress when the drag began. onProgressChanged and the no-length case snap back to it.
		int startProgress = 0;
		public void onStartTrackingTouch(SeekBar seekBar) {
			seekPrccess = true;
			startProgress = seekBar.getProgress();
		}	
		public void onStopTrackingTouch(SeekBar seekBar) {
			try {
				if (mService != null) {
						int target = seekBar.getProgress();
						int down = seekBar.getSecondaryProgress();
						try{
							// The same position is ignored, and a forward move while the secondary
							// progress is below 100 is refused. Otherwise the percent, the scale
							// 100 and the song length go to generateIntFromPercent, and the result
							// is used for seekTo.
							if (target == startProgress) {
								//同一个位置不做处理
							} else if (target > startProgress && down < 100) {
								return;
							} else {
								int t = mService.getSongTotalLength();
								Log.d(TAG, "t is >>" + t);
								if (t>0) {
									int location =  KXTUtil.generateIntFromPercent(target, 100, t);
									Log.d(TAG, "location is >>" + location);
									synchronized (lockSeek) {
										mService.seekTo(location);
									}
								} else {
									
									// With no known length, the thumb returns to where the drag
									// began.
									seekBar.setProgress(startProgress);
								}
								
							}
						}catch(Exception e){
							e.printStackTrace();
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			seekPrccess = false;
		}


		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {						
				// Progress past the secondary progress is pulled back to startProgress. So is any
				// user drag while the secondary progress is below 100, which allows free dragging
				// only once it reaches 100.
				if (progress > seekBar.getSecondaryProgress()) {
					seekBar.setProgress(startProgress);
				} else if (fromUser && seekBar.getSecondaryProgress() < 100) {
					seekBar.setProgress(startProgress);
				}
			}
	};

	private View.OnClickListener mListListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mService == null) {
				return;
			}
			// Non-radio opens the local playlist for the playing list, falling back to list 1
			// named 全部音乐 when no list status exists. Radio opens MusicPlayListActivity.
			if (type != RADIO) {
				int clid = 1;
				String listName = "全部音乐";
				if(current.plStatus!=null){
					clid = Integer.parseInt(current.plStatus.getListId());
					listName = current.plStatus.getSongListName();
				}
				JumperUtil.toPlaylistLocal(PlayerActivity.this,clid,listName);
			} else {
				Intent it = new Intent();
				it.setClassName("com.ixdaria.android",MusicPlayListActivity.class.getName());
				startActivity(it);
			}
		}
	};

	/**
	 * 显示专辑信息为显示歌手信息
	 * */
	private View.OnClickListener mInfoListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Opening scales the panel up from its centre over 800 ms and hides the control
			// layout; closing reverses this. onFling switches pages only while the control layout
			// is visible, so flings do nothing while the panel is open.
			if (info_layout.getVisibility() == View.GONE) {
				if(!isRight){
					setInformation(2);		
				}else{
					setInformation(1);	
				}
				
				mRelativeLayout.setVisibility(View.GONE);
				Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(800);
				info_layout.startAnimation(anim);
				info_layout.setVisibility(View.VISIBLE);
				info_layout.requestFocus();
			} else {
				Animation anim = new ScaleAnimation(1f, 0f, 1f, 0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(800);
				info_layout.startAnimation(anim);
				info_layout.setVisibility(View.GONE);
				mRelativeLayout.setVisibility(View.VISIBLE);
				mRelativeLayout.requestFocus();
			}
		}
	};

	/**
	 * Window parameters for the offset tip that displayOffset adds through the window manager.
	 */
	private WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

	@Override
	public void onCreate(Bundle icicle) {
		mWm = (WindowManager) getSystemService(WINDOW_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player);
		curIntent = getIntent();
		// type is read before setView and super.onCreate, because initMenu and several listeners
		// branch on it.
		type = getSharedPreferences("KxtMusic",MODE_PRIVATE).getInt(TYPE,PLAYER);
		// The Worker constructor blocks until its thread has a looper, so mSongHandler can be
		// built on it at once.
		mSongInfoWorker = new Worker("album art worker");
		mSongHandler = new SongInfoHandler(mSongInfoWorker.getLooper());
		sd =  SongDao.instance(getApplicationContext());
		sysDao = SystemDao.instance(getApplicationContext());
		context = this;
		album_in = AnimationUtils.loadAnimation(this, R.anim.album_photo_in);
		titleAnimIn = AnimationUtils.loadAnimation(this, R.anim.playertitle_push_up_in);
		setView();
		// SongInfoReader receives this activity and mHandler, the main-thread handler.
		reader = SongInfoReader.instance(this,mHandler);
		super.onCreate(icicle);
		Log.d(TAG, "playactivity is onCreate");
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}
	@Override
	public void onNewIntent(Intent intent) {
		// Reads the stored type again, so a reused activity follows the latest value.
		type = getSharedPreferences("KxtMusic",MODE_PRIVATE).getInt(TYPE,PLAYER); 
		curIntent = intent;
		super.onNewIntent(intent);
	}
	@Override
	public void onStart(){
		Log.d(TAG, "onStart");
		super.onStart();	
		
		// If binding fails, a dialog lets the user close the screen. The receiver is still
		// registered below, so the unregister in onStop has a match.
		if(!MusicUtil.bindToService(this,mConnection)){
			new AlertDialog.Builder(PlayerActivity.this)
			.setTitle("音乐serive启动出错")
			.setMessage("返回上一个界面")
			.setPositiveButton(R.string.app_confirm_word, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					PlayerActivity.this.finish();	
				}
				
			}).show();
		}
	
		// The five service actions that mStatusReceiverListener handles.
		IntentFilter f = new IntentFilter();
		f.addAction("com.ixdaria.android.playstatechanged");
		f.addAction("com.ixdaria.android.metachanged");
		f.addAction("com.ixdaria.android.playbackcomplete");
		f.addAction("com.ixdaria.android.playbackclear");
		f.addAction("com.ixdaria.android.queuechanged");
		registerReceiver(mStatusReceiverListener, new IntentFilter(f));
	}
	
	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		setBackground();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, ">>>>>>>PlayerActivity on destroyed!");
		// Ends the worker looper. Messages still queued to mSongHandler are dropped.
		mSongInfoWorker.quit();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Undoes onStart: unbinds, stops the title slide and progress loops, and unregisters the
		// receiver.
		MusicUtil.unbindFromService(this);

		mHandler.removeMessages(MThr.SLIDE_TITLE);
		mHandler.removeMessages(MThr.REFRESH_PROCESSOR);
		unregisterReceiver(mStatusReceiverListener);
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public float getTextSize() {
		return mLyricSize;
	}
	private void setBackground() {
		// Applies the background from KXTUtil and keeps the screen on only when other-setting 0
		// equals 1. It runs on every resume, so setting changes take effect on return.
		View v = findViewById(R.id.player_unradio);
	
		v.setBackgroundDrawable(KXTUtil.setBackground(this));
		if(sysDao.getOthersetting(0)==1){
			v.setKeepScreenOn(true);
		}else{
			v.setKeepScreenOn(false);
		}
	}
	private void clearAllInterface() {
		mHandler.sendEmptyMessage(MThr.ALBUMPIC_NULL_NO_ANIM);
		mHandler.sendEmptyMessage(MThr.LYRIC_NULL);
		mHandler.sendEmptyMessage(MThr.PLAYER_TITLE_NULL);
		mHandler.sendEmptyMessage(MThr.PLAYER_SEEKBAR_NULL);
	
	}
	
	
	private void startPlayback(SongInfoTrans tran) {
		// Runs on the worker thread, called from SongInfoHandler. It calls SongInfoReader's like,
		// singer-icon and lyric-and-album steps in that order for the given snapshot.
		reader.showLikeOrNot(tran);
		reader.showSingerIcon(false);
		Log.d(TAG,"start processLyricAndAlbum >>"+System.currentTimeMillis());
		reader.processLyricAndAlbum(tran);
	}

	private void setView() {
		viewSwitch = (ViewSwitcher) findViewById(R.id.player_switcher);
		viewSwitch.setLongClickable(true);
		// One gesture detector serves both the switcher and the full lyric view.
		mGesturedector = new GestureDetector(getApplicationContext(),new MyGestureDetectorListener());
		mContainer = (ViewGroup) findViewById(R.id.player_layout_above);

		mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		
		// ui
		mRelativeLayout = (RelativeLayout) findViewById(R.id.player_relativelayout);
		image_ablum = (ImageView) findViewById(R.id.player_ablum);
		image_list = (ImageView) findViewById(R.id.player_icon_list);
		image_info = (ImageView) findViewById(R.id.player_icon_info);
		image_like = (ImageView) findViewById(R.id.player_like);
		image_dontlike = (ImageView) findViewById(R.id.player_dontlike);
		image_preButton = (ImageView) findViewById(R.id.player_prev);
		image_play = (ImageView) findViewById(R.id.player_play);
		image_nextButton = (ImageView) findViewById(R.id.player_next);
		image_play.setImageResource(R.drawable.play);
		info_layout = (LinearLayout) findViewById(R.id.player_informlayout);
		LinearLayout scrollContent = (LinearLayout) findViewById(R.id.player_scroll_content);
		image_ablum_thums = (ImageView) findViewById(R.id.player_info_album_imgview);
		info_title_left = (TextView) findViewById(R.id.player_left_title);
		info_title_right = (TextView) findViewById(R.id.player_right_title);
		info_title = (TextView) findViewById(R.id.player_info_title);
		info_content = (TextView) findViewById(R.id.player_info_content);
		current_time = (TextView) findViewById(R.id.player_current_time);
		total_time = (TextView) findViewById(R.id.player_total_time);
		seekbar = (SeekBar) findViewById(R.id.player_progress);
		seekbar.setNextFocusUpId(R.id.player_icon_list);
		// Backgrounds taller than 480 get the big seek bar drawables.
		if(this.getResources().getDimension(R.dimen.background_height)>480){
			seekbar.setBackgroundResource(R.drawable.progressbar_bg_big);
			seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_big));		
			seekbar.setThumb(getResources().getDrawable(R.drawable.thumb_big));
		}else{
			seekbar.setBackgroundResource(R.drawable.progressbar_bg);
			seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable));		
			seekbar.setThumb(getResources().getDrawable(R.drawable.thumb));
		}
		seekbar.setThumbOffset(0);
		// 根据分辨率设置UI大小
		width = (int)getResources().getDimension(R.dimen.background_width);
		int tmpSpan = 10;
		if (width>320) {
			mLyricSize = 24;
			tmpSpan= 20;
		} else {
			mLyricSize = 18;
		}

		mMinLyricLayout = (FrameLayout) findViewById(R.id.player_lyric_layout);
		mMinLyricView = (LyricView) findViewById(R.id.lyric_minview);
		mMinLyricView.setWidth(width);
		// The strip is type 2 and the full view is type 1. Both get the same width, font and span,
		// each with its own height dimension.
		mMinLyricView.setType(2);
		mMinLyricView.setHeight((int) getResources().getDimension(
				R.dimen.player_lyric_layout_height));
		mMinLyricView.setPaint(mLyricSize, tmpSpan);
		mLyricView = (LyricView) findViewById(R.id.lyric_view);
		mLyricTip = (TextView) findViewById(R.id.lyric_tip);
		mLyricAdjustTip = new TextView(this);
		mLyricAdjustTip.setBackgroundResource(
				android.R.drawable.toast_frame);
		setLayoutParams();
		
		mLyricView.setWidth(width);
		mLyricView.setType(1);
		mLyricView.setHeight((int) getResources().getDimension(
				R.dimen.player_lyricview_height));
		mLyricView.setPaint(mLyricSize, tmpSpan);

		viewSwitch.setOnTouchListener(mSwitcherListener);
		//歌词布局监听
		mMinLyricLayout.setOnClickListener(mLyricLayoutListener);
		
		image_nextButton.setOnClickListener(mNextListener);
		image_play.setOnClickListener(mPlayListener);

		image_preButton.setOnClickListener(mPrevListener);
		image_like.setOnClickListener(mLikeListener);
		image_dontlike.setOnClickListener(mUnLikeListener);
		info_layout.setOnClickListener(mAblumListener);
		scrollContent.setOnClickListener(mAblumListener);

		seekbar.setOnSeekBarChangeListener(mSeekBarListener);
		image_list.setOnClickListener(mListListener);
		image_info.setOnClickListener(mInfoListener);
		info_title_left.setOnClickListener(mTitleLeftListener);
		info_title_right.setOnClickListener(mTitleRightListener);
		mLyricView.setLongClickable(true);
		mLyricView.setOnTouchListener(mLyricViewOnTouchListener);

		image_dontlike.setImageResource(R.drawable.player_dontlike);
		image_nextButton.setImageResource(R.drawable.next);
		image_preButton.setImageResource(R.drawable.prev);
		image_like.setImageResource(R.drawable.player_like);
		title = (TextView) findViewById(R.id.player_title_text);
		radioTitle = getResources().getDrawable(R.drawable.form_radio);
		netTitle = getResources().getDrawable(R.drawable.form_net);
		locTitle = getResources().getDrawable(R.drawable.form_loc);
		singerTitle = getResources().getDrawable(R.drawable.player_singer_icon);
	}

	private void setLayoutParams() {
		// The tip window wraps its text, never takes focus or touches, keeps the screen on, and
		// uses the toast type and animation.
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.windowAnimations = android.R.style.Animation_Toast;
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
	}
	private void setTitleDrawable(int titleType){
		// The index matches SLIDE_TITLE. 0 is the radio icon, 1 is the net icon when the song has
		// no path and the local icon otherwise, and 2 is the singer icon.
		switch(titleType){
		case 0:
			title.setCompoundDrawablesWithIntrinsicBounds(radioTitle, null, null, null);
			break;
		case 1:
			if(current.aSong!=null&&TextUtils.isEmpty(current.aSong.getPath())){
				title.setCompoundDrawablesWithIntrinsicBounds(netTitle, null, null, null);
			}else{
				title.setCompoundDrawablesWithIntrinsicBounds(locTitle, null, null, null);
			}
			break;
		case 2:
			title.setCompoundDrawablesWithIntrinsicBounds(singerTitle, null, null, null);
			break;
		}
	}
	/**
	 * 刷新title 曲目歌单信息 修改
	 */
	private void refreshTitle() {	
		// Array layout is list name, song name, singer. The slide restarts only when a song name
		// is known, and pending slides are removed first so only one loop runs.
		String[] data = new String[3];
		if (current.plStatus != null) {
			data[0] = current.plStatus.getSongListName();
		}
		if (current.aSong != null) {
			data[1] = current.aSong.getName();
			data[2] = current.aSong.getSinger();
		}
		if (data != null && data.length == 3 && data[1]!=null) {		
			Log.d(TAG, "refreshTitle()--song--" + data[1] + "---singer--"
					+ data[2]);
			mHandler.removeMessages(MThr.SLIDE_TITLE);
			mHandler.sendMessage(mHandler.obtainMessage(MThr.SLIDE_TITLE, data));			
		}
		
	}

	// --播放暂停置换--//
	private void setPauseButtonImage() {
		// Shows the pause image only when the service is connected and playing. A remote failure
		// leaves the image as it was.
		try {
			if (mService == null) {
				Log.d(TAG, "pausebutton service is null");
			}
				if (mService != null && mService.isPlaying()) {
					Log.d(TAG, "pausebutton service is playing");
					image_play.setImageResource(R.drawable.pause);
				} else {
					Log.d(TAG, "pausebutton service is not playing");
					image_play.setImageResource(R.drawable.play);
				}
		} catch (RemoteException ex) {
		}
	}

	private void changeSeekBarProgress(int time, int progress) {
		// Percentages outside 0 to 100 are ignored. During a drag the thumb stays put, but the
		// time text still updates.
		if (progress < 0 || progress > 100) {
			return;
		}
		synchronized (lockSeek) {
			if (!seekPrccess) {
				seekbar.setProgress(progress);
			}
		}
		current_time.setText(KXTUtil.formatTime(time,
				1, ":"));

	}

	private float parseTimeToFloat(int c) {
		float parseFloat;
		// Lyric time as a float, made by formatting the position with KXTUtil and parsing the
		// text. Any failure yields 0.
		try {
			parseFloat = Float.parseFloat(KXTUtil.formatTime(c,
					3, "."));
		} catch (Exception e) {
			Log.d(TAG,"lyric parse time error:", e);
			parseFloat = 0;
		}
		return parseFloat;
	}

	private void refreshNow() {
		// Removes a queued tick before sending one, so only one polling loop runs.
		if (mHandler.hasMessages(MThr.REFRESH_PROCESSOR)) {
			mHandler.removeMessages(MThr.REFRESH_PROCESSOR);
		}
		mHandler.sendEmptyMessage(MThr.REFRESH_PROCESSOR);
	}

	private void refreshSeekbarAndLyric() {
		if (mService == null)
			return;
		try {
			int time = mService.getSongCurrentPosition();
			String t = KXTUtil.formatTime(time,
					1, ":");
			current_time.setText(t);
			int totalLength = mService.getSongTotalLength(); 
			total_time.setText(KXTUtil.formatTime(totalLength,
					1));
			// The position is clamped to the length before the percent is computed, so the bar
			// never passes 100. For example, 200 against a length of 180 counts as 180.
			if(time>totalLength){
				time = totalLength;
			}
			int realSeekLocation = KXTUtil.generateIntFromPercent(time, totalLength, 100);
			// 设置进度条
			int downPercent = mService.getSongDownloadLength();
			// The secondary progress shows the download percent. bufferPercent drives the loading
			// tip: -1 shows the tip alone, 45 shows the tip plus "45%", and 100 or more means
			// ready.
			int bufferPercent = mService.getFirstPercent();
			seekbar.setSecondaryProgress(downPercent);
			changeSeekBarProgress(time, realSeekLocation);
			if(mLyric!=null&&mLyric.getLRCTexts()!=null){//有歌词文件
				float currentTime = parseTimeToFloat(time);
				if(area == 2){//歌词在播放器
					if(bufferPercent>=100){//缓冲完成
						mMinLyricView.setBufferTip(null);
						if(lyric_visible){
							boolean flag = mMinLyricView.setLyricCurrent(currentTime);
							// In karaoke mode the strip redraws on every tick. Otherwise it
							// redraws and animates only when setLyricCurrent returns true.
							if (sysDao.getIsKaraOK()) {
								mMinLyricView.invalidate();
							}
							if (flag) {
								if (!sysDao.getIsKaraOK()) {
									mMinLyricView.invalidate();
								}
								mMinLyricView.startAnimation(AnimationUtils
										.loadAnimation(this, R.anim.lyric_in));
							}
						}
					}else{//显示缓冲百分比
						if(bufferPercent==-1){//缓冲提示
							mMinLyricView.setBufferTip(getString(R.string.player_music_loading_tips));
						}else{//具体缓冲百分比
							mMinLyricView.setBufferTip(getString(R.string.player_music_loading_tips)+bufferPercent+"%");
						}
					}
				}else{//歌词在内部窗口
					// The full lyric page updates on every tick, whatever the buffering state.
					mLyricView.setLyricCurrent(currentTime);
					mLyricView.invalidate();
				}	
			}else{//无歌词
				// Without lyrics, the strip is shown only as a loading indicator and becomes
				// invisible once buffering reaches 100.
				if(area == 2){//歌词在播放器
					if(bufferPercent==-1){//缓冲提示
						if(mMinLyricLayout.getVisibility()!=View.VISIBLE){
							mMinLyricLayout.setVisibility(View.VISIBLE);
						}
						mMinLyricView.setBufferTip(getString(R.string.player_music_loading_tips));
					}else if(bufferPercent>=100){//缓冲完成
						mMinLyricLayout.setVisibility(View.INVISIBLE);
						mMinLyricView.setBufferTip(null);
					}else{//具体缓冲百分比
						mMinLyricView.setBufferTip(getString(R.string.player_music_loading_tips)+bufferPercent+"%");
					}
				}
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

	private void setDefaultAlbumImage() {
		// Wide screens use player_bg3, others player_bg. ALBUMPIC_NULL and the null-bitmap case
		// rely on this choice.
		if (width>320) {
			image_ablum.setImageResource(R.drawable.player_bg3);
		} else {
			image_ablum.setImageResource(R.drawable.player_bg);
		}
	}
	/**
	 * 更新信息面板
	 * @param clikType 类型 1 歌手信息 2 专辑或电台信息
	 */
	private void setInformation(int clikType){
		// The panel background follows isRight, so callers set it before calling.
		titleTabShow();
		if(type==RADIO){
			info_title_left.setText(R.string.player_info_radio);		
		}else{
			info_title_left.setText(R.string.player_info_album);
		}
		info_title_right.setText(R.string.player_info_singer);
		if(clikType == 2){//左页面
			if(type==RADIO){
				// The radio tab shows the stored history for the list id. The thumbnail appears
				// only if the stored image path decodes.
				RadioDao rd = RadioDao.inctance(this);
				String rid = current.plStatus.getListId();
				RadioHistory rHistory = rd.queryRadioHistoryByRID(rid);
				if(rHistory != null){
					info_title.setText(rHistory.getRadioNAME());
					info_content.setText(rHistory.getRadioDESC());
					image_ablum_thums.setVisibility(View.GONE);
					String path = rHistory.getRadioPATH();
					Bitmap bit = BitmapFactory.decodeFile(path);
					if(bit!=null){
						image_ablum_thums.setVisibility(View.VISIBLE);
						image_ablum_thums.setImageBitmap(bit);
					}
				}
			}
			else{
				// The album tab needs a song. Without an addition record, the previous texts stay.
				if(current.aSong!=null){
					AdditionDao ad=AdditionDao.instance(context);
					AdditionData additionData=ad.queryAdditionData(current.aSong.getsId());
					if(additionData!=null){
						info_title.setText(getString(R.string.song_album)+additionData.getAlbumName());
						info_content.setText(KXTUtil.characterDecode(additionData.getAlbumDesc()));
						image_ablum_thums.setVisibility(View.GONE);
					}
				}				
			}
		}else{
			// The singer tab shows the song name, the singer and the decoded description. The
			// thumbnail shows player_bg until the singer picture file is found and decoded.
			AdditionDao ad=AdditionDao.instance(context);
			AdditionData additionData=current.aSong==null?null:ad.queryAdditionData(current.aSong.getsId());
			if(additionData!=null){
					StringBuffer title=new StringBuffer();
					title.append(getString(R.string.player_music_info_songname)).append(current.aSong==null?"":current.aSong.getName()).append("\n");
					title.append(getString(R.string.player_music_info_singer)).append(additionData.getSingerName()).append("\n");
					String content= additionData.getSingerDesc();
					content=KXTUtil.characterDecode(content);
					info_title.setText(title);
					info_content.setText(content);
					image_ablum_thums.setVisibility(View.GONE);
					image_ablum_thums.setImageResource(R.drawable.player_bg);
					image_ablum_thums.setVisibility(View.VISIBLE);
					String path = additionData.getSingerPicPath();
					if(path!=null){
						File file = new File(path);
						if(file!=null && file.exists()){
							Bitmap bit = BitmapFactory.decodeFile(path);
							image_ablum_thums.setVisibility(View.VISIBLE);
							image_ablum_thums.setImageBitmap(bit);
						}
					}	
			}
		}
			
	}
	

	@Override
	public void initMenu() {
		// Icon lists match the title arrays by position. Radio gets four main and four second
		// entries, others four main and seven second, and the grid listeners switch on the same
		// positions.
		if(type == RADIO){
			main_title = getResources().getStringArray(R.array.player_radio_main_menu);
			second_title = getResources().getStringArray(R.array.player_radio_second_menu);
			main_imageId=new ArrayList<Integer>();
			main_imageId.add(R.drawable.menu_icon_home);
			main_imageId.add(R.drawable.menu_icon_myradio);
			main_imageId.add(R.drawable.menu_icon_down);
			main_imageId.add(R.drawable.menu_icon_more);
			second_imageId = new ArrayList<Integer>();
			second_imageId.add(R.drawable.menu_icon_down);
			second_imageId.add(R.drawable.menu_icon_search);
			second_imageId.add(R.drawable.menu_icon_scrset);
			second_imageId.add(R.drawable.menu_icon_myradio);			
		}else{
			main_title = getResources().getStringArray(R.array.player_unradio_main_menu);
			second_title = getResources().getStringArray(R.array.player_unradio_second_menu);
			main_imageId=new ArrayList<Integer>();
			main_imageId.add(R.drawable.menu_icon_home);
			main_imageId.add(R.drawable.menu_icon_playmode);
			main_imageId.add(R.drawable.menu_icon_createlist);
			main_imageId.add(R.drawable.menu_icon_more);
			second_imageId = new ArrayList<Integer>();
			second_imageId.add(R.drawable.menu_icon_searchsong);
			second_imageId.add(R.drawable.menu_icon_searchlrc);
			second_imageId.add(R.drawable.menu_icon_dellrc);
			second_imageId.add(R.drawable.menu_icon_xiangsi);
			second_imageId.add(R.drawable.menu_icon_down);
			second_imageId.add(R.drawable.menu_icon_scrset);
			second_imageId.add(R.drawable.menu_icon_search);
		}
	}

	@Override
	public void mainGridListener(int position) {
		switch(position){
			case 0:
				JumperUtil.goBackToHall(this);
				break;
			case 1:
				if(type == RADIO){
					Intent it = new Intent();
					it.setClass(PlayerActivity.this,RadioListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("TYPE", 1);  
					it.putExtras(bundle);
					PlayerActivity.this.startActivity(it);
				}else{
					// The mode picked in the list is kept in selmode and stored only on OK. Cancel
					// leaves the saved mode unchanged.
					final PlayerDao pDao = PlayerDao.instance(this);
					selmode = pDao.getMode();
					new AlertDialog.Builder(PlayerActivity.this).setTitle(
							getString(R.string.player_mode_txt))
							.setSingleChoiceItems(R.array.select_music_mode,
									selmode,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											selmode = which;
										}
									}).setPositiveButton(
									R.string.hall_user_ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											pDao.setMode(selmode);
										}
									}).setNegativeButton(
									R.string.hall_user_cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();
				}
				break;
			case 2:
				// Acts only when connected. Radio downloads the song from MusicUtil.getSonginfo,
				// and other types open MusicPlayListActivity.
				if (mService != null) {
					Song song = MusicUtil.getSonginfo();
					if (type==RADIO) {// add this music to my music list				
						PlayListOnLineActivity.download(this, 1, song);
					} else {
						Intent it = new Intent();
						it.setClassName(getApplicationContext(), MusicPlayListActivity.class.getName());
						startActivity(it);
					}
				}
				break;
			case 3:
				if(getSecondMenuVis()){
					closeSecondMenu();
				}else{
					showSecondMenu();
				}
				break;
		}
	}

	@Override
	public void secondGridListener(int position) {
		if(type == RADIO){
			switch(position){
			case 0:
				JumperUtil.downloadManager(this);
				break;
			case 1:
				JumperUtil.searchSet(this);
				break;
			case 2:
				JumperUtil.displaySet(this);
				break;
			case 3:
				// start my radio 
				Intent it = new Intent();
				it.setClassName(getApplicationContext(), RadioMainActivity.class.getName());
				startActivity(it);
				break;
			}
		}else{
			switch(position){
			case 0:
				// Playback pauses before the local scan starts, and the scan gets mHandler.
				MusicUtil.pause();
				LoginService.scanLocalMusic(this,mHandler);				
				break;
			case 1:	
	            lyricSearch();
				break;
			case 2:
				// clear lyric and album picture
				Song song = current.aSong;
				// Clears lyric and album picture. With neither present, a toast explains.
				// Otherwise the views are reset through mHandler, the lyric file is deleted and
				// the song is saved with empty lyric fields. The .big and .small files beside an
				// absolute basePath are deleted, and the addition record is saved with empty album
				// fields.
				String basePath = null;
				if (song != null) {
					if (song.getsId() != null && song.getsId().length() > 0) {
						AdditionDao ad = AdditionDao
								.instance(getApplicationContext());
						AdditionData additionData = ad
								.queryAdditionData(song.getsId());
						if (additionData != null) {
							basePath = additionData.getAlbumPicPath();
						}
					}
				}
				if (mLyric == null && basePath == null) {
					Toast.makeText(context, context.getString(R.string.player_lyric_null_tip), Toast.LENGTH_SHORT)
							.show();
				} else {
					mHandler.sendEmptyMessage(MThr.LYRIC_NULL);
					mHandler.sendEmptyMessage(MThr.ALBUMPIC_NULL_NO_ANIM);
					if (mLyric != null) {
						mLyric = null;
						if (song != null) {
							String path = song.getLyricPath();
							File file = new File(path);
							if (file != null && file.exists()) {
								if (!file.delete()) {
									Log.d(TAG, "delete file :" + file.getAbsolutePath()
											+ " failure!");
								}
							}
							song.setLyricPath("");
							song.setLyric("");
							SongDao sd = SongDao.instance(context);
							sd.updateSong(song);
						}
					}
					if (basePath != null && basePath.startsWith("/")) {
						String bigPath = basePath + ".big";
						String smallPath = basePath + ".small";
						File fileBig = new File(bigPath);
						File fileSmall = new File(smallPath);
						if (fileBig != null && fileBig.exists()) {
							if (!fileBig.delete()) {
								Log.d(TAG,"PlayerActivity delete big album png failure!");
							}
						}
						if (fileSmall != null && fileSmall.exists()) {
							if (!fileSmall.delete()) {
								Log.d(TAG, "PlayerActivity delete small album png failure!");
							}
						}
					}
					// save data to addition
					ContentValues cv = new ContentValues();
					cv.put("s_songid", song.getsId());
					cv.put("album_path", "");
					cv.put("album_pic", "");
					AdditionDao.instance(getApplicationContext()).saveAdditionData(cv);
				}
				break;
			case 3:
				Song csong = current.aSong;
				String tmp = null;
				if(csong!=null){
					tmp = csong.getsId();
				}	
				// Similar-song lookup needs a non-blank sId. The pid comes from the audition URL.
				if(tmp==null ||"".equals(tmp.trim())){
					Toast.makeText(context, context.getString(R.string.player_song_nosimilar), Toast.LENGTH_SHORT).show();
					return;
				}
				String pid = KXTUtil.getPid(csong.getAuditionUrl());
				JumperUtil.similarSong(this,tmp,csong.getName(),pid);
				break;
			case 4:
				JumperUtil.downloadManager(this);
				break;
			case 5:
				JumperUtil.displaySet(this);
				break;
			case 6:
				JumperUtil.searchSet(this);
				break;
			}
		}

	}

	protected void titleTabShow(){	
		// Tab background: right picture when the singer tab is selected, left picture otherwise.
		if(isRight){
			info_layout.setBackgroundResource(R.drawable.player_pop_right);
		}else{
			info_layout.setBackgroundResource(R.drawable.player_pop_left);
		}
	}
	/**
	 * 歌词搜索功能
	 */
	private void lyricSearch() {
		// Prefills song name and singer. Confirming with a non-blank name queues SERARCH_LYRIC
		// with "song" and "singer" extras and no "sid", so the worker searches by name.
		if (current == null  || current.aSong == null) {
			Toast.makeText(context, context.getString(R.string.player_song_null_tip), Toast.LENGTH_SHORT).show();
			return;
		}
		Song song = current.aSong;
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) li.inflate(R.layout.lyric_search_dialog, null);
		final EditText songEditText = (EditText) layout.findViewById(R.id.lyric_search_song);
		final EditText singerEditText = (EditText) layout.findViewById(R.id.lyric_search_singer);
		if (song != null) {
			songEditText.setText(song.getName());
			singerEditText.setText(song.getSinger());
		}

		new AlertDialog.Builder(this).setView(layout).setPositiveButton(
				context.getString(R.string.app_confirm_word),
				new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which) {
						String songName = songEditText.getText().toString();
						if(songName!=null&&songName.trim().length()>0){
							progress = new ProgressDialog(
									PlayerActivity.this);
							progress.setMessage(getString(R.string.app_wait_moment));
							progress.show();
							mSongHandler.removeMessages(ASync.SERARCH_LYRIC);
							Message msg = mSongHandler.obtainMessage(ASync.SERARCH_LYRIC, current);
							Bundle bundle = new Bundle();
							bundle.putString("song", songName);
							bundle.putString("singer", singerEditText.getText().toString());
							msg.setData(bundle);
							mSongHandler.sendMessage(msg);
						}else{
							Toast.makeText(
								PlayerActivity.this,
								PlayerActivity.this.context.getString(R.string.player_search_lyric_tip),
								Toast.LENGTH_SHORT).show();				
						}


					}

				}).setNegativeButton(
				context.getString(R.string.app_cancel_word),null).show();
	}
	
	private void showPlayerLyric() {
		// Shows the strip's lyric and its backing. hidePlayerLyric undoes both and leaves the
		// layout transparent.
		lyric_visible = true;
		mMinLyricView.setVisibility(View.VISIBLE);
		mMinLyricLayout.setBackgroundResource(R.drawable.player_lyric_bg);
	}

	private void hidePlayerLyric() {
		lyric_visible = false;
		mMinLyricLayout.setBackgroundResource(R.drawable.transparent_background);
		mMinLyricView.setVisibility(View.GONE);
	}
	
	private void displayOffset() {
		// Copies the full view's offset to the strip and builds the tip. Values above -0.0001 read
		// as 提前 with the value; smaller values read as 延后 with the negated value, so -0.5 shows
		// 歌词延后了0.5s.
		if ( current != null  && current.aSong != null) {
			mMinLyricView.setOffset(mLyricView.getOffset());
			StringBuffer offset = new StringBuffer();
			if (mLyricView.getOffset() > -0.0001) {
				offset.append("歌词提前了");
				offset.append(mLyricView.getOffset()).append("s");				
			}else{
				offset.append("歌词延后了");
				offset.append(-mLyricView.getOffset()).append("s");				
			}
			// An attached tip is removed before it is added again, so it is never added twice.
			// Each adjustment restarts the 1500 ms dismiss timer.
			if (mLyricAdjustTip.getParent() != null) {
				mWm.removeView(mLyricAdjustTip);	
			}
			mWm.addView(mLyricAdjustTip, mParams);
			mLyricAdjustTip.setText(offset.toString());
			mHandler.removeCallbacks(mLyricAdjustDismiss);
			mHandler.postDelayed(mLyricAdjustDismiss, 1500);
		}
	}

	private Runnable mLyricAdjustDismiss = new Runnable() {
		public void run() {
			// Removes the tip only while it is still attached to the window.
			if (mLyricAdjustTip.getVisibility() == View.VISIBLE) {
				if (mLyricAdjustTip.getParent() != null) {
					mWm.removeView(mLyricAdjustTip);
				}
			}
		}
	};
	
	private class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener{
		public boolean onSingleTapUp(MotionEvent event) {
			// A tap acts only on the lyric page while the first-miss tip shows. It opens the
			// search dialog there.
			if (mService == null) {
				return false;
			}
			if (area == 3 && mLyricTip.getVisibility() == View.VISIBLE && lyricNullCount <= 1) {
				lyricSearch();
				return true;
			}
			return false;

		}

		public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
			Log.d(TAG,"onFling>>>>area:" + area);
			// The distances are start minus end, so a positive disX means the finger moved left
			// and a positive disY means it moved up.
			float disX = e1.getX() - e2.getX();
			float disY = e1.getY() - e2.getY();
			// From the player page, a mostly horizontal fling opens the lyric page, and only while
			// the control layout is visible. The animation follows the fling direction, and the
			// strip is hidden.
			if (area == 2) {
				if(mRelativeLayout.getVisibility()==View.VISIBLE){
					if (Math.abs(disX) > Math.abs(disY)) {
						area = 3;
						if(disX > 0){//左拉变右滑
							viewSwitch.setInAnimation(context.getApplicationContext(), R.anim.trans_left_in);
							viewSwitch.setOutAnimation(context.getApplicationContext(), R.anim.trans_left_out);
						}else{
							viewSwitch.setInAnimation(context.getApplicationContext(), R.anim.trans_right_in);
							viewSwitch.setOutAnimation(context.getApplicationContext(), R.anim.trans_right_out);
						}
						hidePlayerLyric();// 歌词控制
						viewSwitch.showPrevious();
					}
				}
			} else {
				// From the lyric page, a horizontal fling returns to the player page and restores
				// the strip unless the user hid it. A vertical fling while playing shifts the
				// offset by 0.5, so two upward flings from 0 give 1.0.
				if (Math.abs(disX) > Math.abs(disY)) {
					area = 2;
					if(disX > 0){//左拉变右滑
						viewSwitch.setInAnimation(context.getApplicationContext(), R.anim.trans_left_in);
						viewSwitch.setOutAnimation(context.getApplicationContext(), R.anim.trans_left_out);
					}else{
						viewSwitch.setInAnimation(context.getApplicationContext(), R.anim.trans_right_in);
						viewSwitch.setOutAnimation(context.getApplicationContext(), R.anim.trans_right_out);
					}
					if(!lyricUserHide){
						showPlayerLyric();// 歌词控制
					}
					viewSwitch.showNext();
				} else {
					try {
						if (mService.isPlaying() && mLyricView.getVisibility() == View.VISIBLE) {
							if(disY > 0){//上拉向下移动歌词
								mLyricView.setOffset(mLyricView.getOffset() + 0.5f);
								displayOffset();
							}else{	//下拉|向上移动歌词						
								mLyricView.setOffset(mLyricView.getOffset() -  0.5f);
								displayOffset();
							}
						}
					}catch(RemoteException e){
						e.printStackTrace();
					}
					
				}
			}
			return true;
		}
		
	}
	private boolean limitSpeed() {
		return false;
	}
	
	/**
	 * Runs on the Worker looper, keeping lyric and album work off the main thread. Each message's
	 * obj is the snapshot that was current when it was queued.
	 */
	public class SongInfoHandler extends Handler {
		public SongInfoHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			SongInfoTrans get = (SongInfoTrans)msg.obj;
			switch (msg.what) {
			case ASync.GET_ALBUM_ART:				//新播放歌曲后的歌词搜索
				startPlayback(get);
				break;
			case ASync.SERARCH_LYRIC:	//歌词搜索
				Bundle bundle = msg.getData();
				String sid = bundle.getString("sid");
				String name = bundle.getString("song");
				String singer = bundle.getString("singer");
				SongInfoReader sr = SongInfoReader.instance(PlayerActivity.this,mHandler);
				// A "sid" extra comes from the candidate dialog. Without it, the song name and
				// singer from lyricSearch are used.
				if(sid != null) {
					sr.searchLyric(get,sid,null,null);
				} else {
					sr.searchLyric(get,null,name,singer);
				}
				break;
			}

		}

	}


	private BroadcastReceiver mStatusReceiverListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG,"BroadcastReceiver----begin"+System.currentTimeMillis());
			// When both the song and status extras are present, they replace the snapshot. Meta
			// and queue changes zero the bar and queue new worker work and a full refresh; the
			// other actions only redraw the play button.
			Parcelable songExtra = intent.getParcelableExtra("song");
			Parcelable statusExtra = intent.getParcelableExtra("status");
			String action = null;
			if(songExtra!=null&&statusExtra!=null){
				synchronized(lockObj){
					current = SongInfoTrans.create((Song)songExtra, (PlayerListStatus)statusExtra);
				}
			}
			action = intent.getAction();
			if (action.equals("com.ixdaria.android.metachanged") ||
					action.equals("com.ixdaria.android.queuechanged")) {
				mHandler.sendEmptyMessage(MThr.CLEAR_PROCESSORBAR);
				synchronized (lockObj) {
					mSongHandler.removeMessages(ASync.GET_ALBUM_ART);
					mSongHandler.obtainMessage(ASync.GET_ALBUM_ART,current).sendToTarget();
				}
				mHandler.obtainMessage(MThr.REFRESH).sendToTarget();
			} else if (action.equals("com.ixdaria.android.playbackcomplete")) {
				setPauseButtonImage();
			} else if (action.equals("com.ixdaria.android.playstatechanged")) {
				setPauseButtonImage();
			} else if (action.equals("com.ixdaria.android.playbackclear")) {
				setPauseButtonImage();
			}
			Log.d(TAG, action);
			Log.d(TAG,"BroadcastReceiver----end"+System.currentTimeMillis());
		}
	};

	/**
	 * Worker run this class for the expensive album art work
	 */
	private static class Worker implements Runnable {
		/**
		 * Lock on which the constructor waits until run has published the looper.
		 */
		private final Object mLock = new Object();
		private Looper mLooper;
		/**
		 * Creates a worker thread with the given name that runs a message loop.
		 * 
		 * @param name A name for the new thread
		 */
		Worker(String name) {
			// The thread runs at maximum priority. The constructor waits in a loop, ignoring
			// interrupts, until mLooper is set, so getLooper returns a looper once construction
			// ends.
			Thread t = new Thread(null, this, name);
			t.setPriority(Thread.MAX_PRIORITY);
			t.start();
			synchronized (mLock) {
				while (mLooper == null) {
					try {
						mLock.wait();
					} catch (InterruptedException ex) {
					}
				}
			}
		}
		public Looper getLooper() {
			return mLooper;
		}
		
		public void run() {
			// Prepares the looper and notifies under mLock, then loops until quit is called.
			synchronized (mLock) {
				Looper.prepare();
				mLooper = Looper.myLooper();
				mLock.notifyAll();
			}
			Looper.loop();
		}
		
		public void quit() {
			// Called from onDestroy. It ends Looper.loop, which lets the worker thread finish.
			mLooper.quit();
		}
	}
}
