/*
 * Declares the schema of the playlog table for the content provider: column names, their cursor
 * positions, the table DDL with two indexes, and the URIs and MIME types for whole-table and
 * derived queries. The idx_ constants follow the column order of DATABASE_CREATE, so a cursor over
 * all columns in table order can be read by position, with songid at 1 and prefix at 6. Each
 * CONTENT_* path string equals the path part of the matching CONTENT_URI_* after the authority, so
 * a change to one needs the same change to the other.
 */
package com.ixdaria.android.datastore.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

public class PlayLogStru {

	public static final String KEY_ID = "_id";
	public static String KEY_SONGID = "songid";
	public static final String KEY_RECTIME = "rectime";
	public static final String KEY_SPEED = "speed";
	public static final String KEY_STARTCOST = "startcost";
	public static final String KEY_RECORD_TYPE = "type";
	public static final String KEY_PREFIX = "prefix";    
	/**
	 * Values for the type column (KEY_RECORD_TYPE); no other values are declared here.
	 */
	public static final int CST_RECORD_TYPE_LOW = 0;
	public static final int CST_RECORD_TYPE_HIGH = 1;

	public static final int idx_KEY_ID = 0;
	public static final int idx_KEY_SONGID = 1;
	public static final int idx_KEY_RECTIME = 2;
	public static final int idx_KEY_SPEED = 3;
	public static final int idx_KEY_STARTCOST = 4;
	public static final int idx_KEY_RECORD_TYPE = 5;
	public static final int idx_KEY_PREFIX = 6;
	
	public static final String TABLE = "playlog";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE);
	/**
	 * Each of these URIs appends a named segment to CONTENT_URI; the CONTENT_* strings below
	 * repeat the same paths without the authority.
	 */
	public static final Uri CONTENT_URI_MAXCOST = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE + "/max_startcost");
	public static final Uri CONTENT_URI_FIRST_LINE = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE + "/first_line");
	public static final Uri CONTENT_URI_END_LINE = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE + "/end_line");
	public static final Uri CONTENT_URI_MAXSPEED = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE + "/max_speed");
	public static final Uri CONTENT_URI_MINSPEED = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE + "/min_speed");
	public static final Uri CONTENT_URI_GROUPSONG = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE + "/groupsongid");
	public static final Uri CONTENT_URI_ONE_PREFIX = Uri.parse("content://com.ixdaria.android.datastore/" + TABLE + "/prefix");

	public static final String CONTENT_MAX_STARTCOST = "playlog/max_startcost";
	public static final String CONTENT_FIRST_LINE = "playlog/first_line";
	public static final String CONTENT_END_LINE = "playlog/end_line";

	public static final String CONTENT_MAX_SPEED = "playlog/max_speed";
	public static final String CONTENT_MIN_SPEED = "playlog/min_speed";
	public static final String CONTENT_GROUPSONG = "playlog/groupsongid";
	public static final String CONTENT_ONE_PREFIX = "playlog/prefix";

	/**
	 * CURSOR_DIR_BASE_TYPE gives the multi-row MIME type and CURSOR_ITEM_BASE_TYPE the single-row
	 * one, both with the vnd.kxt.playlog subtype.
	 */
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.kxt.playlog";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.kxt.playlog";
	public static final String DEFAULT_SORT_ORDER = "id DESC";
	/**
	 * The autoincrement _id is the key; songid, rectime and prefix are stored as TEXT, while
	 * speed, startcost and type are INTEGER, the two columns that CREATE_INDEX indexes being speed
	 * and startcost.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE + " (" + KEY_ID + " INTEGER " 
	+ " primary key autoincrement, " + " " + KEY_SONGID + " TEXT, " 
	+ KEY_RECTIME + " TEXT, " + KEY_SPEED + " INTEGER, " 
	+ KEY_STARTCOST + " INTEGER," + KEY_RECORD_TYPE + " INTEGER,"+KEY_PREFIX+" TEXT);";

	// 创建索引
	public static final String[] CREATE_INDEX = new String[] {
			"create index idx_" + TABLE + " on " + TABLE + "(" + KEY_SPEED + ")",
			"create index idx_2_" + TABLE + " on " + TABLE + "(" + KEY_STARTCOST + ")"
	};

}
