/*
 * Declares songreflist, the link table pairing a song id with a list id with no uniqueness rule,
 * so one song can sit in many lists and one list hold many songs; it has the URI and MIME types
 * but no idx_ constants.
 */
package com.ixdaria.android.datastore.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

public class SongRefListStru {
	private SongRefListStru() {
	}

	public static final String KEY_ID = "_id";
	public static final String KEY_SONG_ID = "songid";
	public static final String KEY_LIST_ID = "listid";
	
	public static final String TABLE = "songreflist";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE);

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.kxt.songreflist";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.kxt.songreflist";
	public static final String DEFAULT_SORT_ORDER = "id DESC";
	/**
	 * Both link columns are declared LONG, which SQLite gives NUMERIC affinity; ReferenceStru
	 * joins songid to song._id.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE + " (" + KEY_ID
			+ " INTEGER primary key autoincrement, " + KEY_SONG_ID + " LONG," 
			+ KEY_LIST_ID + " LONG);";

}
