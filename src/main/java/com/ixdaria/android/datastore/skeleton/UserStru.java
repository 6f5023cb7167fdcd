/*
 * Describes the kxtusers table: its content URI under the same authority as the song table, and
 * its dir and item MIME types. It also gives a newest-first sort order, column names each paired
 * with a zero-based IDX_ position, and the CREATE TABLE statement built from those names.
 */
package com.ixdaria.android.datastore.skeleton;

import android.net.Uri;

/**
 * 
 * 用户表结构
 * 
 * 
 */
public class UserStru {
	public final static String TABLE = "kxtusers";

	public static final Uri CONTENT_URI = Uri.parse("content://com.ixdaria.android.datastore/"
			+ TABLE);

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kxt."
			+ TABLE;

	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.kxt."
			+ TABLE;

	/**
	 * Sorts by the autoincrement id in descending order, so the most recently inserted user comes
	 * first.
	 */
	public static final String DEFAULT_SORT_ORDER = "_id DESC";

	public final static String KEY_ID = "_id";

	/**
	 * IDX_ values follow the column order in DATABASE_CREATE starting at 0, so download_num, the
	 * eleventh column, is 10. They match cursors that return all columns in table order.
	 */
	public final static int IDX_KEY_ID = 0;

	public final static String KEY_NICKNAME = "nickname";

	public final static int IDX_KEY_NICKNAME = 1;

	public final static String KEY_SEX = "sex";

	public final static int IDX_KEY_SEX = 2;

	public final static String KEY_BIR = "bir";

	public final static int IDX_KEY_BIR = 3;

	public final static String KEY_ICONID = "iconid";

	public final static int IDX_KEY_ICONID = 4;

	public final static String KEY_ICONPATH = "iconpath";

	public final static int IDX_KEY_ICONPATH = 5;

	public final static String KEY_ICONURL = "iconurl";

	public final static int IDX_KEY_ICONURL = 6;

	public final static String KEY_RATE_TIP = "rate_tip";

	public final static int IDX_KEY_RATE_TIP = 7;

	public final static String KEY_CURRENT_RATE = "current_rate";

	public final static int IDX_KEY_CURRENT_RATE = 8;
	
	public final static String KEY_LISTEN_NUM = "listen_num";

	public final static int IDX_KEY_LISTEN_NUM = 9;

	public final static String KEY_DOWNLOAD_NUM = "download_num";

	public final static int IDX_KEY_DOWNLOAD_NUM = 10;

	public static final String DATABASE_CREATE = "create table "
			+ TABLE
			+ " ("
			+ KEY_ID
			+ " INTEGER primary key autoincrement, "
			+ KEY_NICKNAME
			+ " TEXT, "
			+ KEY_SEX
			+ " TEXT, "
			+ KEY_BIR
			+ " TEXT, "
			+ KEY_ICONID
			+ " TEXT, "
			+ KEY_ICONPATH
			+ " TEXT, "
			+ KEY_ICONURL
			+ " TEXT, "
			+ KEY_RATE_TIP
			+ " INTEGER, "
			+ KEY_CURRENT_RATE
			+ " INTEGER, "
			+ KEY_LISTEN_NUM
			+ " INTEGER, "
			+ KEY_DOWNLOAD_NUM
			+ " INTEGER" + ");";

	/**
	 * Unlike the column constants, this one is not final and has no IDX_ partner; it is not part
	 * of the table.
	 */
	public static String USERDATA_PREFERENCES = "USERDATA_PREFERENCES";

	private UserStru() {}
}
