/*
 * Defines the modle_config table, one row per content source, with a name, hql, lql, ipx, vurl,
 * version and oth text columns. It provides the content URI, MIME types, the create SQL, column
 * keys and cursor positions. TABLE_INITIAL seeds the rows after the table is created, taking the
 * names from Preferences.MODLES. Its strings are built during static initialisation, so field
 * order in this class decides which values they contain.
 */
package com.ixdaria.android.datastore.skeleton;

import android.net.Uri;

import com.ixdaria.android.util.Preferences;

/**
 * 
 * @ClassName: ModleConfigStru
 * @Description: 内容源配置数据
 * 
 */
public class ModleConfigStru {
	public static final String TABLE = "modle_config";
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixdaria.android.datastore" + "/modle_config");

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kxt.modle_config";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.kxt.modle_config";

	/**
	 * Declares no index, unlike several sibling tables.
	 */
	public static final String DATABASE_CREATE = "create table "
			+ TABLE
			+ " (_id INTEGER primary key autoincrement, "
			+ "name TEXT, hql TEXT, lql TEXT, ipx TEXT, vurl TEXT, version TEXT, oth TEXT );";

	public static final String DEFAULT_SORT_ORDER = "id DESC";
	public static final String KEY_ID = "_id";
	public static final String KEY_MODLE_NAME = "name";
	public static final String KEY_HIGH_QUALITY = "hql";
	public static final String KEY_LOW_QUALITY = "lql";
	public static final String KEY_COMPRESS_PIC = "ipx";
	public static final String KEY_MODLE_URL = "vurl";
	public static final String KEY_MODULE_VERSION = "version";
	public static final String KEY_OTHER = "oth";

	/**
	 * Positions 0 to 7 follow the DDL order _id, name, hql, lql, ipx, vurl, version, oth.
	 */
	public static final int idx_KEY_ID = 0;
	public static final int idx_KEY_MODLE_NAME = 1;
	public static final int idx_KEY_HIGH_QUALITY = 2;
	public static final int idx_KEY_LOW_QUALITY = 3;
	public static final int idx_KEY_COMPRESS_PIC = 4;
	public static final int idx_KEY_MODLE_URL = 5;
	public static final int idx_KEY_MODULE_VERSION = 6;
	public static final int idx_KEY_OTHER = 7;
	private static final String DURL = "http://203.0.113.10/realuser/action.do";
	/**
	 * Non-final and read while TABLE_INITIAL is built. Static initialisers run in textual order,
	 * so this field must stay declared above TABLE_INITIAL, or row 6 would receive the text null
	 * in vurl.
	 */
	private static String moduleDefaultUrl = "http://203.0.113.10/realuser/action.do";
	public static final String KXT_USER_URL_DOMAIN = "http://mlogin.service.example/realuser/action.do";

	/**
	 * Seeds eight rows with explicit _id values 1 to 8, each named from Preferences.MODLES at
	 * index _id minus 1. All other columns are empty strings, except row 6, whose vurl is
	 * moduleDefaultUrl. MODLES must hold at least eight entries, or building this array throws
	 * when the class loads. Names are placed inside single quotes as they are, so none may contain
	 * a quote. Because the ids are fixed, running these inserts a second time on the same table
	 * fails on the primary key.
	 */
	public static final String[] TABLE_INITIAL = {
			"insert into " + TABLE
					+ " (_id,name, hql,lql, ipx, vurl, version, oth) " +
							"values(1,'" + Preferences.MODLES[0]
					+ "','','','','','','')",

			"insert into " + TABLE
					+ " (_id,name, hql,lql, ipx, vurl, version, oth) " +
							"values(2,'" + Preferences.MODLES[1]
					+ "','','','','','','')",

			"insert into " + TABLE
					+ " (_id,name, hql,lql, ipx, vurl, version, oth) " +
							"values(3,'" + Preferences.MODLES[2]
					+ "','','','','','','')",

			"insert into " + TABLE
					+ " (_id,name, hql,lql, ipx, vurl, version, oth) " +
							"values(4,'" + Preferences.MODLES[3]
					+ "','','','','','','')",

			"insert into " + TABLE
					+ " (_id,name, hql,lql, ipx, vurl, version, oth) " +
							"values(5,'" + Preferences.MODLES[4]
					+ "','','','','','','')",

			"insert into " + TABLE
					+ " (_id,name, hql,lql, ipx, vurl, version, oth) " +
							"values(6,'" + Preferences.MODLES[5]
					+ "','','','','" + moduleDefaultUrl + "','','')",

			"insert into " + TABLE
					+ " (_id,name, hql,lql, ipx, vurl, version, oth) " +
							"values(7,'" + Preferences.MODLES[6]
					+ "','','','','','','')",

			"insert into " + TABLE
					+ " (_id,name, hql,lql, ipx, vurl, version, oth) " +
							"values(8,'" + Preferences.MODLES[7]
					+ "','','','','','','')" };

	private ModleConfigStru() {

	}
}
