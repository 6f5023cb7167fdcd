/*
 * Runs the app's background start-up as a started service. It logs in to the server, loads and
 * caches the home-screen data, reports playback logs, and then shows an IP warning, an upgrade
 * prompt or a first-run local music scan. onCreate starts three worker threads that are chained by
 * flags: the login thread runs netLogin then loginResult, which sets netLgFlow; the home thread
 * waits for that flag, fetches the home XML and sets check_flag; the check thread waits for
 * check_flag and passes the same XML to check_ip. The worker threads reach the UI through
 * mHandler, and the login outcome is kept in the LOGIN_STATE preferences for getLoginState.
 */
package com.ixdaria.android.media.player;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixdaria.android.HallActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.CachePicDao;
import com.ixdaria.android.datastore.dao.HallDataDao;
import com.ixdaria.android.datastore.dao.PlayLogDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.dialog.AlertDialogActivity;
import com.ixdaria.android.dialog.NotSupportDialogActivity;
import com.ixdaria.android.dialog.ProgressDialogActivity;
import com.ixdaria.android.dialog.ScanMusicActivity;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.net.XmlReader;
import com.ixdaria.android.util.CommonTimeUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.MD5;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolParser;
import com.ixdaria.android.util.ThreeTuple;
import com.ixdaria.android.util.TwoTuple;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 后台登录服务
 */
public class LoginService extends Service {

	private static final String TAG = "LoginService";
	private Context context;

	/** 网络登录是否已完成 */
	private static volatile boolean netLgFlow = false;
	private boolean localLgFlow = false;
	private PlayerDao pDao;
	private ImageView loginview;
	private ArrayList<HallActivity.Command> popCommandList;
	private ArrayList<HallActivity.Command> recCommandList;
	private ArrayList<Bitmap> recBitList;
	private ArrayList<Bitmap> popBitList;
	private ArrayList<HallActivity.ListDesc> listDesc;
	private Timer timer;
	/**
	 * Holds the tip code read by check_ip; the IP_UNSUPPORTED handler case shows everything after
	 * its first seven characters.
	 */
	private static String ip_tip = "";

	private SystemDao sysDao;
	private Song curSong;
	public static Object ticker_lock = new Object();
	public static Object list_lock = new Object();

	public static ProgressDialog progress;
	public static final int re = 1;

	// 对话框的UI元素
	static DialogInterface.OnMultiChoiceClickListener choiceClick = null;
	// 对话指定的UI元素
	static DialogInterface.OnClickListener positiveButtonClick = null;
	static boolean isAllChecked = true;
	private static boolean isSure = false;

	/**
	 * Each run starts a fresh thread for the login runnable, so a login never blocks the timer
	 * thread.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			new Thread(login).start();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static boolean isAllChecked() {
		return isAllChecked;
	}

	public static void setAllChecked(boolean isAllChecked) {
		LoginService.isAllChecked = isAllChecked;
	}

	/**
	 * Loads the stored system data before anything reads it, then counts this start-up, so a login
	 * count of 1 later means this is the first start-up ever recorded.
	 */
	@Override
	public void onCreate() {
		context = this;

		sysDao = SystemDao.instance(getApplicationContext());
		if(sysDao != null) {
			sysDao.loadSystemData();
		}
		pDao = PlayerDao.instance(this);
		KXTUtil.connection_state(this);
		if(sysDao != null) {
			sysDao.setLoginNum(sysDao.getLoginNum() + 1);
		}

		// The receiver reruns scanMusic when a SCAN_MUSIC broadcast arrives; it has an effect only
		// while the login count is 1.
		filter = new IntentFilter("com.ixdaria.android.SCAN_MUSIC");
		registerReceiver(receiver, filter);

		Runnable r = new Runnable() {
			 public void run(){
				 if(sysDao.getLoginNum() > 1){
					 
				 }
				localLgFlow=true;
			 }
		};
		new Thread(r).start();

		// The state is LOGINING from here until loginResult writes LOGIN_FAIL or LOGIN_SUCCESS.
		setLoginState(context, LOGINING);
		new Thread(login).start();
		new Thread(home).start();
		new Thread(check).start();

	}

