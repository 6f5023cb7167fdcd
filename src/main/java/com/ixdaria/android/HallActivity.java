/*
 * Runs the app's home screen: an auto-scrolling banner strip built from stored "h" records, above
 * a list of three fixed entry rows plus one row per stored "e" record, with an options menu, a
 * sleep timer and the exit path. Loading happens on myThread, which reads HallDataDao under lock
 * and hands bitmaps, texts and commands to mHandler on the main thread through PIC_INIT and
 * RECOMMAND_LIST; a FRESH_HALL broadcast repeats the load through HALL_FRESH. Banner and row taps
 * both end in executeCommand, which picks an action from Command.ctrl. Auto-scroll is a
 * scrollThread whose run() is reposted every 50 ms to an EventHandler on the main looper, and
 * touches pause and restart it. Exiting goes through quit, then onDestroy, which posts QUIT so
 * that mHandler kills the process.
 */
package com.ixdaria.android;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixdaria.android.appwidget.KxtAppWidgetProvider;
import com.ixdaria.android.datastore.dao.DownloadsDao;
import com.ixdaria.android.datastore.dao.HallDataDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.Download;
import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.dialog.AlertDialogActivity;
import com.ixdaria.android.dialog.NotSupportDialogActivity;
import com.ixdaria.android.download.DownloadingActivity;
import com.ixdaria.android.media.MusicSearchActivity;
import com.ixdaria.android.media.player.MusicService;
import com.ixdaria.android.media.player.LoginService;
import com.ixdaria.android.net.NetworkService;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.net.XmlReader;
import com.ixdaria.android.setting.ThemeActivity;
import com.ixdaria.android.util.HorizontalScrollGallery;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.android.util.PIDManager;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolParser;
import com.ixdaria.android.util.ProtocolRequest;
import com.ixdaria.android.util.ThreeTuple;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class HallActivity extends MenuActivity {
	/**
	 * Message codes for mHandler. They share one switch with POP_REPIC, LIST_REPIC, RADIO_GET,
	 * PIC_INIT and PROGRESS_REFRESH declared elsewhere in the class, so a new code must not reuse
	 * any of those values.
	 */
	private static final int RECOMMAND_LIST = 5;
	private static final int QUIT = 6;
	protected static final int AUTO_SCAN_LOCAL_MUSIC = 7;
	private static final int IP_UNSUPPORTED = 8;
	private static final int TIME_FRESH = 9;
	private static final int DISMISS_DIALOG = 10;
	private static final int HALL_FRESH = 11;
	protected static final int AD_SHOW = 12;
	protected static final int AD_SHUTDOWN = 13;
	private Drawable drawable;
	private LinearLayout mLinearlayout;
	private AdView adView;
	// 推荐的图片
	private ArrayList<Bitmap> recBitList;
	private String xmlData;
	/**
	 * Row texts, index-parallel to recBitList; entries 0-2 are the fixed menu rows and entry n+3
	 * belongs to recCommandList entry n.
	 */
	private ArrayList<ListDesc> listDesc;
	private String[] menuMainString;
	private String[] menuSubString;
	private ListView mListView;
	private myAdapter adapter;
	private TextView vice_title;
	private Context context;
	/**
	 * Rebuilt on every banner touch down and up, bound to the main looper; it forwards stop (2)
	 * and restart (3) requests for the auto-scroll.
	 */
	private EventHandler mHandler2;
	/**
	 * X of the last ACTION_DOWN; action_x decides tap versus drag on release, first_location gives
	 * the drag distance that is folded into scrollx.
	 */
	private float action_x;
	private float first_location;
	/**
	 * Set by ipTest from the parsed reply; IP_UNSUPPORTED shows it from index 7 onward.
	 */
	private String ip_tip = "";
	private static final String commandRank = "ranklist";
	private static final String commandFind = "findmusic";
	private IntentFilter filter;
	/**
	 * Registered in onCreate and unregistered in onDestroy; each broadcast reloads the hall.
	 */
	private FreshReceiver receiver;
	private static final int POP_REPIC = 1;
	private static final int LIST_REPIC = 2;
	private static final int RADIO_GET = 3;
	private static final int FIXED = 3;
	private static final int PIC_INIT = 4;

	/**
	 * Runs a single DoneTask once delay_time has passed; cancelled from the second sleep dialog.
	 */
	private Timer timer;
	/**
	 * Replaced in every onResume; after its first run its run() is reposted on the main looper
	 * rather than run as a separate thread.
	 */
	private scrollThread thread;
	/**
	 * True while a sleep timer is pending, so the menu entry shows the status dialog instead of
	 * the choice dialog.
	 */
	private boolean isTimer = false;
	/**
	 * Wall-clock ms when the sleep timer was scheduled; remaining seconds are (delay_time - (now -
	 * start_time)) / 1000.
	 */
	private long start_time = 0;
	/**
	 * Seconds left at the moment the status dialog was opened; zeroed when the timer ends or is
	 * cancelled.
	 */
	private long remain_time = 0;
	/**
	 * Sleep delay in ms, minutes entered times 60000.
	 */
	private long delay_time = 0;
	private DoneTask done_task;
	/**
	 * The sleep status dialog; TIME_FRESH rewrites its title each second and DoneTask asks
	 * mHandler to dismiss it.
	 */
	private static AlertDialog dialog;
	/**
	 * sleep_stop or sleep_quit text; its "%s" is replaced with the remaining time.
	 */
	private String current_timer;
	private Timer time_fresh; 
	/**
	 * Posts TIME_FRESH every second while the status dialog is refreshed; cancelled when a new one
	 * starts or DoneTask fires.
	 */
	private TimeFreshTask time_fresh_task;
	/**
	 * Held by myThread for a whole load, so a HALL_FRESH reload that starts while another is
	 * running waits instead of interleaving writes to the shared lists.
	 */
	private Object lock =new Object();
	private static HallDataDao hdd;
	/**
	 * Ends scanThread's polling loop; set in onStop and quit.
	 */
	private boolean isStop=false;
	public static boolean isAutoSearchLocalMusic=false;//标志是否立即启动本地音乐扫描
	
	public static boolean isAutoSearchLocalMusic() {
		return isAutoSearchLocalMusic;
	}

	/**
	 * Setting this true makes a running scanThread post AUTO_SCAN_LOCAL_MUSIC within about 200 ms.
	 */
	public static void setAutoSearchLocalMusic(boolean isAutoSearchLocalMusic) {
		HallActivity.isAutoSearchLocalMusic = isAutoSearchLocalMusic;
	}

	private static final String TAG = "HallActivity";
	/**
	 * Polls every 200 ms until isAutoSearchLocalMusic turns true or isStop is set, then posts
	 * AUTO_SCAN_LOCAL_MUSIC once and ends. A Java Thread can be started only once, so updata starts
	 * it only while it is new.
	 */
	Thread scanThread = new Thread() {
		public void run() {
			while (!isStop) {
				if(isAutoSearchLocalMusic){
						mHandler.sendEmptyMessage(AUTO_SCAN_LOCAL_MUSIC);
						break;
				}else{
					try {
						Thread.sleep(200);
						continue;
					} catch (Exception e) {
					}
				}
			}
		}
	};
	/**
	 * Banner strip, inserted at child index 0 of mLinearlayout in setView.
	 */
	private ScrollGallery sGallery;
	/**
	 * Banner bitmaps; entry i is shown by imageViews[i] and tapping it runs popCommandList entry
	 * i. With fewer than three "h" records the command list stays empty, so banner taps do
	 * nothing.
	 */
	private ArrayList<Bitmap> popBitList;
	private ArrayList<Command> popCommandList;
	/**
	 * Commands for list rows 3 and up, indexed by position - 3; null when there are no "e"
	 * records, which is harmless because only rows 0-2 then exist.
	 */
	private ArrayList<Command> recCommandList;
	private ImageView[] imageViews;
	/**
	 * EventHandler created by each scrollThread run; carries the move message (1) and the reposted
	 * scrollThread.
	 */
	private Handler handler;
	/**
	 * Distance covered in the current direction, 0 up to length; when it reaches length the
	 * direction flips.
	 */
	private int scrollx;
	/**
	 * +1 scrolls right, -1 scrolls left.
	 */
	private int direction;
	/**
	 * Largest banner scroll offset, set in the PIC_INIT true branch.
	 */
	private int length;
	/**
	 * Lets onScroll switch the subtitle to END only once after each scroll-state change, since
	 * onScroll fires many times per scroll.
	 */
	private boolean flag = true;
	/**
	 * Icons for the three fixed rows, in the same order as menuMainString.
	 */
	private Integer[] menuIcon = { R.drawable.home_find,
			R.drawable.home_bangdan, R.drawable.home_diantai };
	private SystemDao sysDao;

	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	// Dialog
	private static final int DIALOG_TEXT_ENTRY = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "HallActivity>>>onCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is set before super.onCreate, so the views are in place when MenuActivity's
		// onCreate runs.
		setContentView(R.layout.hall);
		super.onCreate(savedInstanceState);
		Log.d("TIME", "HallActivity onCreate>>>>>>>>>"
				+ System.currentTimeMillis());
		context = this.getApplicationContext();
		menuMainString = new String[] {
				getResources().getString(R.string.find_music),
				getResources().getString(R.string.rank_music),
				getResources().getString(R.string.radio_music) };
		menuSubString = new String[] {
				getResources().getString(R.string.find_music_tips),
				getResources().getString(R.string.rank_music_tips),
				getResources().getString(R.string.radio_music_tips) };
		sysDao = SystemDao.instance(getApplicationContext());
		hdd = HallDataDao.instance(getApplicationContext());
		// setView must run before setData: the loader thread posts PIC_INIT and RECOMMAND_LIST,
		// whose handling uses sGallery and mListView.
		setView();
		setData();
		filter = new IntentFilter("com.ixdaria.android.FRESH_HALL");
		receiver = new FreshReceiver();
		registerReceiver(receiver, filter);
	}

	/**
	 * Builds the feedback dialog. Its OK button wraps the typed text in a small XML request and
	 * posts it to model URL 7 synchronously inside the click callback; failures are only printed.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_TEXT_ENTRY:
			// This example shows how to add a custom layout to an AlertDialog
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.msg_dialog_text_entry, null);
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon1)
					.setTitle(R.string.hall_user_report)
					.setView(textEntryView)
					.setPositiveButton(R.string.hall_user_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									TextView tv = (TextView) textEntryView
											.findViewById(R.id.user_msg_board);
									String message = tv.getText().toString();
									// Blank or whitespace-only text sends nothing, but the
									// thank-you toast below still shows, as it does when the post
									// throws.
									if (message != null
											&& !message.trim().equals("")) {
										// Body shape: <k>report</k><r><t>um</t><z>encoded
										// text</z></r>; the reply goes into xmlData.
										StringBuffer c1 = new StringBuffer();
										c1.append("<k>report</k>");
										c1.append("<r>");
										c1.append("<t>um</t>");
										c1.append("<z>")
												.append(KXTUtil
														.encode(message))
												.append("</z>");
										c1.append("</r>");
										try {
											xmlData = Networker
													.httpPost(
															getApplicationContext(),
															sysDao
																	.getModelUrl(7),
															"utf-8",
															c1.toString());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									Toast.makeText(HallActivity.this,
											R.string.hall_user_thank,
											Toast.LENGTH_SHORT).show();
								}
							})
					.setNegativeButton(R.string.hall_user_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		}
		return dialog;
	}
	/**
	 * Called from each onResume; onStop detaches and drops the drawable, so the background is
	 * rebuilt on every return.
	 */
	private void setBackground(){
		drawable=KXTUtil.setBackground(this);
		mLinearlayout.setBackgroundDrawable(drawable);
	}
	/**
	 * 设置主界面组件
	 */
	private void setView() {
		mLinearlayout = (LinearLayout) findViewById(R.id.hall_linearlayout);
		mListView = (ListView) findViewById(R.id.hall_listview);
		vice_title = (TextView) findViewById(R.id.hall_vice_title);
		// Screens 320 or 240 wide get margin 82, all others 123; width -1 is passed through to
		// HorizontalScrollGallery.
		if(KXTUtil.getWindowswidth(this) != 320 && KXTUtil.getWindowswidth(this) != 240){
			sGallery = new ScrollGallery(getApplicationContext(), -1, 123);
		}else{
			sGallery = new ScrollGallery(getApplicationContext(), -1, 82);
		}
		// Index 0 puts the banner above the list in the vertical layout.
		mLinearlayout.addView(sGallery, 0);	
		adView = (AdView) findViewById(R.id.ad);			
		// Ads are requested only when netState returns anything other than 3; otherwise the ad
		// view is hidden.
		if(KXTUtil.netState(this)!=3){
			adView.setAdListener(new AdListener() {

				
				public void onDismissScreen(Ad arg0) {
					
				}

				public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
					android.util.Log.d("HallActivity", "error code>>"+arg1);
				}

				public void onLeaveApplication(Ad arg0) {
					
				}

				public void onPresentScreen(Ad arg0) {
					
				}

				public void onReceiveAd(Ad arg0) {
					android.util.Log.d("HallActivity", "onReceiveAd");
				}});
			AdRequest r = new AdRequest();
			adView.loadAd(r);			
		}else{
			adView.setVisibility(View.GONE);
		}
		// Scrolling switches the subtitle to END ellipsizing; a scroll-state change sets it back
		// to a single marquee pass.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**
			 * @param view
			 *            The view whose scroll state is being reported
			 * @param scrollState
			 *            The current scroll state. One of
			 *            {@link #SCROLL_STATE_TOUCH_SCROLL} or
			 *            {@link #SCROLL_STATE_FLING}.
			 */
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (vice_title != null) {
					vice_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					vice_title.setMarqueeRepeatLimit(1);
					flag = true;
				}

			}

			/**
			 * @param view
			 *            The view whose scroll state is being reported
			 * @param firstVisibleItem
			 *            the index of the first visible cell (ignore if
			 *            visibleItemCount == 0)
			 * @param visibleItemCount
			 *            the number of visible cells
			 * @param totalItemCount
			 *            the number of items in the list adaptor
			 */
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (flag && vice_title != null) {
					vice_title.setEllipsize(TextUtils.TruncateAt.END);
					vice_title.setMarqueeRepeatLimit(1);
					flag = false;
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Positions 0-2 open the fixed screens from Preferences.MODEL_PATH; later
				// positions map to recCommandList, so position 5 runs recCommandList.get(2).
				if (position < 3) {
					Intent it = getIntent(position);
					startActivity(it);
				} else {
					executeCommand((recCommandList.get(position - 3)));
				}

			}
		});
	}

	/**
	 * Each call starts a fresh loader thread; lock makes overlapping calls run one after another.
	 */
	private void setData(){
		new myThread().start();
	}

	/**
	 * 装载推荐列表
	 */
	private void loadTicker2() {
		// Runs on myThread under lock. Three or more "h" records give one banner per record,
		// decoding its file and falling back to defaul_tiker2; fewer give two copies of
		// defaul_tiker2 and no commands. PIC_INIT's boolean "flag" tells mHandler which case it
		// is; in the false case the handler builds its own two default views.
		popBitList = null;
		popCommandList = null;
		popBitList = new ArrayList<Bitmap>();
		popCommandList = new ArrayList<HallActivity.Command>();
		ArrayList<Hall_Data> hallData = hdd.queryData("h");
		int length = hallData.size();
		if (length > 2) {
			imageViews = new ImageView[length];
			for (int i = 0; i < length; i++) {
				imageViews[i] = new ImageView(this);
				// decodeFile returns null for a missing or undecodable file, which selects the
				// built-in image.
				Bitmap bit = BitmapFactory.decodeFile(hallData.get(i).path);
				if (bit == null) {
					bit = BitmapFactory.decodeResource(getResources(),
							R.drawable.defaul_tiker2);
				}
				popBitList.add(bit);
				popCommandList.add(hallData.get(i).command);
			}
			Message msg = new Message();
			msg.what = PIC_INIT;
			msg.getData().putBoolean("flag", true);
			mHandler.sendMessage(msg);
		} else {
			imageViews = new ImageView[2];
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.defaul_tiker2);
			for (int i = 0; i < 2; i++) {
				imageViews[i] = new ImageView(this);
				popBitList.add(bm);
				imageViews[i].setImageBitmap(popBitList.get(i));
			}
			Message msg = new Message();
			msg.what = PIC_INIT;
			msg.getData().putBoolean("flag", false);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * The three fixed menu rows always come first, followed by one row per "e" record. The size
	 * sent with RECOMMAND_LIST counts only the extra rows, because myAdapter adds the 3 itself.
	 * New lists are built instead of clearing the old ones, so the current adapter keeps its data
	 * until the message swaps in a new adapter. The commands go with the message, so a row tapped
	 * meanwhile still runs the command of the row shown.
	 */
	private void loadList2() {
		listDesc = null;
		recBitList = null;
		listDesc = new ArrayList<ListDesc>();
		recBitList = new ArrayList<Bitmap>();
		ArrayList<Command> commands = new ArrayList<HallActivity.Command>();
		int i;
		// The fixed rows come from resources, so they exist even when the database is empty.
		for (i = 0; i < 3; i++) {
			listDesc.add(new ListDesc(menuMainString[i], menuSubString[i]));
			recBitList.add(BitmapFactory.decodeResource(getResources(),
					menuIcon[i]));
		}
		ArrayList<Hall_Data> hallData = hdd.queryData("e");
		int length = hallData.size();
		// With four "e" records the adapter counts 3 + 4 = 7 rows and recBitList and listDesc each
		// hold 7 entries.
		if (length > 0) {
			for (i = 0; i < length; i++) {
				Bitmap bit = BitmapFactory.decodeFile(hallData.get(i).path);
				if (bit == null) {
					bit = BitmapFactory.decodeResource(getResources(),
							R.drawable.home_new);
				}
				recBitList.add(bit);
				listDesc.add(hallData.get(i).listDesc);
				commands.add(hallData.get(i).command);
			}
			Message msg = new Message();
			msg = new Message();
			msg.what = RECOMMAND_LIST;
			msg.obj = commands;
			msg.getData().putInt("size", length);
			mHandler.sendMessage(msg);
		} else {
			// msg.obj stays null, so recCommandList becomes null, and size 0 leaves only the fixed
			// rows.
			Message msg = new Message();
			msg = new Message();
			msg.what = RECOMMAND_LIST;
			msg.getData().putInt("size", 0);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created during construction on the main thread, so every case runs there; background threads
	 * and timer tasks reach the UI only through this handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Clears the enter flag, stops the package's background processes, then kills this
			// process, so nothing after this case runs.
			case QUIT:
				Preferences.setEnterAPP(HallActivity.this,false);
				ActivityManager activityManager = (ActivityManager) HallActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
				int sdkVersion=KXTUtil.getSDKVersionInt();
				Log.d(TAG," ><<<<<<<<<<<<<1");
				// killBackgroundProcesses exists from SDK level 8; below that restartPackage is
				// used.
				if(sdkVersion>=8){
					Log.d(TAG," ><<<<<<<<<<<<<2:"+context.getPackageName());
					Class classType=activityManager.getClass();
					try {
						Log.d(TAG," ><<<<<<<<<<<<<4");
						// Looked up by reflection, so the code links on levels that lack the
						// method; a failure is only printed and the process is still killed below.
						Method addMethod=classType.getMethod("killBackgroundProcesses", String.class);
						// A String[] passed to invoke's Object... parameter becomes the argument
						// array itself, so the method receives the package name as its one String
						// argument.
						addMethod.invoke(activityManager, new String[]{context.getPackageName()});
						Log.d(TAG," ><<<<<<<<<<<<<5");
					} catch (SecurityException e1) {
						e1.printStackTrace();
					} catch (NoSuchMethodException e1) {
						e1.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}else{
					Log.d(TAG," ><<<<<<<<<<<<<3");
					activityManager.restartPackage(context.getPackageName());
				}
				int pid = Process.myPid();
				Process.killProcess(pid);
				break;
			case AUTO_SCAN_LOCAL_MUSIC:
				firstAutoScanMusic();
				break;
			// ipTest posts this only when ip_tip is longer than 7 characters, so the substring is
			// non-empty. The dialog's result arrives in onActivityResult, which quits.
			case IP_UNSUPPORTED:
				Intent intent = new Intent();
				intent.setClass(HallActivity.this,
						NotSupportDialogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("message", ip_tip.substring(7));
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				break;
			// Formats the seconds left. With 800 s: 800 % 60 = 20 and 800 / 60 = 13, giving
			// "13分钟20秒"; 780 s gives "13分钟"; 45 s gives "45秒". Zero falls into the first case as
			// "0分钟".
			case TIME_FRESH:
				StringBuffer time_todo=new StringBuffer();
				Long time=(delay_time-(new Date().getTime()-start_time))/1000L;
				if(time%60==0L){
					time_todo.append(String.valueOf(time/60)).append("分钟");
				}else if(time/60<=0L){
					time_todo.append(String.valueOf(time%60)).append("秒");
				}else{
					time_todo.append(String.valueOf(time/60)).append("分钟").append(String.valueOf(time%60)).append("秒");
				}
				dialog.setTitle(getString(R.string.sleep_current_mode)+"\n"+current_timer.replaceAll("%s", time_todo.toString()));
				break;
			case DISMISS_DIALOG:
				dialog.dismiss();
				break;
			case HALL_FRESH:
				setData();
				break;
			case AD_SHOW:
				adView.setVisibility(View.VISIBLE);
				break;
			case AD_SHUTDOWN:
				adView.setVisibility(View.GONE);
				break;
			case PROGRESS_REFRESH:
				if (progress != null)
					progress.dismiss();
				break;
			// Replaces the bitmap of the single banner named by "position".
			case POP_REPIC:
				int pos = msg.getData().getInt("position");
				imageViews[pos].setImageBitmap(popBitList.get(pos));
				break;
			case LIST_REPIC:
				adapter.notifyDataSetChanged();
				break;
			// The adapter is built on the main thread from the listDesc and recBitList fields
			// loadList2 just filled; addSize excludes the three fixed rows.
			case RECOMMAND_LIST:
				int addSize = msg.getData().getInt("size");
				recCommandList = (ArrayList<Command>) msg.obj;
				adapter = new myAdapter(HallActivity.this, recBitList,
						listDesc, addSize);
				mListView.setAdapter(adapter);
				Log.d("TIME", "list over>>>>>>>>>>" + System.currentTimeMillis());
				break;
			// "flag" below 0 means the request produced a song to play. When radioRequest returned
			// null the bundle has no "flag", getInt gives 0, and the failure toast shows.
			case RADIO_GET:
				int flag = msg.getData().getInt("flag");
				if (flag >= 0) {
					progress.dismiss();
					Toast.makeText(HallActivity.this,
							R.string.radio_choice_other_radio,
							Toast.LENGTH_SHORT).show();
				} else {
					Song song = msg.getData().getParcelable("song");
					PlayerListStatus pls = msg.getData().getParcelable(
							"playlist");
					MusicUtil.playRadio(HallActivity.this, song, pls);
					progress.dismiss();
				}
				break;
			// True branch: screens not 320 or 240 wide scale each banner to 228x111 with margin 6,
			// the others keep the original size with margin 4. An empty array gets two default
			// views, and the stored bitmaps are skipped.
			case PIC_INIT:
				boolean respond = msg.getData().getBoolean("flag");
				if (respond) {
					sGallery.removeViews();
					boolean isNull = false;
					if (imageViews.length == 0) {
						imageViews = new ImageView[2];
						imageViews[0] = new ImageView(context);
						imageViews[1] = new ImageView(context);
						imageViews[0]
								.setImageResource(R.drawable.defaul_tiker);
						imageViews[1]
								.setImageResource(R.drawable.defaul_tiker);
						isNull = true;
					}

					for (int i = 0; i < imageViews.length; i++) {
						if (!isNull) {
							if (KXTUtil.getWindowswidth(HallActivity.this) != 320
									&& KXTUtil.getWindowswidth(HallActivity.this) != 240) {
								imageViews[i]
										.setImageBitmap(getHighBitmap(popBitList
												.get(i)));
								sGallery.setMargin(6, 6, 6, 6);
							} else {
								imageViews[i]
										.setImageBitmap(popBitList.get(i));
								sGallery.setMargin(4, 4, 4, 4);
							}
						}
						sGallery.addViews(imageViews[i]);
					}

					// Scroll limit. At width 240 each banner counts as 160 px, so 4 banners give 4
					// * 160 - 240 = 400. Elsewhere 5 banners on a 480 px screen give 240 * 3 =
					// 720.
					int hotCount = sGallery.getChildCounts();
					Display display = getWindowManager().getDefaultDisplay();
					int screenWidth = display.getWidth();// 屏幕宽
					setListener(sGallery);
					scrollx = 0;
					direction = 1;
					if (KXTUtil.getWindowswidth(HallActivity.this) == 240) {
						length = hotCount * 160 - 240;
					} else {
						length = ((screenWidth / 2) * (hotCount - 2));// 设定长度，防止过分滑动。
					}
				} else {
					sGallery.removeViews();
					imageViews = new ImageView[2];
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.defaul_tiker);
					Bitmap bm_high = getHighBitmap(bm);
					for (int i = 0; i < 2; i++) {
						imageViews[i] = new ImageView(HallActivity.this);
						if (KXTUtil.getWindowswidth(HallActivity.this) != 320
								&& KXTUtil.getWindowswidth(HallActivity.this) != 240) {
							imageViews[i].setImageBitmap(bm_high);
							sGallery.setMargin(6, 6, 6, 6);
						} else {
							imageViews[i].setImageBitmap(bm);
							sGallery.setMargin(4, 4, 4, 4);
						}
						sGallery.addViews(imageViews[i]);
					}
				}
				break;
			default:
				break;
			}
			// Passes the message on to Handler's default handleMessage after the switch.
			super.handleMessage(msg);
		}
	};
	/**
	 * Set in onResume; quit uses it to mark playback stopped.
	 */
	PlayerDao pd = null;
	public static final String HOME_XMLDATA="HOMEXMLDATA";
	public static final int STOP=0;
	public static final int START=1;
	public static final int PROGRESS_REFRESH=255;
	public static final int re=1; 
	/**
	 * @ClassName: ScrollGallery
	 * @Description: 内部自定义的Gallery类
	 */
	class ScrollGallery extends HorizontalScrollGallery {

		public ScrollGallery(Context context) {
			super(context);
		}

		public ScrollGallery(Context context, int width, int margin) {
			super(context, width, margin);
		}

		public ScrollGallery(Context context, AttributeSet attr) {
			super(context, attr);
		}

		/**
		 * Ids at or beyond the command list size are ignored; with the default banners the list is
		 * empty.
		 */
		public void onItemClick(View clicked_view, int clicked_id) {
			if (popCommandList != null && popCommandList.size() > clicked_id)
				executeCommand(popCommandList.get(clicked_id));
		}

	}

	/**
	 * Main and secondary text of one list row.
	 */
	public static class ListDesc {
		public String title;
		public String viceTitle;

		public ListDesc(String title, String viceTitle) {
			this.title = title;
			this.viceTitle = viceTitle;
		}
	}

	/**
	 * One action from the hall data. ctrl selects the branch in executeCommand, which decides how
	 * the other fields are read.
	 */
	public static class Command {
		public String ctrl;
		public String name;
		public String subName;
		public String value;
		public String subValue;
		public String url;
		public String pid;

		public Command(String ctrl, String name, String subName, String value,
				String subValue, String url, String pid) {
			this.ctrl = ctrl;
			this.name = name;
			this.subName = subName;
			this.value = value;
			this.subValue = subValue;
			this.url = url;
			this.pid = pid;
		}
	}

	/**
	 * 自定义adapter应用在推荐列表的填充,相应成员变量作用详见类的构造函数
	 * 
	 */
	class myAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<ListDesc> listDesc;
		private ArrayList<Bitmap> recBitList;
		private int addSize;

		public myAdapter(Context context, ArrayList<Bitmap> recBitList,
				ArrayList<ListDesc> listDesc) {
			this(context, recBitList, listDesc, 0);
		}

		public myAdapter(Context context, ArrayList<Bitmap> recBitList,
				ArrayList<ListDesc> listDesc, int addSize) {
			this.addSize = addSize;
			mInflater = LayoutInflater.from(context);
			this.recBitList = recBitList;
			this.listDesc = listDesc;
		}

		@Override
		public int getCount() {
			return 3 + addSize;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemStruct struct;
			// Reuses a recycled row's view holder, so findViewById runs only when a row is first
			// inflated.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.hall_list_row, parent, false);
				struct = new ItemStruct();
				struct.image = (ImageView) convertView
						.findViewById(R.id.hall_list_image);
				struct.title = (TextView) convertView
						.findViewById(R.id.hall_main_title);
				struct.viceTitle = (TextView) convertView
						.findViewById(R.id.hall_vice_title);
				struct.point = (ImageView) convertView
						.findViewById(R.id.hall_list_point);
				convertView.setTag(struct);
			} else {
				struct = (ItemStruct) convertView.getTag();
			}

			struct.image.setImageBitmap(recBitList.get(position));
			struct.point.setImageResource(R.drawable.point);
			struct.title.setText(listDesc.get(position).title);
			struct.viceTitle.setText(listDesc.get(position).viceTitle);
			return convertView;
		}

		private class ItemStruct {
			ImageView image;
			TextView title;
			TextView viceTitle;
			ImageView point;
		}
	}

	private static void generateProgress(Context context) {
		progress = new ProgressDialog(context);
	}

	/**
	 * Shared by the radio request in executeCommand, RADIO_GET and PROGRESS_REFRESH, which dismiss
	 * it.
	 */
	public static ProgressDialog progress;

	// 设定监听器，点击为单击事件，滑动为移动
	public void setListener(ScrollGallery sGallery) {
		sGallery.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float last_x=0;
				switch (event.getAction()) {
				// Press: message 2 makes EventHandler remove what-0 messages from handler. That
				// includes the pending scrollThread post, since a posted Runnable's message has
				// what 0, so auto-scroll stops while the finger is down.
				case MotionEvent.ACTION_DOWN:
					float first_x = event.getX();
					Looper looper = Looper.getMainLooper();
					mHandler2 = new EventHandler(looper);
					mHandler2.removeMessages(0);
					final String obj = "Stop";
					Message m = mHandler2.obtainMessage(2, 1, 1, obj);
					mHandler2.sendMessage(m);
					first_location = first_x;
					action_x = first_x;
					break;
				case MotionEvent.ACTION_UP:
					Log.d(TAG, ">>>sGallery onTouchUp>>>last_x:"+last_x+" action_x:"+action_x);
					last_x = event.getX();
					// A release within 20 px of the press counts as a tap on the view the gallery
					// recorded.
					if ((last_x == action_x ||Math.abs(action_x - last_x) < 20) && sGallery.clicked_view != null) {
						sGallery.onItemClick(sGallery.clicked_view,
								sGallery.clicked_id);
					}
					// Folds the drag into scrollx in the current direction: dragging left by 50 px
					// while moving right adds 50.
					if (direction == 1) {
						scrollx = scrollx - (int) (last_x - first_location);
					} else
						scrollx = scrollx + (int) (last_x - first_location);
					// Clears the recorded view, so a later release without a new press can't fire
					// the old tap.
					sGallery.setBack(null, -1);
					Looper looper2 = Looper.getMainLooper();
					mHandler2 = new EventHandler(looper2);
					mHandler2.removeMessages(0);
					final String obj1 = "Start";
					// Message 3 reposts scrollThread and resyncs scrollx with the real offset.
					Message m1 = mHandler2.obtainMessage(3, 1, 1, obj1);
					mHandler2.sendMessage(m1);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * @Constructors: EventHandler (处理无限滚动的handler)
	 */
	class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				move();
				break;
			case 2:
				handler.removeMessages(0);
				break;
			case 3:
				// post runs scrollThread's run() on the main looper; no new thread is started.
				handler.post(thread);
				// At either end the direction is forced: offset 0 means rightward, offset length
				// means leftward.
				if (sGallery.getScrollX() == 0) {
					scrollx = 0;
					direction = 1;
				} else if (sGallery.getScrollX() == length) {
					scrollx = 0;
					direction = -1;
				}
				if (direction == 1) {
					scrollx = sGallery.getScrollX();
				} else if (direction == -1) {
					// Leftward progress counts from the right end, so length 720 and offset 500
					// give scrollx 220.
					scrollx = length - sGallery.getScrollX();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @Constructors: scrollThread
	 * @Description: 无限滚动的线程
	 */
	class scrollThread extends Thread {
		private int flag;

		public scrollThread(int flag) {
			this.flag = flag;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			Looper mainLooper = Looper.getMainLooper();
			// Each run replaces the shared handler, so a later stop request acts on the newest
			// instance.
			handler = new EventHandler(mainLooper);
			Object obj = "current thread";
			if (flag == START) {
				handler.removeMessages(0);
				Message m = handler.obtainMessage(1, 1, 1, obj);
				handler.sendMessage(m);
				handler.postDelayed(thread, 50);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 得到放大的图像
	public Bitmap getHighBitmap(Bitmap bm) {
		if (bm == null)
			return null;
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = (float) (228.0 / width);
		float scaleHeight = (float) (111.0 / height);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bm_high = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
				bm.getHeight(), matrix, true);
		return bm_high;
	}

	// 滚动方法
	public void move() {
		if (scrollx < length) {
			sGallery.scrollBy(direction * 1, 0);
			if (direction == 1)
				scrollx = sGallery.getScrollX();
			else if (direction == -1)
				scrollx = length - sGallery.getScrollX();
		} else if (scrollx >= length) {
			scrollx = 0;
			direction = direction * (-1);
		}
	}

    //检查是否有新更新
	private void updata(boolean userDemand) {
		String url = sysDao.getUpdateURL();
		String ver = sysDao.getUpdateVer();
		if ((url.equals("")) || (ver.equals(""))) {
			if (userDemand) {
				new AlertDialog.Builder(this).setMessage(
						getString(R.string.hall_update_nonewinfo)).setNegativeButton(
						getString(R.string.hall_user_ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								firstAutoScanMusic();
							}
						}).show();
			}
		} else {
			String des = sysDao.getUpdateDes();
			if(des==null||TextUtils.isEmpty(des.trim())){
				firstAutoScanMusic();
			}else{
				Intent itent = new Intent();
				itent.setClassName(HallActivity.this,AlertDialogActivity.class.getName());
				Bundle bun = new Bundle();
				bun.putString("type", "upgrade");
				itent.putExtras(bun);
				startActivity(itent);
				if (sysDao.getHasScanLocalTimes() == 0 && scanThread.getState() == Thread.State.NEW)
					scanThread.start();
			}
		}

	}

	/**
	 * Every result, including that of the not-supported dialog started with request 1, leads to
	 * quit.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		quit();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with unbindFromService in onStop.
		MusicUtil.bindToService(this);
		Log.d(TAG, "onStart()");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart()");
	}
	/**
	 * Clears the PID stack and the radio hot PID on each return, restarts the banner scroll, and
	 * on first login opens the menu with a synthetic MENU key press before marking login done.
	 */
	@Override
	public void onResume() {
		Preferences pref = Preferences.instance();
		PIDManager pm = PIDManager.getInstance();
		pm.clearStack();
		pref.setRadioHotPid("");
		// 0是停止状态，1是开始状态
		if (thread != null && thread.isAlive())
			thread = null;
		thread = new scrollThread(1);
		thread.start();
		pd = PlayerDao.instance(this);
		if (pref.getFirstLogin()){
			onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_MENU));
			pref.setFirstLogin();
		}
		setBackground();
		super.onResume();
		Log.d(TAG, "onResume()");
		Log.d("TIME", "HallActivity onResume>>>>>>>>>"
				+ System.currentTimeMillis());
	}

	@Override
	public void onPause() {
		// Takes effect at the thread's next run, within about 50 ms.
		thread.setFlag(STOP);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onPause()");
		MusicUtil.unbindFromService(this);
		if(drawable!=null){
			drawable.setCallback(null);
			drawable=null;
		}
		// Ends scanThread's loop so it stops polling once the screen is hidden.
		if (scanThread != null)
			isStop = true;
	}

	/**
	 * Order: destroy the ad, unregister the receiver, pause the active download, reload system IPC
	 * data, clear the widget on a worker thread if the mini player is on, then post QUIT. QUIT is
	 * handled after this method returns and kills the process.
	 */
	@Override
	protected void onDestroy() {
		if(adView!=null){
			adView.destroy();
		}
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver=null;
		}
		handleDownload(this);
		SystemDao.instance(getApplicationContext()).getSystemIpcData();
		if (sysDao.getIsMiniPlayer()) {
			Log.d(TAG, "kxtappwidgetprovider>>>notnull");
			new Thread() {
				public void run() {
					Log.d(TAG, "kxtappwidgetprovider>>>onDestory");
					KxtAppWidgetProvider.getInstance().clearMessage(
							HallActivity.this, null);
					mHandler.sendEmptyMessage(QUIT);
				}
			}.start();
		} else {
			Log.d(TAG, "kxtappwidgetprovider>>>null");
			mHandler.sendEmptyMessage(QUIT);
		}
	}

	/**
	 * Reads the first value at path "c.srsh.s3"; when it is longer than 7 characters and
	 * characters 4-5 are "09", IP_UNSUPPORTED is posted. Parse errors are printed and leave ip_tip
	 * as it was.
	 */
	private void ipTest(String xmlData) {
		if (xmlData != null) {
			Vector<String> loginParse = new Vector<String>();
			loginParse.addElement("c.srsh.s3");
			try {
				@SuppressWarnings("unchecked")
				Vector<Object>[] result = XmlReader.getReader().parse(xmlData, 
				                           loginParse);
				if (result[0] == null || (result[0] != null && result[0].size() == 0))
					ip_tip = null;
				else
					ip_tip = (String) result[0].elementAt(0);
				if (xmlData != null && !"".equals(xmlData.trim())
						&& ip_tip != null && ip_tip.length() > 7
						&& ip_tip.substring(4, 6).equals("09")) {
					mHandler.sendEmptyMessage(IP_UNSUPPORTED);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pauses the state-1 download whose URL matches thread slot 0; only that slot is checked. It
	 * is stored with state 2 and its percent (0-100; a zero total leaves 0). The back-to-hall
	 * marker is cleared on every call.
	 */
	public static void handleDownload(Context context) {
		Preferences pref = Preferences.instance();
		// Only acts while downloads are counted and the back-to-hall marker is not set.
		if (pref.getDownloadingCount() > 0 && !pref.getIsBackToHanll()){
			if(pref.getDownloadList()!=null){
				ArrayList<Download> list = pref.getDownloadList();
				for (int position = 0; position < list.size(); position++) {
					if (list.get(position).getState() == 1) {
						DownloadingActivity.DownloadThread[] thread = pref.getThread();
						for (int i = 0; i < 1; i++) {
							if (pref.getThread()[i] != null && thread[i]!=null && thread[i].isEqual(list.get(position).getUrl())) {
								Log.i("hallposition", "" + position);
								thread[i].setFlag(2);
								thread[i] = null;
								DownloadsDao dd = new DownloadsDao(context
										.getApplicationContext());
								Download download = list.get(position);
								int size = download.getSizeDownloaded();
								int totalSize = download.getSizeTotal();
								int percent = 0;
								if (totalSize != 0) {
									// Float division keeps the fraction: 3,000,000 of 4,000,000
									// bytes gives 75.
									percent = (int)(size / (float)totalSize * 100);
								}
								download.setPercent(percent);
								download.setState(2);
								dd.updateData(download);
								break;
							}
						}
					} else if (list.get(position).getState() == 3) {
						continue;
					}
				}
			}
			
		}
		pref.setIsBackToHall(false);
	}

	/**
	 * When other setting 1 equals 1 a dialog offers quit, hide (sends the home intent and leaves
	 * this screen alive) or cancel; any other value quits at once.
	 */
	private void showQuitDialog() {
		SystemDao sd = SystemDao.instance(this);
		// Reloads settings from storage before getOthersetting reads them.
		sd.getSystemSetData();
		if (sysDao.getOthersetting(1) == 1) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.hall_quit)
					.setIcon(R.drawable.icon1)
					.setMessage(getString(R.string.hall_quit_tipcontent) + "    ")
					.setPositiveButton(getString(R.string.hall_user_ok), 
					    new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								quit();
							}
						}).setNeutralButton(getString(R.string.hall_user_hide),
						    new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_HOME);
								startActivity(intent);
							}
						}).setNegativeButton(getString(R.string.hall_user_cancel), null)
					.show();
		} else
			quit();
	}

	/**
	 * Stops the music, network and login services, marks playback stopped, stops the banner and
	 * scan threads' work, then runs onDestroy, whose QUIT message ends the process.
	 */
	public void quit() {
		stopNetService();
		stopLoginService();
		pd.setPlaying(false);
		if (mHandler2 != null)
			mHandler2.removeMessages(0);
		if (scanThread != null)
			isStop = true;
		this.onDestroy();
	}

	/**
	 * One stored hall record: image file path, row text and the command it runs.
	 */
	public static class Hall_Data {
		String path;
		ListDesc listDesc;
		Command command;

		public Hall_Data(String path, ListDesc listDesc, Command command) {
			super();
			this.path = path;
			this.listDesc = listDesc;
			this.command = command;
		}
	}

	/**
	 * With no timer pending the user picks a mode; with one pending the status dialog shows the
	 * time left.
	 */
	private void sleepMode() {
		if (!isTimer) {
			setFirstTimer();
		} else {
			setSecondTimer();
		}

	}

	/**
	 * The chosen index passes to setQuit: 0 pauses playback, any other index quits.
	 */
	private void setFirstTimer() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.sleep_choice)
				.setItems(R.array.sleep_first,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setQuit(which);
							}
						}).show();
	}

	/**
	 * Starts a one-second refresh of the status title, then builds it with remain_time; 75 s left
	 * shows "1分钟15秒". Options 0 and 1 set a new timer through setQuit; option 2 cancels the
	 * pending one.
	 */
	private void setSecondTimer() {
		if (time_fresh_task != null) {
			time_fresh_task.cancel();
			time_fresh_task = null;
		}
		time_fresh_task = new TimeFreshTask();
		time_fresh = new Timer();
		time_fresh.schedule(time_fresh_task, 1000L, 1000L);
		remain_time =(delay_time-(new Date().getTime()-start_time))/1000L;
		StringBuffer time_todo=new StringBuffer();
		if(remain_time%60==0L){
			time_todo.append(String.valueOf(remain_time/60)).append("分钟");
		}else if(remain_time/60<=0L){
			time_todo.append(String.valueOf(remain_time%60)).append("秒");
		}else{
			time_todo.append(String.valueOf(remain_time/60)).append("分钟").append(String.valueOf(remain_time%60)).append("秒");
		}
		
		dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.sleep_current_mode)+"\n"+current_timer.replaceAll("%s", time_todo.toString()))
				.setItems(R.array.sleep_second,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									setQuit(which);
									break;
								case 1:
									setQuit(which);
									break;
								case 2:
									Toast.makeText(HallActivity.this,
											R.string.sleep_cancel,
											Toast.LENGTH_SHORT).show();
									// Cancels both the task and its Timer; start_time and
									// remain_time are reset so old values aren't shown.
									done_task.cancel();
									timer.cancel();
									isTimer = false;
									start_time = 0;
									remain_time = 0;
									break;
								}
							}
						}).show();
	}

	/**
	 * The entry is in minutes, so 15 becomes 900000 ms. Empty or non-numeric text sets no timer and
	 * leaves a running one as it is. Option 0 pauses playback when the time is up; any other option
	 * quits.
	 */
	private void setQuit(final int which_one) {
		View view = getLayoutInflater().inflate(R.layout.sleep_mode, null);
		final EditText edit = (EditText) view.findViewById(R.id.edit);
		new AlertDialog.Builder(this)
				.setTitle(R.string.sleep_waiting_time)
				.setView(view)
				.setPositiveButton(R.string.app_confirm_word,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								long minutes;
								try {
									minutes = Long.parseLong(edit.getText().toString());
								} catch (NumberFormatException e) {
									return;
								}
								// Only a parsed number replaces a running timer; the old task is
								// cancelled first so just one DoneTask stays pending.
								if (done_task != null) {
									done_task.cancel();
									done_task = null;
								}
								delay_time = minutes * 1000L * 60L;
								// The toast shows the text as typed, followed by 分钟.
								String tmp = edit.getText().toString() + "分钟";
								if (which_one == 0) {
									current_timer = getString(R.string.sleep_stop);
									Toast.makeText(
											HallActivity.this,
											HallActivity.this.getString(
													R.string.sleep_stop)
													.replaceAll("%s", tmp),
											Toast.LENGTH_SHORT).show();
								} else {
									current_timer = getString(R.string.sleep_quit);
									Toast.makeText(
											HallActivity.this,
											HallActivity.this.getString(
													R.string.sleep_quit)
													.replaceAll("%s", tmp),
											Toast.LENGTH_SHORT).show();
								}
								// Recorded just before scheduling, so remaining time is delay_time
								// - (now - start_time).
								start_time = new Date().getTime();
								timer = new Timer();
								done_task = new DoneTask(which_one);
								timer.schedule(done_task, delay_time);
								isTimer = true;
							}
						})
				.setNegativeButton(R.string.app_cancel_word,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * Runs on the Timer thread, so it only posts TIME_FRESH to mHandler.
	 */
	private class TimeFreshTask extends TimerTask {
		public void run() {
			mHandler.sendEmptyMessage(TIME_FRESH);
		}
	}

	/**
	 * Fires once when the sleep delay ends: stops the title refresh, has mHandler dismiss the
	 * status dialog, then pauses playback (0) or quits (other values), and clears the timing
	 * fields.
	 */
	private class DoneTask extends TimerTask {

		private int which;

		public DoneTask(int which) {
			this.which = which;
		}

		// timertask里面不能直接操作UI
		public void run() {
			if (time_fresh_task != null) {
				time_fresh_task.cancel();
				time_fresh_task = null;
			}
			if (dialog != null && dialog.isShowing()) {
				mHandler.sendEmptyMessage(DISMISS_DIALOG);
			}
			if (which == 0) {
				MusicUtil.pause();
				isTimer = false;
			} else {
				quit();
				isTimer = false;
				ActivityManager mActivityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> list = mActivityManager
						.getRunningTasks(2);
				Log.i("sleepMode", "" + list.get(0).topActivity);

				if (list.get(0).topActivity.getPackageName().equals(
						"com.ixdaria.android")) {
					// When this app's package is the top task, the next task down is brought to
					// the front if there is one.
					ActivityManager.RunningTaskInfo rti = list.size() > 1 ? list.get(1) : null;
					if (rti != null) {
						Intent intent = new Intent();
						intent.setComponent(rti.topActivity);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						Log.i("sleepMode", "" + rti.topActivity);
					}
				}
			}
			start_time = 0;
			remain_time = 0;
		}
	}

	private void stopNetService() {
		stopService(new Intent(this, MusicService.class));
		stopService(new Intent(this, NetworkService.class));

	}

	private void stopLoginService() {
		stopService(new Intent(this, LoginService.class));
	}

	/**
	 * BACK while the menu is hidden opens the quit choice and consumes the key; all other keys,
	 * and BACK with the menu shown, go to MenuActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		if (keyCode == KeyEvent.KEYCODE_BACK && !getMenuVisibilty()) {
			showQuitDialog();
		} else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void onConfigurationChanged(Configuration setting) {
		super.onConfigurationChanged(setting);

	}

	/**
	 * Overload taking a fixed-row index; it is separate from Activity.getIntent(). Row 0 passes
	 * type 2, row 1 type 1, and row 2 no extras.
	 */
	private Intent getIntent(int modelIndex) {
		Intent it = new Intent();
		it.setClassName(this, Preferences.MODEL_PATH[modelIndex]);
		if (modelIndex == 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			it.putExtras(bundle);
		}
		if (modelIndex == 1) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			it.putExtras(bundle);
		}
		return it;
	}
	public int add(int a,int b){
		return a+b;
	}
	/**
	 * Dispatches on ctrl: "m" plays one song using URLs built with modes 0 (audition) and 1
	 * (download); "s" searches; "r" fetches a radio on a worker thread and reports via RADIO_GET;
	 * "b" opens value as a URI; "rc", "mcb", "mcf1" and "mcf2" open radio or music lists; four
	 * codes only show a toast. Unknown codes do nothing.
	 */
	private void executeCommand(Command command) {
		if (command.ctrl.equals("m")) {
			Song song = new Song();
			song.setsId(command.value);
			song.setName(command.name);
			song.setSinger(command.subName);
			song
					.setAuditionUrl(ProtocolParser.produceUrl(this,
							0, command.url,
							command.pid));
			song.setDownLoadUrl(ProtocolParser.produceUrl(this,
					1, command.url,
					command.pid));
			MusicUtil.playOnline(HallActivity.this, song);
		} else if (command.ctrl.equals("s")) {
			// The PID is pushed before the request so the opened screen sees it on the stack.
			if (command.pid != null && command.pid.length() > 0) {
				Log.d(TAG, "pid>>>>>>" + command.pid);
				PIDManager pm = PIDManager.getInstance();
				pm.push(command.pid, true);
			}
			ProtocolRequest.search(this, "s", command.value, command.value,
					Preferences.OnLineType.s.name(),
					1);
		} else if (command.ctrl.equals("r")) {
			// Shown before the worker starts; RADIO_GET dismisses it on either outcome.
			progress = new ProgressDialog(this);
			progress.setTitle(R.string.radio_tips_getcontent);
			progress.setMessage(getString(R.string.app_wait_moment));
			progress.show();
			final String rid = command.value;
			final String pid = command.pid;
			Thread thread = new Thread() {
				public void run() {
					ThreeTuple<Integer, Song, PlayerListStatus> flag = ProtocolRequest
							.radioRequest(false, pid, "r", context, " ", rid,
									1, "1",
									true);
					Message msg = new Message();
					msg.what = RADIO_GET;
					Bundle bundle = new Bundle();
					if (flag != null) {
						bundle.putInt("flag", flag.first);
						bundle.putParcelable("song", flag.second);
						bundle.putParcelable("playlist", flag.third);
					}
					msg.setData(bundle);
					mHandler.sendMessage(msg);

				}
			};
			thread.start();
		} else if (command.ctrl.equals("b")) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(command.value)));
		} else if (command.ctrl.equals("rc")) {
			Preferences.instance().setRadioHotPid(command.pid);
			ProtocolRequest.radioMainRequest(this, command.value, command.name);
		} else if (command.ctrl.equals("mcb")) {
			if (command.pid != null && command.pid.length() > 0) {
				Log.d(TAG, "pid>>>>>>" + command.pid);
				PIDManager pm = PIDManager.getInstance();
				pm.push(command.pid, true);
			}
			// A blank name falls back to the fixed title "推荐的榜单".
			if (command.name != null && command.name.trim().length() > 0) {
				ProtocolRequest
						.musicList(HallActivity.this, command.value,
								1, command.name,
								Preferences.OnLineType.b.name());
			} else {
				ProtocolRequest.musicList(HallActivity.this, command.value,
						1, "推荐的榜单", Preferences.OnLineType.b.name());
			}
		} else if (command.ctrl.equals("mcf2")) {
			if (command.pid != null && command.pid.length() > 0) {
				PIDManager pm = PIDManager.getInstance();
				pm.push(command.pid, true);
			}
			// Uses subValue and subName at level 2; a blank subName falls back to "推荐的发现音乐".
			if (command.subName != null && command.subName.trim().length() > 0) {
				ProtocolRequest.musicList(HallActivity.this, command.subValue,
						2, command.subName,
						Preferences.OnLineType.c.name());
			} else {
				ProtocolRequest.musicList(HallActivity.this, command.subValue,
						2, "推荐的发现音乐", Preferences.OnLineType.c.name());
			}
		} else if (command.ctrl.equals("mcf1")) {
			if (command.pid != null && command.pid.length() > 0) {
				PIDManager pm = PIDManager.getInstance();
				pm.push(command.pid, true);
			}
			ProtocolRequest.findMusicList(this, command.value, command.name);
		} else if (command.ctrl.equals("n")) {
			Toast.makeText(this, "gphone无新闻", Toast.LENGTH_SHORT).show();
		} else if (command.ctrl.equals("nc")) {
			Toast.makeText(this, "gphone无新闻栏目", Toast.LENGTH_SHORT).show();
		} else if (command.ctrl.equals("p")) {
			Toast.makeText(this, "gphone无图片", Toast.LENGTH_SHORT).show();
		} else if (command.ctrl.equals("pc")) {
			Toast.makeText(this, "gphone无图片栏目", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The icon lists are index-parallel to hall_main_menu and hall_second_menu, and their order
	 * must match the case numbers in mainGridListener and secondGridListener.
	 */
	@Override
	public void initMenu() {
		// 1.initialize the comman grid strings of main&sub grid!
		main_title = getResources().getStringArray(R.array.hall_main_menu);
		main_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_search);
		main_imageId.add(R.drawable.menu_icon_theme);
		main_imageId.add(R.drawable.menu_icon_more);
		second_title = getResources().getStringArray(R.array.hall_second_menu);
		second_imageId = new ArrayList<Integer>();
		second_imageId.add(R.drawable.menu_icon_down);
		second_imageId.add(R.drawable.menu_icon_scrset);
		second_imageId.add(R.drawable.menu_icon_update);
		second_imageId.add(R.drawable.menu_icon_friend);
		second_imageId.add(R.drawable.menu_icon_sleep); // sleepmode
		second_imageId.add(R.drawable.menu_icon_feedback);
		second_imageId.add(R.drawable.menu_icon_info);
		second_imageId.add(R.drawable.menu_icon_exit);
	}
	@Override
	public void mainGridListener(int position) {
		switch (position) {
		case 0:				
			JumperUtil.startPlayerNone(this,pd);
			break;
		case 1:
			Intent it = new Intent();
			it.setClassName(this, MusicSearchActivity.class.getName());
			startActivity(it);
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClassName(this, ThemeActivity.class.getName());
			startActivity(intent);
			break;
		case 3:
			if (getSecondMenuVis()) {
				closeSecondMenu();
			} else {
				showSecondMenu();
			}	
			break;
		}
	}
	@Override
	public void secondGridListener(int position) {
		switch (position) {
		case 0:
			JumperUtil.downloadManager(this);
			break;
		case 1:
			JumperUtil.displaySet(this);
			break;
		case 2:
			updata(true);
			break;
		case 3:
			// Opens the messaging app with the recommendation text prefilled.
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.putExtra("sms_body", getString(R.string.hall_commend_friend));
			it.setType("vnd.android-dir/mms-sms");
			startActivity(it);
			break;
		case 4:
			sleepMode();
			break;
		case 5:
			Intent it4 = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.hall_commend_website)));
			it4
					.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
			// Tries the stock browser first; if that activity is missing the component is cleared
			// so any app that handles the URI opens it.
			try {
				startActivity(it4);
			} catch (ActivityNotFoundException e) {
				it4.setComponent(null);
				startActivity(it4);
			}
			break;
		case 6:
			Intent itent = new Intent();
			itent.setClassName(HallActivity.this, AlertDialogActivity.class
					.getName());
			startActivity(itent);
			break;
		case 7:
			showQuitDialog();
			break;
		}
	}

	/**
	 * 首次自动扫描本地
	 */
	public void firstAutoScanMusic() {
		// Caps the counter at 1: 0 becomes 1 and later calls leave it unchanged. It only records
		// the count.
		short t = sysDao.getHasScanLocalTimes();
		if (t < 1) {
			t = (short) (t + 1);
			sysDao.setHasScanLocalTime(t);
		}
	}
	/**
	 * Any com.ixdaria.android.FRESH_HALL broadcast triggers a full reload on the UI thread through
	 * HALL_FRESH.
	 */
	private class FreshReceiver extends BroadcastReceiver{

		public void onReceive(Context context, Intent intent) {
			mHandler.sendEmptyMessage(HALL_FRESH);
		}
		
	}
	/**
	 * Loads the banner, then the list, holding lock throughout; each part reports to mHandler by
	 * its own message.
	 */
	private class myThread extends Thread{
		public void run() {
			synchronized (lock) {
				loadTicker2();				
				loadList2();
			}
		}
		
	}
}
