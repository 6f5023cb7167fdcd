/*
 * Shows the child song lists of the list whose id is parentId, and lets the user open, create,
 * copy, move, delete and rename lists. Each onResume calls setView and then setData, which clears
 * the shared name list and starts an asynchronous content-provider query. When the query
 * completes, initialList builds songlist, fills in names with "(...)" placeholders, sets the
 * adapter and starts the nameLoader thread. That thread swaps in the real song counts and posts
 * UPDATE messages to mHandler, which refreshes the adapter on the UI thread. The static FLAG is
 * cleared before any reload or navigation, which makes a running loader stop writing names.
 */
package com.ixdaria.android.media;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdaria.android.HallActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.datastore.skeleton.SongListStru;
import com.ixdaria.android.dialog.TextDialogActivity;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * List screen for one level of the song-list tree. Create and rename go through
 * TextDialogActivity, and their results arrive in onActivityResult.
 */
public class MusicPlaySecondListActivity extends PlayerTitleActivity {
	private static final String TAG = "MusicPlaySecondListActivity";
	private Bitmap resizeBmp;
	private TextView list_title;
	private EditText edittext;
	private Context context;
	/**
	 * Id of the list whose children are shown. It is set from intent extras and changed to the
	 * parent's id when the user navigates up.
	 */
	private int parentId = -1;
	private ImageView icon;
	private String title;
	private ListView mListView;
	private MyAdapter adapter;
	private static final int UPDATE = 0;
	/**
	 * Display strings, one per row, in the same order as songlist. The UI thread and the
	 * nameLoader thread both use this list, so writes are synchronized on it. It is cleared in
	 * place rather than replaced, so the adapter keeps seeing the same object.
	 */
	private ArrayList<String> list;
	private ArrayList<String> temp_list;
	private SongDao sd;
	/**
	 * One drawable id per row, in step with list. It is recreated on every setView and filled by
	 * initialList.
	 */
	private ArrayList<Integer> imageId;
	/**
	 * Rows returned by the last query. Its index matches list and imageId, so row positions from
	 * click events are used to index it directly.
	 */
	private List<SongList> songlist;
	private ListQueryHandler mQueryHandler;
	/**
	 * Lets onScroll switch the title to end-ellipsis only once per scroll, until
	 * onScrollStateChanged turns marquee back on.
	 */
	private boolean flag = true;
	private static final int START_SET_DATA = 1;
	/**
	 * Static run switch for nameLoader. The loader sets it true when it starts, and setData,
	 * openList and navigation set it false so a stale loader stops updating names.
	 */
	private static boolean FLAG = true;
	/**
	 * Remembers which row is being renamed, because the new name only arrives later in
	 * onActivityResult.
	 */
	private int rename_position = 0;
	public final static int GET_NAME = 1;
	public static final String REFRESH = "refresh";
	/**
	 * Selected row captured when the menu key is pressed. It is -1 when nothing is selected, and
	 * copyNoRefList reads it for its dialog title.
	 */
	private int pos;

