/*
 * Describes the cachepic table, which maps an image URL to the local path of its downloaded copy.
 * It also holds the table's content URI, MIME types, create and index SQL, column keys and cursor
 * positions.
 */
package com.ixdaria.android.datastore.skeleton;

import android.net.Uri;

/**
 * 
 * @ClassName: CachePicStru
 * @Description: 缓存已下载的图片
 *
 */
public class CachePicStru {
	
	public static final String TABLE = "cachepic";
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixdaria.android.datastore" + "/cachepic");

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kxt.cachepic";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.kxt.cachepic";

	public static final String DATABASE_CREATE = "create table "
			+ TABLE
			+ " (_id INTEGER primary key autoincrement, "
			+ "url TEXT, path TEXT"
			+ " );";
	
	/**
	 * Index on url, so that a query by url, as a cache lookup needs, can avoid a table scan.
	 */
	public static final String[] CREATE_INDEX = new String[] { "create index idx_url on "
			+ TABLE + "(url)" };	

	public static final String DEFAULT_SORT_ORDER = "_id DESC";
	public static final String KEY_ID = "_id";
	public static final String KEY_URL = "url";
	public static final String KEY_PATH = "path";
	
	/**
	 * Positions match the DDL order _id, url, path, and they hold only for a cursor projecting all
	 * three columns in that order.
	 */
	public static final int idx_KEY_ID = 0;
	public static final int idx_KEY_URL = 1;
	public static final int idx_KEY_PATH = 2;
}
