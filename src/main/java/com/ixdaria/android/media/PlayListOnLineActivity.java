/*
 * Shows one online song list (rank list, category, search, cover versions, similar songs or a
 * singer's songs) and lets the user play, queue or download its songs. requestThread builds a
 * tagged request body from the intent extras, posts it off the UI thread, parses the reply into
 * Song objects and reports one outcome code to mHandler. mHandler runs on the UI thread and
 * appends each page to list, which MyAdapter reads directly. Scrolling near the end advances start
 * and reruns requestThread for the next page, and the retry button reruns it for the same page.
 * Long-pressing a row opens a menu whose download entry goes through the static download(), which
 * adds a Download record and opens the downloading screen.
 */
package com.ixdaria.android.media;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixdaria.android.MenuActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.DownloadsDao;
import com.ixdaria.android.datastore.dao.MusicSearchDao;
import com.ixdaria.android.datastore.dao.PlayOnLineListDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.Download;
import com.ixdaria.android.datastore.model.MusicCategoryData;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.download.DownloadingActivity;
import com.ixdaria.android.media.player.LoginService;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.android.util.PIDManager;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolParser;

import java.util.ArrayList;

public class PlayListOnLineActivity extends MenuActivity {

	/**
	 * KEY
	 */
	/** 专辑名称 */
	public static final String TITLE = "title";
	/** 专辑ID */
	public static final String LISTID = "listid";
	/** 专辑列表类型 */
	public static final String TYPE = "TYPE";
	/** 搜索词 */
	public static final String SEARCHWORD = "word";
	/** 是否需要热词 */
	public static final String ISNEEDHOTWORDS = "isNeedPopularWords";
	/** 搜索类型 */
	public static final String SEARCHTYPE = "searchType";
	/** 专辑列表名 */
	public static final String LISTNAME = "listname";
	/** pid */
	public static final String PID = "pid";
	/**
	 * Holds the same "pid" key as PID, so either constant reads the same extra.
	 */
	public static final String SIMPID = "pid";

	/**
	 * TYPE
	 */
	/** 压缩音质 */
	public static final int COMPACT = 0;
	/** 原始音质 */
	public static final int ORG = 1;
	/**
	 * The TYPE values from here on select the request built in requestThread, while COMPACT and
	 * ORG above are download qualities passed to download(); the two sets share values (ORG and
	 * RANKLIST are both 1) but are used in separate places.
	 */
	public static final int FINDMUSIC = 2;
	/** 按排行榜获取专辑专辑列表 */
	public static final int RANKLIST = 1;
	public static final int RECOMMEND = 3;
	/** 搜索 */
	public static final int SEARCH = 4;
	/** 翻唱 */
	public static final int COVERSONG = 5;
	/** 相似歌曲 */
	public static final int SIMILARSONG = 6;
	/** 获取歌手的所有歌曲 */
	public static final int SINGERSONG = 7;
	/** 歌曲ID */
	public static final String SONGID = "songId";
	/** 每页获取歌曲数 */
	public final static int amount = 30;
	/**
	 * Upper bound in the paging check of onScroll: no further page is requested unless the list
	 * holds fewer rows than this. setData resets it to 0.
	 */
	public int totalAmount = 0;
	/** 开始获取的歌曲位置 */
	public int start = 1;
	/**
	 * Songs of every page loaded so far, in server order; rows, clicks and long presses index into
	 * it by list position.
	 */
	private ArrayList<Song> list;
	private Song song;
	private final static String TAG = "PlayListOnLineActivity";
	private int menuDown = 0;
	private int posBeforePress;
	/**
	 * Sent as the pid tag of RANKLIST and FINDMUSIC requests.
	 */
	private String mypid = " ";
	/**
	 * Shown while the first page loads; every outcome code handled by mHandler dismisses it.
	 */
	private ProgressDialog progress;
	/**
	 * Outcome codes that requestThread posts to mHandler, one per request.
	 */
	private final static int PARSE_SUCCESS = 1;
	private final static int PARSE_FAILED = 2;
	private final static int PARSE_SECOND_FAILED = 3;
	private final static int SCROLL_ACTION = 4;
	private final static int RESULT_NULL = 5;

