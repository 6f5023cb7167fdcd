/*
 * Lists finished downloads and lets the user play, remove, re-download or delete each one; two
 * header labels show the downloaded and in-progress counts. onResume reloads the downloaded list
 * from DownloadsDao into the shared Preferences instance, and the static adapter wraps that same
 * ArrayList. Each removal therefore updates the DAO row, removes the list entry, calls
 * notifyDataSetChanged and refreshes the count, in that order. Taps resolve a Song through SongDao
 * and play it via MusicUtil, which is bound in onStart and unbound in onStop. Menu actions arrive
 * through the MenuActivity callbacks initMenu and mainGridListener.
 */
package com.ixdaria.android.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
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
import com.ixdaria.android.datastore.dao.DownloadsDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.model.Download;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.android.util.Preferences;

import java.io.File;
import java.util.ArrayList;

public class DownloadedActivity extends MenuActivity {
	public static final String TAG="DownloadedActivity";
	private ListView mListView;
	private TextView downloaded;
	private TextView downloading;
	/**
	 * Static so that the static generateAdapter can assign it. onDestroy clears it only if this
	 * activity's list view still holds it.
	 */
	public static myAdapter adapter;
	private Preferences prefs;
	private int pos;
	
	private PlayerDao pDao=null;
	/**
	 * True while the title label is in marquee mode; the scroll listener uses it so onScroll
	 * switches to end ellipsis only once per scroll.
	 */
	boolean marquee_flag=true;
	private TextView song_name;
	private TextView title;
	private ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download);
		super.onCreate(savedInstanceState);
		prefs = Preferences.instance();

        mListView = (ListView) findViewById(R.id.download_listview);
        downloaded = (TextView) findViewById(R.id.download_downloaded);
        downloading = (TextView) findViewById(R.id.download_downloading);
        song_name=(TextView) findViewById(R.id.download_title);
        setTitleBackground(); 
		
		mListView.setLongClickable(true);
        mListView.setOnItemClickListener(listListener);
        mListView.setOnItemLongClickListener(longListener);
        mListView.setOnScrollListener(mScrollListener);
        downloading.setOnClickListener(donwloadingListener);
        
        title = (TextView) findViewById(R.id.radio_title);
 		title.setText(R.string.download_title);
 		back = (ImageView) findViewById(R.id.go_back);
 		back.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				// The back icon sends a synthetic BACK key event through onKeyDown, so it takes
 				// the same path as the hardware key.
 				DownloadedActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
 			}
 		});
	}
	@Override
	protected void onStart() {
	    super.onStart();
	    // Pairs with the unbind in onStop, so the play calls on this screen run while the service
	    // binding is held.
	    MusicUtil.bindToService(this);
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    MusicUtil.unbindFromService(this);
	}

	private void setTitleBackground(){
		downloaded.setBackgroundResource(R.drawable.top_current);
		downloading.setBackgroundResource(R.drawable.title_background);
	}
	
	@Override
	public void onResume() {
		DownloadsDao mlDao = new DownloadsDao(this);
		// Reloaded on every resume so entries changed elsewhere show up; downloading_title_set
		// then reads the in-progress list already held in prefs.
		prefs.setDownloadedList(mlDao.queryDownloadedData());//获取已下载列表
		downloading_title_set();
		downloaded_title_set();
		// No adapter is built for an empty list; the list view is cleared instead.
		if (prefs.getDownloadedList() != null
				&& prefs.getDownloadedList().size() > 0) {
			// Each resume replaces the static adapter with a new one over the freshly loaded list.
			generateAdapter(this,prefs);
			mListView.setAdapter(adapter);
		} else {
			mListView.setAdapter(null);
		}
		pDao=PlayerDao.instance(this);
		setBackground();

		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Cleared only when the list view still holds this adapter, so an adapter assigned by a
		// newer instance's onResume is left alone.
		if (adapter != null && mListView.getAdapter() == adapter) {
			mListView.setAdapter(null);
			adapter = null;
		}
		super.onDestroy();
	}
	private void setBackground() {
		View v= findViewById(R.id.download_layout);
		v.setBackgroundDrawable(KXTUtil.setBackground(this));
	}
	private static void generateAdapter(Context context,Preferences prefs) {// 生成adapter
		adapter = new myAdapter(context, prefs.getDownloadedList());
	}
		
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			int pos=position;
			Download download=prefs.getDownloadedList().get(pos);
			String sid=download.getSongID();
			// Rebuilds the file path as path + "/" + name + type; e.g. path "d", name "a" and type
			// ".x" give "d/a.x", which must match the stored Song path.
			StringBuffer path=new StringBuffer(download.getPath());
			path.append("/").append(download.getName()).append(download.getType());
			Log.d(TAG,"path>>"+path);
			SongDao sd=SongDao.instance(getApplicationContext());
			// The lookup needs both the server id and the path, so a song whose library entry is
			// gone shows a toast instead of playing.
			Song song =sd.querySongBySidAndPath(sid,path.toString());
			if(song!=null){
				MusicUtil.playDownload(DownloadedActivity.this,song);
			}else{
				Toast.makeText(DownloadedActivity.this,R.string.song_deleted,Toast.LENGTH_SHORT).show();
			}
		}
	};

	private AdapterView.OnItemLongClickListener longListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(final AdapterView<?> parent,
				final View view, int position, long id) {
			// Captured as final for the dialog callback, which runs after the long press has
			// returned.
			final int pos = position;
			new AlertDialog.Builder(DownloadedActivity.this)
					.setTitle(
							prefs.getDownloadedList().get(pos)
									.getName()
									+ ": ")
					.setItems(R.array.downloaded_pressed,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Download download=prefs.getDownloadedList().get(pos);
									String sid=download.getSongID();
									SongDao sd=SongDao.instance(getApplicationContext());
									// Unlike the tap handler, this lookup uses only the server id.
									// It runs for every choice, but only case 0 reads the result.
									Song song =sd.querySongByServerSongId(sid);
									// which indexes the downloaded_pressed array: 0 plays, 1 calls
									// clearSelected, 2 reDownload and 3 deleteFile.
									switch (which) {
									case 0:
										if(song!=null){
											MusicUtil.playDownload(DownloadedActivity.this,song);
										}else{
											Toast.makeText(DownloadedActivity.this,R.string.song_deleted,Toast.LENGTH_SHORT).show();
										}
										
										break;
									case 1:
										clearSelected(pos);
										break;									
									case 2:
										reDownload(pos);
										break;
									case 3:
										deleteFile(pos);
										
									default:
										break;
									}
								}
							}).show();
			// Returning true consumes the long press so the item click does not also fire.
			return true;
		}
	};

	private View.OnClickListener donwloadingListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent it = new Intent();
			// Opens DownloadingActivity and finishes this one, so the two screens replace each
			// other instead of stacking.
			it.setClassName("com.ixdaria.android",DownloadingActivity.class.getName());
			DownloadedActivity.this.startActivity(it);
			finish();
		}
	};

	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener(){

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// onScroll fires repeatedly. The flag limits the switch to end ellipsis to the first
			// call after each scroll-state change, and that change restores marquee.
			if(marquee_flag){
				if(song_name!=null){
					song_name.setEllipsize(TextUtils.TruncateAt.END);
					song_name.setMarqueeRepeatLimit(1);
					marquee_flag=false;
				}
			}
			
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(song_name!=null){
				song_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				song_name.setMarqueeRepeatLimit(1);
				marquee_flag=true;
			}
			
		}};
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU){
			// Remembers the selected row when the menu key is pressed; in touch mode
			// getSelectedItemPosition gives INVALID_POSITION.
			pos=mListView.getSelectedItemPosition();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initMenu() {
		// The four icons pair by index with the download_main_menu entries and with the cases in
		// mainGridListener.
		main_title = getResources().getStringArray(R.array.download_main_menu);//初始化主菜单列表
		main_imageId=new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_clearall);
		main_imageId.add(R.drawable.menu_icon_scrset);
	}
	
	@Override
	public void mainGridListener(int position) {
		switch(position){
		case 0:
			JumperUtil.goBackToHall(DownloadedActivity.this);
			break;
		case 1:
			JumperUtil.startPlayerNone(DownloadedActivity.this, PlayerDao.instance(DownloadedActivity.this));
			break;
		case 2:
			// An empty list is refused with a toast. clearAll also needs the adapter, which
			// onResume builds only for a non-empty list.
			if(prefs.getDownloadedList()!=null&&prefs.getDownloadedList().size()>0){
				clearAll();
			}else{
				Toast.makeText(DownloadedActivity.this,R.string.download_list_null,Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			JumperUtil.displaySet(DownloadedActivity.this);
			break;

		}
	}

	@Override
	public void secondGridListener(int position) {
	}
	
	/**
	 * Deletes the DAO row keyed by song id and path, then removes the same index from the shared
	 * list so the two stay aligned; the file on disk is kept.
	 */
	private void clearSelected(int position){
		Log.d("position", ">>>>>>>>>" +position);
		DownloadsDao dd = new DownloadsDao(DownloadedActivity.this);
		dd.delete(prefs.getDownloadedList().get(position).getSongID(),
				  prefs.getDownloadedList().get(position).getPath());
		prefs.getDownloadedList().remove(position);
		adapter.notifyDataSetChanged();
		downloaded_title_set();
	}
	
	private void clearAll() {
		DownloadsDao dd = new DownloadsDao(DownloadedActivity.this);
		// The DAO rows are removed first, then the in-memory list is emptied so the adapter shows
		// no rows.
		dd.deleteAll(0);
		prefs.getDownloadedList().clear();
		adapter.notifyDataSetChanged();
		downloaded_title_set();
	}
	
	/**
	 * Removes the library song row, its references by local id and its local-music entry by name,
	 * then deletes the file, then the download record. If the song isn't found, a toast shows but
	 * the download record is still removed.
	 */
	private void deleteFile(int position) {
		Download download=prefs.getDownloadedList().get(position);
		String sid=download.getSongID();
		
			Log.d("sid",sid);
			SongDao sd=SongDao.instance(getApplicationContext());
			Song song =sd.querySongByServerSongId(sid);
			if(song!=null){
				Log.d("id",String.valueOf(song.getId()));
				File file=new File(song.getPath());
				sd.deleteSong(song.getId());
				sd.deleteRefByLocalSongId(song.getId());
				sd.deleteFromLocalMusic(song.getName());
				// A failed file delete is only logged; the database rows are already gone by then.
				if (file.delete() == true) {
					Log.d(TAG, "file delete success");
				} else {
					Log.d(TAG, "file delete fail");
				}
			}else{
				Toast.makeText(DownloadedActivity.this,R.string.downloading_song_delete,Toast.LENGTH_SHORT).show();
			}
			DownloadsDao dd = new DownloadsDao(DownloadedActivity.this);
			dd.delete(prefs.getDownloadedList().get(position).getSongID(),
					prefs.getDownloadedList().get(position).getPath());
			prefs.getDownloadedList().remove(position);
			adapter.notifyDataSetChanged();
			downloaded_title_set();
	}
	
	/**
	 * Deletes the library song and its file, resets the download record to an unfinished state and
	 * saves it, removes it from this list, then opens DownloadingActivity. The reset clears the
	 * date, zeroes size and percent, sets state 3 and suffixes the type, e.g. ".mp3" becomes
	 * ".mp3_tmp". If the song isn't found, only a toast is shown.
	 */
	private void reDownload(int position){
		Download download=prefs.getDownloadedList().get(position);
		String sid = download.getSongID();
		SongDao sd = SongDao.instance(getApplicationContext());
		Song song = sd.querySongByServerSongId(sid);
		if (song != null) {
			Log.d("id", String.valueOf(song.getId()));
			File file = new File(song.getPath());
			sd.deleteSong(song.getId());
			sd.deleteRefByLocalSongId(song.getId());
			sd.deleteFromLocalMusic(song.getName());
			if (file.delete() == true) {
				Log.d(TAG, "file delete success");
			} else {
				Log.d(TAG, "file delete fail");
			}
			download.setDateDownload(null);
			download.setSizeDownloaded(0);
			download.setPercent(0);
			download.setState(3);
			download.setType(download.getType() + "_tmp");
			DownloadsDao dd = new DownloadsDao(DownloadedActivity.this);
			dd.updateData(download);
			// Removed from the shared list only after updateData, so the row leaves this screen
			// once the record is saved.
			prefs.getDownloadedList().remove(position);
			adapter.notifyDataSetChanged();
			downloaded_title_set();

			Intent it = new Intent();
			it.setClassName(DownloadedActivity.this,
				DownloadingActivity.class.getName());
			DownloadedActivity.this.startActivity(it);
		}else{
			Toast.makeText(DownloadedActivity.this,getString(R.string.downloading_song_delete),Toast.LENGTH_SHORT).show();
		}
	}
	
	public void downloading_title_set(){
		// Reads the in-progress list held in prefs, which must be non-null when onResume calls
		// this.
		downloading.setText("下载中("+prefs.getDownloadList().size()+")");
	}
	public void downloaded_title_set(){
		downloaded.setText("已下载("+prefs.getDownloadedList().size()+")");
	}

	/**
	 * Static nested adapter over the same ArrayList that prefs holds, so edits to that list appear
	 * after notifyDataSetChanged.
	 */
	static class myAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<Download> list;

		public myAdapter(Context context, final ArrayList<Download> list) {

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

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemStruct struct = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.download_row, parent,
						false);
				struct = new ItemStruct();
				struct.image = (ImageView) convertView
						.findViewById(R.id.download_image);
				struct.information = (TextView) convertView
						.findViewById(R.id.download_information);
				// Text colors are set only at inflation, since they are the same for every row and
				// survive recycling.
				struct.information.setTextColor(Color.LTGRAY);
				struct.title = (TextView) convertView
						.findViewById(R.id.download_title);
				struct.title.setTextColor(Color.WHITE);
				convertView.setTag(struct);
			} else {
				struct =  (ItemStruct) convertView.getTag();
			}
			struct.image.setImageResource(R.drawable.downloaded);
			struct.title.setText(KXTUtil.characterDecode(list.get(position).getName()));
		    // Shows the downloaded size over the total size, both formatted by KXTUtil, followed
		    // by fixed "100%" text rather than the record's percent.
		    struct.information.setText(KXTUtil.formatSize(list.get(position).getSizeDownloaded())+ "/" +KXTUtil.formatSize(list.get(position).getSizeTotal()) + "      100%");
			return convertView;
		}
		
		private static class ItemStruct {
			ImageView image;
			TextView title;
			TextView information;
		}
	}

}
