/*
 * Reads and writes songs, song lists and song-to-list reference rows through one content provider,
 * and also reads and writes the Android MediaStore audio table. Query methods turn cursor rows
 * into Song or SongList objects with the positional readers newASong, newASongList and
 * getRefNewSong, so projections and column order must match those readers. Lists are keyed by
 * integer id. The state constants double as fixed list ids and as parent values that group
 * category sub-lists by singer, album, directory and genre. dispatchSong rebuilds those category
 * lists from a scan in a fixed order: delete the old sub-lists, insert the new ones, then fill
 * their reference rows from provider join URIs. The singleton's resolver ct and the inherited cr
 * field (used for string resources and broadcasts) are shared by every method.
 */
package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixdaria.android.R;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.datastore.skeleton.CurrSongsStru;
import com.ixdaria.android.datastore.skeleton.ReferenceStru;
import com.ixdaria.android.datastore.skeleton.SongListStru;
import com.ixdaria.android.datastore.skeleton.SongRefListStru;
import com.ixdaria.android.datastore.skeleton.SongStru;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.Log;
import com.ixdaria.android.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A single instance is created lazily through instance(); the constructor is private, and the bulk
 * insert methods call back into that same instance through sd.
 */
public class SongDao extends ADao {

	private static final String TAG = "SongDao";
	/**
	 * These numbers play two roles. querySongsCountByList and querySongsByList compare a list's
	 * parent against 9 to 12 to pick a category query, and they compare the list id itself against
	 * 1 and 7. isExist, insertSong, insertSongRefList and deleteSongsByListId treat list id 1 as
	 * the whole song table rather than a reference list.
	 */
	public static final int state_defaultMusicList = 1;
	public static final int state_favorMusicList = 2;
	public static final int state_favorRadio = 3;
	public static final int state_blackMusicList = 4;
	public static final int state_catagory = 5;
	public static final int state_ownMusicList = 6;
	public static final int state_localMusicList = 7;
	public static final int state_downloadMusic = 8;
	public static final int state_fileMusicList = 9;
	public static final int state_singerMusicList = 10;
	public static final int state_albumMusicList = 11;
	public static final int state_genreMusicList = 12;
	public static final int state_moodMusicList = 13;

	/**
	 * Taken once from the base class in the constructor; most methods return an empty list, null,
	 * false, 0 or -1 when it is null instead of querying.
	 */
	private ContentResolver ct;
	/**
	 * Lazily created singleton, also used by bulkInsertSongRefList and bulkInsertSongList to run
	 * list queries.
	 */
	private static SongDao sd = null;

	private SongDao(Context inCr) {
		super(inCr);
		ct = getContentResolver();
	}

	/**
	 * Wraps the application context rather than the caller's, so the singleton does not keep an
	 * Activity alive. After the first call the argument is ignored.
	 */
	public static SongDao instance(Context inCr) {
		if (sd == null) {
			sd = new SongDao(inCr.getApplicationContext());
		}
		return sd;
	}