	// Fills in the song counts of the lists in the background
	private Runnable nameLoader = new Runnable() {

		// Takes local references to songlist and list at the start of the run. A later query
		// assigns a new songlist object, but this run keeps walking the one it started with.
		@Override
		public void run() {
			FLAG = true;
			final List<SongList> lists = songlist;
			final ArrayList<String> names = list;
			Log.d("TIME", "queryBefore>>>" + System.currentTimeMillis());
			for (int i = 0; i < lists.size(); i++) {
				if (FLAG) {
					StringBuffer name = new StringBuffer();
					name.append(lists.get(i).getName());
					if (lists.get(i).getState() == 1) {
						// Counting runs here on the background thread, because one count query per
						// list would block the UI if done there.
						int count = sd.querySongsCountByList(lists.get(i)
								.getId());
						name.append("(").append(count).append(")");
					}
					synchronized (names) {
						// Re-checks FLAG and the size under the lock, because setData may have
						// cleared the list in the meantime. Without the size check, set would
						// throw IndexOutOfBoundsException.
						if (FLAG && i < names.size())
							names.set(i, name.toString());
					}
					// Refreshes the adapter in batches. For 45 lists, UPDATE is sent at i = 0 and
					// i = 30, and once more after the loop for the remaining rows.
					if (i % 30 == 0)
						mHandler.sendEmptyMessage(UPDATE);
				}
			}
			mHandler.sendEmptyMessage(UPDATE);
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, ">>>onCreate");
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playlist_local);
		super.onCreate(savedInstanceState);
		sd = SongDao.instance(getApplicationContext());
		// A "title" extra takes priority. Without one, the name stored for parentId is used, and
		// title stays unchanged if that lookup returns null.
		parentId = getIntent().getExtras().getInt("parentId");
		if (getIntent().getExtras().getString("title") != null) {
			title = getIntent().getExtras().getString("title");
		} else {
			SongList sl = sd.querysongList(parentId);
			if (sl != null)
				title = sl.getName();
		}
		context = this;
		setBackground();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only updates parentId and title. The list itself is reloaded afterwards by onResume,
		// which calls setView.
		if (intent != null && intent.getExtras() != null) {
			parentId = intent.getExtras().getInt("parentId");
			if (intent.getExtras().getString("title") != null) {
				title = intent.getExtras().getString("title");
			} else {
				SongList sl = sd.querysongList(parentId);
				if (sl != null)
					title = sl.getName();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs setView on every resume, so returning from a child list or a dialog requeries the
		// rows and rebuilds the listeners.
		setView();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void register() {

	};

	@Override
	protected void unregister() {
	};

	private void setBackground() {
		View v = (View) findViewById(R.id.playlist_local_bg);
		// Background drawable comes from KXTUtil, applied once at creation.
		v.setBackgroundDrawable(KXTUtil.setBackground(MusicPlaySecondListActivity.this));
	}

	private void setView() {
		imageId = new ArrayList<Integer>();
		list_title = (TextView) findViewById(R.id.playlist_local_titile);
		icon = (ImageView) findViewById(R.id.playlist_local_icon);
		mListView = (ListView) findViewById(R.id.playlist_local_listview);
		icon.setImageResource(R.drawable.player_icon_return);
		setData();
		mListView.setOnItemClickListener(mListViewListener);

		icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ids up to 6 go back to the top-level MusicPlayListActivity with CLEAR_TOP, which
				// finishes this screen. Deeper lists go up one level instead: parentId is replaced
				// with its parent before the intent is built. REORDER_TO_FRONT brings an existing
				// instance forward, and that instance gets the new extras through onNewIntent.
				if (parentId <= 6) {
					FLAG = false;
					Intent it = new Intent();
					it.setClass(MusicPlaySecondListActivity.this,
							MusicPlayListActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					finish();
				} else {
					FLAG = false;
					parentId = sd.querySongListParentId(parentId);
					Intent it = new Intent();
					it.setClass(MusicPlaySecondListActivity.this,
							MusicPlaySecondListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("parentId", parentId);
					it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					SongList sl = sd.querysongList(parentId);
					if (sl != null)
						title = sl.getName();
					bundle.putString("title", title);
					it.putExtras(bundle);
					MusicPlaySecondListActivity.this.startActivity(it);
				}
			}

		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Children of list 6 get the five-option menu. Children of lists whose parent is 5
				// get the three-option menu. For any other list the method returns false, so the
				// long press is not consumed.
				if (parentId == 6)
					ownMusicListLongPressed(position);
				else if (sd.querySongListParentId(parentId) == 5)
					otherMusicListLongPressed(position);
				else
					return false;
				return true;
			}

		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onScroll fires repeatedly during a scroll, so the flag limits the ellipsize
				// change to the first call.
				if (flag && list_title != null) {
					list_title.setEllipsize(TextUtils.TruncateAt.END);
					list_title.setMarqueeRepeatLimit(1);
					flag = false;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (list_title != null) {
					list_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					list_title.setMarqueeRepeatLimit(1);
					flag = true;
				}
			}

		});

	}

