/*
 * Base screen for an online music category list, filled with ranking-board or discovery categories
 * depending on the "type" extra. onCreate binds views and then calls the subclass hooks setData
 * and setOthers. findListThread loads the list from the local PlayOnLineListDao store, or posts a
 * request to the server when it is the first run or the store is empty. It then hands the result
 * to mHandler on the UI thread, and picRefreshRunnable fetches row pictures in batches. The two
 * menu-grid listeners map fixed grid positions to navigation actions, and MyAdapter renders the
 * shared list field.
 */
package com.ixdaria.android.media;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdaria.android.MenuActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayOnLineListDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.MusicCategoryData;
import com.ixdaria.android.datastore.model.Struct;
import com.ixdaria.android.media.player.LoginService;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class MusicOnLineActivity extends MenuActivity
{

	/**
	 * Values of the "type" intent extra; findListThread and mainGridListener switch on them to
	 * choose the data source and the back behaviour.
	 */
	public static final int FindMusic = 2;
	public static final int RankList = 1;
	public static final int FindMusicSecond = 3;

	/**
	 * What codes handled by mHandler; PICREFRESH equals REFRESH + 1, which is the case label the
	 * handler actually uses.
	 */
	public static final int REFRESH = 1;
	public static final int PICREFRESH = 2;
	public static final int PARSE_FAILED = 3;
	public static final int GET_IMAGES = 4;
	/**
	 * Stays -1 until onCreate reads the extra; any value other than the three type constants
	 * leaves findListThread with no request and no cache lookup.
	 */
	public int type = -1;
	public String cacheName;
	/**
	 * Rows shared between the loader thread, the picture thread and MyAdapter on the UI thread; it
	 * is replaced wholesale, never appended to.
	 */
	public List<Struct> list;
	public ListView mListView;
	public Struct struct;
	public MyAdapter adapter;
	/**
	 * Read from the intent only when type is FindMusicSecond.
	 */
	public int position;
	public SystemDao sysDao;
	public ProgressDialog progress;
	public Context context;
	/**
	 * Last server response; it is kept across runs and only overwritten when httpPost returns.
	 */
	public String xmlData;
	PlayOnLineListDao pld;

	/**
	 * 起始读取量 默认从1开始
	 */
	public int start = 1;

	/**
	 * 每次读取量 默认30
	 */
	public int amount = 30;

	protected TextView title;
	private ImageView goBack;
	private TextView vice_title;
	/**
	 * Lets onScroll switch the subtitle to END ellipsizing once per scroll gesture, instead of on
	 * every scroll callback.
	 */
	private boolean flag = true;
	private static final String TAG = "MusicOnLineActivity";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, ">>on create>>>");
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_online);
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		sysDao = SystemDao.instance(getApplicationContext());
		sysDao.loadSystemData();
		setView();
		setBackground();
		// From here on type, position and pld are set, so the subclass hooks setData and setOthers
		// can rely on them.
		type = getIntent().getExtras().getInt("type");
		if (type == FindMusicSecond) position = getIntent().getExtras()
				.getInt("position");
		pld = PlayOnLineListDao.instance(context);
		setData();
		setOthers();

	}

	@Override
	protected void onStart()
	{
		Log.d(TAG, ">>on Start>>>");
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		Log.d(TAG, ">>on Resume>>>");
		super.onResume();
	}

	private void setBackground()
	{
		View v = (View) findViewById(R.id.music_online_background);
		v.setBackgroundDrawable(KXTUtil
				.setBackground(MusicOnLineActivity.this));

	}

	/**
	 * 抽象方法，必须设置！！！！！
	 */
	public abstract void setData();

	/**
	 * Fills the menu arrays inherited from MenuActivity; the icon order must match the indexes
	 * handled in mainGridListener (home, player, search, more) and secondGridListener (download,
	 * display settings).
	 */
	public void initMenu()
	{

		main_title = getResources().getStringArray(R.array.music_online_main_menu);
		second_title = getResources().getStringArray(
						R.array.music_online_second_menu);
		main_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_search);
		main_imageId.add(R.drawable.menu_icon_more);
		second_imageId = new ArrayList<Integer>();
		second_imageId.add(R.drawable.menu_icon_down);
		second_imageId.add(R.drawable.menu_icon_scrset);

	}

	/**
	 * 抽象方法 点击listview item时候进行的操作
	 * 
	 * @param view
	 *            listview 的item
	 * @param position
	 *            list的位置
	 */
	public abstract void onItemClicks(View view, int position);

	/**
	 * 
	 * 子类 设置对象时 需要调用
	 */
	public abstract void setOthers();

	/**
	 * Position 0 returns from rank and first-level discovery screens by simulating a Back key
	 * through the superclass, while a second-level discovery screen jumps straight to the hall.
	 * Position 3 toggles the secondary menu.
	 */
	public void mainGridListener(int position)
	{

		switch (position)
		{
			case 0:
				backTrue = true;
				switch (type)
				{
					case RankList:
						super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
										KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
						break;
					case FindMusicSecond:
						JumperUtil.goBackToHall(MusicOnLineActivity.this);
						break;
					case FindMusic:
						super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
										KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
						break;

				}
				break;
			case 1:
				JumperUtil.startPlayerNone(MusicOnLineActivity.this, PlayerDao.instance(MusicOnLineActivity.this));
				break;
			case 2:
				JumperUtil.searchSet(MusicOnLineActivity.this);
				break;
			case 3:
				if (getSecondMenuVis())
				{
					closeSecondMenu();
				} else
				{
					showSecondMenu();
				}
				break;
		}
	}

	@Override
	public void secondGridListener(int position)
	{
		switch (position)
		{
			case 0:
				JumperUtil.downloadManager(MusicOnLineActivity.this);
				break;
			case 1:
				JumperUtil.displaySet(MusicOnLineActivity.this);
				break;
		}
	}

	/**
	 * 获得分组查询的请求 <t></t> 获取的类型 ：f 发现 ， b排行榜 <f></f> 开始查询的记录 <g></g>
	 * 查询的数量
	 * 
	 * @return String
	 */
	private String getRequest(String type)
	{
		StringBuffer builder = new StringBuffer();
		builder.append("<k>clst</k><t>").append(type).append("</t><f>")
				.append(start).append("</f><g>").append(amount)
				.append("</g>");
		return builder.toString();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Background loader: first picks cache or network, then notifies the UI through mHandler, and
	 * only then starts picture loading. It touches views only through mHandler.
	 */
	public Runnable findListThread = new Runnable()
	{

		@Override
		public void run()
		{
			long curDate = System.currentTimeMillis();
			String request = "";
			String listid = "";
			Preferences sp = Preferences.instance();
			boolean fromNet = false;
			switch (type)
			{
				case RankList:
					// On the first run the cache is skipped and the network is used; otherwise the
					// stored board rows under parent "0" are used, and an empty result falls back
					// to the network.
					if (sp.isRankFirst())
					{
						fromNet = true;
						request = getRequest("b");
					} else
					{
						list = pld
										.queryAllBoardCategoryToStruct(
														MusicCategoryData.CATETYPE_BOARD, "0");
						if (list == null || list.size() == 0)
						{
							fromNet = true;
							request = getRequest("b");
						}
					}
					break;
				case FindMusic:
					if (sp.isFindFirst())
					{
						fromNet = true;
						request = getRequest("f");
					} else
					{
						list = pld
										.queryAllBoardCategoryToStruct(
														MusicCategoryData.CATETYPE_FIND, "0");
						if (list == null || list.size() == 0)
						{
							fromNet = true;
							request = getRequest("f");
						}
					}
					break;
				case FindMusicSecond:
					// Second-level discovery asks the server for the whole "f" category set but
					// reads the cache filtered by the listid extra.
					listid = getIntent().getExtras().getString("listid");
					if (sp.isFindFirst())
					{
						fromNet = true;
						request = getRequest("f");
					} else
					{
						list = pld
										.queryAllBoardCategoryToStruct(
														MusicCategoryData.CATETYPE_FIND, listid);
						if (list == null || list.size() == 0)
						{
							fromNet = true;
							request = getRequest("f");
						}
					}
					break;

			}
			Log
							.d(
											TAG,
											"thread runing getrequest >>"
															+ (System.currentTimeMillis() - curDate));
			if (fromNet)
			{
				try
				{
					Log
									.d(
													TAG,
													"thread runing brefore while >>"
																	+ (System.currentTimeMillis() - curDate));
					// 等待登录完成
					while (LoginService.getLoginState(MusicOnLineActivity.this) == 1)
					{
						Thread.sleep(200);
					}
					Log
									.d(
													TAG,
													"thread runing after while >>"
																	+ (System.currentTimeMillis() - curDate));
					Log
									.d(
													TAG,
													">>request url>>>"
																	+ sysDao
																					.getModelUrl(3));
					Log.d(TAG, ">>request data>>>" + request);
					Log
									.d(
													TAG,
													"thread runing after get url >>"
																	+ (System.currentTimeMillis() - curDate));
					// Any exception here is only printed; xmlData then keeps its earlier value,
					// which may be null.
					xmlData = Networker.httpPost(context, sysDao
									.getModelUrl(3), "utf-8", request);
					Log.d(TAG, ">>response xmlData>>>" + xmlData);

				} catch (Exception e)
				{
					e.printStackTrace();
				}
				Log
								.d(
												TAG,
												"thread running getxml from interent >>"
																+ (System.currentTimeMillis() - curDate));
				if (xmlData != null)
				{
					int type1 = type;
					// The parser is told FindMusic (2) for second-level discovery, since both use
					// the same "f" response.
					if (type1 == FindMusicSecond) type1 = 2;
					ArrayList<Struct> tmp = ProtocolParser.parseMusicCategoryList(xmlData,
									context, type1);
					Log
									.d(
													TAG,
													"thread running parse xml >>"
																	+ (System.currentTimeMillis() - curDate));
					// The first-run flags are cleared only after a non-empty parse, so a failed
					// first attempt retries the network next time.
					if (tmp != null && tmp.size() > 0)
					{
						switch (type)
						{
							case RankList:
								list = tmp;
								if (sp.isRankFirst())
								{
									sp.setIsRankFirst(false);
								}
								break;
							case FindMusic:
								list = tmp;
								if (sp.isFindFirst())
								{
									sp.setIsFindFirst(false);
								}
								break;
							case FindMusicSecond:
								// The parsed list is not used here; the rows are re-queried from
								// pld by listid so only that parent's children are shown.
								list = pld
												.queryAllBoardCategoryToStruct(
																MusicCategoryData.CATETYPE_FIND,
																listid);
								if (sp.isFindFirst())
								{
									sp.setIsFindFirst(false);
								}
								break;
						}
					}

				}
			}
			if (list != null && list.size() > 0)
			{

				Bundle b = new Bundle();
				// The "adapter" flag tells the handler whether to attach the newly built adapter
				// or just notify the existing one.
				if (adapter == null)
				{
					adapter = new MyAdapter(context);
					b.putBoolean("adapter", true);
				} else
				{
					b.putBoolean("adapter", false);
				}
				Message m = new Message();
				m.what = REFRESH;
				m.setData(b);
				mHandler.sendMessage(m);
				Log
								.d(
												TAG,
												"thread running after send message >>"
																+ (System.currentTimeMillis() - curDate));
				// list已经有数据
				startRefreshPic();
			} else
			{
				// Reached when both cache and network leave list null or empty.
				mHandler.sendEmptyMessage(PARSE_FAILED);
				Log
								.d(
												TAG,
												"thread running after send null message >>"
																+ (System.currentTimeMillis() - curDate));
			}
		}
	};

	/**
	 * An already running picture thread is not interrupted; the field simply points at the new
	 * thread.
	 */
	private void startRefreshPic()
	{
		if (picThread != null && picThread.isAlive())
		{
			picThread = null;
		}
		picThread = new Thread(picRefreshRunnable);
		picThread.start();
	}

	/**
	 * Downloads each row's picture into its Struct, then sends PICREFRESH after every 10 rows and
	 * pauses 200 ms. With 25 rows, refreshes follow rows 10 and 20, and the final check sends one
	 * more because 25 % 10 = 5.
	 */
	public Runnable picRefreshRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			int duration = 10;
			int i = 0;
			if (list != null)
			{
				int listSize = list.size();
				for (i = 0; i < listSize; i++)
				{
					try
					{
						// Re-checked on every step because list may be replaced by another thread
						// while this loop runs.
						if (list.size() <= i || list.get(i) == null)
						{
							break;
						}
						list
										.get(i).bitmap = Networker
										.getRemoteBitMap(list.get(i).pictureUrl, "",
														context);
						if ((i + 1) % duration == 0)
						{
							mHandler.sendEmptyMessage(PICREFRESH);
							Thread.sleep(200);
						}
					} catch (IOException e)
					{
						e.printStackTrace();
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			if (list != null && list.size() > 0)
			{
				if (i % duration > 0)
				{
					mHandler.sendEmptyMessage(PICREFRESH);
				}
			}
		}
	};
	private Thread picThread;

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity, and
	 * UI updates from the worker threads are funnelled through it.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case REFRESH:
					progress.dismiss();
					if (msg.getData().getBoolean("adapter"))
					{
						mListView.setAdapter(adapter);
					} else
					{
						adapter.notifyDataSetChanged();
					}
					break;
				case REFRESH + 1:
					if (adapter != null) adapter.notifyDataSetChanged();
					break;
				case PARSE_FAILED:
					progress.dismiss();
					Toast.makeText(MusicOnLineActivity.this,
									R.string.playlist_parse_board_failed,
									Toast.LENGTH_SHORT).show();
					break;

				case GET_IMAGES:
					// Posts the picture runnable to this handler's own thread instead of starting
					// picThread.
					post(picRefreshRunnable);
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void setView()
	{
		mListView = (ListView) findViewById(R.id.music_online_list);
		title = (TextView) findViewById(R.id.radio_title);
		vice_title = (TextView) findViewById(R.id.music_online_vicetitle);
		goBack = (ImageView) findViewById(R.id.go_back);
		// The dialog is only configured here; REFRESH and PARSE_FAILED dismiss it.
		progress = new ProgressDialog(this);
		progress.setTitle(R.string.app_wait_moment);
		progress.setMessage(getString(R.string.app_wait_forcontent));
		mListView.setOnItemClickListener(mListViewListener);
		mListView.setOnScrollListener(mListViewScrollListener);
		goBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// The back arrow replays a synthetic Back key press, so it follows the same path
				// as the hardware key.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_BACK));
			}
		});

	}

	private AbsListView.OnScrollListener mListViewScrollListener = new AbsListView.OnScrollListener(){

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount)
		{

			// onScroll fires repeatedly, so flag keeps the END ellipsize from being reapplied
			// until the next scroll-state change re-arms it.
			if (flag)
			{
				if (vice_title != null)
				{
					vice_title.setEllipsize(TextUtils.TruncateAt.END);
					vice_title.setMarqueeRepeatLimit(1);
					flag = false;
				}

			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			if (vice_title != null)
			{
				// Each scroll-state change switches the subtitle back to marquee and re-arms flag.
				vice_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				vice_title.setMarqueeRepeatLimit(1);
				flag = true;
			}

		}
	};
	private AdapterView.OnItemClickListener mListViewListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
						long id)
		{
			onItemClicks(view, position);

		}
	};

	/**
	 * 列表布局adapter
	 */
	class MyAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		/**
		 * 构造函数
		 * 
		 * @param context
		 */
		public MyAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// Reads the outer list field directly, so the adapter always reflects whichever list
			// the loader last assigned.
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			ItemStruct structs;
			// Reuses recycled rows: child views are looked up once and kept in an ItemStruct
			// stored as the row's tag.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.music_online_row, parent, false);
				structs = new ItemStruct();
				// 设置列表图标
				structs.imageView = (ImageView) convertView
								.findViewById(R.id.music_online_picture);
				// 列表行标题
				structs.titleView = (TextView) convertView
								.findViewById(R.id.music_online_title);
				// 列表副标题
				structs.viceTitleView = (TextView) convertView
								.findViewById(R.id.music_online_vicetitle);
				convertView.setTag(structs);
			} else
			{
				structs = (ItemStruct) convertView.getTag();
			}
			// A null bitmap means the picture has not loaded yet or its download failed; a later
			// PICREFRESH rebinds the row once the bitmap is set.
			if (list.get(position).bitmap != null)
			{
				structs.imageView.setImageBitmap(list.get(position).bitmap);
			} else
			{
				structs.imageView.setImageResource(R.drawable.defaul40);
			}
			structs.titleView.setText(list.get(position).title);// 设置列表标题
			structs.viceTitleView.setText(list.get(position).vicetitle);// 设置列表副标题
			return convertView;
		}

		private class ItemStruct
		{
			ImageView imageView;
			TextView titleView;
			TextView viceTitleView;
		}

	}

}