	private TextView title, song_name, song_url;
	private ListView listview;
	private Button button;
	private LinearLayout lLayout_progress;
	private RelativeLayout lLayout_failed;
	/**
	 * Holds -1 until onCreate reads the TYPE extra; setView, the adapter and the request all
	 * branch on it, so it must be set first.
	 */
	private int type = -1;
	private String xmlData;
	/**
	 * Parsed from the "t" extra through retOrigin.
	 */
	private Preferences.OnLineType olt;
	private SongDao sd = null;
	private PlayerDao pDao = null;
	private String listID;
	private ImageView goBack;
	private Bitmap resizeBmp;
	/**
	 * Selected list position, recorded when the menu key is pressed.
	 */
	private int pos;
	private AdView adView;

	/**
	 * Created on the first successful page and then only refreshed, so the ListView keeps one
	 * adapter across pages.
	 */
	private MyAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playlist);

		super.onCreate(savedInstanceState);

		// Paired with unbindFromService in onDestroy.
		MusicUtil.bindToService(this);
		// The launching intent must carry extras. LISTID and TYPE are read here, and requestThread
		// reads further keys later, depending on type.
		listID = getIntent().getExtras().getString(LISTID);
		type = getIntent().getExtras().getInt(TYPE);
		olt = Preferences.OnLineType.retOrigin(getIntent().getExtras().getString(
				"t"));
		progress = new ProgressDialog(this);
		progress.setTitle(R.string.app_wait_moment);
		progress.setMessage(getString(R.string.app_wait_forcontent));
		progress.setCanceledOnTouchOutside(true);
		// The dialog stays up until mHandler handles the first result. Touching outside it cancels
		// it without stopping the request.
		progress.show();

		// setView runs after type is known and before setData, because the request thread's
		// results are shown through the views and listeners set up here.
		setView();
		
		adView = (AdView) this.findViewById(R.id.ad);

		if (KXTUtil.netState(this) != 3)// 有网络
		{
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		} else
		// 无网络
		{
			// Without a network the ad view is removed from the layout instead of loading an ad.
			adView.setVisibility(View.GONE);
		}
		setData();
		
		setBackground();

	}


	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}
		// Clears the page state held by PIDManager, whose pid is read when a "similar songs" jump
		// is made from this screen.
		PIDManager.getInstance().clearPage();
		MusicUtil.unbindFromService(this);

		super.onDestroy();
	}

	/**
	 * 设置背景
	 */
	private void setBackground() {

		View v = (View) findViewById(R.id.playlist_background);
		v.setBackgroundDrawable(KXTUtil.setBackground(this));
		
	}

	private void setView() {
		title = (TextView) findViewById(R.id.radio_title);
		listview = (ListView) findViewById(R.id.playlist_list);
		song_name = (TextView) findViewById(R.id.playlist_online_song);
		if (type == SEARCH) {
			// Only the search layout uses the link view; song_url stays null for other types, and
			// the scroll listener touches it only when type is SEARCH.
			song_url = (TextView) findViewById(R.id.playlist_online_link);
		}
		button = (Button) findViewById(R.id.playlist_retry);
		lLayout_progress = (LinearLayout) findViewById(R.id.playlist_progress_layout);
		lLayout_failed = (RelativeLayout) findViewById(R.id.playlist_failed_layout);

		listview.setOnScrollListener(mListViewScrollListener);
		listview.setOnItemClickListener(mListViewListener);
		listview.setOnItemLongClickListener(mListViewLongListener);
		listview.setHapticFeedbackEnabled(true);
		listview.setScrollingCacheEnabled(true);
		listview.setDrawingCacheEnabled(true);
		button.setOnClickListener(mButtonListener);

		// 返回键
		goBack = (ImageView) findViewById(R.id.go_back);
		goBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends a synthetic BACK key-down through onKeyDown, so the back icon takes the
				// same path as the hardware key, including super.onKeyDown.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});
	}

	/**
	 * Resets paging to the first page and starts from an empty list before the first request.
	 */
	private void setData() {
		pDao = PlayerDao.instance(this);
		sd = SongDao.instance(this);
		start = 1;
		totalAmount = 0;
		list = new ArrayList<Song>();
		new Thread(requestThread).start();
	}

	/**
	 * Each run sends exactly one outcome message. It reads start at run time, so the same Runnable
	 * serves the first page, later pages and retries.
	 */
	Runnable requestThread = new Runnable() {

		public void run() {
			StringBuffer params = new StringBuffer();
			boolean networker = true;
			int isNeedHotWords = 0;
			// This local SystemDao hides the SongDao field of the same name inside run; the
			// request URL below comes from it.
			SystemDao sd = SystemDao.instance(getApplicationContext());
			sd.loadSystemData();
			switch (type) {
			// A rank list is requested by listID, with paging window f=start and g=amount.
			case RANKLIST:
				params.append(
						"<k>lst</k><t>b</t><v1>").append(listID).append(
						"</v1><f>").append(start).append("</f><g>").append(amount).append(
						"</g><pid>").append(mypid).append("</pid>");
				break;
			// For a category, v1 carries the parent category id from the local category table and
			// o1 carries listID. If no category row is found, listID fills both tags.
			case FINDMUSIC:
				PlayOnLineListDao polld=PlayOnLineListDao.instance(PlayListOnLineActivity.this);
				MusicCategoryData mcd=polld.queryCategoryByCateidType("f", listID);
				String pId=listID;
				if(mcd!=null)
					pId=mcd.getParentCateId();
				
				params.append(
						"<k>lst</k><t>c</t><v1>").append(pId).append("</v1>").append("<o1>").append(listID)
						.append("</o1>").append("<f>").append(start).append("</f><g>").append(amount).append(
						"</g><pid>").append(mypid).append("</pid>");
				break;
			// Search takes its type code, word and hot-word flag from the intent. The word is
			// encoded before insertion and pid is sent blank.
			case SEARCH:
				String searchType = getIntent().getExtras().getString(
						SEARCHTYPE);
				String searchWord = getIntent().getExtras().getString(SEARCHWORD);
				isNeedHotWords = getIntent().getExtras().getInt(ISNEEDHOTWORDS);
				params = new StringBuffer().append(
						"<k>lst</k><t>").append(searchType).append("</t><v1>")
						.append(KXTUtil.encode(searchWord)).append(
								"</v1><kk>").append(isNeedHotWords).append(
								"</kk><f>").append(start).append("</f><g>")
						.append(amount).append("</g><pid>").append(" ").append(
								"</pid>");
				break;
			case COVERSONG:
				String songId1 = getIntent().getExtras().getString(SONGID);
				// A missing or blank song id ends the run at once with PARSE_FAILED, so the user
				// gets the error toast without any network call.
				if (songId1 != null && !"".equals(songId1.trim())) {
					params = new StringBuffer().append(
							"<k>lst</k><t>").append("f").append("</t><v1>")
							.append(KXTUtil.encode(songId1)).append("</v1>").append(
							"<f>").append(start).append("</f><g>")
							.append(amount).append("</g><pid>").append(" ").append(
							"</pid>");

				} else {
					Message message = new Message();
					message.what = PARSE_FAILED;
					mHandler.sendMessage(message);
					return;
				}
				break;
			case SIMILARSONG:

				String songId = getIntent().getExtras().getString(SONGID);
				if (songId != null && !"".equals(songId.trim())) {
					// Unlike the other types, the similar-songs request forwards the pid extra
					// that came with the intent.
					String pid = getIntent().getExtras().getString(PID);
					params.append(
							"<k>lst</k><t>").append("x").append("</t><v1>")
							.append(KXTUtil.encode(songId)).append("</v1>").append(
							"<f>").append(start).append("</f><g>").append(amount).append(
							"</g><pid>").append(pid).append("</pid>");
				} else {
					Message message = new Message();
					message.what = PARSE_FAILED;
					mHandler.sendMessage(message);
					return;
				}
				break;
			case SINGERSONG:
				// A singer's songs are fetched as a fixed "u" search with the hot-word flag forced
				// to 0, so the popular-words update below never runs for them.
				String searchType2 = "u";
				String searchWord2 = getIntent().getExtras().getString(SEARCHWORD);
				isNeedHotWords = 0;
				params.append(
						"<k>lst</k><t>").append(searchType2).append(
						"</t><v1>").append(KXTUtil.encode(searchWord2))
						.append("</v1><kk>").append(isNeedHotWords).append(
								"</kk><f>").append(start).append("</f><g>")
						.append(amount).append("</g><pid>").append(" ").append(
								"</pid>");
				break;
			}
			// Cleared first so that a failed post is never mistaken for the previous page's reply.
			xmlData = null;
			try {
				// 等待登录完成
				while (LoginService.getLoginState(PlayListOnLineActivity.this) == 1) {
					Thread.sleep(200);
				}
				// Any exception from the post leaves xmlData null, and that case is reported below
				// as a network failure rather than an empty result.
				xmlData = Networker.httpPost(
						PlayListOnLineActivity.this,
						sd.getModelUrl(3), "utf-8",
						params.toString());
			} catch (Exception e) {
				e.printStackTrace();

			}
			ArrayList<Song> songlist = null;
			if (xmlData != null) {
				Log.d(TAG, "xmlData>>>>>>>>>" + xmlData);
				songlist = ProtocolParser.parseMusicList(
						PlayListOnLineActivity.this, xmlData, type);

			} else {
				networker = false;
			}

			// The three outcomes are: new songs give PARSE_SUCCESS; an empty or failed later page
			// after rows were shown gives PARSE_SECOND_FAILED; a first page that is empty or
			// failed gives RESULT_NULL if a reply arrived and PARSE_FAILED if none did.
			if (songlist != null && songlist.size() > 0) {
				int count = list.size() + songlist.size();
				Log.d("Networker", ">>not result>>>>>>" + count);
				// 4 is SEARCH. Popular search words are refreshed only when the request asked for
				// them through the kk flag.
				if (type == 4) {
					if(isNeedHotWords > 0){
					new MusicSearchDao(getApplicationContext()).setPopulorData();
					}
				}

				Message message = new Message();
				message.what = PARSE_SUCCESS;
				message.obj = songlist;
				mHandler.sendMessage(message);
				Log.d(TAG, "musictype >>"
						+ (xmlData == null ? "null" : xmlData));
			} else if (list != null && list.size() > 0) {
				Message message = new Message();
				message.what = PARSE_SECOND_FAILED;
				mHandler.sendMessage(message);
			} else {
				Message message = new Message();
				if(networker){
					message.what = RESULT_NULL;
				}else{
				message.what = PARSE_FAILED;
				}
				mHandler.sendMessage(message);

			}
		}

	};

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread. Only here are list, adapter and the views changed from a request's result.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case PARSE_SUCCESS:
				progress.dismiss();
				// Appends the new page rather than replacing it, so earlier rows keep their
				// positions.
				list.addAll((ArrayList<Song>) msg.obj);
				if (adapter == null) {
					adapter = new MyAdapter(PlayListOnLineActivity.this);
					listview.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				// start above 1 means a later page, whose loading footer is hidden. Only the first
				// page sets the title from the TITLE extra.
				if (start > 1) {
					lLayout_progress.setVisibility(View.GONE);
				} else if (getIntent().getStringExtra(TITLE) != null) {

					title.setText(getIntent().getStringExtra(TITLE));
				}
				break;
			case PARSE_FAILED:
				progress.dismiss();
				if (getIntent().getStringExtra(TITLE) != null)
					title.setText(getIntent().getStringExtra(TITLE));
				// Rank list and category failures get the board error text; every other type gets
				// the list error text.
				if (type == RANKLIST || type == FINDMUSIC)// 如果是解析排行榜出错
					Toast.makeText(PlayListOnLineActivity.this,
							R.string.playlist_parse_board_failed,
							Toast.LENGTH_LONG).show();
				else
					// 解析专辑曲目出错
					Toast.makeText(PlayListOnLineActivity.this,
							R.string.playlist_error_list, Toast.LENGTH_LONG)
							.show();
				break;
			// A later page failed: the footer is swapped for the retry layout. start is not rolled
			// back, so the retry button asks again for the same page.
			case PARSE_SECOND_FAILED:
				progress.dismiss();
				lLayout_progress.setVisibility(View.GONE);
				lLayout_failed.setVisibility(View.VISIBLE);
				break;
			case RESULT_NULL:
				progress.dismiss();
				Toast.makeText(PlayListOnLineActivity.this,
						R.string.playlist_null_list, Toast.LENGTH_LONG).show();
				break;
			}

			super.handleMessage(msg);
		}

	};
	/**
	 * Set when the scroll state changes. The next onScroll uses it to switch the song name back to
	 * end-ellipsis once, then clears it, so that switch does not repeat on every scroll frame.
	 */
	private boolean flag = true;

	private AbsListView.OnScrollListener mListViewScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A change of scroll state turns marquee scrolling back on for the song name, limited
			// to one repeat.
			if (song_name != null) {
				if (type == SEARCH) {
					song_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					song_name.setMarqueeRepeatLimit(1);
				}
				song_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				song_name.setMarqueeRepeatLimit(1);
				flag = true;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			if (flag) {
				if (song_name != null) {
					if (type == SEARCH) {
						song_url.setEllipsize(TextUtils.TruncateAt.END);
						song_url.setMarqueeRepeatLimit(1);
					}
					song_name.setEllipsize(TextUtils.TruncateAt.END);
					song_name.setMarqueeRepeatLimit(1);
					flag = false;
				}
			}

			// 滚动到底部附近时加载下一页
			if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount
					&& totalItemCount < totalAmount && start < totalItemCount) {
				start += amount;
				lLayout_progress.setVisibility(View.VISIBLE);
				new Thread(requestThread).start();
			} else {
				mHandler.sendEmptyMessage(SCROLL_ACTION);
			}
		}

	};
	/**
	 * Plays the tapped song. Positions map one to one onto list because the adapter adds no header
	 * rows.
	 */
	private AdapterView.OnItemClickListener mListViewListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d(TAG, "start---" + System.currentTimeMillis());
			MusicUtil.playOnline(PlayListOnLineActivity.this, list
					.get(position));

			Log.d(TAG, "ends---" + System.currentTimeMillis());
		}
	};

	private AdapterView.OnItemLongClickListener mListViewLongListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			int pos = position;
			// The similar-songs list uses a menu without the "similar songs" entry, so the entry
			// indices differ between the two dialogs.
			if (type == SIMILARSONG)
				showLongPressedNoSimilarDialog(pos);
			else
				showLongPressedDialog(pos);
			return true;
		}
	};
	/**
	 * Hides the failure layout, shows the loading footer and repeats the request with the current
	 * start.
	 */
	private View.OnClickListener mButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			lLayout_failed.setVisibility(View.GONE);
			lLayout_progress.setVisibility(View.VISIBLE);
			new Thread(requestThread).start();
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// super.onKeyDown always runs, but its result is ignored: true is returned only for the
		// menu key, which also records the selected row in pos.
		super.onKeyDown(keyCode, event);
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			pos = listview.getSelectedItemPosition();
			handled = true;
		}
		return handled;

	}

	/**
	 * Per-row view holder stored as the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ItemStruct {
		TextView songSongView, songTimeView, songSingerView, songLinkView;
		RatingBar pop_value;
	}

	/**
	 * Reads the activity's list directly, so changes to list show only after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ItemStruct struct;

		public MyAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// Search rows use their own layout with a link line; type cannot change while the
				// activity lives, so recycled rows always match.
				if (type == SEARCH) {
					convertView = mInflater.inflate(
							R.layout.playlist_online_search_row, parent, false);
				} else {
					convertView = mInflater.inflate(R.layout.playlist_online_row,
							parent, false);
				}
				struct = new ItemStruct();
				struct.songSongView = (TextView) convertView
						.findViewById(R.id.playlist_online_song);
				struct.songTimeView = (TextView) convertView
						.findViewById(R.id.playlist_online_time);
				struct.songSingerView = (TextView) convertView
						.findViewById(R.id.playlist_online_singer);
				struct.pop_value = (RatingBar) convertView
						.findViewById(R.id.pop_value);
				// On screens 320 wide the rating bar is shrunk to 90 by 18 to fit the row.
				if(KXTUtil.getWindowswidth(PlayListOnLineActivity.this) == 320){
					struct.pop_value.getLayoutParams().width=90;
					struct.pop_value.getLayoutParams().height=18;
				}
				struct.songLinkView = (TextView) convertView
						.findViewById(R.id.playlist_online_link);

				convertView.setTag(struct);
			} else {
				struct = (ItemStruct) convertView.getTag();
			}
			struct.songSongView.setText(KXTUtil.characterDecode(list.get(
					position).getName()));
			struct.songSingerView.setText(list.get(position).getSinger());
			// 热度向上取整后按五星显示
			float y = (float) (((Song) list.get(position)).getPopIndex() / 100.0);
			if (y - (int) y > 0)
				y = (int) y + 1;
			struct.pop_value.setRating(y/2);
			struct.songTimeView.setText(KXTUtil.formatTime(list.get(position)
					.getDurationTime(), 1));
			// Only search rows show the song's display URL; the link view is left alone on other
			// rows.
			if (type == SEARCH) {
				struct.songLinkView.setTextColor(Color.DKGRAY);
				struct.songLinkView.setText(list.get(position).getDisplayUrl()
						);
				struct.songLinkView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}

	/**
	 * The which values match the order of R.array.music_online_longpressed: play, add to list,
	 * download, similar songs, details.
	 */
	private void showLongPressedDialog(final int pos) {

		new AlertDialog.Builder(this).setTitle(list.get(pos).getName()).setItems(
				R.array.music_online_longpressed,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							MusicUtil.playOnline(PlayListOnLineActivity.this,
									list.get(pos));
							break;
						case 1:
							MusicUtil.showAddToList(
									PlayListOnLineActivity.this, list.get(pos)
											.getId(), list.get(pos).getName(),
									false,list.get(pos));
							break;
						case 2:
							// The quality submenu lists the original quality first, so index 0
							// downloads ORG and index 1 downloads COMPACT.
							final String[] list_item = new String[] {
									getString(R.string.playlist_online_origine_music),
									getString(R.string.playlist_online_compress_music) };
							new AlertDialog.Builder(PlayListOnLineActivity.this)
									.setTitle(
											getString(R.string.playlist_online_menu_download)
													+ ":"
													+ list.get(pos).getName())
									.setItems(
											list_item,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													switch (which) {
													case 0:
														download(
																PlayListOnLineActivity.this,
																ORG,
																list.get(pos)
																);
														break;
													case 1:
														download(
																PlayListOnLineActivity.this,
																COMPACT,
																list.get(pos)
																);
														break;
													}
												}
											}).show();

							break;
						case 3:
							// Passes the pid currently held by PIDManager along with the song's
							// sid and name.
							String pid = PIDManager.getInstance().getPid();
							JumperUtil.similarSong(
									PlayListOnLineActivity.this, list.get(pos)
											.getsId(), list.get(pos).getName(),
									pid);
							break;
						case 4:
							// Opens the detail screen by explicit class name in this package,
							// passing the song's sid under the "sid" key.
							Intent it=new Intent();
							it.setClassName("com.ixdaria.android", MusicDetailActivity.class.getName());
							Bundle bundle=new Bundle();
							bundle.putString("sid", list.get(pos).getsId());
							it.putExtras(bundle);
							startActivity(it);
							break;
						}
					}
				}).show();
	}

	/**
	 * Same menu as showLongPressedDialog minus the similar-songs entry, which moves details from
	 * index 4 to index 3.
	 */
	private void showLongPressedNoSimilarDialog(final int pos) {

		new AlertDialog.Builder(this).setTitle(list.get(pos).getName()).setItems(
				R.array.music_online_longpressed_nosimilar,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							MusicUtil.playOnline(PlayListOnLineActivity.this,
									list.get(pos));
							break;
						case 1:
							MusicUtil.showAddToList(
									PlayListOnLineActivity.this, list.get(pos)
											.getId(), list.get(pos).getName(),
									false,list.get(pos));
							break;
						case 2:
							final String[] list_item = new String[] {
									getString(R.string.playlist_online_origine_music),
									getString(R.string.playlist_online_compress_music) };
							new AlertDialog.Builder(PlayListOnLineActivity.this)
									.setTitle(
											getString(R.string.playlist_online_menu_download)
													+ ":"
													+ list.get(pos).getName())
									.setItems(
											list_item,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													switch (which) {
													case 0:
														download(
																PlayListOnLineActivity.this,
																ORG,
																list.get(pos)
															);
														break;
													case 1:
														download(
																PlayListOnLineActivity.this,
																COMPACT,
																list.get(pos)
																);
														break;
													}
												}
											}).show();

							break;
						case 3:
							Intent it=new Intent();
							it.setClassName("com.ixdaria.android", MusicDetailActivity.class.getName());
							Bundle bundle=new Bundle();
							bundle.putString("sid", list.get(pos).getsId());
							it.putExtras(bundle);
							startActivity(it);
							break;
						}
					}
				}).show();
	}

	/**
	 * Static so other screens can queue a download with just a Context. A null song does nothing.
	 * The song is rejected with a toast if it is already queued or already stored; otherwise it is
	 * queued and the downloading screen is opened.
	 */
	public static void download(Context context, int types, Song song) {
		if (song != null) {
			SongDao sd = SongDao.instance(context);
			DownloadsDao downloadDao = new DownloadsDao(context);
			// songName is the name plus a quality suffix, used for the stored-file check and
			// toasts. downloadSongName is name_singer plus the same suffix and is the queue
			// entry's name. For example, name A and singer B give "A_B" followed by the suffix.
			StringBuffer songName = new StringBuffer(song.getName());
			StringBuffer downloadSongName = new StringBuffer(song.getName()).append("_")
					.append(song.getSinger());
			if (types == COMPACT) {
				downloadSongName.append(context
						.getString(R.string.music_low));
				songName.append(context
						.getString(R.string.music_low));
			} else {
				downloadSongName.append(context
						.getString(R.string.music_hight));
				songName.append(context
						.getString(R.string.music_hight));
			}
			// -1 means new, 0 means already in the download queue, and 1 means the file already
			// exists.
			int flag = -1;
			ArrayList<Download> downloadList = downloadDao.queryData();
			if (downloadList != null) {
				int length = downloadList.size();
				for (int i = 0; i < length; i++) {
					// A queued entry counts as a duplicate only if its URL, its name with quality
					// suffix and its song id all match, so the same song in the other quality can
					// still be queued.
					if (downloadList.get(i).getUrl().equals(
							song.getDownLoadUrl())
							&& downloadList.get(i).getName().equals(
									downloadSongName.toString()) && downloadList.get(i).getSongID().equals(song.getsId())) {
						flag = 0;
						break;
					}
				}
			}
			Log.d(TAG, "adurl>>"+song.getAuditionUrl());
			Log.d(TAG, "dnurl>>"+song.getDownLoadUrl());
			// The stored-file check runs only when no queued duplicate was found, so a song that
			// is both queued and stored reports the queue toast.
			if (flag != 0) {
				if (sd.isExist(-1L, 1, songName.toString(), song,
						false)) {
					flag = 1;
				}
			}
			if (flag > 0) {
				
				Toast.makeText(context, context.getString(R.string.download_file_exist)+songName.toString(),
						Toast.LENGTH_SHORT).show();
			} else if(flag == 0){
				Toast.makeText(context, context.getString(R.string.download_list_exist)+songName.toString(),
						Toast.LENGTH_SHORT).show();
			}else {
				// The record starts under temporary names with a "_tmp" suffix on both the file
				// name and the type.
				StringBuffer tmp_name = new StringBuffer(downloadSongName)
						.append("_tmp");
				String sid = song.getsId();
				StringBuffer type = new StringBuffer(song.getType()).append(
				"_tmp");
				int durationTime = song.getDurationTime();
				boolean likeMusicFlag = song.isLikeMusicFlag();
				int size = song.getSize();
				String downloadUrl = song.getDownLoadUrl();
				Log.d(TAG, "url>>>>>>>>"+downloadUrl);
				int popindex = song.getPopIndex();
				String style = song.getStyle();
				SystemDao sysd = SystemDao.instance(context);
				sysd.getSystemSetData();
				Log.d(TAG, "type<<<<<<<<<<<"+type.toString());
				Download download = null;
				// The target folder is the configured download path plus a per-quality subfolder,
				// so both qualities of one song can coexist.
				if(types==COMPACT)
					download = new Download(sid, downloadUrl, song.getRingtoneUrl(), type.toString(), 
							durationTime, likeMusicFlag, downloadSongName.toString(), 
							tmp_name.toString(), 3, 0, size, 0, "", "", SystemDao.instance(context)
							.getDownLoadMusicPath()+Download.path_compact, popindex, style);
				else
					download = new Download(sid, downloadUrl, song.getRingtoneUrl(), type.toString(), 
							durationTime, likeMusicFlag, downloadSongName.toString(), 
							tmp_name.toString(), 3, 0, size, 0, "", "", SystemDao.instance(context)
							.getDownLoadMusicPath()+Download.path_org, popindex, style);
				
				downloadDao.insertData(download);
				// The started flag is set and the downloading screen opened only after the record
				// is inserted.
				Preferences.instance().setDownloadStarted(true);
				Intent it = new Intent();
				it.setClass(context, DownloadingActivity.class);
				
				context.startActivity(it);
			}
		}
	}

	@Override
	public void initMenu() {
		// Each image list must follow the order of its title array: four main entries and two
		// secondary ones.
		main_title = getResources().getStringArray(R.array.playlist_online_main_menu);
		second_title = getResources().getStringArray(R.array.playlist_online_second_menu);
		main_imageId = new ArrayList<Integer>();
		second_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_search);
		main_imageId.add(R.drawable.menu_icon_more);
		
		second_imageId.add(R.drawable.menu_icon_down);
		second_imageId.add(R.drawable.menu_icon_scrset);

	}

	@Override
	public void mainGridListener(int position) {
		// Positions follow the main title array: hall, player, search, and a toggle for the
		// secondary menu.
		switch(position){
		case 0:
			JumperUtil.goBackToHall(this);
			break;
		case 1:
			JumperUtil.startPlayerNone(this,PlayerDao.instance(this));
			break;
		case 2:
			JumperUtil.searchSet(this);
			break;
		case 3:
			if(getSecondMenuVis())
				closeSecondMenu();
			else
				showSecondMenu();
			break;
		}

	}

	@Override
	public void secondGridListener(int position) {
		// Positions follow the secondary title array: download manager, then display settings.
		switch(position){
		case 0:
			JumperUtil.downloadManager(this);
			break;
		case 1:
			JumperUtil.displaySet(this);
			break;
		}

	}

}
