/*
 * Declares the radio table of stations, each with a list id, a description, two URLs and an r_hot
 * column, together with cursor positions, the content URI and the MIME types.
 */
package com.ixdaria.android.datastore.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

public class RadioStru {
	private RadioStru() {
	}

	public static final String KEY_ID = "_id";
	public static final String KEY_RID = "kxtradioid";
	public static final String KEY_RADIOLISTID = "radiolistid";
	public static final String KEY_NAME = "radioname";
	public static final String KEY_RADIO_DESCRIBE = "radiodescribe";
	public static final String KEY_URL = "radiourl";
	public static final String KEY_ORG_URL = "radioorgurl";
	public static final String KEY_RADIO_HOT = "r_hot";

	public static final int idx_KEY_ID = 0;
	/**
	 * idx_KEY_RADIOID locates KEY_RID, and idx_KEY_RADIOLISTID is 6 because radiolistid comes
	 * after the two URL columns in DATABASE_CREATE, not where KEY_RADIOLISTID is declared.
	 */
	public static final int idx_KEY_RADIOID = 1;
	public static final int idx_KEY_NAME = 2;
	public static final int idx_KEY_DESCRIBE = 3;
	public static final int idx_KEY_URL = 4;
	public static final int idx_KEY_ORG_URL = 5;
	public static final int idx_KEY_RADIOLISTID = 6;
	public static final int idx_KEY_RADIO_HOT = 7;

	public static final String TABLE = "radio";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixdaria.android.datastore/"
			+ TABLE);

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd.kxt.radio";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.kxt.radio";
	public static final String DEFAULT_SORT_ORDER = "id DESC";
	/**
	 * All columns but _id are TEXT, including radiolistid and r_hot, so numbers written to them
	 * are stored as text.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE
			+ " (" + KEY_ID + " INTEGER primary key autoincrement, " + KEY_RID
			+ " TEXT, " + KEY_NAME + " TEXT, " + KEY_RADIO_DESCRIBE + " TEXT, "
			+ KEY_URL + " TEXT, " + KEY_ORG_URL + " TEXT, " + KEY_RADIOLISTID
			+ " TEXT," + KEY_RADIO_HOT + " TEXT);";
}
