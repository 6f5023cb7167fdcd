/*
 * Declares the radiohistory table that records radio stations listened to: column names, cursor
 * positions 0 to 12, the table DDL, two indexes on r_id and l_tm, and the provider URI and MIME
 * types. The idx_ values follow the column order of DATABASE_CREATE exactly, so adding, removing
 * or moving a column requires renumbering every later idx_ constant.
 */
package com.ixdaria.android.datastore.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

public class RadioHistoryStru {
	private RadioHistoryStru() {
	}

	public static final String KEY_ID = "_id";
	public static final String KEY_RADIO_ID = "r_id";//精选ID|自定义电台ID
	public static final String KEY_RADIO_ZONEID = "r_zoneid";
	public static final String KEY_RADIO_DESC = "r_desc";//自定义：描述，精选：地点
	public static final String KEY_RADIO_NAME = "r_name";//网络电台名、自定义名
	public static final String KEY_RADIO_PIC = "r_pic";
	public static final String KEY_RADIO_PATH = "r_path";
	public static final String KEY_RADIO_POSITION = "r_p";
	public static final String KEY_SONG_SID = "s_id";
	public static final String KEY_IS_FAVOR = "isfavor";//是否收藏
	/**
	 * Flag columns are INTEGER with no default in the DDL, so rows inserted without them hold NULL
	 * rather than 0.
	 */
	public static final String KEY_IS_LISTEN = "islisten";
	public static final String KEY_FIRST_TM = "f_tm";//收听电台首次时间
	public static final String KEY_LAST_TM = "l_tm";//最后一次收听电台时间

	public static final int idx_KEY_ID = 0;
	public static final int idx_KEY_RADIO_ID = 1;
	public static final int idx_KEY_RADIO_ZONEID = 2;
	public static final int idx_KEY_RADIO_DESC = 3;
	public static final int idx_KEY_RADIO_NAME = 4;
	public static final int idx_KEY_RADIO_PIC = 5;
	public static final int idx_KEY_RADIO_PATH = 6;
	public static final int idx_KEY_RADIO_POSITION = 7;
	public static final int idx_KEY_SONG_SID = 8;
	public static final int idx_KEY_IS_FAVOR = 9;
	public static final int idx_KEY_IS_LISTEN = 10;
	public static final int idx_KEY_FIRST_TM = 11;
	/**
	 * The two time columns are declared timestamp, which SQLite gives NUMERIC affinity, so the
	 * stored form depends on what callers insert.
	 */
	public static final int idx_KEY_LAST_TM = 12;

	public static final String TABLE = "radiohistory";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixdaria.android.datastore/"
			+ TABLE);

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd.kxt.radiohistory";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.kxt.radiohistory";

	public static final String DEFAULT_SORT_ORDER = "id DESC";
	/**
	 * The radio id, zone id and song id are TEXT columns, so numbers written to them are stored
	 * and compared as strings.
	 */
	public static final String DATABASE_CREATE = "create table "
			+ TABLE
			+ " ("
			+ KEY_ID
			+ " INTEGER primary key autoincrement, "
			+ KEY_RADIO_ID
			+ " TEXT,"
			+ KEY_RADIO_ZONEID
			+ " TEXT,"
			+ KEY_RADIO_DESC
			+ " TEXT,"
			+ KEY_RADIO_NAME
			+ " TEXT,"
			+ KEY_RADIO_PIC
			+ " TEXT,"
			+ KEY_RADIO_PATH
			+ " TEXT,"
			+ KEY_RADIO_POSITION
			+ " INTEGER,"
			+ KEY_SONG_SID
			+ " TEXT,"
			+ KEY_IS_FAVOR
			+ " INTEGER,"
			+ KEY_IS_LISTEN
			+ " INTEGER,"
			+ KEY_FIRST_TM
			+ " timestamp," + KEY_LAST_TM + " " + " timestamp);";

	// 创建索引
	public static final String[] CREATE_INDEX = new String[] { 
		//电台ID索引
		"create index idx_radio_id on " + TABLE + "(" + KEY_RADIO_ID + ")", 
		// 电台最后时间索引
		"create index idx_radio_lstm on " + TABLE + "(" + KEY_LAST_TM + ")" };
}
