/*
 * Declares the songlist table, a two-level tree of song lists linked through the parent column,
 * together with cursor positions, the URI, MIME types, seed rows and indexes on name and parent.
 * TABLE_INITIAL fixes the ids of the built-in rows, and ReferenceStru's joins depend on rows 9 to
 * 12 keeping those ids.
 */
package com.ixdaria.android.datastore.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

public class SongListStru {
	private SongListStru() {
	}

	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_STATE = "state";
	/**
	 * KEY_RADIOLISTID names the listid column; idx_KEY_LID gives its position.
	 */
	public static final String KEY_RADIOLISTID = "listid";
	public static final String KEY_PICURL = "picurl";
	public static final String KEY_PICPATH = "picpath";
	public static final String KEY_PARENT = "parent";

	public static final int idx_KEY_ID = 0;
	public static final int idx_KEY_NAME = 1;
	public static final int idx_KEY_STATE = 2;
	public static final int idx_KEY_LID = 3;
	/**
	 * PICURL is 5 and PICPATH is 4 because DATABASE_CREATE lists picpath before picurl; the
	 * constants follow the DDL, not the order of the declarations here.
	 */
	public static final int idx_KEY_PICURL = 5;
	public static final int idx_KEY_PICPATH = 4;
	public static final int idx_KEY_PARENT = 6;

	public static final String TABLE = "songlist";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.ixdaria.android.datastore/" + TABLE);

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd.kxt.songlist";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.kxt.songlist";
	public static final String DEFAULT_SORT_ORDER = "id DESC";
	/**
	 * state, listid and parent are INTEGER; name and both picture fields are TEXT.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE
			+ " (" + KEY_ID + " INTEGER primary key autoincrement, " + KEY_NAME
			+ " TEXT, " + KEY_STATE + " INTEGER, " + KEY_RADIOLISTID
			+ " INTEGER, " + KEY_PICPATH + " TEXT, " + KEY_PICURL + " TEXT,"
			+ KEY_PARENT + " INTEGER);";
	/**
	 * Seeds explicit ids: 1, 2, 5 and 6 are top-level rows with parent 0, and 7 to 12 sit under
	 * row 5, leaving ids 3 and 4 unused. State is 1 for rows 1, 2, 7 and 8 and 0 for the rest.
	 * Rows 9 to 12 act as parents in turn, since ReferenceStru joins songs to rows whose parent is
	 * 9, 10, 11 or 12. Because the ids are given, running these inserts twice on one table fails
	 * on the primary key.
	 */
	public static final String[] TABLE_INITIAL = new String[] {
			"insert into " + TABLE + " (" + KEY_ID + "," + KEY_NAME + "," +
					 KEY_STATE + "," + KEY_RADIOLISTID + "," + KEY_PICPATH + "," + KEY_PICURL + "," + KEY_PARENT + ") values(" + 1 + ",'" + "全部音乐" + "',1," + 0 + ",'','',0)",
			"insert into " + TABLE + " (" + KEY_ID + "," + KEY_NAME + "," +
					 KEY_STATE + "," + KEY_RADIOLISTID + "," + KEY_PICPATH + "," + KEY_PICURL + "," + KEY_PARENT + ") values(" + 2 + ",'" + "我喜欢的音乐"+ "',1," + 0  + ",'','',0)",
			"insert into " + TABLE + " (" + KEY_ID + "," + KEY_NAME + "," +
					 KEY_STATE + "," + KEY_RADIOLISTID + "," + KEY_PICPATH + "," + KEY_PICURL + "," + KEY_PARENT + ") values(" + 5 + ",'" + "分类音乐"  + "',0," + 0  + ",'','',0)",
			"insert into " + TABLE + " (" + KEY_ID + "," + KEY_NAME + "," +
					 KEY_STATE + "," + KEY_RADIOLISTID + "," + KEY_PICPATH + "," + KEY_PICURL + "," + KEY_PARENT + ") values(" + 6 + ",'" + "自定义列表"  + "',0," + 0  + ",'','',0)",
			"insert into " + TABLE + " (" + KEY_ID + "," + KEY_NAME + "," +
					 KEY_STATE + "," + KEY_RADIOLISTID + "," + KEY_PICPATH + "," + KEY_PICURL + "," + KEY_PARENT + ") values(" + 7 + ",'" + "本地音乐" + "',1," + 0 + ",'','',5)",
			"insert into " + TABLE + " (" + KEY_ID + "," + KEY_NAME + "," +
					 KEY_STATE + "," + KEY_RADIOLISTID + "," + KEY_PICPATH + "," + KEY_PICURL + "," + KEY_PARENT + ") values(" + 8 + ",'" + "下载音乐"+ "',1," + 0  + ",'','',5)",
			"insert into " + TABLE + " (" + KEY_ID + "," + KEY_NAME + "," +
					 KEY_STATE + "," + KEY_RADIOLISTID + "," + KEY_PICPATH + "," + KEY_PICURL + "," + KEY_PARENT + ") values(" + 9 + ",'" + "文件夹"  + "',0," + 0  + ",'','',5)",
			"insert into " + TABLE + " (" + KEY_ID + "," + KEY_NAME + "," +
					 KEY_STATE + "," + KEY_RADIOLISTID + "," + KEY_PICPATH + "," + KEY_PICURL + "," + KEY_PARENT + ") values(" + 10 + ",'" + "歌手分类"  + "',0," + 0  + ",'','',5)",
			"insert into " + TABLE + " (" + KEY_ID + "," + KEY_NAME + "," +
					 KEY_STATE + "," + KEY_RADIOLISTID + "," + KEY_PICPATH + "," + KEY_PICURL + "," + KEY_PARENT + ") values(" + 11 + ",'" + "专辑分类"  + "',0," + 0  + ",'','',5)",
			"insert into " + TABLE + " (" + KEY_ID + "," + KEY_NAME + "," +
					 KEY_STATE + "," + KEY_RADIOLISTID + "," + KEY_PICPATH + "," + KEY_PICURL + "," + KEY_PARENT + ") values(" + 12 + ",'" + "流派分类"  + "',0," + 0  + ",'','',5)",
			};

	// 创建索引
	public static final String[] CREATE_INDEX = new String[] {
			"create index idx_" + TABLE + "_name on " + TABLE + "(" + KEY_NAME + ")",
			"create index idx_" + TABLE + "_parent on " + TABLE + "(" + KEY_PARENT + ")"
	};

}
