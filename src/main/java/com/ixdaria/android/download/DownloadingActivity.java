/*
 * Shows the download queue and drives it. Rows live in a list held by Preferences, and their state
 * codes (1 downloading, 2 paused, 3 waiting, 4 failed, 0 finished) are changed by taps, the
 * long-press and main menus, and messages from the worker. downloadManager starts the first
 * waiting row whenever the running count is below one. Each transfer runs in a DownloadThread that
 * writes a temp file, updates the shared Download object and posts message codes to mHandler,
 * which redraws myAdapter, saves through DownloadsDao and starts the next row. Only slot 0 of the
 * thread array is ever used, and each removal path lowers the running worker's position so it
 * keeps pointing at its own row.
 */
package com.ixdaria.android.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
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
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.Download;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.android.util.TwoTuple;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadingActivity extends MenuActivity {
    private static final String TAG = "DownloadingActivity";
    private Preferences prefs;
    private ListView mListView;

    private TextView downloaded;
    private TextView downloading;
    private TextView title;
    private myAdapter adapter;
    private ImageView back;
    /**
     * FLAG_START equals the flag value 1 that getFile gives each new DownloadThread. Setting
     * FLAG_STOP makes the worker's read loop exit after its current chunk, and it also makes
     * isEqual stop matching that worker.
     */
    public static final int FLAG_START = 1;
    public static final int FLAG_STOP = 2;
    /**
     * Message codes posted by DownloadThread and handled by mHandler on the thread that created
     * the activity.
     */
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final int CONNECTING = 3;
    private static final int TIMEOUT = 4;
    private static final int NOSPACSE = 5;
    private TextView song_name;
    /**
     * True while the title is in marquee mode. onScroll switches it to end ellipsis once per
     * scroll and onScrollStateChanged restores it, so the text is not re-styled on every scroll
     * callback.
     */
    private boolean marquee_flag = true;
    /**
     * Row that was selected when the menu key was last pressed, recorded by onKeyDown.
     */
    private int pos;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, ">>>oncreate>>>");
        // Android requires the window feature to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download);
		super.onCreate(savedInstanceState);
		prefs = Preferences.instance();
		mListView = (ListView) findViewById(R.id.download_listview);
		downloaded = (TextView)findViewById(R.id.download_downloaded);
		downloading = (TextView)findViewById(R.id.download_downloading);
		title = (TextView) findViewById(R.id.radio_title);
		title.setText(R.string.download_title);
		song_name = (TextView) findViewById(R.id.download_title);
		back = (ImageView) findViewById(R.id.go_back);
		back.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// The on-screen back arrow sends a synthetic back-key press, so it follows the
				// same path as the hardware key through onKeyDown.
				onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
			}
			
		});
		setTitleBackground();

		// While a download is running, the in-memory list is kept because it holds the live
		// Download objects the worker is updating. Database rows are only appended when no entry
		// has the same URL, name and song ID, so reopening the screen does not duplicate rows.
		DownloadsDao mlDao = new DownloadsDao(this);
		if(prefs.getDownloadingCount() > 0) {
			ArrayList<Download> tmpList = mlDao.queryData();
			if(tmpList != null) {
				int size  = tmpList.size();
				for(int i = 0; i < size; i++) {
					boolean flag = false;
					for(int j = 0; j < prefs.getDownloadList().size(); j++) {
						if(tmpList.get(i).getUrl().equals(prefs.getDownloadList().get(j).getUrl()) && tmpList.get(i).getName().equals(prefs.getDownloadList().get(j).getName())
								&& tmpList.get(i).getSongID().equals(prefs.getDownloadList().get(j).getSongID())) {
							flag = true;
							break;
						}
					}
					if(!flag) {
						prefs.getDownloadList().add(tmpList.get(i));
					}
				}
			}
			
			if(adapter == null) {
				adapter = new myAdapter(this, prefs.getDownloadList());
				mListView.setAdapter(adapter);
			} else {
				Log.d(TAG, "DownloadingStartAGain>>>>>>>>>datachanged");
				adapter.notifyDataSetChanged();
			}
			
			// The running worker still holds the handler of the activity that started it. Pointing
			// it at this instance's mHandler makes its progress messages redraw this list rather
			// than a finished screen.
			for(int i = 0; i < 1; i++) {
				if(prefs.getDownloadThreadState(i) > 0 && prefs.getThread()[i] != null) { 
					prefs.getThread()[i].setHandler(mHandler);
				}
			}
		} else {
			// With nothing running, the database record is taken as the whole queue and replaces
			// the in-memory list.
			prefs.setDownloadList(mlDao.queryData());
			if(prefs.getDownloadList() != null && prefs.getDownloadList().size() > 0) {
				adapter = new myAdapter(this, prefs.getDownloadList());
				mListView.setAdapter(adapter);
			} 
		}
		
		// Downloaded rows are loaded here only so their count can be shown on the second tab.
		DownloadsDao mDao = new DownloadsDao(this);
		ArrayList<Download> dl = mDao.queryDownloadedData();
		if(dl != null) prefs.setDownloadedList(dl);

		int downloadingSize;
		List<Download> dList = prefs.getDownloadList();
		downloadingSize = dList == null ? 0 : dList.size();
		int downloadedSize;
		dList = prefs.getDownloadedList();
		downloadedSize = dList == null ? 0 : dList.size();
		downloading.setText("下载中("+downloadingSize+")");
		downloaded.setText("已下载("+downloadedSize+")");
		// Resumes the queue when downloads were marked as started but no worker is running, for
		// example after the screen was closed and reopened.
		if(prefs.getDownloadStarted() && prefs.getDownloadingCount() < 1) {
			Log.d(TAG, "donwloadingstarting>>>>>>>>>true");
			downloadManager();
		}
		
		downloaded.setOnClickListener(donwloadedListener);
		
		mListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// A tap toggles the row by its state. Downloading becomes paused with its worker
				// stopped. Paused or failed becomes waiting and starts the queue if it is idle.
				// Waiting goes back to paused.
				switch(prefs.getDownloadList().get(position).getState()) {
				case 1:
					// Finds the worker whose URL matches this row. Clearing speedControl ends the
					// speed loop and FLAG_STOP ends the read loop, and each 100 ms sleep gives
					// those threads time to see the change before the slot is cleared.
					DownloadThread[] thread = prefs.getThread();
					for(int i = 0; i < 1; i++) {
						if(thread[i] == null) {
							continue;
						} else {
							Log.i(TAG, "downloadingThread>>>>>>>>>"+i);
							if(thread[i].isEqual(prefs.getDownloadList().get(position).getUrl())) {
								Log.i("url", prefs.getDownloadList().get(position).getUrl());
								prefs.getDownloadList().get(position).setState(2);
								thread[i].speedControl = false;
								if(thread[i].thread != null && thread[i].thread.isAlive()) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									thread[i].thread = null;
								}
								thread[i].setFlag(FLAG_STOP);
								if(thread[i].isAlive()) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								// Freeing the slot and lowering the count is what lets
								// downloadManager start another row. update saves the paused state
								// and the current percent to the database.
								thread[i] = null;
								prefs.setDownloadThreadState(i, 0);
								prefs.setDownloadingCount(prefs.getDownloadingCount()-1);
								update(position, 2);
								adapter.notifyDataSetChanged();
								downloadManager();
								break;
							}
						}
					}
					break;
				
				case 2:
					prefs.getDownloadList().get(position).setState(3);
					// A download only starts when none is running; otherwise the row stays waiting
					// until a finish, failure or stop frees the single slot.
					if(prefs.getDownloadingCount() < 1) {
					   adapter.notifyDataSetChanged();
					   downloadManager();
					} else 
						adapter.notifyDataSetChanged();
					break;
					
				// A waiting row has no worker yet, so only its state changes and nothing needs to
				// be stopped or counted.
				case 3:
					adapter.notifyDataSetChanged();
					prefs.getDownloadList().get(position).setState(2);
					break;
					
				// A failed row is queued again from the size it had saved, since downloadManager
				// resumes from getSizeDownloaded.
				case 4:
					prefs.getDownloadList().get(position).setState(3);
					if(prefs.getDownloadingCount() < 1) {
					   adapter.notifyDataSetChanged();
					   downloadManager();
					}else 
						adapter.notifyDataSetChanged();
					break;
				}
			}
			
		});
		
		mListView.setOnItemLongClickListener(new OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Long press offers the downloading_longpressed items: index 0 removes the task
				// and its temp file, and index 1 restarts it from zero.
				new AlertDialog.Builder(DownloadingActivity.this).setTitle(prefs.getDownloadList().get(position).getName())
				.setItems(R.array.downloading_longpressed, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which){
						switch(which)
						{
						case 0:
							clearSelected(position);
							break;
						case 1:
							reDownload(position);
							break;
						default:
							break;
						}
					}
				    }
				).show();
				return true;
			}
			
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Restores the marquee once scrolling settles, and arms marquee_flag so the next
				// scroll switches the title back to end ellipsis.
				if(song_name != null) {
				  song_name.setEllipsize(TruncateAt.MARQUEE);
				  song_name.setMarqueeRepeatLimit(1);
				  marquee_flag = true;
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(marquee_flag && song_name != null) {
					song_name.setEllipsize(TruncateAt.END);
					song_name.setMarqueeRepeatLimit(1);
					marquee_flag = false;
				}
			}
			
		});
		
	}
	
	/**
	 * Highlights the downloading tab and gives the downloaded tab the plain title background.
	 */
	private void setTitleBackground() {
		downloading.setBackgroundResource(R.drawable.top_current);
		downloaded.setBackgroundResource(R.drawable.title_background);
	}
	
	@Override
	public void onStart(){
		super.onStart();
		Log.d(TAG, ">>>onstart>>>");
	}
	
	@Override
	public void onResume(){
		setBackground();
		super.onResume();
	}
	
	/**
	 * Reapplies the background from KXTUtil on every resume, so a change made on another screen
	 * shows on return.
	 */
	private void setBackground() {
		View v = findViewById(R.id.download_layout);
		v.setBackgroundDrawable(KXTUtil.setBackground(this));
	}
	
	/**
	 * Starts the first waiting (state 3) row when nothing is running. The loop rechecks the count,
	 * and getFile raises it to one, so at most one row starts per call. For example, with states
	 * [2, 3, 3] only index 1 becomes downloading.
	 */
	private void downloadManager(){
		if(prefs.getDownloadingCount() < 1) {
			Log.d(TAG, "downloadManager>>>>>>>in>>>>>count"+prefs.getDownloadingCount());
		    Log.d(TAG, "download list size >>>>>>>>>>>>>>"+prefs.getDownloadList().size());
		    Log.d(TAG, "download count>>>>>>>>>>>>>>>>>>>"+prefs.getDownloadingCount());
		    
			for(int i = 0; i < prefs.getDownloadList().size() && prefs.getDownloadingCount() < 1; i++) {
				if(prefs.getDownloadList().get(i).getState() == 3) {
					prefs.getDownloadList().get(i).setState(1);
					// Creates the row's folder if needed, then resumes from the bytes already
					// saved for that row.
					bIfExistKXTMusicFolder(prefs.getDownloadList().get(i).getPath());
					getFile(i, prefs.getDownloadList().get(i).getSizeDownloaded());
				} 
			}
		} 
	}
	
	/**
	 * Raises the running count first, then claims slot 0 if its state is zero. The slot state is
	 * set to position + 1 so that a row at index 0 still marks the slot busy. The worker gets its
	 * slot index and mHandler before start, so its first message has a receiver.
	 */
	private void getFile(int position, int size) {
		try {
			prefs.setDownloadingCount(prefs.getDownloadingCount() + 1);
			for(int i = 0; i < 1; i++) {
				Log.d(TAG, "downloadingThreadSearch......"+i);
				Log.d(TAG, "download thread state>>>>>>>>>>>>>>"+prefs.getDownloadThreadState(i));
				if(prefs.getDownloadThreadState(i) == 0) {
					Log.d(TAG, "DownloadThread>>>>>>>>"+i);
					prefs.setDownloadThreadState(i, position + 1);
					prefs.setThread(i, new DownloadThread(prefs.getDownloadList().get(position).getUrl(), position, size, 1));
					prefs.getThread()[i].setThreadPoolPosition(i);
					prefs.getThread()[i].setHandler(mHandler);
					prefs.getThread()[i].start();
					return;
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when the folder already exists or mkdirs creates it, and false when creation
	 * fails.
	 */
	private boolean bIfExistKXTMusicFolder(String strFolder){
		boolean bReturn = false;
		File f = new File(strFolder);
		if(!f.exists()){
			if(f.mkdirs()){
				bReturn = true;
			}
		}else{
			bReturn = true;
		}
		return bReturn;
	}
	
    /**
     * Saves a row's progress and state. Percent comes from bytes: 512 of 2048 gives (int)(0.25 *
     * 100) = 25, and a zero total leaves it at 0 rather than dividing by zero.
     */
    private void update(int position, int state) {
	  DownloadsDao dd = new DownloadsDao(this);
	  Download downloadtmp = prefs.getDownloadList().get(position);
	  int size = downloadtmp.getSizeDownloaded();
	  int totalSize = downloadtmp.getSizeTotal();
	  int percent = 0; 
	  if(totalSize != 0) {
	    percent = (int)(size/(float)totalSize * 100); 
	  }
	  downloadtmp.setPercent(percent);
	  downloadtmp.setState(state);
	  dd.updateData(downloadtmp);
	  // State 0 marks a finished download, which is turned into a local Song and added to the
	  // download playlist and to the categories.
	  if(state == 0) {
		    String originName = downloadtmp.getName();
			// The saved name has the form title_singer(suffix). For "Song_Singer(2)", pos is 4, so
			// name becomes "Song(2)" and singer "Singer". When there is no bracket after the
			// start, the singer is everything after the underscore.
			int pos = originName.indexOf("_");
			String name = originName.substring(0, pos) + originName.substring(originName.lastIndexOf("("));
			String singer;
			if(originName.lastIndexOf("(") > 0) {
				singer = originName.substring(pos + 1, originName.lastIndexOf("("));
			} else {
				singer = originName.substring(pos + 1);
			}
			String types = downloadtmp.getType();
			int durationTime = downloadtmp.getDurationTime();
			String path = downloadtmp.getPath() + "/" + originName + types;
			String sid = downloadtmp.getSongID(); 
			boolean likeMusicFlag = downloadtmp.getLikeMusicFlag(); 
			// The play URL is made from the download URL by replacing type=1 with type=0, and the
			// stored file name is the original name plus its type.
			Song song = new Song(name, types, singer, durationTime, size, path, sid, likeMusicFlag, downloadtmp.getRingtoneUrl(), 
					downloadtmp.getUrl().replace("type=1", "type=0"), downloadtmp.getUrl(), null, null, null, downloadtmp.getPopIndex(), downloadtmp.getStyle(), originName + types);
			song.setIsLocale(1);
			Log.d(TAG, "types<><><><><><><><><><><>><><<><><>"+types);
			if(menuLayout.getVisibility() == View.VISIBLE) {
                  menuLayout.setVisibility(View.GONE);
            }
			MusicUtil.addToList(8, getString(R.string.playlist_download), this, false, -1L, song);
			KXTUtil.inSertCategory(song, null, this, true);
			
	  }
		    
	}

    /**
     * Files a song under a child list of parent listId: 9 by the folder of its path, 10 by singer,
     * 12 by style, 13 by mood. A blank singer or style becomes the unknown string and a blank mood
     * becomes 未知. When no child has the matching name, a new one is inserted and the last child
     * returned by the query is used as that new list.
     */
    private void insertToList(Song song, int listId){
    	SongDao sd = SongDao.instance(this);
        List<SongList> sl;
        int flag = 0;
        int length;
        int list_length;
        switch(listId) {
        
        case 9:
        	sl = sd.querySongListSubSet(listId);
        	length = sl.size();
        	for(int i = 0; i < length; i++) {
        		// The folder name is the path up to its last slash, so /a/b/song.mp3 is filed
        		// under /a/b.
        		if(sl.get(i).getName().equals(song.getPath().substring(0, song.getPath().lastIndexOf("/")))) {
        			sd.insertSongRefList(song.getId(), sl.get(i).getId());
            		flag = 1;
            		break;
        		}
        	}
        	if(flag == 0) {
        		// new list
        		SongList songlist = new SongList(song.getPath().substring(0, song.getPath().lastIndexOf("/")), 1);
        		songlist.setParent(9);
	        	sd.insertOneSongList(songlist);
	        	
	        	list_length = sd.querySongListSubSet(9).size();
	        	SongList songs = sd.querySongListSubSet(9).get(list_length - 1);
	        	sd.insertSongRefList(song.getId(), songs.getId());
        	}
		break;
		
        case 10:
        	sl = sd.querySongListSubSet(listId);
        	length = sl.size();
        	if(song.getSinger() == null || song.getSinger().trim().length() == 0)
        		song.setSinger(getString(R.string.unknown));
        	for(int i = 0; i < length; i++) {
        		if(sl.get(i).getName().equals(song.getSinger())) {
        			sd.insertSongRefList(song.getId(), sl.get(i).getId());
            		flag = 1;
            		break;
        		}
        	}
        	if(flag == 0) {
        		// new list
        		SongList songlist = new SongList(song.getSinger(), 1);
        		songlist.setParent(10);
	        	sd.insertOneSongList(songlist);
	        	
	        	list_length = sd.querySongListSubSet(10).size();
	        	SongList songs = sd.querySongListSubSet(10).get(list_length - 1);
	        	Log.d("id", "songlist id>>>>>>>>"+songs.getId());
	        	sd.insertSongRefList(song.getId(), songs.getId());
        	}
        break;
        
        // flag is still 0 at this point, so the song is linked to list id 13 directly, with no
        // name lookup.
        case 11:
        	sl = sd.querySongListSubSet(listId);
        	length = sl.size();
        	if(flag == 0) {
	        	sd.insertSongRefList(song.getId(), 13);
	        	int size = sd.querySongsCountByList(13);
	        	Log.d("Size", "size>>>>>>>>>>>>>"+size);
	        }
        break;
        
        case 12:
        	sl = sd.querySongListSubSet(listId);
        	length = sl.size();
        	if(song.getStyle() == null || song.getStyle().trim().length() == 0)
        		song.setStyle(getString(R.string.unknown));
        	for(int i = 0; i < length; i++) {
        		if(sl.get(i).getName().equals(song.getStyle())) {
        			sd.insertSongRefList(song.getId(), sl.get(i).getId());
            		flag = 1;
            		break;
        		}
        	}
        	Log.d("flag", "flag>>>>>>>>>>>>>"+flag);
        	if(flag == 0) {
        		// new list
        		SongList songlist = new SongList(song.getStyle(), 1);
        		songlist.setParent(12);
	        	sd.insertOneSongList(songlist);
	        	Log.d("flag", "songlist id>>>>>>>>>>>"+songlist.getId());
	        	list_length = sd.querySongListSubSet(12).size();
	        	SongList songs = sd.querySongListSubSet(12).get(list_length - 1);
	        	sd.insertSongRefList(song.getId(), songs.getId());
	        	
        	}
        break;
        
        case 13:
        	sl = sd.querySongListSubSet(listId);
        	length = sl.size();
        	if(song.getMood() == null || song.getMood().length() == 0)
        		song.setMood("未知");
        	for(int i = 0; i < length; i++) {
        		if(sl.get(i).getName().equals(song.getMood())) {
        			sd.insertSongRefList(song.getId(), sl.get(i).getId());
            		flag = 1;
            		break;
        		}
        	}
        	if(flag == 0) {
        		// new list
        		SongList songlist = new SongList(song.getMood(), 1);
        		songlist.setParent(13);
	        	sd.insertOneSongList(songlist);
	        	
	        	list_length = sd.querySongListSubSet(13).size();
	        	SongList songs = sd.querySongListSubSet(13).get(list_length - 1);
	        	sd.insertSongRefList(song.getId(), songs.getId());
        	}
        break;
        
        default:
		break;
        }
    }
	
	/*
	 *  Downloads one list item; a helper thread refreshes the speed and progress info every second.
	 */
	public class DownloadThread extends Thread {
		/**
		 * Byte offset to resume from, taken from the row's saved size and passed to Networker
		 * together with the temp file.
		 */
		int downloadsize;
		/**
		 * Index of this worker's row in the shared list. The activity lowers it when an earlier
		 * row is removed, and every progress update reads the row through it.
		 */
		private int position;
		/**
		 * Bytes read since the speed reporter last sampled. The read loop adds to it; the reporter
		 * divides it by the elapsed time and then resets it.
		 */
		int blockSize = 0;
		/**
		 * Keeps the speed loop running; it is cleared on completion or when the activity stops
		 * this download.
		 */
		private boolean speedControl = true;
		
		private long lastTime = 0;
		private long currentTime = 0;
		private float durTime = 0;
		
		/**
		 * Slot in the thread array that this worker occupies; DOWNLOADED carries it so the handler
		 * can free the slot.
		 */
		int threadPoolPosition;
		private String url;
		private Handler handler;
		/**
		 * When positive, the row percent is recomputed from it after each chunk.
		 */
		int sizeTotal;
		/**
		 * The once-per-second speed reporter started by run, set to null once it is stopped.
		 */
		private Thread thread;
		/**
		 * 1 while the read loop should continue.
		 */
		int flag;
		
		public DownloadThread(String url, int position, int size, int flag) {
			this.url = url;
			this.position=position;
			this.downloadsize = size;
			this.flag = flag;
		}
		
		
		/**
		 * Runs one row's transfer. It marks the row as connecting, opens a resumable stream into a
		 * temp file, starts the speed reporter, and copies 1 KB chunks while flag is 1. On a
		 * complete stream it notifies the server, renames the temp file and posts DOWNLOADED. An
		 * IOException while storage is mounted becomes NOSPACSE or TIMEOUT for the handler.
		 */
		public void run(){
			InputStream is = null;
	        FileOutputStream fos = null;
	        try {
	        	boolean isAppend = false;
	        	int type = 1;
	        	// Rows stored in the compact download folder request type 0 from
	        	// productMusicDownloadUrl, and all other rows request type 1.
	        	if(prefs.getDownloadList().get(position).getPath().equals(SystemDao.instance(DownloadingActivity.this).getDownLoadMusicPath() + Download.path_compact)) {
	        		type = 0;
	        	}
				String tmpUrl = KXTUtil.productMusicDownloadUrl(DownloadingActivity.this, url, type);
				// A URL that is not http or https skips the whole transfer, and no message is
				// sent.
				if (URLUtil.isNetworkUrl(tmpUrl)){

					StringBuffer sb = new StringBuffer(KXTUtil.formatSize(prefs.getDownloadList().get(position).getSizeDownloaded())).
												append("/").append(KXTUtil.formatSize(prefs.getDownloadList().get(position).getSizeTotal())).append("      正在连接...     ").
												append(KXTUtil.getPercent(prefs.getDownloadList().get(position).getSizeDownloaded(), prefs.getDownloadList().get(position).getSizeTotal())).
												append("%");

					prefs.getDownloadList().get(position).setInfo(sb.toString());
					// CONNECTING only makes the handler redraw the list, which then shows the
					// connecting text built above.
					handler.sendEmptyMessage(CONNECTING);

					String dPath = prefs.getDownloadList().get(position).getPath();
					
					File file = new File(dPath);
					if(!file.exists() && file.mkdirs())
						Log.d(TAG, "dir create success");
					// Bytes go to a temp file named tmpName + type, which is renamed to the real
					// name only after the full size has arrived.
					File myTempFile = new File(dPath, prefs.getDownloadList().get(position).getTmpName() + prefs.getDownloadList().get(position).getType());
					Log.d(TAG, "timebeforegetInputStream>>>>>>>>"+System.currentTimeMillis());
					// Networker returns the stream and an append flag, so a resumed download keeps
					// the bytes already in the temp file instead of truncating it.
					TwoTuple<InputStream, Boolean> result = Networker.getDownloadUrlConnection(tmpUrl, DownloadingActivity.this,
							position, downloadsize, myTempFile, prefs.getDownloadList().get(position).getSizeTotal());
					if (null != result){ is = result.first; isAppend = result.second; }

					Log.d(TAG, "timeaftergetInputStream>>>>>>>>"+System.currentTimeMillis());
					// A missing stream is turned into an IOException so the catch below reports it
					// as TIMEOUT.
					if (null == is) throw new IOException("stream is null");
					
					// Every second this reporter turns the bytes read since its last pass into a
					// speed. blockSize bytes over durTime milliseconds is roughly kilobytes per
					// second, so 51200 bytes in 1000 ms shows 51.2K/S. durTime is floored at 0.1
					// so a zero interval cannot divide by zero.
					thread = new Thread(){
						public void run(){
							lastTime = new Date().getTime();
							while(speedControl) {
								currentTime = new Date().getTime();
								durTime = currentTime - lastTime;
								lastTime = currentTime;
								if(durTime < 0.1) {
									durTime = 0.1f;
								}
								float speed = 0;
								if(blockSize > 0) 
								   speed = KXTUtil.getFloat2(blockSize/durTime);
								// Stops reporting once the list has been emptied or the row is
								// gone.
								if(prefs.getDownloadList() == null || prefs.getDownloadList().size() <= 0 || prefs.getDownloadList().get(position) == null)
									break;
								StringBuffer sb = new StringBuffer(KXTUtil.formatSize(prefs.getDownloadList().get(position).getSizeDownloaded())).
														append("/").append(KXTUtil.formatSize(prefs.getDownloadList().get(position).getSizeTotal())).
														append("     "+speed+"K/S     ").
														append(KXTUtil.getPercent(prefs.getDownloadList().get(position).getSizeDownloaded(), prefs.getDownloadList().get(position).getSizeTotal())).
														append("%");
								prefs.getDownloadList().get(position).setInfo(sb.toString());
								blockSize = 0;
								handler.sendEmptyMessage(DOWNLOADING);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Log.d(TAG, "speedThread>>>>>>>>>"+threadPoolPosition+" is alive");
							} 
						}
					};
					thread.start();
					
					Log.d(TAG, "DownloadingWillBeStart>>>>>>>>>true");
					if(!myTempFile.exists() && myTempFile.createNewFile()) {
						Log.d(TAG, "file create success");
					}
		            fos = new FileOutputStream(myTempFile, isAppend);
		            byte[] buf = new byte[1024];
		            do {
		                int numread = is.read(buf);
		                // End of stream with a saved size different from the total is treated as a
		                // failed transfer and reaches the handler as TIMEOUT through the catch.
		                if (numread <= 0) {
				            if(prefs.getDownloadList().get(position).getSizeDownloaded() != prefs.getDownloadList().get(position).getSizeTotal()) {
				            	throw new IOException();
				            }
			    			// Stops the speed reporter before the completion steps, so no further
			    			// DOWNLOADING update overwrites the finished row.
			    			speedControl = false;
			            	if(thread.isAlive())  {
				    			Thread.sleep(100);
                                thread = null;
				            }
			            	//告诉服务器下载成功了
			            	Networker.getMusic4static(Networker.appendUrlParam(tmpUrl, "Seg=2"),DownloadingActivity.this, prefs.getDownloadList().get(position).getSizeTotal());
			               
			            	Log.d(TAG,"downlaodingType>>>>>>>>>>"+prefs.getDownloadList().get(position).getType());
			            	// The temp file becomes name + type in the row's folder; the handler
			            	// may rename it once more after trimming the type.
			            	String path = prefs.getDownloadList().get(position).getPath()+"/"+prefs.getDownloadList().get(position).getName()
			            			+prefs.getDownloadList().get(position).getType();
				            if(myTempFile.renameTo(new File(path))) {
				            	Log.d(TAG, "file rename success");
				            }
				            Message message = new Message();
				            message.what = DOWNLOADED;
				            Bundle bundle = new Bundle();
				            bundle.putInt("position", position);
				            bundle.putInt("ThreadPoolPosition", getThreadPoolPosition());
				            message.setData(bundle);
				            handler.sendMessage(message);
		                	break;
		                }
		                fos.write(buf, 0, numread);
		                Log.d(TAG, "numread>>>>>>"+numread);
		                Log.d(TAG, "flag>>>>>>."+flag);
		                // Feeds the next speed sample and advances the saved size, which also
		                // becomes the resume offset if this download is stopped.
		                blockSize += numread;
		                prefs.getDownloadList().get(position).setSizeDownloaded(prefs.getDownloadList().get(position).getSizeDownloaded() + numread);
		                if (sizeTotal > 0) {
		                	prefs.getDownloadList().get(position).setPercent((int) (((float)prefs.getDownloadList().get(position).getSizeDownloaded()) * 100 / sizeTotal));
		                }
		            } while (flag == 1);
		            fos.flush();
				}
	        } catch (RuntimeException e){
	            e.printStackTrace();
	        }  catch (IOException e) {
	        	// Errors are reported only while external storage is mounted; otherwise the row
	        	// gets no message and keeps its state.
	        	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        		Log.d(TAG, "DMUtils>>>sdcard is ok!");
	        		// The exception text is searched for the system's out-of-space message to tell
	        		// a full card apart from other errors, which are sent as TIMEOUT.
	        		if(e.getMessage() != null && e.getMessage().indexOf("No space left on device") != -1) {
                   	 Message message = new Message();
                     message.what = NOSPACSE;
                     Bundle bundle = new Bundle();
                     bundle.putInt("position", position);
                     message.setData(bundle);
                     handler.sendMessage(message);
	        	    } else {
	        		    Message message = new Message();
	        		    message.what = TIMEOUT;
	        		    Bundle bundle = new Bundle();
	        		    bundle.putInt("position", position);
	        		    message.setData(bundle);
	        		    handler.sendMessage(message);
	        		    e.printStackTrace();
	        	    }
	        	}
	        	Log.d(TAG, "DownloadingThreadException");
	            if (null != is) try { is.close(); } catch (IOException e1) { 
	            	e1.printStackTrace();
	            }
	        } catch(InterruptedException e) {
	        	e.printStackTrace();
	        } finally {
                // The output file is closed on every exit path, while the input stream is closed
                // only in the IOException branch.
                if (null != fos) try { fos.close(); } catch (IOException e) { 
                	e.printStackTrace();
	            }
	        }
		}
		
		public int getFlag() {
			return flag;
		}
		
		public void setFlag(int flag) {
			this.flag = flag;
		}
		
		public void setThreadPoolPosition(int position) {
			this.threadPoolPosition = position;
		}
		
		public int getThreadPoolPosition() {
			return threadPoolPosition;
		}
		
		public void setPosition(int position) {
			this.position = position;
		}
		
		public int getPosition() {
			return position;
		}
	
		/**
		 * Matches a row's URL, ignoring surrounding spaces, but only while flag is 1, so a worker
		 * that was told to stop is not matched again.
		 */
		public boolean isEqual(String threadUrl) {
			if(flag == 1 && threadUrl.trim().equals(url.trim())) {
				return true;
			} else
				return false;
		}
		
		public void setHandler(Handler handler) {
			this.handler = handler;
		}
		
	}
	
/**
 * Runs on the thread that created the activity, so the list and views are changed only there; the
 * worker only posts a code and, for some codes, a position.
 */
public Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what) {
			case DOWNLOADING:
				if(adapter == null){
                    adapter = new myAdapter(DownloadingActivity.this, prefs.getDownloadList());
                    mListView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();
				break;
				
			case CONNECTING:
				if(adapter == null){
                    adapter = new myAdapter(DownloadingActivity.this, prefs.getDownloadList());
                    mListView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();
				break;
				
			// A finished download frees the count and its slot, fixes the file extension, turns
			// the row into a local song, removes the row from the queue and starts the next
			// waiting row.
			case DOWNLOADED:
				//get finished
				prefs.setDownloadingCount(prefs.getDownloadingCount() - 1);
				int pos = msg.getData().getInt("position");
				prefs.setDownloadThreadState(msg.getData().getInt("ThreadPoolPosition"), 0);
				// The completed file is name + type. When it exists, the last four characters of
				// the type are dropped and the file is renamed to match, so update saves the song
				// with the trimmed type.
				File tempFile = new File(prefs.getDownloadList().get(pos).getPath() + "/" + prefs.getDownloadList().get(pos).getName() + prefs.getDownloadList().get(pos).getType());
                if(tempFile.exists()) {
                  Log.d(TAG, ">>>>>>>>>>>>Sucesssssss");
                  prefs.getDownloadList().get(pos).setType(prefs.getDownloadList().get(pos).getType().substring(0, prefs.getDownloadList().get(pos).getType().length()-4));
                  if(tempFile.renameTo(new File(prefs.getDownloadList().get(pos).getPath() + "/" + prefs.getDownloadList().get(pos).getName() + prefs.getDownloadList().get(pos).getType()))) {
                	  Log.d(TAG, "file rename success");
                  }
			  }
                // update has to run before the row is removed, because it reads the Download at
                // pos.
                update(pos, 0);
                prefs.getDownloadList().remove(pos);
                
                DownloadsDao dd = new DownloadsDao(DownloadingActivity.this);
                ArrayList<Download> dl = dd.queryDownloadedData();
                if(dl != null) 
                   prefs.setDownloadedList(dl);
	                
                Log.d(TAG, "downloadingCounts>>>>>>>>>>"+prefs.getDownloadList().size());
				downloading.setText("下载中("+prefs.getDownloadList().size()+")");
				downloaded.setText("已下载("+prefs.getDownloadedList().size()+")");
				// Removing a row shifts later rows up by one, so a worker at a higher index is
				// lowered to match. For example, a worker at 3 moves to 2 after row 1 is removed.
				if(prefs.getDownloadingCount() > 0) {
                  Log.d(TAG, "there is still "+prefs.getDownloadingCount() +" is downloading");
					for(int i = 0; i < 1; i++) {
						if(prefs.getThread() != null && prefs.getThread()[i] != null && prefs.getDownloadThreadState(i) > 0
								&& prefs.getThread()[i].getPosition() > pos) {
        					prefs.getThread()[i].setPosition(prefs.getThread()[i].getPosition() - 1);
        				}
					}
              }
				if(adapter == null){
                    adapter = new myAdapter(DownloadingActivity.this, prefs.getDownloadList());
                    mListView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();
				Log.d(TAG, "downloadingMangerWillStartAgaint>>>>>>>>>true");
				downloadManager();
				break;
				
			// A failed transfer stops the worker and saves the row as paused through
			// stopCurrentThread, then marks it failed (4) in memory and moves on to the next
			// waiting row.
			case TIMEOUT:
				int position = msg.getData().getInt("position");
				stopCurrentThread(position);
				prefs.getDownloadList().get(position).setState(4);
				if(adapter == null){
                    adapter = new myAdapter(DownloadingActivity.this, prefs.getDownloadList());
                    mListView.setAdapter(adapter);
				} else 
					adapter.notifyDataSetChanged();
				downloadManager();
				break;
				
			// Out of space pauses every row and does not call downloadManager, so nothing restarts
			// until the user taps a row.
			case NOSPACSE:
				int nopos = msg.getData().getInt("position");
				stopCurrentThread(nopos);
				prefs.getDownloadList().get(nopos).setState(2);
				int len = prefs.getDownloadList().size();
				for(int i = 0; i < len; i++) {
					prefs.getDownloadList().get(i).setState(2);
				}
				if(adapter == null){
                    adapter = new myAdapter(DownloadingActivity.this, prefs.getDownloadList());
                    mListView.setAdapter(adapter);
				} else 
					adapter.notifyDataSetChanged();
				Toast.makeText(DownloadingActivity.this, getString(R.string.app_nospace_tip), Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
		
	}; 
	
	/**
	 * Builds the queue rows from the list reference it was given, so notifyDataSetChanged after
	 * changing that list is enough to redraw.
	 */
	static class myAdapter extends BaseAdapter{

		private  LayoutInflater mInflater;
		private  ArrayList<Download> list;
		
		public myAdapter(Context context, ArrayList<Download> list) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
			
		}
		
		public int getCount() { return list.size(); }

		public Object getItem(int position) {return list.get(position);}

		public long getItemId(int position) {return position;}

		public View getView(int position,  View convertView, ViewGroup parent) {
			
            // Reuses row views through the ItemStruct tag, so findViewById runs only when a row is
            // first inflated.
            ItemStruct struct;
            if(convertView == null) {	
                convertView = mInflater.inflate(R.layout.download_row, parent, false);
                struct = new ItemStruct();
                struct.image = (ImageView)convertView.findViewById(R.id.download_image);
                struct.information = (TextView)convertView.findViewById(R.id.download_information);
                struct.information.setTextColor(Color.LTGRAY);
                struct.title = (TextView)convertView.findViewById(R.id.download_title);
                struct.title.setTextColor(Color.WHITE);
                convertView.setTag(struct);
            } else {
            	struct = (ItemStruct) convertView.getTag();
            }
			// Picks the icon and text by state. Downloading shows the info string the worker keeps
			// refreshing; paused, failed and waiting rows build their text from the saved sizes.
			switch(list.get(position).getState()) {
				case 1:
					struct.image.setImageResource(R.drawable.downloading);
					struct.information.setText(list.get(position).getInfo());
					break;
				
				case 2:
					struct.image.setImageResource(R.drawable.download_pause);
					StringBuffer info = new StringBuffer(KXTUtil.formatSize(list.get(position).getSizeDownloaded())).append("/")
							.append(KXTUtil.formatSize(list.get(position).getSizeTotal()))
					        .append("   ").append("暂停中        ").append(KXTUtil.getPercent(list.get(position).getSizeDownloaded(), list.get(position).getSizeTotal()) + "%");
					struct.information.setText(info.toString());
					break;
					
				case 4:
					struct.image.setImageResource(R.drawable.download_wrong);
					StringBuffer info2 = new StringBuffer("下载失败       ").append(KXTUtil.getPercent(list.get(position).getSizeDownloaded(), list.get(position).getSizeTotal())).append("%");
					struct.information.setText(info2);
					break;
					
				case 3:
					struct.image.setImageResource(R.drawable.download_waiting);
					StringBuffer info3 = new StringBuffer("等待中...").append(KXTUtil.getPercent(list.get(position).getSizeDownloaded(), list.get(position).getSizeTotal())).append("%");
					struct.information.setText(info3);
					break;
			}
            if(list.get(position) != null){
            	// The stored name is passed through characterDecode before it is shown.
            	struct.title.setText(KXTUtil.characterDecode(list.get(position).getName()));   
            }
            return convertView;
		}
		
		private static class ItemStruct {
			ImageView image;
			TextView information;
			TextView title;
		}

	}
	
	/**
	 * Switches to the downloaded list and finishes this screen, so back from there does not return
	 * here.
	 */
	private OnClickListener donwloadedListener = new OnClickListener(){

		public void onClick(View v) {
			Intent it = new Intent();
			it.setClassName("com.ixdaria.android", DownloadedActivity.class.getName());
			startActivity(it);
			finish();
		}
		
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Remembers the selected row when the menu opens; every key, including the synthetic back
		// press, then goes to MenuActivity.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			// save selected position
			pos = mListView.getSelectedItemPosition();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Titles come from download_main_menu, and the four icons are added in the order of the cases
	 * in mainGridListener: home, player, clear all, display settings.
	 */
	@Override
	public void initMenu() {
		main_title = getResources().getStringArray(R.array.download_main_menu);
		main_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_clearall);
		main_imageId.add(R.drawable.menu_icon_scrset);
	}
	
	@Override
	public void mainGridListener(int position) {
		// Index 0 returns to the hall, 1 opens the player, 2 asks to clear the queue, and 3 opens
		// display settings.
		switch(position){
		case 0:
			Preferences.instance().setIsBackToHall(true);
			JumperUtil.goBackToHall(this);
			break;
		case 1:
			JumperUtil.startPlayerNone(this, PlayerDao.instance(this));
			break;
		
		case 2:
			clearList();
			break;
		case 3:
			JumperUtil.displaySet(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void secondGridListener(int position) {
		
	}
	
	/**
	 * Removes one row, its temp file and its database record. A downloading row first has the
	 * running count lowered and its worker stopped. After the removal, a worker above the removed
	 * index is shifted down and the queue is restarted.
	 */
	private void clearSelected(int position){
		   ArrayList<Download> list = prefs.getDownloadList();
           if(list.get(position).getState() == 1) {
           	   Log.d("count", String.valueOf(prefs.getDownloadingCount()-1));
           	   prefs.setDownloadingCount(prefs.getDownloadingCount()-1);
           	   DownloadThread[] thread = prefs.getThread();
               for(int i = 0; i < 1; i++) {
       			if(thread[i] == null) {
       				continue;
       			} else {
       				Log.i(TAG, "downloadingThread>>>>>>>>>"+i);
       				if(thread[i].isEqual(prefs.getDownloadList().get(position).getUrl())) {
       					Log.i("url", prefs.getDownloadList().get(position).getUrl());
       					prefs.getDownloadList().get(position).setState(2);
       					thread[i].speedControl = false;
       					if(thread[i].thread != null && thread[i].thread.isAlive()) {
       						try {
       							Thread.sleep(100);
       						} catch (InterruptedException e) {
       							e.printStackTrace();
       						}
       						thread[i].thread = null;
       					}
       					thread[i].setFlag(FLAG_STOP);
						if(thread[i].isAlive()) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						thread[i] = null;
						prefs.setDownloadThreadState(i, 0);
						adapter.notifyDataSetChanged();
						Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>"+prefs.getDownloadList().get(position).getPath());
                        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>"+prefs.getDownloadList().get(position).getTmpName());
                        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>"+prefs.getDownloadList().get(position).getType());
                        // The temp file is tmpName + type in the row's folder, the same name
                        // DownloadThread writes to.
                        File tempFile = new File(prefs.getDownloadList().get(position).getPath() + "/" + prefs.getDownloadList().get(position).getTmpName() + prefs.getDownloadList().get(position).getType());
                        if(tempFile.exists() && tempFile.delete()) {
                       	    Log.d(TAG, "file delete success");
                        }
						DownloadsDao dd = new DownloadsDao(getApplicationContext());
		                // The database record is found by song ID and folder.
		                dd.delete(prefs.getDownloadList().get(position).getSongID(), prefs.getDownloadList().get(position).getPath());
						prefs.getDownloadList().remove(position);
						downloading.setText("下载中("+prefs.getDownloadList().size()+")");
						break;
       				}
       			}
               }
				// Shifts a worker's position only when its index is above the removed one; workers
				// before it keep their index.
				if(prefs.getDownloadingCount() > 0) {
                    Log.d(TAG, "there is still "+prefs.getDownloadingCount() +" is downloading");
					for(int i = 0; i < 1; i++) {
						if(prefs.getThread() != null && prefs.getThread()[i] != null && prefs.getDownloadThreadState(i) > 0
								&& prefs.getThread()[i].getPosition() > position) {
        					prefs.getThread()[i].setPosition(prefs.getThread()[i].getPosition() - 1);
        				}
					}
                }
				adapter.notifyDataSetChanged();
				downloadManager();
           } else {
        	   // The shift happens before the remove, but it depends only on the index being
        	   // removed, so the result is the same as shifting afterwards.
        	   if(prefs.getDownloadingCount() > 0) {
                   Log.d(TAG, "there is still "+prefs.getDownloadingCount() +" is downloading");
   					for(int i = 0; i < 1; i++) {
   						if(prefs.getThread() != null && prefs.getThread()[i] != null && prefs.getDownloadThreadState(i) > 0
   								&& prefs.getThread()[i].getPosition() > position) {
           					prefs.getThread()[i].setPosition(prefs.getThread()[i].getPosition() - 1);
           				}
   					}
                }
        	   // A paused, waiting or failed row may still have a partial temp file from an
        	   // earlier attempt, which is deleted along with the row.
        	   File tempFile = new File(prefs.getDownloadList().get(position).getPath(), prefs.getDownloadList().get(position).getTmpName() + prefs.getDownloadList().get(position).getType());
           		if(tempFile.exists()) {
           			if(tempFile.delete()) {
           				Log.d(TAG, "file delete success");
           			} else {
           				Log.d(TAG, "file delete fail");
           			}
           		}
           		
           		DownloadsDao dd = new DownloadsDao(getApplicationContext());
           		dd.delete(prefs.getDownloadList().get(position).getSongID(), prefs.getDownloadList().get(position).getPath());
           		prefs.getDownloadList().remove(position);
               	downloading.setText("下载中("+prefs.getDownloadList().size()+")");
            
               	if(adapter == null){
                    adapter = new myAdapter(DownloadingActivity.this, prefs.getDownloadList());
                    mListView.setAdapter(adapter);
               	} else 
               		adapter.notifyDataSetChanged();
				downloadManager();
           }
           Log.d(TAG, "downloadingCounts>>>>>>>>>>"+prefs.getDownloadList().size());
           
	}
	
	/**
	 * Restarts a row from zero. A downloading row has its worker stopped and is saved as waiting;
	 * any other row is simply set to waiting. The temp file is then deleted and the saved size
	 * reset, so the next start requests the file from its beginning.
	 */
	private void reDownload(int position){
		if(prefs.getDownloadingCount() > 0) {
			if(prefs.getDownloadList() != null) {
				ArrayList<Download> list = prefs.getDownloadList();
				if(list.get(position).getState() == 1){
					DownloadThread[] thread = prefs.getThread();
	                for(int i = 0; i < 1; i++) {
	        			if(thread[i] == null) {
	        				continue;
	        			} else {
	        				Log.i(TAG, "downloadingThread>>>>>>>>>"+i);
	        				if(thread[i].isEqual(list.get(position).getUrl())) {
	        					Log.i("url", list.get(position).getUrl());
	        					list.get(position).setState(3);
	        					thread[i].speedControl = false;
	        					if(thread[i].thread != null && thread[i].thread.isAlive()) {
	        						try {
	        							Thread.sleep(100);
	        						} catch (InterruptedException e) {
	        							e.printStackTrace();
	        						}
	        						thread[i].thread = null;
	        					}
	        					thread[i].setFlag(FLAG_STOP);
	    						if(thread[i].isAlive()) {
	    							try {
	    								Thread.sleep(100);
	    							} catch (InterruptedException e) {
	    								e.printStackTrace();
	    							}
	    						}
	    						thread[i] = null;
	    						prefs.setDownloadThreadState(i, 0);
	    						prefs.setDownloadingCount(prefs.getDownloadingCount()-1);
	    						update(position, 3);
	    						adapter.notifyDataSetChanged();
	    						break;
	        				}
	        			}
	                }
				}else
				    list.get(position).setState(3);
			}
        } else {
        	prefs.getDownloadList().get(position).setState(3);
        }
	    
		File tempFile = new File(prefs.getDownloadList().get(position).getPath(), 
	    		prefs.getDownloadList().get(position).getTmpName() + prefs.getDownloadList().get(position).getType());
	        if(tempFile.exists() && tempFile.delete()) {
	      	  Log.d(TAG, "file delete success");
	        }
	        prefs.getDownloadList().get(position).setSizeDownloaded(0);
	        // Starts the queue only when no download is running; otherwise the row waits for the
	        // slot to free up.
	        if(prefs.getDownloadingCount() < 1) {
				  adapter.notifyDataSetChanged();
				  downloadManager();
			} else 
				adapter.notifyDataSetChanged();
	}
	
	/**
	 * Stops the worker on this row and saves the row as paused. The running count is lowered
	 * first, so it should only be called for a row whose download was counted.
	 */
	private void stopCurrentThread(int position) {
		prefs.setDownloadingCount(prefs.getDownloadingCount()-1);
		DownloadThread[] thread = prefs.getThread();
		for(int i = 0; i < 1; i++) {
			if(thread[i] == null) {
				continue;
			} else {
				Log.i(TAG, "downloadingThread>>>>>>>>>"+i);
				if(thread[i].isEqual(prefs.getDownloadList().get(position).getUrl())) {
					Log.i("url", prefs.getDownloadList().get(position).getUrl());
					prefs.getDownloadList().get(position).setState(2);
					adapter.notifyDataSetChanged();
					thread[i].speedControl = false;
					if(thread[i].thread != null && thread[i].thread.isAlive()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						thread[i].thread = null;
					}
					thread[i].setFlag(FLAG_STOP);
					if(thread[i].isAlive()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					thread[i] = null;
					prefs.setDownloadThreadState(i, 0);
					update(position, 2);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		
	}
	
	
	/**
	 * After the user confirms, stops the worker, deletes every row's temp file, empties the queue,
	 * resets the running count and deletes the queue records with deleteAll(2). An empty queue
	 * only shows a toast.
	 */
	private void clearList() {
		if(prefs.getDownloadList() != null && prefs.getDownloadList().size() > 0) {
          AlertDialog.Builder builder = new AlertDialog.Builder(DownloadingActivity.this);
          builder.setTitle(R.string.downloading_delete)
        		.setMessage(R.string.downloading_delete_tip)
                .setPositiveButton(R.string.hall_user_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) { 
                  if(prefs.getDownloadingCount() > 0) {
                     for(int i = 0; i < 1; i++) {
					     // Freeing the slot and setting FLAG_STOP lets the worker leave its read
					     // loop; the short sleep gives it time before its row is deleted.
					     if(prefs.getThread()[i] != null) {
						   prefs.setDownloadThreadState(i, 0);
						   prefs.getThread()[i].setFlag(FLAG_STOP);
				           try {
				         	 Thread.sleep(100);
				           } catch (InterruptedException e) {
				         	 e.printStackTrace();
				          }
						 }
					}
				}
                for(int i = 0; i < prefs.getDownloadList().size(); i++) {
	       		   try {
	         		  File tempFile = new File(prefs.getDownloadList().get(i).getPath() + "/" + 
	         			  prefs.getDownloadList().get(i).getTmpName() + prefs.getDownloadList().get(i).getType());
	         		  if(tempFile.exists() && tempFile.delete()) {
	                     Log.d(TAG, "file delete success");
					  }
	           	   } catch (Exception e) {
	           		  e.printStackTrace();
	           	   }
                }
                // The list is emptied in place, so the adapter holding the same reference shows no
                // rows after the notify below.
                prefs.getDownloadList().clear();
                prefs.setDownloadingCount(0);
                DownloadsDao dd = new DownloadsDao(getApplicationContext());
		        dd.deleteAll(2);
		        downloading.setText("下载中(0)");
                adapter.notifyDataSetChanged();
			  }
           }).setNegativeButton("取消", new DialogInterface.OnClickListener(){	
        	   public void onClick(DialogInterface dialog,int which){
        		
        	   }
           }).show();
		} else {
			Toast.makeText(this, R.string.download_list_null, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Works like clearList but with a one-item checkbox dialog. Temp files are deleted when
	 * listview.getSelectedItemId() is zero or more; then the worker is stopped and the queue
	 * emptied.
	 */
	private void clearAll() {
		if(prefs.getDownloadList() != null && prefs.getDownloadList().size() > 0) {
          final ListView listview = new ListView(this);
          String[] str = {"清除任务且删除已经下载的歌曲文件"};
          ArrayAdapter<String> adapterTmp = new ArrayAdapter<String>(DownloadingActivity.this, android.R.layout.simple_list_item_multiple_choice, str);
          listview.setAdapter(adapterTmp);
          listview.setItemsCanFocus(false);
          listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

          new AlertDialog.Builder(DownloadingActivity.this).setView(listview)
		  .setPositiveButton("确定", new DialogInterface.OnClickListener(){      
		     public void onClick(DialogInterface dialog,int which){
		        if(listview.getSelectedItemId() >= 0) { 
			       Log.d(TAG, "downloadingFileNeedToBeDelete>>>>>>>true");
			       for(int i= 0; i< prefs.getDownloadList().size(); i++) {
				       File myTempFile = new File(prefs.getDownloadList().get(i).getPath(), 
					       prefs.getDownloadList().get(i).getTmpName() + "." + prefs.getDownloadList().get(i).getType());
				       if(myTempFile.exists() && myTempFile.delete()) {
				           Log.d(TAG, "file delete success");
					   }
				   }
		        }	
		     if(prefs.getDownloadingCount() > 0) {
		        for(int i = 0; i< 1; i++) {
			       if(prefs.getThread()[i] != null) {
			          prefs.getThread()[i].setFlag(FLAG_STOP);
				      prefs.setDownloadThreadState(i, 0);
				      try {
				          Thread.sleep(100);
				       } catch (InterruptedException e) {
				           e.printStackTrace();
				       }
				    }
				  }
		     }
		     prefs.getDownloadList().clear();
		     prefs.setDownloadingCount(0);
		     DownloadsDao dd = new DownloadsDao(getApplicationContext());
		     dd.deleteAll(2);
		     downloading.setText("下载中(0)");
		     adapter.notifyDataSetChanged();
			  }
			}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
	        		  
				public void onClick(DialogInterface dialog, int which) {}
						   
			}).show();
		  } else {
			Toast.makeText(this, R.string.download_list_null, Toast.LENGTH_SHORT).show();
		  }
				
	}
			
}