	// 注销Receiver
	@Override
	public void onDestroy() {
		// The receiver is set to null after unregistering, so a second onDestroy does not
		// unregister it twice.
		super.onDestroy();
		if(null != receiver){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void login(Context context) {
		int i = netLogin(context);
		loginResult(context, i);
	}

	private static final int IP_UNSUPPORTED = 0;
	private static final int LOGINING = 1;
	private static final int LOGIN_FAIL = 2;
	private static final int LOGIN_SUCCESS = 3;

	/**
	 * commit writes synchronously, so a getLoginState call made right after this returns the new
	 * value.
	 */
	public static void setLoginState(Context context, int state) {
		SharedPreferences login_state = context.getSharedPreferences("LOGIN_STATE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = login_state.edit();
		editor.putInt("state", state);
		editor.commit();
	}

	public static int getLoginState(Context context) {
		SharedPreferences login_state = context.getSharedPreferences("LOGIN_STATE", Context.MODE_PRIVATE);
		// Returns LOGIN_FAIL when no state has been written yet.
		return  login_state.getInt("state", LOGIN_FAIL);
	}

	// 首次实例化调用login
	private Runnable login = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "login>>>>>>>>>>>>>");
			login(context);
		}
	};

	private Runnable home = new Runnable() {
		@Override
		public void run() {
			// Polls rather than blocks. If netLogin fails with ret -1 and parseLogin does not set
			// the flag, this loop keeps waiting.
			try {
				while (!netLgFlow) {
					Thread.sleep(200);
				}
				Log.d(TAG, "home>>>>>>>>>>>>>");
				homeRequest();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Written by the home thread before check_flag is set; check_flag is volatile, so the check
	 * thread sees this value once it sees the flag.
	 */
	String xmlData = "";
	private volatile boolean check_flag = false;
	private Runnable check = new Runnable() {
		@Override
		public void run() {
			try {
				while (!check_flag) {
					Thread.sleep(200);
				}
				Log.d(TAG, "update>>>>>>>>>>>>>");
				Log.d(TAG, "xmlData>>>>>>" + xmlData);
				check_ip(xmlData);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Uses the same model URL index as netLogin. A valid response replaces the cached copy in
	 * HALL_XML_DATA, and a network exception falls back to that cache (empty when nothing has been
	 * cached).
	 */
	private void homeRequest() {
		String url = SystemDao.instance(getApplication()).getModelUrl(6);
		String request = "<k>home</k>";
		
		SharedPreferences setting = getSharedPreferences("HALL_XML_DATA",
				Context.MODE_PRIVATE);
		
		try {
			xmlData = Networker.httpPost(this, url, "utf-8" , request);
			if (KXTUtil.checkXmlResponse(xmlData)) {
				SharedPreferences.Editor editor = setting.edit();
				editor.putString("xmlData", xmlData);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			xmlData = setting.getString("xmlData", "");
		}
		
		if (KXTUtil.checkXmlResponse(xmlData)) {
			Log.d(TAG, "xmlData>>>>>>>>" + xmlData);
			try {
				// Set before parsing, so check_ip runs on this XML even if parseHome throws. When
				// the XML is invalid the flag is never set and the check thread keeps waiting.
				check_flag = true;
				TwoTuple<ArrayList<TwoTuple<String, HallActivity.Command>>, ArrayList<ThreeTuple<String, HallActivity.ListDesc, HallActivity.Command>>> parseHomeList = ProtocolParser
						.parseHome(xmlData);
				ArrayList<TwoTuple<String, HallActivity.Command>> popularList = parseHomeList.first;
				ArrayList<ThreeTuple<String, HallActivity.ListDesc, HallActivity.Command>> recommandList = parseHomeList.second;
				// The hall is refreshed and logs are sent only after a successful parse; an
				// exception in parseHome skips all three steps.
				saveData(popularList, recommandList);
				mHandler.sendEmptyMessage(FRESH_HALL);
				send_message(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Counts are read on the calling thread, and the upload runs on a new thread only when there
	 * is at least one play or buffering record.
	 */
	private void send_message(final Context context) {
		final PlayLogDao pld = PlayLogDao.instance(context);
		final int countPlay = pld.queryCountPlay();
		final int countPlayBlock = pld.queryCountPlayBlock();
		if (countPlay > 0 || countPlayBlock > 0) {
			new Thread() {
				public void run() {
					String retData = null;
					
					StringBuffer request = new StringBuffer();
					StringBuffer reqTmp = new StringBuffer();
					try {
						request.append("<k>datasend</k><r><t>pc</t><z>");
						
						// Type 1 logs go first and type 0 logs second. If only type 1 has data,
						// the body ends with the "|" separator.
						int type = 1;
						buildReportLogRequest(pld, reqTmp, type);
						
						type = 0;
						// 两类日志之间以"|"分隔
						if (reqTmp.length() > 0) {
							reqTmp.append("|");
						}
						buildReportLogRequest(pld, reqTmp, type);
						
					
						// When neither type produced text, nothing is posted and the logs are
						// kept.
						if (reqTmp.length() >= 1) {
							request.append(reqTmp.toString());
							request.append("</z></r>");
							String url = SystemDao.instance(getApplication()).getModelUrl(8);
							retData = Networker.httpPost(LoginService.this, url, "utf-8" , request.toString());
							// The logs are cleared only after a valid XML reply, so a failed
							// upload leaves them for the next start-up. Only URISyntaxException
							// and IOException are caught here.
							if (KXTUtil.checkXmlResponse(retData)) {
								pld.clearPlaylogs();
							}
						}
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				/**
				 * 构建上报日志请求
				 * @param pld
				 * @param request
				 * @param type 日志类型
				 */
				private void buildReportLogRequest(final PlayLogDao pld, StringBuffer request, int type) {
					// Both the total and the buffering counts are per type; a type with neither
					// gets no text at all.
					int allCount = pld.queryCountPlay(type);
					int blockCount = pld.queryCountPlayBlock(type);
					if (allCount > 0 || blockCount> 0) {
						// 前缀
						String preFix = pld.queryPrefix(type);
						request.append(preFix).append("|");
						//日志报告创建时间
						try {
							request.append(CommonTimeUtil.toStrDateFromUtilDateByFormat(new Date(), "yyyy-MM-dd HH:mm:ss")).append("|");
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// 插入点播时间范围
						String[] time = pld.queryStartEndTime(type);
						request.append(time[0]).append(",").append(time[1]).append("|");
						// 平均点播用时
						request.append(pld.queryAveragePlayCost(type)).append("|");
						//最大点播用时
						String[] max_time = pld.queryMaxPlayCost(type);
						// Optional fields are skipped together with their "|" separator, so later
						// fields shift left. For example, with no max cost the average cost is
						// followed directly by the second time range.
						if(max_time != null) {
							request.append(max_time[0]).append(",").append(max_time[1]).append("|");
						}
						// 统计点播数据时间范围
						request.append(time[0]).append(",").append(time[1]).append("|");
						// 点播总次数
						request.append(allCount).append("|");
						// 点播缓冲总次数
						request.append(blockCount).append("|");
						// 平均点播速度
						request.append(pld.queryAverageSpeed(type)).append("|");
						//最大点播速度
						String[] max_speed = pld.queryMaxSpeed(type);
						if(max_speed != null) {
							request.append(max_speed[0]).append(",").append(max_speed[1]).append("|");
						}
						//最小点播速度	
						String[] min_speed = pld.queryMinSpeed(type);
						if(min_speed != null) {
							// The min-speed field is last and gets no trailing "|".
							request.append(min_speed[0]).append(",").append(min_speed[1]);
						}					
					}
				}
			}.start();
		}
	};

	/**
	 * Scans instead of prompting when the upgrade prompt has already been handled and no upgrade
	 * is required. Otherwise the prompt is shown at most three times: counts 0, 1 and 2 post
	 * UPDATE, and at 3 nothing is posted until the counter is reset to 0.
	 */
	private void update_new() {
		if (!Preferences.instance().getDisplayUpdata() && !sysDao.isHaveToUpdate()) {
			// 更新完的弹出框没有显示一次计数器归零
			scanMusic();
			sysDao.setUpdateNum(0);
		} else if (sysDao.getUpdateNum() < 3) {
			if (!sysDao.getUpdateURL().equals("") && !sysDao.getUpdateVer().equals("")) {
				String des = sysDao.getUpdateDes();
				if (des != null && !TextUtils.isEmpty(des.trim())) {
					// The dialog is posted only when URL and version are non-empty and the
					// description is not blank, but the counter below still increases when it is
					// not posted.
					mHandler.sendEmptyMessage(UPDATE);
				}
			}
			sysDao.setUpdateNum(sysDao.getUpdateNum() + 1);
		}

	}

	private void scanMusic() {
		// onCreate has already incremented the count, so this is true only on the first recorded
		// start-up; the scan-time flag is then set to 1.
		if (sysDao.getLoginNum() == 1) {
				mHandler.sendEmptyMessage(SCAN_MUSIC);
				sysDao.setHasScanLocalTime((short) 1);
		}
	}

	private void saveData(ArrayList<TwoTuple<String, HallActivity.Command>> popularList,
						  ArrayList<ThreeTuple<String, HallActivity.ListDesc, HallActivity.Command>> recommandList) {
		HallDataDao hdd = HallDataDao.instance(context);
		hdd.insertData(context, popularList, recommandList);

	}

	/**
	 * Downloads each item's image into the home path under its MD5 name plus ".kxt". Only items
	 * whose bitmap arrives are stored, as one record of "_" joined fields ending in ">". Items
	 * that fail with IOException are skipped, and the LIST preference is overwritten even when no
	 * record was built.
	 */
	private void saveList(ArrayList<ThreeTuple<String, HallActivity.ListDesc, HallActivity.Command>> recommandList) {
		SystemDao ssd = SystemDao.instance(context);
		String path = ssd.getHomePath();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < recommandList.size(); i++) {
			try {
				String name = KXTUtil.getMd5(recommandList.get(i).first)
						+ ".kxt";
				Bitmap bitmap = Networker.getHomeBitmap(
						recommandList.get(i).first, "", path, name, context);
				if (bitmap != null) {
					StringBuffer fName = new StringBuffer();
					fName.append(path).append("/").append(name);
					String pathName = fName.toString();
					HallActivity.ListDesc listDesc = recommandList.get(i).second;
					HallActivity.Command command = recommandList.get(i).third;

					// 文件路径_title_viceTitle_ctrl_name_subName_value_subValue_url_pid>
					buffer.append(pathName).append("_").append(listDesc.title)
							.append("_").append(listDesc.viceTitle).append("_")
							.append(command.ctrl).append("_")
							.append(command.name).append("_")
							.append(command.subName).append("_")
							.append(command.value).append("_")
							.append(command.subValue).append("_")
							.append(command.url).append("_")
							.append(command.pid).append(">");

				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		SharedPreferences list_pref = context.getSharedPreferences("LIST",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = list_pref.edit();
		editor.putString("list", buffer.toString());
		editor.commit();

	}

	/**
	 * Works like saveList without the title fields; it writes the popular items into the TICKER
	 * preference, overwriting it even when empty.
	 */
	private void saveTicker(ArrayList<TwoTuple<String, HallActivity.Command>> popularList) {
		SystemDao ssd = SystemDao.instance(context);
		String path = ssd.getHomePath();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < popularList.size(); i++) {
			try {
				String name = KXTUtil.getMd5(popularList.get(i).first) + ".kxt";
				Bitmap bitmap = Networker.getHomeBitmap(
						popularList.get(i).first, "", path, name, context);
				if (bitmap != null) {
					StringBuffer fName = new StringBuffer();
					fName.append(path).append("/").append(name);
					String pathName = fName.toString();
					HallActivity.Command command = popularList.get(i).second;

					// 文件路径_ctrl_name_subName_value_subValue_url_pid>
					buffer.append(pathName).append("_").append(command.ctrl)
							.append("_").append(command.name).append("_")
							.append(command.subName).append("_")
							.append(command.value).append("_")
							.append(command.subValue).append("_")
							.append(command.url).append("_")
							.append(command.pid).append(">");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		SharedPreferences ticker_pref = context.getSharedPreferences("TICKER",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ticker_pref.edit();
		editor.putString("ticker", buffer.toString());
		editor.commit();
	}

	private static final int UPDATE = 1;
	private static final int FRESH_HALL = 2;
	private static final int SCAN_MUSIC = 3;
	private static final int SHOW_TOAST = 4;

	/**
	 * Created on the thread that constructs the service, which is the main thread, so worker
	 * threads post codes here to start activities, show toasts and send broadcasts. The codes 0 to
	 * 4 are distinct; IP_UNSUPPORTED is 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case IP_UNSUPPORTED :
					Intent intent = new Intent();
					intent.setClass(LoginService.this,
							NotSupportDialogActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					// check_ip posts this code only when ip_tip is longer than seven characters,
					// so the substring cannot go out of range on that path.
					bundle.putString("message", ip_tip.substring(7));
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case UPDATE :// 更新升级版本
					Intent itent = new Intent();
					itent.setClassName(LoginService.this,
							AlertDialogActivity.class.getName());
					itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bun = new Bundle();
					bun.putString("type", "upgrade");
					itent.putExtras(bun);
					startActivity(itent);
					break;
				case FRESH_HALL :// 发刷新列表广播刷新列表
					Intent it = new Intent("com.ixdaria.android.FRESH_HALL");
					sendBroadcast(it);
					break;
				case SCAN_MUSIC :
					scanLocalMusic(LoginService.this, mHandler);
					break;
				case SHOW_TOAST :
					Toast.makeText(LoginService.this,
							msg.getData().getString("message"), Toast.LENGTH_SHORT)
							.show();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Reads the single path c.srsh.s3 from the home XML. An absent or empty result makes ip_tip
	 * null, which leads to update_new. Any exception from the parse skips both the warning and the
	 * upgrade check.
	 */
	private void check_ip(String xmlData) {
		if (xmlData != null) {
			Vector<String> loginParse = new Vector<String>();
			loginParse.addElement("c.srsh.s3");
			try {
				Log.d(TAG, "xmlData>>>>>>>>>>>" + xmlData);
				Vector<Object> result[] = XmlReader.getReader().parse(xmlData,
						loginParse);

				ip_tip = result[0] == null
						|| (result[0] != null && result[0].size() == 0) ? null
						: (String) result[0].elementAt(0);

				Log.d(TAG, "ip_tip>>>>>>>>>>>>>" + ip_tip);
				// 提示码第5、6位为"09"时表示当前IP不受支持
				if (xmlData != null && !"".equals(xmlData.trim()) && ip_tip != null && ip_tip.length() > 7) {
					if(ip_tip.substring(4, 6).equals("09")) {
						mHandler.sendEmptyMessage(IP_UNSUPPORTED);
					} else {
						update_new();
					}
				} else {
					update_new();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 when either the model URL or the fallback URL answers, and -1 when the fallback
	 * also fails or a non-IO exception occurs. The request carries the IMSI, the IMEI, a digest of
	 * the IMEI plus a fixed suffix, and the diffusion ID with line breaks removed.
	 */
	private int netLogin(Context context) {
		Integer ret = 0;
		String diffId = ((String) sysDao.getDiffusionID()).replace("\n", "")
				.replace("\r", "");

		StringBuffer loginRequest = new StringBuffer();
		loginRequest.append("<k>userlogin</k>")
				.append("<a1>").append(sysDao.getImsi()).append("</a1>")
				.append("<b1>").append(sysDao.getImei()).append("</b1>")
				.append("<kk>").append(KXTUtil.getMiddleMd5(new StringBuffer(sysDao.getImei()).append("LOGIN_SALT_PLACEHOLDER").toString())).append("</kk>")
				.append("<q2>").append(diffId).append("</q2>");
		String xmlData = null;

		try {
			xmlData = Networker.httpPost4Login(context, sysDao.getModelUrl(6),
					"utf-8", loginRequest.toString());
		} catch (IOException e) {
			try {
				xmlData = Networker.httpPost4Login(context,
						"http://login.example/realuser/action.do", "utf-8",
						loginRequest.toString());
			} catch (Exception e1) {
				ret = -1;
				e.printStackTrace();
			}
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		}

		// 登录响应中含会话令牌，不记录内容
		Log.d(TAG, "xmlData>>>>>>>"+(xmlData == null ? "null" : "received"));
		// Set whether or not the request succeeded.
		Preferences.instance().setIsLogin(true);

		SharedPreferences setting = context.getSharedPreferences("XML_DATA",
				Context.MODE_PRIVATE);
		if (ret == -1) {
			// On failure the last response cached in XML_DATA is reused; with nothing cached,
			// xmlData keeps its current value, so a null leads to scanMusic instead of parseLogin.
			xmlData = setting.getString("xmlData", xmlData);
		} else {
			SharedPreferences.Editor editor = setting.edit();
			editor.putString("xmlData", xmlData);
			editor.commit();
		}

		if (xmlData == null) {
			scanMusic();
		} else {
			parseLogin(context, xmlData);
		}

		SystemDao sys = SystemDao.instance(context);
		// Persists whatever parseLogin changed in sysDao.
		sys.saveSystemData();
		Log.d(TAG, "user login >>" + (xmlData == null ? "null" : "received"));
		return ret;
	}

	private void loginResult(Context context, int result) {
		if (result == -1) {
			Message msg = new Message();
			msg.what = SHOW_TOAST;
			msg.getData().putString("message",
					context.getString(R.string.login_net_wrong));
			mHandler.sendMessage(msg);
			setLoginState(context, LOGIN_FAIL);
		} else {
			// Runs only after a successful request: it empties the online cache directory, warns
			// when external storage is not mounted, truncates the picture cache and then releases
			// the home thread.
			KXTUtil.clearDirFiles(sysDao.getOnlineCache());
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 若无sdcard则启动提示框
				Log.d(TAG, "没挂载sdcard");
				show_toast(context.getString(R.string.login_sdcard_wrong));
			}
			try {
				CachePicDao cpd = CachePicDao.instance(context);
				cpd.truncateCachePic();
			} catch (Exception e) {
				Log.d(TAG, "数据库访问错误：", e);
			}
			setLoginState(context, LOGIN_SUCCESS);
			netLgFlow = true;
		}
	}

	private void show_toast(String message) {
		Message msg = new Message();
		msg.what = SHOW_TOAST;
		msg.getData().putString("message", message);
		mHandler.sendMessage(msg);
	}

	/**
	 * Keeps the characters from index 8 to 23 of the MD5 string, which is 16 characters.
	 */
	private String getMd5(String str) {
		MD5 md5 = new MD5();
		String result = md5.getMD5ofStr(str);
		result = result.substring(8);
		result = result.substring(0, 16);
		return result;
	}

	private void parseLogin(Context context, String xml) {
		boolean failure = false;
		if (xml != null) {
			Vector<String> loginParse = new Vector<String>();
			loginParse.addElement("c.k1");
			loginParse.addElement("c.e1");
			loginParse.addElement("c.u1");
			loginParse.addElement("c.t1");
			loginParse.addElement("c.sd");
			loginParse.addElement("c.ss");
			loginParse.addElement("c.mds");
			loginParse.addElement("c.tik.v");
			loginParse.addElement("c.cost.csd");
			loginParse.addElement("c.cost.cst");
			loginParse.addElement("c.upd.fce");
			loginParse.addElement("c.upd.url");
			loginParse.addElement("c.upd.ver");
			loginParse.addElement("c.upd.des");
			try {
				// Each result slot matches the position of its path in loginParse (0 is k1, 3 is
				// t1, 11 to 13 are the upd entries), so reordering the paths shifts every index
				// read below.
				Vector<Object> result[] = XmlReader.getReader().parse(xml,
						loginParse);
				// kid (k1)
				String kid = (String) result[0].elementAt(0);
				if (kid != null && !TextUtils.isEmpty(kid.trim())) {
					sysDao.setServerKid(kid);
				}
				if (sysDao.getServerKid() == null
						|| sysDao.getServerKid().length() == 0) {
					// A blank stored kid is replaced with a single space, so the stored kid is
					// never empty afterwards.
					sysDao.setServerKid(" ");
				}
				// 电话号码 (e1)
				if (sysDao.getPhoneNumber() == null
						|| (sysDao.getPhoneNumber() != null && sysDao
								.getPhoneNumber().length() == 0)) {
					sysDao.setPhoneNumber((String) result[1].elementAt(0));
				}

				// 用户ID (u1)
				sysDao.setUserId((String) result[2].elementAt(0));

				// session信息
				sysDao.setServerToken((String) result[3].elementAt(0));
				Networker.resetHeader();

				String updateURL = (result[11] == null || (result[11] != null && result[11]
						.size() == 0)) ? null : (String) result[11].elementAt(0);
				String updateVer = (result[12] == null || (result[12] != null && result[12]
						.size() == 0)) ? null : (String) result[12].elementAt(0);
				String updateDes = (result[13] == null || (result[13] != null && result[13]
						.size() == 0)) ? null : (String) result[13].elementAt(0);
				if (updateURL!=null && updateVer!=null && updateDes!=null) {
					if(updateVer.length()>1){
						// Drops the first character of the version, so "V1.5" is stored as "1.5".
						updateVer = updateVer.substring(1);	
					}
					// 版本变化时重新显示更新提示
					if (sysDao.getUpdateVer() == null
							|| (sysDao.getUpdateVer() != null && !sysDao
									.getUpdateVer().equals(updateVer))) {
						sysDao.setUpdateVer(updateVer);
						Preferences.instance().setDisplayUpdata(true);
					}
					sysDao.setUpdateURL(updateURL);
					sysDao.setHaveToUpdate(true);
					sysDao.setUpdateDes(updateDes);
				} else {
					sysDao.setUpdateURL("");
					sysDao.setUpdateVer("");
					sysDao.setHaveToUpdate(false);
					sysDao.setUpdateDes(null);
				}
				String regMessage = (String) result[4].elementAt(0);
				if (regMessage != null) {
					sysDao.setRegMessageNum(regMessage);
				}
				ProtocolParser.setModelUrls(context,
						(String) result[6].elementAt(0));

			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				failure = true;
			}
		}
		if (failure) {
			netLgFlow = true;
		}
	}

	// 扫描本地音乐库
	public static boolean scanLocalMusic(Context context, Handler handler) {
		isSure = false;
		Intent it = new Intent();
		it.setClass(context, ProgressDialogActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putBoolean("cancel", true);
		bundle.putString("title",
				context.getString(R.string.hall_scan_music_title));
		bundle.putString("message",
				context.getString(R.string.hall_scan_music_msg));
		it.putExtras(bundle);
		context.startActivity(it);

		ScanLocalMusicTask slmt = new ScanLocalMusicTask(context, handler);
		slmt.execute();

		return isSure;
	}

	IntentFilter filter;

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			scanMusic();

		}
	};

	/**
	 * Static nested task that keeps the Context and Handler it was given. doInBackground queries
	 * the local audio library off the UI thread, and onPostExecute builds the folder list on the
	 * UI thread.
	 */
	private static class ScanLocalMusicTask extends
			AsyncTask<Object, Object, Object> {
		List<Song> songs;
		private Context context;
		private Handler handler;

		ScanLocalMusicTask(Context context, Handler handler) {
			this.context = context;
			this.handler = handler;
		}

		@Override
		protected Integer doInBackground(Object... urls) {
			return scanLocalMusic2();
		}

		/**
		 * songs is a field so that onPostExecute can read the list; the returned count is 0 when
		 * the query gives null.
		 */
		private Integer scanLocalMusic2() {
			int size = 0;
			Log.d(TAG, "begin scan>>");
			// 扫描
			SongDao sdao = SongDao.instance(context);
			songs = sdao.queryLocalAudioLib(context);
			if (songs != null) {
				size = songs.size();
				Log.d(TAG, "size>>>>>>>>>>>>" + String.valueOf(size));
			}
			return size;
		}

		@Override
		protected void onPostExecute(Object result) {
			String[] listArray = new String[0];
			boolean[] choiceArray = new boolean[0]; // 记录选项是否被选中
			if (songs == null)
				songs = new ArrayList<Song>();

			int len = songs.size();
			if (len > 0) {
				Map<String, String> map = new HashMap<String, String>();
				String path = null;
				for (int x = 0; x < len; x++) {
					path = songs.get(x).getPath();
					// Keeps the parent folder of each song, so "/sdcard/music/a.mp3" becomes
					// "/sdcard/music". Paths with no "/" or only a leading one are skipped, and
					// the map removes duplicate folders.
					if (!TextUtils.isEmpty(path) && path.lastIndexOf("/") > 0) {
						// 记录路径
						path = path.substring(0, path.lastIndexOf("/"));
						map.put(path, "");
					}
				}

				// 显示扫描到的文件路径
				len = map.size();
				listArray = new String[len];
				choiceArray = new boolean[len]; // 记录选项是否被选中
				Iterator<String> iter = map.keySet().iterator();
				int y = 0;
				// Every folder starts checked; the order follows HashMap iteration, which is
				// unspecified.
				while (iter.hasNext()) {
					listArray[y] = iter.next();
					choiceArray[y] = true;
					y++;
				}
			}
			// Sends the PROGRESS broadcast before choosing the next step.
			KXTUtil.sendBroadcastMessage(context,
					"com.ixdaria.android.PROGRESS", true, -1, "");
			if (listArray != null && listArray.length > 0) {
				Intent scan_intent = new Intent();
				scan_intent.setClass(context, ScanMusicActivity.class);
				scan_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putStringArray("listArray", listArray);
				bundle.putBooleanArray("choiceArray", choiceArray);
				scan_intent.putExtras(bundle);
				context.startActivity(scan_intent);
			} else {
				// Runs whenever no usable folder was found, including when songs were returned but
				// none had a folder part; every local song record is then deleted.
				SongDao sd = SongDao.instance(context);
				sd.deleteAllLocalSong();
			}
			Log.d(TAG, "result is>>" + (Integer) result);

			if ((Integer) result == 0) {
				Toast.makeText(context, R.string.hall_scan_music_nothing,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
