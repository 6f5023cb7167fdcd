/*
 * Defines the halldata table, which stores hall category entries as rows of type, path, title,
 * subtitle, ctrl, name, subname, value, subvalue, url and pid text columns. It provides the
 * content URI, MIME types, the create SQL, an index on type, column keys and cursor positions. All
 * non-id columns are TEXT, so any numeric meaning in value or pid has to be parsed by the reader.
 */
package com.ixdaria.android.datastore.skeleton;

import android.net.Uri;

/**
 * 
 * @ClassName: HallDataStru
 * @Description: 音乐馆分类数据对应的数据结构
 * 
 */
public class HallDataStru {
	public static final String TABLE = "halldata";
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixdaria.android.datastore" + "/halldata");

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kxt.halldata";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.kxt.halldata";

	public static final String DATABASE_CREATE = "create table "
			+ TABLE
			+ " (_id INTEGER "
			+ " primary key autoincrement, "
			+ "type TEXT, path TEXT, "
			+ "title TEXT, vicetitle TEXT, "
			+ "ctrl TEXT, name TEXT, "
			+ "subname TEXT, value TEXT, "
			+ "subvalue TEXT, url TEXT, "
			+ "pid TEXT);";

	/**
	 * Index on type, so that queries selecting the rows of one type can avoid a full table scan.
	 */
	public static final String[] CREATE_INDEX = new String[] { "create index idx_halldata_type on "
			+ TABLE
			+ "(type)"};
	public static final String DEFAULT_SORT_ORDER = "_id DESC";
	public static final String KEY_ID = "_id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_PATH = "path";
	public static final String KEY_TITLE = "title";
	public static final String KEY_VICE_TITLE = "vicetitle";
	public static final String KEY_CTRL = "ctrl";
	public static final String KEY_NAME = "name";
	public static final String KEY_SUBNAME = "subname";
	public static final String KEY_VALUE = "value";
	public static final String KEY_SUBVALUE = "subvalue";
	public static final String KEY_URL = "url";
	public static final String KEY_PID = "pid";

	/**
	 * These positions use the idex_ prefix, while sibling classes use idx_. The values follow the
	 * DDL order, from _id at 0 through pid at 11, and hold only for a cursor projecting all
	 * columns in table order.
	 */
	public static final int idex_KEY_ID = 0;
	public static final int idex_KEY_TYPE = 1;
	public static final int idex_KEY_PATH = 2;
	public static final int idex_KEY_TITLE = 3;
	public static final int idex_KEY_VICE_TITLE = 4;
	public static final int idex_KEY_CTRL = 5;
	public static final int idex_KEY_NAME = 6;
	public static final int idex_KEY_SUBNAME = 7;
	public static final int idex_KEY_VALUE = 8;
	public static final int idex_KEY_SUBVALUE = 9;
	public static final int idex_KEY_URL = 10;
	public static final int idex_KEY_PID = 11;
}
