/*
 * Declares the relativeradio table, whose name, picture url, radio id, description and rradio
 * columns are all TEXT after the autoincrement _id, plus cursor positions in DDL order, the
 * content URI and the MIME types.
 */
package com.ixdaria.android.datastore.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

public class RelativeRadioStru {
	private RelativeRadioStru() {
	}
	
	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	/**
	 * KEY_PIC_URL maps to the SQL column named url.
	 */
	public static final String KEY_PIC_URL = "url";
	public static final String KEY_RADIO_ID = "radioid";
	public static final String KEY_RADIO_DES = "radiodes";
	public static final String KEY_RELATIVE_RADIO = "rradio";
	
	public static final int idx_KEY_ID = 0;
	public static final int idx_KEY_NAME = 1;
	public static final int idx_KEY_PIC_URL = 2;
	public static final int idx_KEY_RADIO_ID = 3;
	public static final int idx_KEY_RADIO_DES = 4;
	public static final int idx_KEY_RELATIVE_RADIO = 5;
	
	public static final String TABLE = "relativeradio";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE);

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.kxt.relativeradio";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.kxt.relativeradio";
	public static final String DEFAULT_SORT_ORDER = "id DESC";
	/**
	 * The column order here fixes the idx_ values 1 to 5.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE + " (" + KEY_ID
			+ " INTEGER primary key autoincrement, " + KEY_NAME + " TEXT, " 
			+ KEY_PIC_URL + " TEXT, " + KEY_RADIO_ID + " TEXT, " + KEY_RADIO_DES + " TEXT, "
			+ KEY_RELATIVE_RADIO + " TEXT);";

}
