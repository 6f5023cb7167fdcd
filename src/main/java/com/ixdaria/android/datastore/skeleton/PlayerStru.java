/*
 * Declares the single-row player table holding playback state, a copy of the current songlist's
 * fields, the download path and network, lyric and player settings, plus the name of the player's
 * preference store. DATABASE_CREATE and TABLE_INITIAL list the same 28 columns in the same order,
 * and the seed row takes _id 1, which is the row CONTENT_URI addresses through its trailing /1.
 * The private constructor keeps the class to its static members.
 */
package com.ixdaria.android.datastore.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

import com.ixdaria.android.util.Preferences;

public class PlayerStru {
	private PlayerStru() {
	}

	public static final String KEY_ID = "_id";
	/**
	 * Player state columns carry a PS_ prefix; the REF_SONGLIST_ columns mirror the fields of the
	 * songlist table: id, listid, name, state, picture url and path, and parent.
	 */
	public static final String KEY_SONGLISTID = "PS_songlistid";
	public static final String KEY_SONGLISTPOSITION = "PS_songlistposition";
	public static final String KEY_MODE = "PS_mode";
	public static final String KEY_VOLUME = "PS_volume";
	public static final String KEY_AUTOSAVE = "PS_autosave";
	public static String KEY_CURRENTPLAYURL = "PS_currentPlayUrl";
	public static String KEY_ISPLAYING = "PS_isPlaying";
	public static String KEY_CURRENTLYRIC = "PS_currentLyric";
	public static String KEY_SEEKBARPOSITION = "PS_seekBarPosition";
	public static final String KEY_SONG_ID = "PS_songid";
	public static final String REF_SONGLIST_ID = "ref_songlist_id";
	public static final String REF_SONGLIST_LID = "ref_songlist_lid";
	public static final String REF_SONGLIST_NAME = "ref_songlist_name";
	public static final String REF_SONGLIST_STATE = "ref_songlist_state";
	public static final String REF_SONGLIST_PICURL = "ref_songlist_picurl";
	public static final String REF_SONGLIST_PICPATH = "ref_songlist_picpath";
	public static final String REF_SONGLIST_PARENT = "ref_songlist_parent";
	public static final String KEY_MUSIC_SAVED_PATH = "save_path";

	/**
	 * Network, lyric and player setting columns use short names and are all INTEGER in the DDL.
	 */
	public static final String KEY_NETSET_ISCONNECT = "isconn";
	public static final String KEY_NETSET_PORT = "port";
	public static final String KEY_NETSET_BUFFERSIZE = "bsize";
	public static final String KEY_NETSET_RECONNECTTIMES = "times";
	public static final String KEY_NETSET_OVERTIME = "otime";
	public static final String KEY_LYRIC_AUTODOWN = "lauto";
	public static final String KEY_LYRIC_AUTOSEARCH="lsearch";
	public static final String KEY_PLAYER_MINI = "mini";
	public static final String KEY_PLAYER_QUALITY = "quality";

	/**
	 * Name of a preferences store, kept apart from the player table.
	 */
	public static final String PLAYER_PREFERENCES = "PlayerPreferences";

	public static final String TABLE = "player";
	/**
	 * Addresses the row with _id 1, the only row TABLE_INITIAL inserts.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE + "/" + 1);

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.kxt.player";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.kxt.player";
	public static final String DEFAULT_SORT_ORDER = "id DESC";
	/**
	 * The songlist id and song id columns are declared LONG, which under SQLite's type-name rules
	 * gives NUMERIC affinity, so integers written there are kept as integers.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE + " ("
			+ KEY_ID + " INTEGER primary key autoincrement, " + KEY_SONGLISTID
			+ " LONG, " + KEY_SONGLISTPOSITION + " INTEGER," + KEY_SONG_ID
			+ " LONG, " + KEY_MODE + " INTEGER, " + KEY_VOLUME + " INTEGER, "
			+ KEY_AUTOSAVE + " INTEGER," + KEY_CURRENTPLAYURL + " TEXT,"
			+ KEY_ISPLAYING + " INTEGER," + KEY_CURRENTLYRIC + " TEXT," + KEY_SEEKBARPOSITION + " INTEGER,"
			+ REF_SONGLIST_ID + " INTEGER,"
			+ REF_SONGLIST_LID + " INTEGER,"
			+ REF_SONGLIST_NAME + " TEXT,"
			+ REF_SONGLIST_STATE + " INTEGER,"
			+ REF_SONGLIST_PICURL + " TEXT,"
			+ REF_SONGLIST_PICPATH + " TEXT,"
			+ REF_SONGLIST_PARENT + " INTEGER,"
			+ KEY_MUSIC_SAVED_PATH + " TEXT,"

			+ KEY_NETSET_ISCONNECT + " INTEGER,"
			+ KEY_NETSET_PORT + " INTEGER,"
			+ KEY_NETSET_BUFFERSIZE + " INTEGER,"
			+ KEY_NETSET_RECONNECTTIMES + " INTEGER,"
			+ KEY_NETSET_OVERTIME + " INTEGER,"
			+ KEY_LYRIC_AUTODOWN + " INTEGER,"
			+ KEY_LYRIC_AUTOSEARCH + " INTEGER,"
			+ KEY_PLAYER_MINI + " INTEGER,"
			+ KEY_PLAYER_QUALITY + " INTEGER"
			+");";
	/**
	 * Seeds the one row; values pair with the column list by position, so for example isconn gets
	 * 1, port 3, bsize 2, times and otime 1, lauto and lsearch 1, and mini and quality 0. Text
	 * columns start as empty strings, and save_path gets Preferences.onlineMusicPath placed
	 * between single quotes, its value fixed when the array is built.
	 */
	public static final String[] TABLE_INITIAL = new String[] {
		"insert into " + TABLE + " (" 
		+ KEY_ID + "," 
		+ KEY_SONGLISTID + ", " 
		+ KEY_SONGLISTPOSITION + "," 
		+ KEY_SONG_ID + ", " 
		+ KEY_MODE + ", " 
		+ KEY_VOLUME + ", " 
		+ KEY_AUTOSAVE + ","
		+ KEY_CURRENTPLAYURL + ","
		+ KEY_ISPLAYING + ","
		+ KEY_CURRENTLYRIC + ","
		+ KEY_SEEKBARPOSITION + ","
		+ REF_SONGLIST_ID + ","
		+ REF_SONGLIST_LID + ","
		+ REF_SONGLIST_NAME + ","
		+ REF_SONGLIST_STATE + ","
		+ REF_SONGLIST_PICURL + ","
		+ REF_SONGLIST_PICPATH + ","
		+ REF_SONGLIST_PARENT + ","
		+ KEY_MUSIC_SAVED_PATH + ","
		+ KEY_NETSET_ISCONNECT + ","
		+ KEY_NETSET_PORT + ","
		+ KEY_NETSET_BUFFERSIZE + ","
		+ KEY_NETSET_RECONNECTTIMES + ","
		+ KEY_NETSET_OVERTIME + ","
		+ KEY_LYRIC_AUTODOWN + ","
		+ KEY_LYRIC_AUTOSEARCH+","
		+ KEY_PLAYER_MINI + ","
		+ KEY_PLAYER_QUALITY
		+ ") values(1,0,0,0,1,0,1,'',0,'',0,0,0,'',0,'','',0,'" + Preferences.onlineMusicPath + "',1,3,2,1,1,1,1,0,0)"
	};
}