	private void ownMusicListLongPressed(final int position) {
		new AlertDialog.Builder(MusicPlaySecondListActivity.this)
				.setTitle(songlist.get(position).getName())
				.setItems(R.array.musiclist_own_long_pressed,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The value of which is the index into
								// R.array.musiclist_own_long_pressed, so the case order must match
								// that array. Copy and move are only offered for state 1 lists,
								// the state whose rows show a song count.
								switch (which) {
								case 0:
									openList(position);
									break;
								case 1:
									if (songlist.get(position).getState() == 1)
										copyList(songlist.get(position).getId(),
												songlist.get(position).getName());
									else
										Toast.makeText(
												MusicPlaySecondListActivity.this,
												R.string.playlist_cannot_copy,
												Toast.LENGTH_SHORT).show();
									break;
								case 2:
									if (songlist.get(position).getState() == 1)
										moveList(songlist.get(position).getId(),
												songlist.get(position).getName());
									else
										Toast.makeText(
												MusicPlaySecondListActivity.this,
												R.string.playlist_cannot_move,
												Toast.LENGTH_SHORT).show();
									break;
								case 3:
									deleteList(position);
									break;
								case 4:
									reNameList(position);
								}
							}
						}).show();
	}

	private void otherMusicListLongPressed(final int position) {
		new AlertDialog.Builder(MusicPlaySecondListActivity.this)
				.setTitle(songlist.get(position).getName())
				.setItems(R.array.musiclist_other_long_pressed,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Indexes follow R.array.musiclist_other_long_pressed: open,
								// delete, rename.
								switch (which) {
								case 0:
									openList(position);
									break;
								case 1:
									deleteList(position);
									break;
								case 2:
									reNameList(position);
								}
							}
						}).show();
	}

	private void openList(int position) {
		FLAG = false;
		// State 1 lists open their songs in PlayListLocalActivity. Other lists open another
		// instance of this screen one level deeper. The title joins the path with ">", so opening
		// "Rock" from "Mine" shows "Mine>Rock".
		if (songlist.get(position).getState() == 1) {
			Intent it = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("parentId", songlist.get(position).getId());
			bundle.putString("title", title + ">"
					+ songlist.get(position).getName());
			it.setClassName("com.ixdaria.android",
					PlayListLocalActivity.class.getName());
			it.putExtras(bundle);
			startActivity(it);
		} else {
			Intent it = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("parentId", songlist.get(position).getId());
			bundle.putString("title", title + ">"
					+ songlist.get(position).getName());
			it.setClassName("com.ixdaria.android",
					MusicPlaySecondListActivity.class.getName());
			it.putExtras(bundle);
			startActivity(it);
		}
	}

	private AdapterView.OnItemClickListener mListViewListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			openList(position);

		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The adapter is created lazily if initialList has not yet set one. Otherwise the
			// adapter is notified, so rows pick up names the loader has changed in place.
			case UPDATE:
				Log.d(TAG, "Here>>>>>>>>>>>>>>>>>>>>>>>>>");
				if (adapter == null) {
					adapter = new MyAdapter(MusicPlaySecondListActivity.this,
							list);
					mListView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();
				break;
			case START_SET_DATA:
				setData();
				break;
			// Message 255 rebuilds the rows synchronously on the UI thread, with real counts,
			// after dismissing the progress dialog from HallActivity. Unlike initialList, this
			// path does not touch imageId.
			case 255:
				HallActivity.progress.dismiss();
				songlist = sd.querySongListSubSet(parentId);
				if (list != null)
					synchronized (list) {
						list.clear();
					}
				else
					list = new ArrayList<String>();
				for (int i = 0; i < songlist.size(); i++) {
					StringBuffer name = new StringBuffer();
					name.append(songlist.get(i).getName());
					if (songlist.get(i).getState() == 1) {
						int count = sd
								.querySongsCountByList(songlist.get(i).getId());
						name.append("(").append(count).append(")");
					}
					list.add(name.toString());
				}
				adapter = new MyAdapter(MusicPlaySecondListActivity.this, list);
				mListView.setAdapter(adapter);
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	};

	private void setData() {
		list_title.setText(title);
		// Stops any running loader before the list is cleared and requeried.
		FLAG = false;
		if (list != null)
			synchronized (list) {
				list.clear();
			}
		else
			list = new ArrayList<String>();
		mQueryHandler = new ListQueryHandler(this.getContentResolver());
		queryList(mQueryHandler);
	}

	private void queryList(AsyncQueryHandler async) {
		if (async != null) {
			Log.d("MusicPlaySecondListActivity", "parentId>>>>" + parentId);
			// Asynchronous query for rows whose parent column equals parentId, ordered by _id
			// ascending. The result is delivered to onQueryComplete on the thread that created the
			// handler.
			async.startQuery(0, null, SongListStru.CONTENT_URI, null,
					"parent=?", new String[] { parentId + "" }, "_id asc ");
		}
	}

	class ListQueryHandler extends AsyncQueryHandler {

		public ListQueryHandler(ContentResolver resolver) {
			super(resolver);

		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			initialList(cursor);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returns -1 when no row is selected. In that case the second grid gets its normal
			// controls; otherwise the second grid is disabled.
			pos = mListView.getSelectedItemPosition();
			mainGridAdapter.setControls(main_control);
			// When main_control[2] is 0, the main grid is enabled; any other value disables it.
			if (main_control[2] == 0)
				mainGridAdapter.setControlBoolean(true);
			else
				mainGridAdapter.setControlBoolean(false);
			if (pos < 0)
				secondGridAdapter.setControls(second_control);
			else
				secondGridAdapter.setControlBoolean(false);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void initMenu() {
		main_title = getResources()
				.getStringArray(R.array.musiclist_catagory_main_menu);
		// The icon order must match the order of the string array. mainGridListener positions 0 to
		// 3 and secondGridListener positions 0 to 2 follow the same order.
		main_imageId = new ArrayList<Integer>();
		main_imageId.add(R.drawable.menu_icon_home);
		main_imageId.add(R.drawable.menu_icon_player);
		main_imageId.add(R.drawable.menu_icon_createlist);
		main_imageId.add(R.drawable.menu_icon_more);

		second_title = getResources()
				.getStringArray(R.array.musiclist_second_menu);
		second_imageId = new ArrayList<Integer>();
		second_imageId.add(R.drawable.menu_icon_down);
		second_imageId.add(R.drawable.menu_icon_scrset);
		second_imageId.add(R.drawable.menu_icon_search);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result_data) {
		switch (requestCode) {
		case 0:
			// name for a new list
			if (resultCode != RESULT_CANCELED && result_data != null) {

				// TextDialogActivity returns the typed text as the result intent's action string.
				// An empty string only shows a toast.
				String s = result_data.getAction();
				if (s.length() == 0)
					Toast.makeText(context,
							getString(R.string.playlist_local_custom_name),
							Toast.LENGTH_SHORT).show();
				else {
					SongDao sd = SongDao.instance(context);
					SongList songlist = new SongList(s, 1, "0");
					// Only when no list with this name exists under list 6 does the method go on
					// to insert. The new list is always placed under list 6 with state 1.
					if (!sd.queryList(s, 6)) {
						songlist.setParent(6);
						sd.insertOneSongList(songlist);
						// When the list was created from another screen, it opens the screen for
						// list 6 so the new list can be seen.
						if (parentId != 6) {
							Intent it = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("parentId", songlist.getParent());
							it.setClassName("com.ixdaria.android",
									"com.ixdaria.android.media.MusicPlaySecondListActivity");
							it.putExtras(bundle);
							startActivity(it);
						}

						Toast.makeText(
								context,
								context.getString(R.string.playlist_local_custom_ok),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.playlist_exist,
								Toast.LENGTH_SHORT).show();
					}
				}

			}
			break;
		case GET_NAME:
			// new name for an existing list
			if (resultCode != RESULT_CANCELED && result_data != null) {
				// The name again arrives as the result intent's action.
				String s = result_data.getAction();
				if (s.length() == 0)
					Toast.makeText(this, R.string.app_null_tip,
							Toast.LENGTH_SHORT).show();
				else {
					int i;
					String str = s.toString();
					SongList list = songlist.get(rename_position);
					boolean flag = false;
					i = 0;
					// The duplicate check covers every song list that queryAllsongLists returns,
					// not just the siblings. Any match blocks the rename.
					List<SongList> ownlist = sd.queryAllsongLists();
					for (; i < ownlist.size(); i++) {
						if (ownlist.get(i).getName().equals(s)) {
							flag = true;
						}
					}
					// Songs are fetched before the check, so the loops below can rewrite their
					// fields after a rename.
					Vector<Song> songs = sd.querySongsByList(list.getId());
					if (!flag) {
						list.setName(str);
						sd.updateOneSongList(list);
						// Under parents 10, 11 and 12, the list name is also copied into each
						// song's singer, album id or style field, keeping songs in step with the
						// renamed group. The screen is refreshed by the onResume that follows this
						// result.
						if (parentId == 10) {
							for (i = 0; i < songs.size(); i++) {
								songs.get(i).setSinger(str);
								sd.updateSong(songs.get(i));
							}
						} else if (parentId == 11) {
							for (i = 0; i < songs.size(); i++) {
								songs.get(i).setAlbumId(str);
								sd.updateSong(songs.get(i));
							}
						} else if (parentId == 12) {
							for (i = 0; i < songs.size(); i++) {
								songs.get(i).setStyle(str);
								sd.updateSong(songs.get(i));
							}
						}
						Toast.makeText(
								this,
								this.getResources().getString(
										R.string.playlist_local_custom_ok)
										+ str, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.playlist_exist,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}

	private void deleteList(final int pos) {
		Log.d("Hello", "id>>>>>>>>>>>>" + songlist.get(pos).getId());

		// Only lists with id 13 or more can be deleted. Lower ids just get a toast.
		if (songlist.get(pos).getId() >= 13)
			new AlertDialog.Builder(this)
					.setTitle(R.string.playlist_local_delete)
					.setMessage(
							getResources().getString(
									R.string.playlist_local_custom_deletelist)
									+ songlist.get(pos).getName())
					.setPositiveButton(R.string.app_confirm_word,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Log.d("Here", "here>>>>>>>>>>>>>>>>>>>>>>>>>>...");
									sd.deleteOneSongList(songlist.get(pos)
											.getId());
									// Reloads the rows after deleting, then puts the selection
									// back at the same position.
									setData();
									mListView.requestFocusFromTouch();
									mListView.setSelection(pos);
								}
							})
					.setNegativeButton(R.string.app_cancel_word,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mListView.requestFocusFromTouch();
									mListView.setSelection(pos);
								}
							}).show();
		else
			Toast.makeText(this, R.string.playlist_cannot_delete,
					Toast.LENGTH_SHORT).show();

	}

	private void reNameList(int position) {
		rename_position = position;
		Intent intent = new Intent(MusicPlaySecondListActivity.this,
				TextDialogActivity.class);
		Bundle bundle = new Bundle();
		// Type 1 opens the dialog prefilled with the current name. Request code GET_NAME routes
		// the reply to the rename branch.
		bundle.putInt("type", 1);
		bundle.putString("name", songlist.get(position).getName());
		intent.putExtras(bundle);
		startActivityForResult(intent, MusicPlaySecondListActivity.GET_NAME);
	}

	private void createList() {

		Intent intent = new Intent(this, TextDialogActivity.class);
		Bundle bundle = new Bundle();
		// Type 0 with request code 0 routes the reply to the new-list branch of onActivityResult.
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		startActivityForResult(
				intent,
				0);

	}

	@Override
	public void mainGridListener(int position) {
		switch (position) {
		case 0:
			// FLAG is cleared before leaving the screen, so the loader stops.
			FLAG = false;
			JumperUtil.goBackToHall(MusicPlaySecondListActivity.this);
			break;
		case 1:
			FLAG = false;
			JumperUtil.startPlayerNone(MusicPlaySecondListActivity.this,
					PlayerDao.instance(MusicPlaySecondListActivity.this));
			break;
		case 2:
			createList();
			break;
		case 3:
			// Position 3 toggles the second menu.
			if (this.getSecondMenuVis())
				this.closeSecondMenu();
			else {
				showSecondMenu();
			}
			break;
		}
	}

	@Override
	public void secondGridListener(int position) {
		switch (position) {
		case 0:
			JumperUtil.downloadManager(MusicPlaySecondListActivity.this);
			break;
		case 1:
			JumperUtil.displaySet(MusicPlaySecondListActivity.this);
			break;
		case 2:
			JumperUtil.searchSet(MusicPlaySecondListActivity.this);
			break;
		}
	}

	/**
	 * Holds the activity's own list object, so in-place changes show up after
	 * notifyDataSetChanged. Row ids are simply positions.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<String> list;

		public MyAdapter(Context parent, ArrayList<String> list) {
			context = parent;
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

		private LayoutInflater mInflater;

		public View getView(int position, View convertView, ViewGroup parent) {
			ItemStruct struct;
			// Reuses recycled rows through the tag holder, so findViewById only runs for new rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.playlist_main_row,
						parent, false);
				struct = new ItemStruct();
				struct.imageView = (ImageView) convertView
						.findViewById(R.id.playlist_main_row_icon);

				struct.textView = (TextView) convertView
						.findViewById(R.id.playlist_main_row_title);

				convertView.setTag(struct);
			} else {
				struct = (ItemStruct) convertView.getTag();
			}

			struct.textView.setText(list.get(position));
			// Reads the activity's imageId at the same position, so imageId must hold at least as
			// many entries as list.
			struct.imageView.setImageResource(imageId.get(position));
			ImageView arrow = (ImageView) convertView
					.findViewById(R.id.playlist_main_row_iconright);
			// The right-hand arrow is optional in the row layout, which is why it is checked for
			// null.
			if (arrow != null)
				arrow.setImageResource(R.drawable.point);
			return convertView;

		}

		private class ItemStruct {
			ImageView imageView;
			TextView textView;
		}
	}

	public void moveList(final int Id, String name) {
		// Move targets are the children of list 6 minus the source, plus list 2 appended last. For
		// children [A id 20, B id 21] and source 20, the names shown are [B, list 2's name].
		final SongList favorite = sd.querysongList(2);
		final List<SongList> list = sd.querySongListSubSet(6);
		int length = list.size();
		for (int i = 0; i < length; i++) {
			if (list.get(i).getId() == Id) {
				list.remove(i);
				length--;
				break;
			}
		}
		list.add(favorite);
		length++;
		String[] listName = new String[length];
		for (int i = 0; i < length; i++)
			listName[i] = list.get(i).getName();
		new AlertDialog.Builder(MusicPlaySecondListActivity.this).setTitle(
				getString(R.string.playlist_move).replace("%s", name)).setItems(
				listName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The song references of the source are added to the chosen list.
						// updateSongRefList is then called with -1 for the source, and the rows
						// are reloaded.
						ArrayList<Long> sidList = sd.querySongRefList(Id);
						sd.bulkInsertSongRefList(sidList, list.get(which)
								.getId());
						sd.updateSongRefList(Id, -1);
						setData();
					}
				}).show();

	}

	/**
	 * Same target choice as moveList, but the source keeps its references.
	 */
	public void copyList(final int Id, String name) {
		final SongList favorite = sd.querysongList(2);
		final List<SongList> list = sd.querySongListSubSet(6);
		int length = list.size();
		for (int i = 0; i < length; i++) {
			if (list.get(i).getId() == Id) {
				list.remove(i);
				length--;
				break;
			}
		}
		list.add(favorite);
		length++;
		String[] listName = new String[length];
		for (int i = 0; i < length; i++)
			listName[i] = list.get(i).getName();
		new AlertDialog.Builder(MusicPlaySecondListActivity.this).setTitle(
				getString(R.string.playlist_copy).replace("%s", name)).setItems(
				listName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<Long> sidList = sd.querySongRefList(Id);
						sd.bulkInsertSongRefList(sidList, list.get(which)
								.getId());
						setData();
						List<SongList> sl = sd.querySongListSubSet(6);
						Log.d("hello",
								"size>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
										+ sl.size());
					}
				}).show();

	}

	/**
	 * Copies full Song records with bulkInsertSongList instead of references. The dialog title
	 * uses the row at pos, not Id.
	 */
	public void copyNoRefList(final int Id) {

		final SongList favorite = sd.querysongList(2);
		final List<SongList> list = sd.querySongListSubSet(6);
		int length = list.size();
		for (int i = 0; i < length; i++) {
			if (list.get(i).getId() == Id) {
				list.remove(i);
				length--;
				break;
			}
		}
		list.add(favorite);
		length++;
		String[] listName = new String[length];
		for (int i = 0; i < length; i++) {
			listName[i] = list.get(i).getName();

		}
		new AlertDialog.Builder(MusicPlaySecondListActivity.this).setTitle(
				getString(R.string.playlist_copy).replace("%s",
						songlist.get(pos).getName())).setItems(listName,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Vector<Song> songs = sd.querySongsByList(Id);
						sd.bulkInsertSongList(songs, list.get(which).getId());
						setData();
					}
				}).show();

	}

	private void initialList(Cursor cursor) {
		// songlist is replaced with a new object, so a running loader keeps its own reference to
		// the old one.
		songlist = new ArrayList<SongList>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				songlist.add(SongDao.newASongList(cursor));
			} while (cursor.moveToNext());
		}
		// The cursor is closed after it has been copied into SongList objects. This also runs when
		// the cursor is empty.
		if (cursor != null)
			cursor.close();

		for (int i = 0; i < songlist.size(); i++) {
			StringBuffer name = new StringBuffer();
			name.append(songlist.get(i).getName());
			if (songlist.get(i).getState() == 1) {
				// "(...)" is a placeholder that nameLoader later replaces with the real count.
				name.append("(").append("...").append(")");
			}
			list.add(name.toString());
		}
		// Appends one default icon per row. setView made imageId empty, so it ends up the same
		// size as list.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			imageId.add(R.drawable.playtree_all);
		}
		// Children of list 5 get fixed icons for their first six rows, so this branch expects at
		// least six children. If there are fewer, set throws IndexOutOfBoundsException. Lists
		// deeper than 6 all use the album icon.
		if (parentId == 5) {
			imageId.set(0, R.drawable.playtree_local);
			imageId.set(1, R.drawable.playtree_download);
			imageId.set(2, R.drawable.playtree_file);
			imageId.set(3, R.drawable.playtree_artist);
			imageId.set(4, R.drawable.playtree_album);
			imageId.set(5, R.drawable.playtree_genres);
		} else if (parentId > 6) {
			for (int i = 0; i < size; i++) {
				imageId.set(i, R.drawable.playtree_album);
			}
		} else
			for (int i = 3; i < size; i++) {
				imageId.set(i, R.drawable.playtree_all);
			}
		adapter = new MyAdapter(MusicPlaySecondListActivity.this, list);
		mListView.setAdapter(adapter);
		// Counts are filled in off the UI thread. The adapter set just above already shows the
		// placeholders.
		new Thread(nameLoader).start();
	}

}
