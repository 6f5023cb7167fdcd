/*
 * Shows the radio home screen, a list of radio categories each titled with its stored radio count
 * and an icon, plus buttons to create a radio and open "my radio". onCreate shows a progress
 * dialog, wires the views, then loads categories from the local database when the cache preference
 * is set and rows exist, or else from the network on radioMainThread. UI changes from worker
 * threads go through mHandler: RADIO_REFESH installs the adapter, dismisses the dialog and starts
 * imgReFreshThread, RADIO_REFESH_LIST swaps in the downloaded icons, and RADIO_FAILED dismisses
 * and toasts. The destroyed flag set in onDestroy turns late messages into no-ops.
 */
package com.ixdaria.android.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdaria.android.MenuActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.RadioDao;
import com.ixdaria.android.datastore.dao.RadioListDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.Radio;
import com.ixdaria.android.datastore.model.RadioHistory;
import com.ixdaria.android.datastore.model.RadioList;
import com.ixdaria.android.media.player.LoginService;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.ProtocolParser;
import com.ixdaria.android.util.TwoTuple;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 电台首页
 */
public class RadioMainActivity extends MenuActivity {
	public static final String TAG = "RadioMainActivity";

	// 相关电台和推荐电台标识
	public static final String Relative = "relative";
	public static final String Recommend = "recommend";

	/**
	 * Message codes for mHandler, sent by setAdapter, imgReFreshThread and radioMainThread.
	 */
	private static final int RADIO_REFESH = 1;
	private static final int RADIO_REFESH_LIST = 2;
	private static final int RADIO_FAILED = 3;

	private ImageView image_create;// 创建电台
	private ImageView image_myradio;// 我的电台
	private ListView mListView;// 列表
	private TextView radioTitle;// 头标题
	private ProgressDialog progress;// 进度条
	private Bitmap resizeBmp;
	private ImageView back;// 返回

	/**
	 * Raw response of the network request, written by radioMainThread before parsing.
	 */
	private String xmlData = "";// 返回数据

	private ArrayList<RadioList> radioLists;// 电台列表名称(中国梦、ktv、影视等)
	/**
	 * Paired by index with radioLists, but only filled on the network path; the database path
	 * leaves it untouched.
	 */
	private ArrayList<ArrayList<Radio>> radiolist;// 电台列表(与上面的名称相对应)

	private MyAdapter adapter;

