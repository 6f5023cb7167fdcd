/*
 * Declares the schema of the addition table, which holds per-song album and singer details such as
 * names, descriptions, picture URLs and local picture paths. It supplies a content URI and MIME
 * types, the create and index SQL, the column-name keys and the matching cursor column positions.
 * The class holds only constants and its constructor is private, so it is never instantiated.
 * DATABASE_CREATE must run before the CREATE_INDEX statement, because the index names this table's
 * s_songid column.
 */
package com.ixdaria.android.datastore.skeleton;

import android.net.Uri;

/**
 * 
 * @ClassName: AdditionStru
 * @Description: 专辑附加信息(专辑封面专辑描述信息)
 * 
 */
public class AdditionStru {
	public static final String TABLE = "addition";
	/**
	 * Built from the shared datastore authority, with the table name as the path segment.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixdaria.android.datastore" + "/addition");

	/**
	 * Directory MIME type for a result of many rows; CONTENT_ITEM_TYPE below is the single-row
	 * form, following Android's cursor MIME convention.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kxt.addition";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.kxt.addition";

	public static final String DATABASE_CREATE = "create table "
			+ TABLE
			+ " (_id INTEGER primary key autoincrement, "
			+ "album_sid TEXT,s_songid TEXT,album_name TEXT, mood TEXT,singerid TEXT,"
			+ "singer_name TEXT,singer_desc TEXT,singer_pic TEXT,singer_path TEXT,"
			+ "album_pic TEXT, album_path TEXT,is_radio INTEGER,is_saliva INTEGER,"
			+ "album_desc TEXT,other TEXT );";

	/**
	 * Index on s_songid, so that a query selecting a song's addition row can use the index instead
	 * of scanning the whole table.
	 */
	public static final String[] CREATE_INDEX = new String[] { "create index idx_add_songid on "
			+ TABLE + "(s_songid)" };

	/**
	 * Since _id autoincrements, descending _id puts the newest rows first.
	 */
	public static final String DEFAULT_SORT_ORDER = "_id DESC";

	public static final String KEY_ID = "_id";

	public static final String KEY_ALBUM_SID = "album_sid";

	public static final String KEY_S_SONGID = "s_songid";

	public static final String KEY_ALBUM_NAME = "album_name";

	public static final String KEY_MOOD = "mood";

	public static final String KEY_SINGER_ID = "singerid";

	public static final String KEY_SINGER_NAME = "singer_name";

	public static final String KEY_SINGER_DESC = "singer_desc";

	public static final String KEY_SINGER_PICURL = "singer_pic";

	public static final String KEY_SINGER_PICPATH = "singer_path";

	public static final String KEY_ALBUM_PICURL = "album_pic";

	public static final String KEY_ALBUM_PICPATH = "album_path";

	public static final String KEY_HAVE_SINGER_RADIO = "is_radio";

	public static final String KEY_HAVA_SALIVA_SONG = "is_saliva";

	public static final String KEY_ALBUM_DESC = "album_desc";

	public static final String KEY_OTHER_INFO = "other";

	/**
	 * Positions follow the column order in DATABASE_CREATE. They hold only for a cursor whose
	 * projection lists every column in table order, such as a null projection. idx_KEY_OTHER_INFO
	 * = 15 is the sixteenth and last column.
	 */
	public static final int idx_KEY_ID = 0;

	public static final int idx_KEY_ALBUM_SID = 1;

	public static final int idx_KEY_S_SONGID = 2;

	public static final int idx_KEY_ALBUM_NAME = 3;

	public static final int idx_KEY_MOOD = 4;

	public static final int idx_KEY_SINGER_ID = 5;

	public static final int idx_KEY_SINGER_NAME = 6;

	public static final int idx_KEY_SINGER_DESC = 7;

	public static final int idx_KEY_SINGER_PICURL = 8;

	public static final int idx_KEY_SINGER_PICPATH = 9;

	public static final int idx_KEY_ALBUM_PICURL = 10;

	public static final int idx_KEY_ALBUM_PICPATH = 11;

	/**
	 * is_radio and is_saliva are declared INTEGER in the table, at positions 12 and 13.
	 */
	public static final int idx_KEY_HAVE_SINGER_RADIO = 12;

	public static final int idx_KEY_HAVA_SALIVA_SONG = 13;

	public static final int idx_KEY_ALBUM_DESC = 14;

	public static final int idx_KEY_OTHER_INFO = 15;

	private AdditionStru() {

	}
}
