/*
 * Declares the radiolist table of radio lists, four TEXT columns behind an autoincrement _id, with
 * their cursor positions, the content URI and the MIME types.
 */
package com.ixdaria.android.datastore.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

public class RadioListStru {
	private RadioListStru() {
	}

	public static final String KEY_ID = "_id";
	public static final String KEY_RLISTID = "kxtradiolistid";
	public static final String KEY_NAME = "radiolistname";
	public static final String KEY_URL = "radiolisturl";
	public static final String KEY_ORG_URL = "radiolistorgurl";

	public static final int idx_KEY_ID = 0;
	/**
	 * idx_KEY_RADIOID is the position of KEY_RLISTID (kxtradiolistid), column 1 in
	 * DATABASE_CREATE; the names differ but the positions match the DDL order.
	 */
	public static final int idx_KEY_RADIOID = 1;
	public static final int idx_KEY_NAME = 2;
	public static final int idx_KEY_URL = 3;
	public static final int idx_KEY_ORG_URL = 4;

	public static final String TABLE = "radiolist";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.ixdaria.android.datastore/" + TABLE);

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd.kxt.radiolist";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.kxt.radiolist";
	public static final String DEFAULT_SORT_ORDER = "id DESC";
	/**
	 * Every column but _id is TEXT.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE
			+ " (" + KEY_ID + " INTEGER primary key autoincrement, "
			+ KEY_RLISTID + " TEXT, " + KEY_NAME + " TEXT, " + KEY_URL
			+ " TEXT, " + KEY_ORG_URL + " TEXT" + ");";
}
