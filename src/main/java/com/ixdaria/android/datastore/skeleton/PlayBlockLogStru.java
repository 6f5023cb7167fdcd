/*
 * Defines the playblocklog table, which records playback problems for a song with a record time,
 * an integer type code and a URL prefix. It also holds the content URI, MIME types, create and
 * index SQL, column keys and cursor positions. Positions 0 to 4 follow the DDL order _id, songid,
 * rectime, type, prefix.
 */
package com.ixdaria.android.datastore.skeleton;

import android.net.Uri;

/**
 * 
 * @ClassName: PlayBlockLogStru
 * @Description: 播放失败相关日志数据结构 
 * 
 */
public class PlayBlockLogStru {
	public static final String TABLE = "playblocklog";
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixdaria.android.datastore" + "/playblocklog");

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kxt.playblocklog";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.kxt.playblocklog";

	/**
	 * rectime is stored as TEXT, so ordering or comparing times in SQL follows string order, not
	 * numeric order.
	 */
	public static final String DATABASE_CREATE = "create table "
			+ TABLE
			+ " (_id INTEGER "
			+ " primary key autoincrement, "
			+ " songid TEXT, rectime TEXT," +
					"type INTEGER,prefix TEXT);";

	public static final String[] CREATE_INDEX = new String[] { "create index idx_playblocklog on playblocklog(_id)" };

	public static final String DEFAULT_SORT_ORDER = "id DESC";
	public static final String KEY_ID = "_id";
	public static final String KEY_SONGID = "songid";
	public static final String KEY_RECTIME = "rectime";
	// 类型：0：播放卡顿；1：播放失败；
	public static final String KEY_RECORD_TYPE = "type";
	//url前缀
	public static final String KEY_PREFIX = "prefix";
	public static final int idx_KEY_ID = 0;
	public static final int idx_KEY_SONGID = 1;
	public static final int idx_KEY_RECTIME = 2;
	public static final int idx_KEY_RECORD_TYPE = 3;
	/**
	 * This name drops the KEY_ part used by the other positions; its value 4 points to prefix, the
	 * last column.
	 */
	public static final int idx_PREFIX = 4;
}
