/*
 * Shows the top-level song lists from SongDao as rows, each with an icon chosen by row position,
 * and opens a child screen for the tapped list. Local lists (state 1) get their song count after
 * the name and open PlayListLocalActivity; the others open MusicPlaySecondListActivity, and both
 * are given the list id and name. The rows are rebuilt on every resume, and also when a
 * "com.ixdaria.android.SCAN_TITLE" broadcast reaches the receiver, which posts SCAN_TITLE to the
 * main-thread handler. The menu can create a new list through TextDialogActivity, whose reply is
 * handled in onActivityResult, or start a local music scan.
 */
package com.ixdaria.android.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.dialog.TextDialogActivity;
import com.ixdaria.android.media.player.LoginService;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayListActivity extends PlayerTitleActivity {
	private static final String TAG = "MusicPlayListActivity";
	public static final String REFRESH = "refresh";
	/**
	 * Request code for the create-list dialog; onActivityResult acts only on replies that carry
	 * it.
	 */
	public static final int GET_CODE = 0;

	/** Message sent when a local music scan has finished. */
	private static final int SCAN_TITLE = 255;

	private ListView mListView;
	private SongDao sld;
	/**
	 * Row i of the list view is built from element i here, so a click position can index this list
	 * directly.
	 */
	private List<SongList> songlist;

	private EditText edittext;

	private ArrayList<String> temp_list;
	private ArrayList<String> list;

	/**
	 * Row icons, read by row position in MyAdapter.getView; setView fills it with four drawables.
	 */
	private ArrayList<Integer> imageId;

	private MyAdapter adapter;

	/**
	 * Holds the list row that was selected when the menu key was pressed.
	 */
	private int pos;
	private Context context;

	/**
	 * Uses the click position to look up the SongList behind the row, then picks the target screen
	 * by its state.
	 */
	private android.widget.AdapterView.OnItemClickListener mListViewListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent it = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("parentId", songlist.get(position).getId());
			bundle.putString("title", songlist.get(position).getName());
			if (songlist.get(position).getState() == 1) {
				it.setClassName("com.ixdaria.android",
						"com.ixdaria.android.media.PlayListLocalActivity");
				it.putExtras(bundle);
				startActivity(it);
			} else {
				it.setClassName("com.ixdaria.android",
						"com.ixdaria.android.media.MusicPlaySecondListActivity");
				it.putExtras(bundle);
				startActivity(it);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must run before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题栏

		setContentView(R.layout.playlist_main);
		context = this;
		// The superclass onCreate looks up the title views with findViewById, so the layout has to
		// be set before this call.
		super.onCreate(savedInstanceState);
		// Registered here and again in onRestart, and unregistered in onStop, so registrations and
		// unregistrations stay paired across stop and restart cycles.
		register();

		mListView = (ListView) findViewById(R.id.playlist_main);
		mListView.setOnItemClickListener(mListViewListener);

		setBackground();
		// setView in onResume reads sld, which is safe because onResume always runs after
		// onCreate.
		sld = SongDao.instance(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on each resume keeps names and song counts current after changes made in
		// child screens.
		setView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		register();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregister();
	}

	private void setBackground() {
		View v = (View) findViewById(R.id.playlist_main_background);
		v.setBackgroundDrawable(KXTUtil.setBackground(this));
	}

	// ***************************Custom Adapter******************************

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<String> list;
		private Context context;

		public MyAdapter(Context c, ArrayList<String> list) {
			context = c;
			mInflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled row views; the ItemStruct stored in the view's tag saves repeating the
		 * three findViewById lookups.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final ItemStruct struct;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.playlist_main_row,
						parent, false);

				struct = new ItemStruct();

				struct.imageView = (ImageView) convertView
						.findViewById(R.id.playlist_main_row_icon);
				struct.textView = (TextView) convertView
						.findViewById(R.id.playlist_main_row_title);

				struct.imageViewRight = (ImageView) convertView
						.findViewById(R.id.playlist_main_row_iconright);

				convertView.setTag(struct);

			} else {
				struct = (ItemStruct) convertView.getTag();
			}

			struct.textView.setText(list.get(position));
			// The icon comes from the activity's imageId by position, so row 0 shows the first of
			// the four drawables added in setView.
			struct.imageView.setImageResource(imageId.get(position));

			struct.imageViewRight.setImageResource(R.drawable.point);
			return convertView;
		}

		private class ItemStruct {
			ImageView imageView;
			TextView textView;
			ImageView imageViewRight;
		}
	}

	// ***********************************************************************

	public void setView() {
		// Fresh lists are created on every call, so the adapter built at the end never shares a
		// backing list with the previous one.
		list = new ArrayList<String>();
		imageId = new ArrayList<Integer>();
		title.setText(getString(R.string.playlist_mylist));

		songlist = sld.querySongListTop();
		for (int i = 0; i < songlist.size(); i++) {
			StringBuffer sb = new StringBuffer();
			sb.append(songlist.get(i).getName());
			// For example, a local list named A with 12 songs is shown as "A(12)"; other lists
			// show only their name.
			if (songlist.get(i).getState() == 1) { // 本地列表显示歌曲数
				sb.append("(")
						.append(sld.querySongsCountByList(songlist.get(i)
								.getId())).append(")");
			}
			list.add(sb.toString());
		}

		imageId.add(R.drawable.playtree_all);
		imageId.add(R.drawable.playtree_heart);
		imageId.add(R.drawable.playtree_category);
		imageId.add(R.drawable.playtree_custom);

		adapter = new MyAdapter(this, list);
		mListView.setAdapter(adapter);
	}

	// 横竖屏切换

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Records the focused row at the moment the menu opens, before the key is passed on to
			// the superclass.
			pos = mListView.getSelectedItemPosition();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initMenu() {
		// The icon order here matches the case numbers in mainGridListener and secondGridListener.
		main_title = this.getResources().getStringArray(
				R.array.musiclist_main_menu);
		second_title = this.getResources().getStringArray(
				R.array.musiclist_main_second_menu);
		main_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_createlist);
		main_imageId.add(R.drawable.menu_icon_more);

		second_imageId = new ArrayList<Integer>();
		second_imageId.add(R.drawable.menu_icon_searchsong);
		second_imageId.add(R.drawable.menu_icon_down);
		second_imageId.add(R.drawable.menu_icon_scrset);
		second_imageId.add(R.drawable.menu_icon_search);
	}

	@Override
	public void mainGridListener(int position) {
		// Positions 0 to 3 follow the main menu icons: home, player, create list, and show or hide
		// the second menu.
		switch (position) {
		case 0:
			JumperUtil.goBackToHall(MusicPlayListActivity.this);
			break;
		case 1:
			JumperUtil.startPlayerNone(MusicPlayListActivity.this, PlayerDao.instance(MusicPlayListActivity.this)); 
			break;
		case 2:
			createList();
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
		switch(position){
		case 0:
			JumperUtil.toControlPlayerService(this);
			// mHandler is passed to the scan; the visible list is refreshed only when a SCAN_TITLE
			// message reaches that handler.
			LoginService.scanLocalMusic(this, mHandler);
			break;
		case 1:
			JumperUtil.downloadManager(this);
			break;
		case 2:
			JumperUtil.displaySet(this);
			break;
		case 3:
			JumperUtil.searchSet(this);
			break;
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the list view. It
	 * repeats the row building in setView but leaves the title and imageId as they are.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCAN_TITLE:
				list.clear();
				songlist = sld.querySongListTop();
				for (int i = 0; i < songlist.size(); i++) {
					StringBuffer sb = new StringBuffer();
					sb.append(songlist.get(i).getName());
					if (songlist.get(i).getState() == 1) { // 本地列表显示歌曲数
						sb.append("(").append(sld.querySongsCountByList(songlist.get(i).getId()))
								.append(")");
					}
					list.add(sb.toString());
				}
				adapter = new MyAdapter(MusicPlayListActivity.this, list);
				mListView.setAdapter(adapter);
				Log.d(TAG, "here>>>>>>>>>>>>");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			// The SCAN_TITLE case has no break and falls into default, which only breaks.
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private void createList(){
		// The "type" extra set to 0 is passed to the dialog; the dialog returns the entered name
		// to onActivityResult.
		Intent intent = new Intent(this,TextDialogActivity.class);
	    Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		startActivityForResult(intent, GET_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled dialog or a missing reply intent is ignored.
		if (requestCode == GET_CODE && resultCode != RESULT_CANCELED
				&& data != null) {
			// The dialog returns the entered list name as the intent's action string.
			String result = data.getAction();
			// Only an exactly empty name is rejected; the name is not trimmed, so a name made of
			// spaces passes.
			if (result.length() == 0) {
				Toast.makeText(context,
						getString(R.string.playlist_local_custom_name),
						Toast.LENGTH_SHORT).show();
			} else {
				SongList songlist;
				SongDao sd = SongDao.instance(context);
				songlist = new SongList(result, 1, "0");
				int flag = 0;

				// Duplicate check: an exact, case-sensitive name match against every list in the
				// store.
				List<SongList> ownlist = sd.queryAllsongLists();
				for (int i = 0; i < ownlist.size(); i++) {
					if (ownlist.get(i).getName().equals(result)) {
						flag = 1;
					}
				}
				if (flag == 0) {
					// The new list is stored with parent 6, and that parent value, not the new
					// list's own id, is what is passed as parentId to the second-list screen.
					songlist.setParent(6);
					sd.insertOneSongList(songlist);
					Intent it = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("parentId", songlist.getParent());
					it
							.setClassName("com.ixdaria.android",
									"com.ixdaria.android.media.MusicPlaySecondListActivity");
					it.putExtras(bundle);
					startActivity(it);
					Toast.makeText(context,
							context.getString(R.string.playlist_local_custom_ok), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, R.string.playlist_exist,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void register() {
		// A new receiver is built on each call; every matching broadcast becomes a SCAN_TITLE
		// message so the work runs through mHandler.
		scan_filter = new IntentFilter("com.ixdaria.android.SCAN_TITLE");
		scan_receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				mHandler.sendEmptyMessage(SCAN_TITLE);
			}
		};
		this.registerReceiver(scan_receiver, scan_filter);
	}

	@Override
	protected void unregister() {
		// The null check and the reset make a second call without a new register call do nothing.
		if (scan_receiver != null) {
			this.unregisterReceiver(scan_receiver);
			scan_receiver = null;
		}
	}
}