	public Song querySongById(String songId) {
		if (ct == null) {
			return null;
		}
		// Appending the id to the content URI asks the provider for that single row; only the
		// first row is turned into a Song, and null means no match.
		Cursor cur = ct.query(Uri.parse(SongStru.CONTENT_URI.toString() + "/"
				+ songId), null, null, null, null);
		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					return newASong(cur);
				}
			}

		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return null;
	}

	/**
	 * Returns every row of the song table, local and remote, in provider order; an empty cursor
	 * yields an empty list.
	 */
	public List<Song> queryAllSongs() {
		List<Song> list = new ArrayList<Song>();
		if (ct == null) {
			return list;
		}
		Cursor cur = ct.query(Uri.parse(SongStru.CONTENT_URI.toString()), null,
				null, null, null);
		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						Song one = newASong(cur);
						list.add(one);
					} while (cur.moveToNext());
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return list;
	}

	public ArrayList<Song> queryAllLocalSongs() {
		ArrayList<Song> list = new ArrayList<Song>();
		if (ct == null) {
			return list;
		}
		// The islocal flag is stored as 1 for songs built from device files (see
		// genSongByLocalData), so this returns only those rows.
		Cursor cur = ct.query(Uri.parse(SongStru.CONTENT_URI.toString()), null,
				"islocal=?", new String[] { "1" }, null);
		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						Song one = newASong(cur);
						list.add(one);
					} while (cur.moveToNext());
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return list;
	}

	/**
	 * Looks up the list row first and branches on its parent: 10 counts songs whose singer equals
	 * the list name, 12 counts by musicstyle, 9 counts by containing directory, and 11 counts join
	 * rows. Any other parent branches on the list id itself: 7 counts local songs, 1 counts the
	 * whole table, and anything else counts the list's reference rows. A missing list or a null
	 * resolver gives 0.
	 */
	public int querySongsCountByList(int listId) {
		int ret = 0;
		if (ct == null) {
			return ret;
		}
		Cursor cur = null;
		Uri uri = SongStru.CONTENT_URI;
		SongList sl = querysongList(listId);
		if (sl == null) {
			return ret;
		}
		String path = sl.getName();
		int parentId = sl.getParent();
		switch (parentId) {
		case state_singerMusicList:
			uri = SongStru.CONTENT_URI;
			sl = querysongList(listId);
			if (sl != null) {
				path = sl.getName();
				cur = ct.query(uri, new String[] { "count(*)" },
						"singer=? ", new String[] { path }, null);
				if (cur.moveToFirst()) {
					ret = cur.getInt(0);
				}
			}
			break;
		case state_albumMusicList:

			uri = SongStru.CONTENT_URI;
			// Album lists are counted through the song/reference join filtered on b.listid, the
			// same join generateSongObj reads, so count and contents agree.
			Uri uri1 = ReferenceStru.URI_SONG_REF_LIST;
			cur = ct.query(uri1, new String[] { "count(*)" },
					" b.listid=? ",
					new String[] { listId + "" }, " a._id asc ");
			if (cur.moveToFirst()) {
				ret = cur.getInt(0);
			}
			break;
		case state_genreMusicList:

			uri = SongStru.CONTENT_URI;
			cur = ct.query(uri, new String[] { "count(*)" },
					"musicstyle=? ", new String[] { path }, null);
			if (cur.moveToFirst()) {
				ret = cur.getInt(0);
			}

			break;
		case state_fileMusicList:

			uri = SongStru.CONTENT_URI;
			// The expression strips the display name and its leading slash from the path. For path
			// "/sdcard/music/a.mp3" (length 19) and disp "a.mp3" (length 5), substr takes 19 - 5 -
			// 1 = 13 characters, giving "/sdcard/music", which is compared with the list name.
			cur = ct.query(uri, new String[] { "count(*)" },
					" substr(path,1,(length(path)-length(disp))-1)=? ",
					new String[] { path }, null);
			if (cur.moveToFirst()) {
				ret = cur.getInt(0);
			}
			break;
		default:
			switch (listId) {
			case state_localMusicList:
				uri = SongStru.CONTENT_URI;
				// count(*) returns a single row, so the loop runs once and ret is that count.
				cur = ct.query(uri, new String[] { "count(*)" },
						"islocal=1 ", null, null);
				if (cur.moveToFirst()) {
					do {
						ret = cur.getInt(0);
					} while (cur.moveToNext());
				}
				break;
			case state_defaultMusicList:
				uri = SongStru.CONTENT_URI;
				cur = ct.query(uri, new String[] { "count(*)" }, null, null,
						null);
				if (cur.moveToFirst()) {
					ret = cur.getInt(0);
				}
				break;
			default:
				// User-made lists hold their songs only as reference rows, so the count comes from
				// the join rather than the song table.
				uri = ReferenceStru.URI_SONG_REF_LIST;
				cur = ct.query(uri, new String[] { "count(*)" },
						" b.listid=? ",
						new String[] { listId + "" }, " a._id asc ");
				if (cur.moveToFirst()) {
					ret = cur.getInt(0);
				}
				break;
			}
		break;
		}

		// Whichever branch ran left its cursor here, and it is closed once before returning.
		if (cur != null) {
			cur.close();
		}

		return ret;
	}

	/**
	 * Returns 0 when the resolver is null or no row has this id. 0 is also the parent value
	 * querySongListTop uses for top-level lists, so the two cases look the same to a caller.
	 */
	public int querySongListParentId(int id) {
		Uri uri = SongListStru.CONTENT_URI;
		int parentId = 0;
		if (ct != null) {
			Cursor cur = ct.query(uri, new String[] { "parent" }, "_id=" + id,
					null, null);
			try {
				if (cur.moveToFirst()) {
					parentId = cur.getInt(0);
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}

		}
		return parentId;
	}

	/**
	 * Reads columns by position: 0 id, 1 name, 2 state, 3 the listid value passed as sId, and 6
	 * parent. The picture columns come from SongListStru's index constants, which is the same
	 * layout newASongList expects.
	 */
	public List<SongList> querySongList() {
		List<SongList> list = new ArrayList<SongList>();
		if (ct != null) {
			Cursor cur = ct.query(SongListStru.CONTENT_URI, null, null, null,
					null);
			try {
				if (cur.moveToFirst()) {
					do {
						int keyId = cur.getInt(0);
						String name = cur.getString(1);
						int state = cur.getInt(2);
						String picPath = cur.getString(SongListStru.idx_KEY_PICPATH);
						String picUrl = cur.getString(SongListStru.idx_KEY_PICURL);
						int parent = cur.getInt(6);
						int sId = cur.getInt(3);

						Log.d("SongDaoTest", ">>songlist name>>>>>>" + name);
						SongList sl = new SongList(keyId, sId, name, state,
								picUrl, picPath, parent);
						list.add(sl);

						if (cur.isAfterLast()) {
							break;
						}
					} while (cur.moveToNext());
				}

			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		return list;
	}

	/**
	 * Asks the media scanner to scan the external path, then queries at once. sendBroadcast does
	 * not wait for the scan, so the result reflects the MediaStore as it stands now. Rows that
	 * genSongByLocalData rejects (no file on disk, zero duration) are left out of the list.
	 */
	public ArrayList<Song> queryLocalAudioLib(Context ctx) {
		ArrayList<Song> list = new ArrayList<Song>();
		if (ct == null) {
			return list;
		}
		cr.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file:/" + Preferences.mLocalExternalPath)));
		Cursor cur = ct.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, null, null, null);
		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					Log.d("cur", ">>>>>>>>>>>>" + cur.getCount());
					do {
						Song one = genSongByLocalData(cur, ctx);
						if (one != null) {
							list.add(one);
						}
					} while (cur.moveToNext());
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return list;
	}

	/**
	 * Exact match on the MediaStore _data column, which holds the file path; true if at least one
	 * row exists.
	 */
	public boolean isInMediaStore(String path) {
		boolean flag = false;
		if (ct == null) {
			return flag;
		}
		Cursor cur = ct.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				"_data=?", new String[] { path }, null);
		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					flag = true;
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return flag;
	}

	/**
	 * Uses the same scan broadcast as queryLocalAudioLib(Context), but only counts rows. The count
	 * includes rows that queryLocalAudioLib would later drop for a missing file or zero duration.
	 */
	public int queryLocalAudioLibCount() {
		if (ct == null) {
			return 0;
		}
		cr.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file:/" + Preferences.mLocalExternalPath)));
		Cursor cur = ct.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { " count(*) " }, null, null, null);
		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					return cur.getInt(0);
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return 0;
	}

	public Song queryLocalAudioLib(String path, Context ctx) {
		Log.d(TAG, "queryLocalAudioLib()>>" + path);

		Cursor mCursor = null;
		Uri uri;
		String where;
		String[] selectionArgs;
		Song song = null;

		if (path.startsWith("content://media/")) {
			uri = Uri.parse(path);
			selectionArgs = null;
			where = null;
		} else {
			uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			where = MediaStore.Audio.Media.DATA + "=?";

			// Example: with external root "/storage/emulated/0" and path "/sdcard/music/a.mp3",
			// the inner substring is "sdcard/music/a.mp3" and its first slash is at 6. Adding 1
			// gives 7, so the kept tail is "/music/a.mp3" and the result is
			// "/storage/emulated/0/music/a.mp3". A path with no second slash gets indexOf -1 plus
			// 1, which is 0, so the whole path is appended. An empty path makes substring throw,
			// and the catch leaves it unchanged.
			if (KXTUtil.getSDKVersionInt() >= 8
					&& !path.startsWith(Preferences.mLocalExternalPath)) {
				try {
					// Replace the first path segment with the external
					// storage root.
					path = Preferences.mLocalExternalPath
							+ path.substring(
									path.substring(1, path.length()).indexOf(
											"/") + 1, path.length());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			selectionArgs = new String[] { path };
		}
		Log.d(TAG, "queryLocalAudioLib()>>uri where>>>" + uri + " >>> " + where
				+ " >>> " + path);
		if (ct != null) {
			try {
				mCursor = ct.query(uri, null, where, selectionArgs, null);

				if (mCursor != null) {
					Log.d(TAG, "queryLocalAudioLib()>>1");
					if (mCursor.getCount() == 0) {
						Log.d(TAG, "queryLocalAudioLib()>>2");
					} else {
						// A fresh cursor sits before the first row, so one moveToNext lands on the
						// first match.
						mCursor.moveToNext();
						song = genSongByLocalData(mCursor, ctx);
					}
				}

				Log.d(TAG, "queryLocalAudioLib()>>3");
			} catch (UnsupportedOperationException ex) {
				ex.printStackTrace();
			} finally {
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}

		return song;
	}

	/**
	 * Deletes every MediaStore audio row whose title equals the name, not only one, and leaves
	 * this app's own song table untouched.
	 */
	public void deleteFromLocalMusic(String name) {
		if (ct != null) {
			ct.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Media.TITLE + "=?",
					new String[] { name });
		}
	}

	/**
	 * Builds a local Song from a MediaStore row, reading columns by name so any projection that
	 * includes them works. If the artist is missing or unknown, it tries to split the singer out
	 * of the title. "Song_Artist" becomes name "Song" and singer "Artist". "Song_Artist(Live)" has
	 * '_' at 4 and '(' at 11, which gives singer "Artist" and name "Song(Live)".
	 * "Song(Live)_Artist" has '(' before '_', which gives singer "Artist" and name "Song(Live)".
	 * An underscore at position 0 leaves the title whole and the singer "unknown".
	 */
	public Song genSongByLocalData(Cursor cur, Context ctx) {
		String name = cur.getString(cur
				.getColumnIndex(MediaStore.Audio.Media.TITLE));
		String type = cur.getString(cur
				.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));

		String singer = cur.getString(cur
				.getColumnIndex(MediaStore.Audio.Media.ARTIST));
		if (singer == null
				|| singer.equalsIgnoreCase(MediaStore.UNKNOWN_STRING)) {
			singer = cr.getString(R.string.unknown);
			int idx = name.lastIndexOf("_");
			int idy = name.lastIndexOf("(");

			if (idx != -1) {
				if (idy == -1) {
					if (idx < name.length() && idx > 0) {
						singer = name.substring(idx + 1, name.length());
						name = name.substring(0, idx);
					}
				} else {
					if (idx < name.length() && idx > 0 && idy > idx
							&& idy < name.length() && idy > 0) {
						String song_type = name.substring(idy, name.length());
						singer = name.substring(idx + 1, idy);
						name = name.substring(0, idx) + song_type;
					} else if (idx < name.length() && idx > 0 && idy < idx
							&& idy < name.length() && idy > 0) {
						singer = name.substring(idx + 1, name.length());
						name = name.substring(0, idx);
					}
				}

			}

		}
		int fileSize = cur.getInt(cur
				.getColumnIndex(MediaStore.Audio.Media.SIZE));
		String path = cur.getString(cur
				.getColumnIndex(MediaStore.Audio.Media.DATA));
		// Rows whose file no longer exists on disk are rejected, so stale MediaStore entries never
		// become songs.
		if (path == null || !(new File(path)).exists()) {
			return null;
		}
		int duration = cur.getInt(cur
				.getColumnIndex(MediaStore.Audio.Media.DURATION));
		// A zero duration also rejects the row; callers treat null as "skip this entry".
		if (duration == 0) {
			Log.d(TAG, "song:" + path + " >> duration :" + duration);
			return null;
		}
		String fileName = cur.getString(cur
				.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
		String album = cur.getString(cur
				.getColumnIndex(MediaStore.Audio.Media.ALBUM));
		if (album == null || album.equalsIgnoreCase(MediaStore.UNKNOWN_STRING)) {
			album = cr.getString(R.string.unknown);
		}
		// Local songs get islocal 1, which is what the islocal=1 queries and deleteAllLocalSong
		// select on, and they get the "unknown" string as their style.
		Song one = new Song(name, type, singer, fileSize, path, album, fileName);
		one.setIsLocale(1);
		one.setDurationTime(duration);
		one.setStyle(cr.getString(R.string.unknown));
		return one;
	}

	/**
	 * The three helpers below return the child lists whose parent is the album, singer or
	 * directory category, ordered by id.
	 */
	public List<SongList> queryLocalAlbums() {
		return querySongListSubSet(state_albumMusicList);
	}

	public List<SongList> queryLocalSinger() {
		return querySongListSubSet(state_singerMusicList);
	}

	public List<SongList> queryLocalDir() {
		return querySongListSubSet(state_fileMusicList);
	}

	public List<Song> queryLocalSongsByAlbum(String albumKey) {
		List<Song> list = new ArrayList<Song>();
		if (ct == null) {
			return list;
		}
		// Filters on the albumid column, so albumKey must be the stored album id value, not the
		// album name.
		Cursor cur = ct.query(SongStru.CONTENT_URI, null,
				"albumid=? and islocal=1",
				new String[] { albumKey }, null);
		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						Song one = newASong(cur);
						list.add(one);
					} while (cur.moveToNext());
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return list;
	}

	public List<Song> queryLocalSongsByDir(String dir) {
		List<Song> list = new ArrayList<Song>();
		if (ct == null) {
			return list;
		}
		Cursor cur = ct.query(SongStru.CONTENT_URI, null,
				"path like ? and islocal=1 ",
				new String[] { dir + "%" }, null);
		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						Song one = newASong(cur);
						list.add(one);
					} while (cur.moveToNext());
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return list;
	}

	public List<Song> queryLocalSongsBySinger(String singer) {
		List<Song> list = new ArrayList<Song>();
		if (ct == null) {
			return list;
		}
		Cursor cur = ct.query(SongStru.CONTENT_URI, null,
				"singer=? and islocal=1 ",
				new String[] { singer }, null);
		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						Song one = newASong(cur);
						list.add(one);
					} while (cur.moveToNext());
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return list;

	}

	/**
	 * Local songs are matched by row id, either in the song table (list 1) or through the join for
	 * a given list. Remote songs are matched by audition URL, name and server song id. song may be
	 * null only when isLocal is true.
	 */
	public boolean isExist(long id, int list_id, String name, Song song,
			boolean isLocal) {
		if (ct == null) {
			return false;
		}
		Cursor cur = null;
		if (isLocal) {
			if (list_id == state_defaultMusicList) {
				cur = ct.query(SongStru.CONTENT_URI, null, "_id=?",
						new String[] { String.valueOf(id) }, null);
			} else {
				cur = ct.query(ReferenceStru.URI_SONG_REF_LIST, null,
						" a._id=? and b.listid=? ",
						new String[] { id + "", list_id + "" }, null);
			}
		} else {
			if (list_id == state_defaultMusicList) {
				Log.d(TAG, "addurl>>" + song.getAuditionUrl());
				Log.d(TAG, "name>>" + name);
				cur = ct.query(SongStru.CONTENT_URI, null,
						"auditionurl=? and name=? and kxtsongid=? ",
						new String[] { song.getAuditionUrl(), name,
								song.getsId() }, null);
			} else {
				cur = ct.query(ReferenceStru.URI_SONG_REF_LIST, null,
						" a.auditionurl=? and a.name=? and kxtsongid=? and b.listid=? ",
						new String[] { song.getAuditionUrl(), name,
								song.getsId(), list_id + "" }, null);
			}
		}

		try {
			if (cur != null) {
				if (cur.moveToFirst()) {
					return true;
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return false;

	}

	/**
	 * Builds the list's songs the same way querySongsCountByList counts them, branching first on
	 * the parent and then on the list id. Singer, genre and directory branches use the full
	 * song-table projection read by newASong. The local and default branches use an explicit
	 * projection read by getRefNewSong. Album and user lists go through generateSongObj.
	 */
	public Vector<Song> querySongsByList(int slId) {
		Vector<Song> list = new Vector<Song>();
		if (ct == null) {
			return list;
		}
		Cursor cur = null;
		try {
			SongList sL = querysongList(slId);
			if (sL == null) {
				return list;
			}
			String path = sL.getName();
			int parent = sL.getParent();
			Song sl;
			switch (parent) {
			case state_singerMusicList:
				Uri uri = SongStru.CONTENT_URI;

				cur = ct.query(uri, null, "singer=? ",
						new String[] { path }, null);
				if (cur.moveToFirst()) {
					do {
						sl = newASong(cur);
						list.add(sl);
					} while (cur.moveToNext());
				}

				break;
			case state_albumMusicList:
				cur = generateSongObj(slId, list);
				break;
			case state_genreMusicList:
				uri = SongStru.CONTENT_URI;
				cur = ct.query(uri, null, "musicstyle=? ",
						new String[] { path }, null);
				if (cur.moveToFirst()) {
					do {
						sl = newASong(cur);
						list.add(sl);
					} while (cur.moveToNext());
				}

				break;
			case state_fileMusicList:
				uri = SongStru.CONTENT_URI;
				cur = ct.query(uri, null,
						" substr(path,1,(length(path)-length(disp))-1)=? ",
						new String[] { path }, null);
				if (cur.moveToFirst()) {
					do {
						sl = newASong(cur);
						list.add(sl);
					} while (cur.moveToNext());
				}
				break;
			default:
				switch (slId) {
				case state_localMusicList:
					uri = SongStru.CONTENT_URI;
					// The column order here must match the positions getRefNewSong reads (0 _id
					// through 18 disp); reordering it shifts every field.
					cur = ct
							.query(
									uri,
									new String[] { "_id",
											"name",
											"type",
											"size",
											"path",
											"singer",
											"kxtsongid",
											"albumid",
											"auditionurl",
											"downloadurl",
											"durationtime",
											"likemusicflag",
											"lyricpath",
											"mood",
											"ringtoneurl",
											"islocal",
											"popindex",
											"musicstyle",
											"disp" }, "islocal=1 ",
									null, "_id asc ");
					if (cur.moveToFirst()) {
						do {
							sl = getRefNewSong(cur);
							list.add(sl);
						} while (cur.moveToNext());
					}
					break;
				case state_defaultMusicList:
					uri = SongStru.CONTENT_URI;
					cur = ct
							.query(
									uri,
									new String[] { "_id",
											"name",
											"type",
											"size",
											"path",
											"singer",
											"kxtsongid",
											"albumid",
											"auditionurl",
											"downloadurl",
											"durationtime",
											"likemusicflag",
											"lyricpath",
											"mood",
											"ringtoneurl",
											"islocal",
											"popindex",
											"musicstyle",
											"disp" }, null,
									null, "_id asc ");
					if (cur.moveToFirst()) {
						do {
							sl = getRefNewSong(cur);
							list.add(sl);
						} while (cur.moveToNext());
					}
					break;
				default:
					cur = generateSongObj(slId, list);
					break;
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return list;
	}

	/**
	 * Reads the song/reference join for one list, ordered by song id ascending, and appends each
	 * song to the caller's vector. Columns are prefixed a. for the song side and b. for the
	 * reference side, in getRefNewSong order. The cursor is closed before it is returned.
	 */
	private Cursor generateSongObj(int slId, Vector<Song> list) {
		Uri uri = ReferenceStru.URI_SONG_REF_LIST;
		Cursor cur = ct
				.query(
						uri,
						new String[] { "a._id",
								"a.name",
								"a.type",
								"a.size",
								"a.path",
								"a.singer",
								"a.kxtsongid",
								"a.albumid",
								"a.auditionurl",
								"a.downloadurl",
								"a.durationtime",
								"a.likemusicflag",
								"a.lyricpath",
								"a.mood",
								"a.ringtoneurl",
								"a.islocal",
								"a.popindex",
								"a.musicstyle",
								"a.disp" },
						" b.listid=? ",
						new String[] { slId + "" }, " a._id asc ");
		try {
			if (cur.moveToFirst()) {
				do {
					Song sl = getRefNewSong(cur);
					list.add(sl);
				} while (cur.moveToNext());
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return cur;
	}

	/**
	 * Returns all lists whose parent equals listId, for example all singer lists when listId is
	 * 10, ordered by id.
	 */
	public List<SongList> querySongListSubSet(int listId) {
		ArrayList<SongList> list = new ArrayList<SongList>();
		if (ct == null) {
			return list;
		}
		Cursor cur = ct.query(SongListStru.CONTENT_URI, null,
				"parent=?",
				new String[] { listId + "" }, "_id asc ");
		try {
			if (cur.moveToFirst()) {
				do {
					SongList sl = newASongList(cur);
					list.add(sl);
				} while (cur.moveToNext());
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return list;
	}

	/**
	 * Appends the list id to the URI so the provider returns that single row; null if it is absent
	 * or the resolver is null.
	 */
	public SongList querysongList(int songListId) {
		if (ct == null) {
			return null;
		}
		Cursor cur = null;
		try {
			cur = ct.query(Uri.parse(SongListStru.CONTENT_URI.toString() + "/"
					+ songListId), null, null, null, null);
			if (cur.moveToFirst()) {
				return newASongList(cur);
			}

		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return null;
	}

	public List<SongList> queryAllsongLists() {
		List<SongList> list = new ArrayList<SongList>();
		if (ct == null) {
			return list;
		}
		Cursor cur = ct.query(Uri.parse(SongListStru.CONTENT_URI.toString()),
				null, null, null, null);
		try {
			if (cur.moveToFirst()) {
				do {
					list.add(newASongList(cur));
				} while (cur.moveToNext());
			}

		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return list;
	}

	/**
	 * True when a list with exactly this name already exists under this parent, which lets a
	 * caller avoid creating a duplicate.
	 */
	public boolean queryList(String list_name, int parentId) {
		Boolean bool = false;
		if (ct == null) {
			return bool;
		}
		Cursor cur = ct.query(Uri.parse(SongListStru.CONTENT_URI.toString()),
				null, "name=? and parent=?",
				new String[] { list_name, String.valueOf(parentId) }, null);
		try {
			if (cur.moveToFirst()) {
				bool = true;
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return bool;
	}

	/**
	 * Top-level lists are the ones stored with parent 0.
	 */
	public List<SongList> querySongListTop() {
		List<SongList> list = new ArrayList<SongList>();
		if (ct == null) {
			return list;
		}
		Cursor cur = ct.query(SongListStru.CONTENT_URI, null,
				"parent=0", null,
				"_id asc ");

		try {
			if (cur.moveToFirst()) {
				do {
					SongList sl = newASongList(cur);
					list.add(sl);
				} while (cur.moveToNext());
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return list;
	}

	/**
	 * Only the first row is returned, so if several rows share a server song id, provider order
	 * decides which one comes back.
	 */
	public Song querySongByServerSongId(String sId) {
		if (ct == null) {
			return null;
		}
		Cursor cur = ct.query(SongStru.CONTENT_URI, null,
				"kxtsongid=? ", new String[] { sId }, null);
		try {
			if (cur.moveToFirst()) {
				return newASong(cur);
			}

		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return null;
	}

	public Song querySongBySidAndPath(String sid, String path) {
		if (ct == null) {
			return null;
		}
		Cursor cur = ct.query(SongStru.CONTENT_URI, null,
				"kxtsongid=? and path=?", new String[] { sid, path }, null);
		try {
			if (cur.moveToFirst()) {
				return newASong(cur);
			}

		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return null;
	}

	public Song querySongByPath(String path) {
		if (ct == null) {
			return null;
		}
		Cursor cur = ct.query(SongStru.CONTENT_URI, null, "path=?",
				new String[] { path }, null);
		try {
			if (cur.moveToFirst()) {
				return newASong(cur);
			}

		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return null;
	}

	/**
	 * Unlike querySongsCountByList, this ignores the list's parent. List 1 counts the whole song
	 * table, and any other id counts rows in the reference table with that listid.
	 */
	public int querySongRefListCount(int listID) {
		if (ct == null) {
			return 0;
		}
		Cursor cur = null;
		try {
			int count = 0;
			switch (listID) {
			case SongDao.state_defaultMusicList:
				cur = ct.query(SongStru.CONTENT_URI, new String[] { "count(*)" },
						null, null, null);
				if (cur.moveToFirst()) {
					count = cur.getInt(0);
				}
				break;
			default:
				cur = ct.query(SongRefListStru.CONTENT_URI,
						new String[] { "count(*)" }, "listid=?",
						new String[] { listID + "" }, null);
				if (cur != null) {
					if (cur.moveToFirst()) {
						count = cur.getInt(0);
						return count;
					}
				}
				break;
			}
			return count;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	public ArrayList<Long> querySongRefList(long listID) {
		ArrayList<Long> sidlist = new ArrayList<Long>();
		if (ct == null) {
			return sidlist;
		}
		Cursor cur = ct.query(SongRefListStru.CONTENT_URI, null,
				"listid=?", new String[] { listID + "" },
				null);
		try {
			if (cur.moveToFirst()) {
				do {
					// Column 1 of the reference table is read as the song id by position, so the
					// table's column order must stay unchanged.
					sidlist.add(cur.getLong(1));
				} while (cur.moveToNext());
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return sidlist;
	}

	/**
	 * True when at least one reference row pairs this list and song.
	 */
	public boolean querySongIsRefListAlready(long listID, long id) {
		Log.d(TAG, ">>querySongIsRefListAlready>>listID:" + listID + " song id:" + id);
		if (ct == null) {
			return false;
		}
		Cursor cur = ct.query(SongRefListStru.CONTENT_URI, null,
				"listid=? and songid=? ",
				new String[] { listID + "", id + "" }, null);
		try {
			if (cur != null && cur.moveToFirst()) {
				return true;
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return false;
	}

	/**
	 * Any parent value works, not only the genre category; when several lists match, the lowest id
	 * is returned.
	 */
	public SongList querySongListIfExists(int stateGenremusiclist, String name) {
		if (ct == null) {
			return null;
		}
		SongList sl = null;
		Cursor cur = ct.query(SongListStru.CONTENT_URI, null,
				"parent=? and name=? ",
				new String[] { stateGenremusiclist + "", name },
				"_id asc ");

		try {
			if (cur != null && cur.moveToFirst()) {
				sl = newASongList(cur);
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return sl;
	}

	/**
	 * Position lookups are encoded in the URI path. For list 1 the songlimit path carries an
	 * offset and a count of 1. For other lists the song URI carries the parent id and the
	 * position, and the provider resolves both.
	 */
	public Song getSongByListPos(int parentId, int position) {
		if (ct != null) {
			Cursor cur = null;
			if (parentId == state_defaultMusicList) {
				cur = ct.query(Uri.parse("content://com.ixdaria.android.datastore/song/songlimit/"
						+ position + "/1"), null, null, null, null);
			} else {
				cur = ct.query(Uri.parse(SongStru.CONTENT_URI + "/" + parentId
						+ "/" + position), null, null, null, null);
			}
			try {
				if (cur != null) {
					if (cur.moveToFirst()) {
						Log.d(TAG, "listid>>>>>" + parentId + ">>>" + position);
						return newASong(cur);
					}
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		return null;
	}

	public Song getSongByListPosition(int parentId, int position) {
		if (ct != null) {
			Cursor cur = null;
			// Reads one row from the current-songs table, with the position and a count of 1 in
			// the path.
			cur = ct.query(Uri.parse(CurrSongsStru.CONTENT_URI + "/" + position
					+ "/1"), null, null, null, null);
			try {
				if (cur != null) {
					if (cur.moveToFirst()) {
						return newASong(cur);
					}
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		return null;
	}

	/**
	 * The caller owns the returned cursor and must close it; it is null when the resolver is null.
	 */
	public Cursor getCursorByListPosition(int parentId, int position) {
		Cursor cur = null;
		if (ct != null) {
			cur = ct.query(Uri.parse(CurrSongsStru.CONTENT_URI + "/" + position
					+ "/1"), null, null, null, null);
		}
		return cur;
	}

	/**
	 * For list 1 every song row is deleted. Otherwise the list id is sent as the only selection
	 * argument with an empty selection string, so the provider behind the join URI decides how it
	 * is matched.
	 */
	public void deleteSongsByListId(long id) {
		if (ct == null) {
			return;
		}
		Log.d(TAG, ">>deleteSongsByListId>>>" + id);
		if (id == state_defaultMusicList) {
			ct.delete(SongStru.CONTENT_URI, null, null);
		} else {
			ct.delete(ReferenceStru.URI_SONG_REF_LIST,
					"", new String[] { id + "" });
		}
	}

	/**
	 * Removes the row with this id from the song table and from the current-songs table. Reference
	 * rows pointing at it are handled separately by deleteRefByLocalSongId. Ids of 0 or less are
	 * ignored.
	 */
	public void deleteSong(long id) {
		if (ct == null || id <= 0) {
			return;
		}
		Uri url = Uri.parse(SongStru.CONTENT_URI.toString() + "/" + id);
		ct.delete(url, null, null);
		url = Uri.parse(CurrSongsStru.CONTENT_URI.toString() + "/" + id);
		ct.delete(url, null, null);
	}

	/**
	 * Empties both the song table and the current-songs table; reference and list rows stay.
	 */
	public void deleteAllSong() {
		if (ct == null) {
			return;
		}
		Uri url = SongStru.CONTENT_URI;
		ct.delete(url, null, null);
		url = CurrSongsStru.CONTENT_URI;
		ct.delete(url, null, null);
	}

	/**
	 * Deletes only songs flagged islocal=1, leaving remote songs in the table.
	 */
	public void deleteAllLocalSong() {
		if (ct == null) {
			return;
		}
		Uri url = SongStru.CONTENT_URI;
		String where = "islocal=1 ";
		ct.delete(url, where, null);
	}

	/**
	 * Deletes the list row and then its reference rows; the songs themselves stay in the song
	 * table.
	 */
	public void deleteOneSongList(int slId) {
		if (ct == null) {
			return;
		}
		Uri url = Uri.parse(SongListStru.CONTENT_URI.toString() + "/" + slId);
		ct.delete(url, null, null);
		url = SongRefListStru.CONTENT_URI;
		ct.delete(url, "listid=?", new String[] { slId + "" });
	}

	/**
	 * Deletes child list rows by parent but not their reference rows; dispatchSong clears local
	 * references separately.
	 */
	public void deleteSublist(int parentId) {
		if (ct == null) {
			return;
		}
		Uri url = SongListStru.CONTENT_URI;
		String where = "parent=?";
		String[] selectionArgs = new String[] { parentId + "" };
		ct.delete(url, where, selectionArgs);
	}

	public void deleteRefByLocalSongId(long id) {
		if (ct == null) {
			return;
		}
		Uri url = SongRefListStru.CONTENT_URI;
		ct.delete(url, "songid=?", new String[] { id + "" });
	}

	public void deleteRefByListSongId(int listId, long id) {
		ct.delete(SongRefListStru.CONTENT_URI, "listid=? and songid=?",
				new String[] { listId + "", id + "" });
	}

	/**
	 * Passing 1 empties the whole reference table; any other id deletes only that list's rows.
	 */
	public void deleteRefByListId(long id) {
		if (ct == null) {
			return;
		}
		Uri url = SongRefListStru.CONTENT_URI;
		if (id == state_defaultMusicList) {
			ct.delete(url, null, null);
		} else {
			ct.delete(url, "listid=?", new String[] { id
					+ "" });
		}

	}

	/**
	 * Besides the list's reference rows, this empties the entire current-songs table.
	 */
	public void clearListRefByListId(long id) {
		if (ct == null) {
			return;
		}
		Uri url = SongRefListStru.CONTENT_URI;
		ct.delete(url, "listid=?", new String[] { id + "" });

		url = CurrSongsStru.CONTENT_URI;
		ct.delete(url, null, null);
	}

	/**
	 * Writes a MediaStore row describing the song's file. The display name is the text after the
	 * last slash, and it is omitted when that slash is at position 0 or absent. Any exception is
	 * logged and swallowed, so the caller gets no failure signal.
	 */
	public void insertSongMediaStore(Song song) {
		if (ct == null) {
			return;
		}

		try {
			String path = song.getPath();
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

			ContentValues val = new ContentValues();
			val.put(MediaStore.Audio.Media.TITLE, song.getName());
			val.put(MediaStore.Audio.Media.MIME_TYPE, song.getType());
			val.put(MediaStore.Audio.Media.ARTIST, song.getSinger());
			val.put(MediaStore.Audio.Media.SIZE, song.getSize());
			val.put(MediaStore.Audio.Media.DATA, path);
			val.put(MediaStore.Audio.Media.DURATION, song.getDurationTime());
			val.put(MediaStore.Audio.Media.DATE_ADDED, System
					.currentTimeMillis());

			int len = path.lastIndexOf("/");
			if (len > 0) {
				val.put(MediaStore.Audio.Media.DISPLAY_NAME, path
						.substring(len + 1));
			}

			ct.insert(uri, val);

		} catch (Exception e) {
			Log.d(TAG, "error insert to MediaStore!", e);
		}
	}

	/**
	 * The provider returns the new row's URI, and its last segment is parsed as the id; a
	 * non-numeric segment leaves -1.
	 */
	public long insertSong(Song one) {
		long ret = -1;
		if (ct == null) {
			return ret;
		}
		Uri url = SongStru.CONTENT_URI;
		ContentValues values = generateSongContentValue(one);
		url = ct.insert(url, values);
		String newId = url.getLastPathSegment();
		try {
			ret = Long.parseLong(newId);
		} catch (Exception e) {
		}
		return ret;

	}

	/**
	 * Inserts the song and, unless the list is 1 (the song table itself), adds a reference row
	 * linking the new id to the list.
	 */
	public long insertSong(Song one, int listId) {
		long ret = -1;
		if (ct == null) {
			return ret;
		}

		long newId = insertSong(one);
		if (listId != SongDao.state_defaultMusicList) {
			insertSongRefList(newId, listId);
		}
		ret = newId;
		return ret;
	}

	/**
	 * For list 1 nothing is inserted and the base reference URI is returned; otherwise the
	 * returned URI is the one the provider gave for the new row.
	 */
	public Uri insertSongRefList(long songId, int listId) {
		Uri url = SongRefListStru.CONTENT_URI;

		if (listId != SongDao.state_defaultMusicList) {
			ContentValues values = new ContentValues();
			values.put("listid", listId);
			values.put("songid", songId);
			url = ct.insert(url, values);
		}

		Log.d("url", "url>>>>>>>>>>" + url);

		return url;
	}

	/**
	 * Adds one reference row per id with no check for ids already in the list.
	 */
	public void bulkInsetSongRefList(ArrayList<Long> sidList, int listId) {
		int length = sidList.size();
		ContentValues[] values = new ContentValues[length];
		for (int i = 0; i < length; i++) {
			ContentValues value = new ContentValues();
			value.put("listid", listId);
			value.put("songid", sidList.get(i));
			values[i] = value;
		}
		if (ct == null) {
			return;
		}
		Uri url = SongRefListStru.CONTENT_URI;
		ct.bulkInsert(url, values);
	}

	/**
	 * Skips ids already in the list by scanning the list's current songs for each input id.
	 * Example: a list holding 3 and 5, given [5, 7], leaves slot 0 unset and fills slot 1 with
	 * song 7. The inner loop is bounded by querySongsCountByList, so it relies on that count
	 * matching the vector querySongsByList returns.
	 */
	public void bulkInsertSongRefList(ArrayList<Long> sidList, int listId) {
		int length = sidList.size();
		int size = sd.querySongsCountByList(listId);
		Vector<Song> song = sd.querySongsByList(listId);
		ContentValues[] values = new ContentValues[length];
		for (int i = 0; i < length; i++) {
			ContentValues value = new ContentValues();
			value.put("listid", listId);
			value.put("songid", sidList.get(i));
			int flag = 0;
			for (int j = 0; j < size; j++) {
				if (song.get(j).getId() == sidList.get(i)) {
					flag = 1;
					break;
				}
			}
			if (flag == 0) {
				values[i] = value;
			}

		}
		if (ct == null) {
			return;
		}
		Uri url = SongRefListStru.CONTENT_URI;
		ct.bulkInsert(url, values);
	}

	/**
	 * Works like bulkInsertSongRefList, but the ids come from the Song objects.
	 */
	public void bulkInsertSongList(Vector<Song> songs, int listId) {
		int length = songs.size();
		int size = sd.querySongsCountByList(listId);
		Vector<Song> song = sd.querySongsByList(listId);
		ContentValues[] values = new ContentValues[length];
		for (int i = 0; i < length; i++) {
			ContentValues value = new ContentValues();
			value.put("listid", listId);
			value.put("songid", songs.get(i).getId());
			int flag = 0;
			for (int j = 0; j < size; j++) {
				if (song.get(j).getId() == songs.get(i).getId()) {
					flag = 1;
					break;
				}
			}
			if (flag == 0) {
				values[i] = value;
			}
		}
		if (ct == null) {
			return;
		}
		Uri url = SongRefListStru.CONTENT_URI;
		ct.bulkInsert(url, values);
	}

	/**
	 * Inserts the lists in one bulk call; generateSongListValues includes _id only when it is
	 * positive, so new lists get ids from the provider.
	 */
	public void bulkInsertSongList(List<SongList> list) {
		ContentValues[] valueArray = new ContentValues[list.size()];
		int i = 0;
		for (SongList one : list) {
			ContentValues values = generateSongListValues(one);
			valueArray[i++] = values;
		}

		if (ct == null) {
			return;
		}

		Uri url = SongListStru.CONTENT_URI;
		ct.bulkInsert(url, valueArray);
	}

	/**
	 * Each row includes _id only when the song's id is nonzero, so songs without an id get one
	 * assigned by the provider.
	 */
	public void bulkInsertSong(List<Song> songs) {
		ContentValues[] valueArray = new ContentValues[songs.size()];
		int i = 0;
		for (Song one : songs) {
			ContentValues values = generateSongContentValue(one);
			valueArray[i++] = values;
		}

		if (ct == null) {
			return;
		}

		Uri url = SongStru.CONTENT_URI;
		ct.bulkInsert(url, valueArray);
	}

	/**
	 * Returns the new list's id parsed from the returned URI, or -1 if the insert returned null or
	 * the segment is not numeric.
	 */
	public int insertOneSongList(SongList one) {
		int ret = -1;
		if (ct == null) {
			return ret;
		}
		Uri url = SongListStru.CONTENT_URI;
		ContentValues values = generateSongListValues(one);
		url = ct.insert(url, values);
		if (url != null) {
			String newId = url.getLastPathSegment();

			try {
				ret = Integer.parseInt(newId);
			} catch (Exception e) {

			}
		}

		return ret;

	}

	private ContentValues generateSongListValues(SongList one) {
		ContentValues values = new ContentValues();
		if (one.getId() > 0) {
			values.put("_id", one.getId());
		}
		values.put("name", one.getName());
		values.put("picpath", one.getPicPath());
		values.put("picurl", one.getPicUrl());
		values.put("state", one.getState());
		values.put("parent", one.getParent());
		values.put("listid", one.getlid());
		return values;
	}

	/**
	 * Rewrites every column of the row identified by the song's id; ids of 0 or less are ignored,
	 * so unsaved songs are never updated.
	 */
	public void updateSong(Song one) {
		if (ct == null || one.getId() <= 0) {
			return;
		}
		Uri url = Uri.parse(SongStru.CONTENT_URI + "/" + one.getId());
		ContentValues values = new ContentValues();
		values.put("albumid", one.getAlbumId());
		values.put("auditionurl", one.getAuditionUrl());
		values.put("downloadurl", one.getDownLoadUrl());
		values.put("durationtime", one.getDurationTime());
		values.put("_id", one.getId());
		values.put("likemusicflag", one.isLikeMusicFlag());
		values.put("lyricpath", one.getLyricPath());
		values.put("mood", one.getMood());
		values.put("name", one.getName());
		values.put("path", one.getPath());
		values.put("kxtsongid", one.getsId());
		values.put("singer", one.getSinger());
		values.put("size", one.getSize());
		values.put("type", one.getType());
		values.put("ringtoneurl", one.getRingtoneUrl());
		values.put("islocal", one.getIsLocale());
		values.put("popindex", one.getPopIndex());
		values.put("musicstyle", one.getStyle());
		values.put("disp", one.getDisplayName());
		ct.update(url, values, null, null);
	}

	/**
	 * Partial update: only the caller's columns change for the row with this id.
	 */
	public void updateSong(ContentValues values, long id) {
		if (ct == null) {
			return;
		}
		Uri uri = Uri.parse(SongStru.CONTENT_URI + "/" + id);
		ct.update(uri, values, null, null);
	}

	/**
	 * Moves every reference row from one list to another, which keeps song membership when a list
	 * is renumbered.
	 */
	public void updateSongRefList(int orgListId, int listId) {
		if (ct == null) {
			return;
		}
		Uri uri = SongRefListStru.CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put("listid", listId);
		ct.update(uri, values, "listid=" + orgListId, null);
	}

	public void updateOneSongList(SongList one) {
		if (ct == null || one.getId() <= 0) {
			return;
		}
		Uri url = Uri.parse(SongListStru.CONTENT_URI + "/" + one.getId());
		ContentValues values = new ContentValues();
		values.put("_id", one.getId());
		values.put("name", one.getName());
		values.put("picpath", one.getPicPath());
		values.put("picurl", one.getPicUrl());
		values.put("state", one.getState());
		values.put("listid", one.getlid());
		values.put("parent", one.getParent());

		ct.update(url, values, null, null);
	}

	/**
	 * Expects the full song-table column order: 0 _id, 1 name, 2 type, 3 singer, 4 durationtime, 5
	 * size, 6 path, 7 kxtsongid, 8 likemusicflag, 9 ringtoneurl, 10 auditionurl, 11 downloadurl,
	 * 12 mood, 13 albumid, 14 lyricpath, 15 islocal, 16 popindex, 17 musicstyle, 18 disp. This
	 * differs from the order getRefNewSong reads.
	 */
	public static Song newASong(Cursor cur) {
		String name = cur.getString(1);
		String type = cur.getString(2);
		String singer = cur.getString(3);
		int durationTime = cur.getInt(4);
		int size = cur.getInt(5);
		String path = cur.getString(6);
		String sId = cur.getString(7);
		boolean z = cur.getInt(8) == 0 ? false : true;
		String ringtoneUrl = cur.getString(9);
		String auditionUrl = cur.getString(10);
		String downLoadUrl = cur.getString(11);
		String mood = cur.getString(12);
		String albumId = cur.getString(13);
		String lyricId = cur.getString(14);
		int id = cur.getInt(0);
		int isLocal = cur.getInt(15);
		int popindex = cur.getInt(16);
		String style = cur.getString(17);
		String fName = cur.getString(18);
		// album_path is an optional extra column; the check above 0 skips it when it is absent
		// (-1) and also when it is at position 0.
		int idxAlbumPath = cur.getColumnIndex("album_path");
		Song one = new Song(name, type, singer, durationTime, size, path, sId,
				z, ringtoneUrl, auditionUrl, downLoadUrl, mood, albumId,
				lyricId, popindex, style, fName);
		one.setId(id);
		one.setIsLocale(isLocal);
		if (idxAlbumPath > 0) {
			one.setAlbumPicPath(cur.getString(idxAlbumPath));
		}
		return one;
	}

	/**
	 * Column order is id, name, state, listid, picpath, picurl, parent. querySongList reads the
	 * same positions.
	 */
	public static SongList newASongList(Cursor cur) {
		int id = cur.getInt(0);
		String name = cur.getString(1);
		int state = cur.getInt(2);
		String picUrl = cur.getString(SongListStru.idx_KEY_PICURL);
		String picPath = cur.getString(SongListStru.idx_KEY_PICPATH);
		int parent = cur.getInt(6);
		int lid = cur.getInt(3);
		SongList sl = new SongList(id, lid, name, state, picUrl, picPath,
				parent);
		Log.d("SongDaoTest", ">>songlist name>>>>>>" + name);
		return sl;
	}

	/**
	 * Reads the explicit projection used by querySongsByList and generateSongObj: size at 3, path
	 * at 4, singer at 5, duration at 10, and so on. Passing it a full song-table cursor would
	 * mismatch fields.
	 */
	public static Song getRefNewSong(Cursor cur) {
		int keyId = cur.getInt(0);
		String name = cur.getString(1);
		String type = cur.getString(2);
		int size = cur.getInt(3);
		String path = cur.getString(4);
		String singer = cur.getString(5);
		String sid = cur.getString(6);
		String albumId = cur.getString(7);
		String auditionUrl = cur.getString(8);
		String downloadUrl = cur.getString(9);
		int durationTime = cur.getInt(10);
		int likeMusic = cur.getInt(11);
		String lyricId = cur.getString(12);
		String mood = cur.getString(13);
		String ringtoneUrl = cur.getString(14);
		int isLocal = cur.getInt(15);
		int popindex = cur.getInt(16);
		String style = cur.getString(17);
		String fName = cur.getString(18);
		Song sl = new Song(name, type, singer, size, path, albumId,
				fName);
		sl.setId(keyId);
		sl.setsId(sid);
		sl.setAlbumId(albumId);
		sl.setAuditionUrl(auditionUrl);
		sl.setDownLoadUrl(downloadUrl);
		sl.setDurationTime(durationTime);
		sl.setLikeMusicFlag(likeMusic != 0);
		sl.setLyricPath(lyricId);
		sl.setMood(mood);
		sl.setRingtoneUrl(ringtoneUrl);
		sl.setIsLocale(isLocal);
		sl.setPopIndex(popindex);
		sl.setStyle(style);
		return sl;
	}

	/**
	 * _id is written only when the song's id is nonzero. That is why saveOneSongToDb resets the id
	 * to 0 before insertSong, letting the provider choose it.
	 */
	public static ContentValues generateSongContentValue(Song one) {
		ContentValues values = new ContentValues();
		values.put("albumid", one.getAlbumId());
		values.put("auditionurl", one.getAuditionUrl());
		values.put("downloadurl", one.getDownLoadUrl());
		values.put("durationtime", one.getDurationTime());
		if (one.getId() != 0)
			values.put("_id", one.getId());
		values.put("likemusicflag", one.isLikeMusicFlag());
		values.put("lyricpath", one.getLyricPath());
		values.put("mood", one.getMood());
		values.put("name", one.getName());
		values.put("path", one.getPath());
		values.put("kxtsongid", one.getsId());
		values.put("singer", one.getSinger());
		values.put("size", one.getSize());
		values.put("type", one.getType());
		values.put("ringtoneurl", one.getRingtoneUrl());
		values.put("islocal", one.getIsLocale());
		values.put("popindex", one.getPopIndex());
		values.put("musicstyle", one.getStyle());
		values.put("disp", one.getDisplayName());
		return values;
	}

	// 按目录、歌手、专辑、风格生成本地音乐分类列表并建立引用
	public void dispatchSong(Map<String, String> dir, ArrayList<Song> alist,
			Context context) {
		// Map keys act as sets, so duplicate singers or directories yield one list each and the
		// values are ignored. The album and genre maps hold only the "unknown" name, so only one
		// album list and one genre list are created here. The join URIs decide which songs land in
		// each list.
		Map<String, String> dirMap = dir;
		HashMap<String, String> singerMap = new HashMap<String, String>();
		HashMap<String, String> albumMap = new HashMap<String, String>();
		HashMap<String, String> artMap = new HashMap<String, String>();

		// 初始化各类名的Map值
		String style = cr.getString(R.string.unknown);
		artMap.put(style, "");
		albumMap.put(style, "");
		for (Song one : alist) {
			singerMap.put(one.getSinger(), "");
		}
		// 一次性插入
		Iterator<String> iter = dirMap.keySet().iterator();
		List<SongList> slist = new ArrayList<SongList>();
		while (iter.hasNext()) {
			SongList o2 = new SongList(iter.next(), 1);
			o2.setParent(state_fileMusicList);
			slist.add(o2);
		}
		iter = singerMap.keySet().iterator();
		while (iter.hasNext()) {
			SongList o2 = new SongList(iter.next(), 1);
			o2.setParent(state_singerMusicList);
			slist.add(o2);
		}
		iter = albumMap.keySet().iterator();
		while (iter.hasNext()) {
			SongList o2 = new SongList(iter.next(), 1);
			o2.setParent(state_albumMusicList);
			if (o2.getName() != null) {
				slist.add(o2);
			}
		}
		iter = artMap.keySet().iterator();
		while (iter.hasNext()) {
			SongList o2 = new SongList(iter.next(), 1);
			o2.setParent(state_genreMusicList);
			if (o2.getName() != null) {
				slist.add(o2);
			}
		}
		// Old category sub-lists and the local list's references are removed before the new lists
		// go in, so a repeated scan does not stack duplicates.
		deleteSublist(state_fileMusicList);
		deleteSublist(state_singerMusicList);
		deleteSublist(state_albumMusicList);
		deleteSublist(state_genreMusicList);
		deleteRefByListId(SongDao.state_localMusicList);
		bulkInsertSongList(slist);

		// Songs are re-read from the provider so that each one carries its database id, which the
		// reference rows need.
		ArrayList<Song> current_list = queryAllLocalSongs();
		KXTUtil.sendBroadcastMessage(
				context,
				"com.ixdaria.android.PROGRESS",
				false,
				12,
				context.getString(R.string.scan_insert_local));
		bulkInsertSongRefLocal(current_list, state_localMusicList);

		// insert song ref list
		KXTUtil.sendBroadcastMessage(
				context,
				"com.ixdaria.android.PROGRESS",
				false,
				12,
				context.getString(R.string.scan_insert_album));
		insertReflist(ReferenceStru.URI_REF_SONG_SONGLIST_BY_ALBUM,
				state_albumMusicList);
		KXTUtil.sendBroadcastMessage(
				context,
				"com.ixdaria.android.PROGRESS",
				false,
				25,
				context.getString(R.string.scan_insert_singer));
		insertReflist(ReferenceStru.URI_REF_SONG_SONGLIST_BY_SINGER,
				state_singerMusicList);
		KXTUtil.sendBroadcastMessage(
				context,
				"com.ixdaria.android.PROGRESS",
				false,
				12,
				context.getString(R.string.scan_insert_dir));
		insertReflist(ReferenceStru.URI_REF_SONG_SONGLIST_BY_DIR,
				state_fileMusicList);
		KXTUtil.sendBroadcastMessage(
				context,
				"com.ixdaria.android.PROGRESS",
				false,
				12,
				context.getString(R.string.scan_insert_style));
		insertReflist(ReferenceStru.URI_REF_SONG_SONGLIST_BY_STYLE,
				state_genreMusicList);
	}

	/**
	 * One reference row per song with no duplicate check; dispatchSong clears the list's
	 * references just before calling this.
	 */
	private void bulkInsertSongRefLocal(ArrayList<Song> alist, int listId) {
		int length = alist.size();
		ContentValues[] values = new ContentValues[length];
		for (int i = 0; i < length; i++) {
			ContentValues value = new ContentValues();
			value.put("listid", listId);
			value.put("songid", alist.get(i).getId());
			values[i] = value;
		}
		if (ct == null) {
			return;
		}
		Uri url = SongRefListStru.CONTENT_URI;
		ct.bulkInsert(url, values);
	}

	/**
	 * Queries a join that yields pairs of song id (a._id) and list id (b._id), then bulk inserts
	 * them as reference rows. For every join except the directory one, a list id that reads as 0
	 * is moved to the "unknown" list under listId, which is looked up or created first. For
	 * example, if that album "unknown" list has id 42, a song pair with list id 0 is stored with
	 * listid 42.
	 */
	private void insertReflist(Uri uri, int listId) {
		if (ct != null) {
			Cursor cur = ct.query(uri, new String[] { "a._id", "b._id" }, null,
					null, null);
			ArrayList<ContentValues> list = new ArrayList<ContentValues>();
			try {
				if (cur != null) {
					if (cur.moveToFirst()) {
						do {
							long mid = cur.getLong(0);
							long lid = cur.getLong(1);
							ContentValues cv = new ContentValues();
							cv.put("listid", lid);
							cv.put("songid", mid);

							list.add(cv);
						} while (cur.moveToNext());
					}
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}

			ContentValues[] valueArray = new ContentValues[list.size()];
			long unknowId = 0;
			if (valueArray.length > 0) {

				if (!uri.equals(ReferenceStru.URI_REF_SONG_SONGLIST_BY_DIR)) {
					String unknown = cr.getResources().getString(
							R.string.unknown);
					cur = ct
							.query(SongListStru.CONTENT_URI,
									new String[] { "_id" },
									"name=? and parent=? ",
									new String[] { unknown,
											listId + "" }, null);
					try {
						if (cur != null && cur.moveToFirst()) {
							unknowId = cur.getLong(0);
						} else {
							ContentValues values = new ContentValues();
							values.put("name", unknown);
							values.put("picpath", "");
							values.put("picurl", "");
							values.put("state", 1);
							values.put("parent", listId);
							values.put("listid", 0);

							Uri url = ct.insert(SongListStru.CONTENT_URI,
									values);
							String newId = url.getLastPathSegment();

							try {
								unknowId = Long.parseLong(newId);
							} catch (Exception e) {
							}
						}

					} finally {
						if (cur != null) {
							cur.close();
						}
					}

				}

				int i = 0;
				for (ContentValues one : list) {
					// The value was put as a long, so it comes back as a Long and the cast holds;
					// if no "unknown" id was found, zero list ids stay as they are.
					Long tmp = (Long) one.get("listid");
					if (tmp == 0 && unknowId > 0) {
						one.put("listid", unknowId);
					}
					valueArray[i++] = one;
				}

				if (ct != null) {
					Uri url = SongRefListStru.CONTENT_URI;
					ct.bulkInsert(url, valueArray);
				}
			}

		}

	}

	/**
	 * Upserts by server song id. If a row exists, its id is copied onto currentSong, the row is
	 * updated, and the copy read before the update is returned. Otherwise currentSong is inserted
	 * with its id reset to 0 so the provider assigns one, that id is stored back, and currentSong
	 * itself is returned. A null argument returns null.
	 */
	public Song saveOneSongToDb(Song currentSong) {
		Song song = null;
		if (currentSong != null) {
			song = querySongByServerSongId(currentSong.getsId());
			if (song != null && song.getId() > 0) {
				currentSong.setId(song.getId());
				updateSong(currentSong);
			} else {
				currentSong.setId(0);
				long id = insertSong(currentSong);
				currentSong.setId(id);
				song = currentSong;
			}
		}
		return song;
	}

	/**
	 * True when a reference row pairs this song id with this list.
	 */
	public boolean isInFavour(int lid, long id) {
		if (ct != null) {
			Cursor cur = ct.query(SongRefListStru.CONTENT_URI,
					new String[] { "_id" },
					"songid=? and listid=? ", new String[] { id + "", lid + "" }, null);
			try {
				if (cur != null && cur.moveToFirst()) {
					return true;
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}

		}

		return false;
	}

	/**
	 * Matches by server song id through the join rather than by row id, since songs from a remote
	 * source are identified that way.
	 */
	public boolean isInFavourByRadio(int lid, String sid) {
		if (ct != null) {
			Cursor cur = ct.query(ReferenceStru.URI_SONG_REF_LIST,
					new String[] { "a._id" }, " a.kxtsongid=? and b.listid=? ",
					new String[] { sid + "", lid + "" }, null);
			try {
				if (cur != null && cur.moveToFirst()) {
					return true;
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}

		}

		return false;
	}

	/**
	 * Returns a zero-based position, or -1 if the song is not found. For list 1 it counts rows
	 * with _id at or below id. With ids 2, 5 and 9, id 5 counts 2 and returns 1. Other lists pass
	 * the list id and song id as selection arguments to a provider URI that computes the count.
	 */
	public int queryPositionFromList(int listId, long id) {
		int ret = 0;
		Cursor cur = null;

		try {

			switch (listId) {
			case state_defaultMusicList:
				Uri uri = SongStru.CONTENT_URI;
				cur = ct.query(uri, new String[] { " count(_id) " }, " _id<=? ",
						new String[] { String.valueOf(id) }, null);
				if (cur.moveToFirst()) {
					ret = cur.getInt(0);
				}
				break;
			default:
				uri = Uri.parse("content://com.ixdaria.android.datastore/song/refsonglist");
				cur = ct.query(uri, null, null, new String[] {
						String.valueOf(listId), String.valueOf(id) }, null);
				if (cur.moveToFirst()) {
					ret = cur.getInt(0);
				}
				break;
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		if (ret > 0) {
			return ret - 1;
		} else {
			return -1;
		}
	}

	/**
	 * The position is passed as the selection string itself, which the provider behind
	 * CONTENT_URI_RADIO_POSITION interprets; null when that row does not exist.
	 */
	public Song getRadioSongByPos(int position) {
		Cursor cur = null;
		try {
			cur = ct.query(CurrSongsStru.CONTENT_URI_RADIO_POSITION, null,
					String.valueOf(position), null, null);
			if (cur.moveToFirst()) {
				return newASong(cur);
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return null;
	}
}
