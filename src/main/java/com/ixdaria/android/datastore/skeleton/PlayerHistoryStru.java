/*
 * Declares the playerhistory table, an autoincrement _id plus one song id column, with the cursor
 * positions of both, the content URI and the MIME types for row sets and single rows.
 */
package com.ixdaria.android.datastore.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

public class PlayerHistoryStru {

	public static final String KEY_ID = "_id";
	public static String KEY_SID = "songid";

	public static final int idx_KEY_ID = 0;
	public static final int idx_KEY_SID = 1;

	public static final String TABLE = "playerhistory";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE);

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.kxt.playerhistory";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.kxt.playerhistory";
	public static final String DEFAULT_SORT_ORDER = "id DESC";
	/**
	 * The column name comes from KEY_SID, which is songid, the same name the playlog table uses;
	 * here it is created as INTEGER.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE + " (" + KEY_ID + " INTEGER " + " primary key autoincrement, " + KEY_SID + " INTEGER" + ");";
}