	/**
	 * Set in onDestroy and checked first in handleMessage.
	 */
	private boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.radio_main);
		super.onCreate(savedInstanceState);

		progress = new ProgressDialog(this);
		progress.setTitle(R.string.app_wait_moment);
		progress.setMessage(getString(R.string.app_wait_forcontent));
		// Stays up until RADIO_REFESH or RADIO_FAILED dismisses it.
		progress.show();

		setView();
		// Runs after setView because it sets images on the buttons found there.
		setData();

		setBackground();
	}

	@Override
	public void onResume() {
		// Re-checked on every resume so the "my radio" button reflects history recorded while
		// another screen was on top.
		setCreateButton();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Drops a queued RADIO_REFESH; the flag makes messages from a late list load no-ops, so
		// they do not set the adapter or dismiss the dialog on a destroyed activity.
		mHandler.removeMessages(RADIO_REFESH);
		mHandler.removeCallbacks(imgReFreshThread);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			case RADIO_REFESH:
				if (null != adapter) {
					mListView.setAdapter(adapter);
				}
				progress.dismiss();
				// 开一个线程下载图片
				new Thread(imgReFreshThread).start();
				break;
			case RADIO_REFESH_LIST:
				// The list built by imgReFreshThread holds one slot per category, so row positions
				// index it directly; notify rebinds rows so the icons appear.
				imgList = (ArrayList<Bitmap>) msg.obj;
				if (null != adapter) {
					adapter.notifyDataSetChanged();
				}
				break;
			case RADIO_FAILED:
				progress.dismiss();
				Toast.makeText(RadioMainActivity.this,
						R.string.playlist_parse_radio_failed,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置控件
	 */
	private void setView() {
		image_create = (ImageView) findViewById(R.id.radio_main_create);
		image_myradio = (ImageView) findViewById(R.id.radio_main_myradio);
		mListView = (ListView) findViewById(R.id.radio_main_list);
		radioTitle = (TextView) findViewById(R.id.radio_title);
		radioTitle.setText(R.string.radio_title);
		back = (ImageView) findViewById(R.id.go_back);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Routed through onKeyDown so the back icon behaves like the hardware back key.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});

		image_create.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RadioMainActivity.this,
						RadioCreateActivity.class);
				startActivity(intent);
			}

		});

		image_myradio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RadioMainActivity.this, RadioListActivity.class);
				Bundle bundle = new Bundle();
				// TYPE 1 opens the user's own radios in RadioListActivity; category clicks below
				// send TYPE 2 together with the category id and name.
				bundle.putInt("TYPE", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(RadioMainActivity.this, RadioListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("radiolist",
						radioLists.get(position).getRid());
				bundle.putString("radiolistname", radioLists.get(position)
						.getName());
				bundle.putInt("TYPE", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

	}

	/**
	 * 设置数据
	 */
	private void setData() {
		image_myradio.setImageResource(R.drawable.my_audio);
		image_create.setImageResource(R.drawable.create_radio);

		Preferences pref = Preferences.instance();
		// The flag is set only after a network load parses successfully, so the first run always
		// goes to the network.
		if (pref.getIsRadioCache()) {
			// 从数据库读取数据
			RadioListDao radioListDao = new RadioListDao(this);
			radioLists = radioListDao.queryData();
			// An empty or missing table falls back to the network load.
			if (null != radioLists && radioLists.size() > 0) {
				// 设置adapter
				setAdapter();
			} else {
				// 从网络获取电台列表
				new Thread(radioMainThread).start();
			}
		} else {
			// 从网络获取电台列表
			new Thread(radioMainThread).start();
		}
	}

	/**
	 * 设置背景
	 */
	private void setBackground() {
		View v = findViewById(R.id.radio_main_layout);
		v.setBackgroundDrawable(KXTUtil.setBackground(this));
	}

	/**
	 * 创建过"我的电台"后，才显示
	 */
	private void setCreateButton() {
		RadioDao radioDao = RadioDao.inctance(this);
		ArrayList<RadioHistory> historylist = radioDao
				.queryListenedRadioHistory();
		// With no listened history the button is GONE, so it takes no layout space rather than
		// leaving a gap.
		if (null != historylist && historylist.size() > 0) {
			image_myradio.setEnabled(true);
			image_myradio.setVisibility(View.VISIBLE);
		} else {
			image_myradio.setEnabled(false);
			image_myradio.setVisibility(View.GONE);
		}
	}

	Runnable radioMainThread = new Runnable() {

		public void run() {
			StringBuffer protocolBuffer = new StringBuffer();

			// 获取电台列表
			protocolBuffer.append("<k>");
			protocolBuffer.append("rlst");
			protocolBuffer.append("</k>");
			protocolBuffer.append("<t>");
			protocolBuffer.append("rhome");
			protocolBuffer.append("</t>");

			try {

				// 等待登陆成功
				while (LoginService.getLoginState(RadioMainActivity.this) == 1) {
					Thread.sleep(200);
				}

				String modelUrl = SystemDao.instance(getApplication())
						.getModelUrl(3);
				xmlData = Networker.httpPost(RadioMainActivity.this, modelUrl,
						"utf-8", protocolBuffer.toString());

				TwoTuple<ArrayList<RadioList>, ArrayList<ArrayList<Radio>>> result = ProtocolParser
						.parseRadioList(RadioMainActivity.this, xmlData);
				// 电台列表名称
				radioLists = result.first;
				radiolist = result.second;

				// Both halves must be non-null; an empty category list still counts as success and
				// is cached.
				if (null != radioLists && null != radiolist) {
					// 改变电台是否已缓存标记
					Preferences pref = Preferences.instance();
					pref.setIsRadioCahce(true);

					int size = radioLists.size();
					// Pads imgList with one null per category so getView shows the default icon
					// until downloads finish.
					for (int i = 0; i < size; i++) {
						imgList.add(null);
					}

					// Called off the UI thread; setAdapter only builds the adapter and posts
					// RADIO_REFESH.
					setAdapter();
				} else {
					mHandler.sendEmptyMessage(RADIO_FAILED);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				mHandler.sendEmptyMessage(RADIO_FAILED);
			}

		}
	};

	/**
	 * Read by getView at the row's position; a null entry or a position past the end shows the
	 * default icon.
	 */
	ArrayList<Bitmap> imgList = new ArrayList<Bitmap>();// 电台图标列表
	/**
	 * 线程刷新图标
	 */
	Runnable imgReFreshThread = new Runnable() {

		public void run() {
			// With no categories nothing is sent, so the list keeps its current icons.
			if (null != radioLists && radioLists.size() > 0) {
				int size = radioLists.size();

				// Built with exactly one slot per category and swapped in on the UI thread, so it
				// also lines up on the cache path, which never fills imgList.
				ArrayList<Bitmap> icons = new ArrayList<Bitmap>();
				for (int j = 0; j < size; j++) {
					icons.add(null);
				}

				// Downloads run one after another; an IOException leaves that slot null, which
				// getView draws as the default icon.
				for (int i = 0; i < size; i++) {
					RadioList radioList = radioLists.get(i);
					Bitmap bm;
					try {
						bm = Networker.getRemoteBitMap(radioList.getOrgUrl(),
								"", RadioMainActivity.this);
						icons.set(i, bm);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				mHandler.obtainMessage(RADIO_REFESH_LIST, icons).sendToTarget();
			}

		}
	};

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Works from either thread: it only creates the adapter and leaves setAdapter on the ListView
	 * to the handler.
	 */
	private void setAdapter() {
		adapter = new MyAdapter(radioLists);
		// 确保在主线程执行UI线程
		mHandler.sendEmptyMessage(RADIO_REFESH);
	}

	// radio_main_row的适配器
	private class MyAdapter extends BaseAdapter {
		/**
		 * title, icon and desc are scratch fields overwritten on every getView call, not per-row
		 * state.
		 */
		ArrayList<RadioList> list = null;
		LayoutInflater inflater = null;
		TextView title;
		ImageView icon;
		TextView desc;

		public MyAdapter(ArrayList<RadioList> list) {
			inflater = (LayoutInflater) RadioMainActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list = list;
		}

		public int getCount() {
			// Both load paths reach setAdapter only with a non-null radioLists.
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row stores its views in a RadioListStruct tag; a recycled row reads them back
			// instead of searching again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.radio_main_row, parent,
						false);

				title = (TextView) convertView
						.findViewById(R.id.radio_main_list_title);
				desc = (TextView) convertView
						.findViewById(R.id.radio_main_list_desc);
				icon = (ImageView) convertView
						.findViewById(R.id.radio_main_image);

				RadioListStruct rlStruct = new RadioListStruct();
				rlStruct.title = title;
				rlStruct.desc = desc;
				rlStruct.icon = icon;

				convertView.setTag(rlStruct);
			} else {
				RadioListStruct rlStruct = (RadioListStruct) convertView
						.getTag();

				title = rlStruct.title;
				desc = rlStruct.desc;
				icon = rlStruct.icon;
			}

			RadioDao radioDao = RadioDao.inctance(RadioMainActivity.this);
			// One database count per bound row; a category with 12 stored radios is shown as its
			// name followed by " (12)".
			int radioCount = radioDao.queryRadioNumber(list.get(position)
					.getRid());

			title.setText(list.get(position).getName() + " (" + radioCount
					+ ")");

			// Cleared every time so a recycled row never shows old text.
			desc.setText("");

			// On the database path imgList stays empty until icons arrive, so the bounds check
			// falls back to the default icon.
			if (null != imgList && position < imgList.size()) { // bitmap列表不为空
				Bitmap bitmap = imgList.get(position);
				if (null == bitmap) { // 该处bitmap为空
					icon.setImageResource(R.drawable.home_diantai);
				} else {
					icon.setImageBitmap(bitmap);
				}
			} else { // bitmap列表为空
				icon.setImageResource(R.drawable.home_diantai);
			}

			return convertView;
		}
	}

	/**
	 * View holder kept in each row's tag by MyAdapter.getView.
	 */
	static class RadioListStruct {
		public ImageView icon;
		public TextView title;
		public TextView desc;
	}

	@Override
	public void initMenu() {
		main_title = getResources().getStringArray(R.array.music_online_main_menu);
		second_title =getResources().getStringArray(R.array.music_online_second_menu);
		// The four main icons are added in the order of the positions handled in mainGridListener:
		// home, player, search, more.
		main_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_search);
		main_imageId.add(R.drawable.menu_icon_more);
		second_imageId = new ArrayList<Integer>();
		second_imageId.add(R.drawable.menu_icon_down);
		second_imageId.add(R.drawable.menu_icon_scrset);
	}

	@Override
	public void mainGridListener(int position) {
		switch (position) {
		case 0:
			JumperUtil.goBackToHall(this);
			break;
		case 1:
			JumperUtil.startPlayerNone(this, PlayerDao.instance(this));
			break;
		case 2:
			JumperUtil.searchSet(this);
			break;
		case 3:
			// Position 3 toggles the second menu instead of opening a screen.
			if (this.getSecondMenuVis()) {
				this.closeSecondMenu();
			} else {
				this.showSecondMenu();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void secondGridListener(int position) {
		// Second menu positions map to the download manager (0) and display settings (1); other
		// positions do nothing.
		switch (position) {
		case 0:
			JumperUtil.downloadManager(this);
			break;
		case 1:
			JumperUtil.displaySet(this);
			break;
		default:
			break;
		}
	}

}
