/*
 * Defines the song table's schema for the app's SQLite store and content provider. It holds the
 * table name, the content URIs and MIME types, and one column-name constant per column, each
 * paired with that column's zero-based position. The CREATE TABLE statement is built from those
 * same names, and two CREATE INDEX statements follow it. The idx_ constants follow the column
 * order in DATABASE_CREATE, so they hold for cursors that return every column in table order; a
 * query with its own projection needs its own positions.
 */
package com.ixdaria.android.datastore.skeleton;

import android.net.Uri;

public class SongStru {
	public final static String TABLE = "song";

	public static final String CONTENT_STR_BASE = "content://com.ixdaria.android.datastore/song";
	
	/**
	 * Every song URI in this class starts from this base string; CONTENT_URI is the base parsed as
	 * it is.
	 */
	public static final Uri CONTENT_URI = Uri.parse(CONTENT_STR_BASE);
	
	public static final String CONTENT_STR_REF_POS  = "/refsonglist";
	public static final String CONTENT_STR_REF_ADDITION  = "/ref_addition";
	public static final  Uri     CONTENT_URI_REF_ADDITION = Uri
	.parse(CONTENT_STR_BASE + CONTENT_STR_REF_ADDITION);

	public final static String CONTENT_STR_LIMIT  = "/songlimit";

	/**
	 * MIME types for a set of song rows and for a single row, in the vnd.android.cursor dir and
	 * item form that content providers report.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kxt.song";

	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.kxt.song";

	public final static String KEY_ID = "_id";
	/**
	 * Each idx_ value is the column's place in DATABASE_CREATE counting from 0, with _id first.
	 * For example, kxtsongid is the eighth column, so idx_KEY_SID is 7. Adding or moving a column
	 * means renumbering every index after it.
	 */
	public final static int idx_KEY_ID = 0;
	public final static String KEY_NAME = "name";
	public final static int idx_KEY_NAME = 1;
	public final static String KEY_TYPE = "type";
	public final static int idx_KEY_TYPE = 2;
	public final static String KEY_SINGER = "singer";
	public final static int idx_KEY_SINGER = 3;
	public final static String KEY_DURATIONTIME = "durationtime";
	public final static int idx_KEY_DURATIONTIME = 4;
	public final static String KEY_SIZE = "size";
	public final static int idx_KEY_SIZE = 5;
	public final static String KEY_PATH = "path";
	public final static int idx_KEY_PATH = 6;
	public final static String KEY_SID = "kxtsongid";
	public final static int idx_KEY_SID = 7;
	public final static String KEY_LIKEMUSICFLAG = "likemusicflag";
	public final static int idx_KEY_LIKEMUSICFLAG = 8;
	public final static String KEY_RINGTONEURL = "ringtoneurl";
	public final static int idx_KEY_RINGTONEURL = 9;
	public final static String KEY_AUDITIONURL = "auditionurl";
	public final static int idx_KEY_AUDITIONURL = 10;
	public final static String KEY_DOWNLOADURL = "downloadurl";
	public final static int idx_KEY_DOWNLOADURL = 11;
	public final static String KEY_MOOD = "mood";
	public final static int idx_KEY_MOOD = 12;
	public final static String KEY_ALBUM_ID = "albumid";
	public final static int idx_KEY_ALBUM_ID = 13;
	public final static String KEY_LYRIC_PATH = "lyricpath";
	public final static int idx_KEY_LYRIC_PATH = 14;
	public final static String KEY_ISLOCAL = "islocal";
	public final static int idx_KEY_ISLOCAL = 15;
	
	
	public final static String KEY_POPINDEX = "popindex";
	public final static int idx_KEY_POPINDEX = 16;
	
	public final static String KEY_STYLE = "musicstyle";
	public final static int idx_KEY_STYLE = 17;
	
	public final static String KEY_FILENAME = "disp";
	public final static int idx_KEY_FILENAME = 18;

	/**
	 * Built from the KEY_ constants, so renaming one also changes the schema. _id autoincrements,
	 * and every other column accepts null since none carries a constraint.
	 */
	public static final String DATABASE_CREATE = "create table "
			+ TABLE
			+ " ("
			+ KEY_ID
			+ " INTEGER primary key autoincrement, "
			+ KEY_NAME
			+ " TEXT, "
			+ KEY_TYPE
			+ " TEXT, "
			+ KEY_SINGER
			+ " TEXT, "
			+ KEY_DURATIONTIME
			+ " INTEGER, "
			+ KEY_SIZE
			+ " LONG, "
			+ KEY_PATH
			+ " TEXT, "
			+ KEY_SID
			+ " LONG, "
			+ KEY_LIKEMUSICFLAG
			+ " INTEGER, "
			+ KEY_RINGTONEURL
			+ " TEXT, "
			+ KEY_AUDITIONURL
			+ " TEXT, "
			+ KEY_DOWNLOADURL
			+ " TEXT, "
			+ KEY_MOOD
			+ " TEXT, "
			+ KEY_ALBUM_ID
			+ " TEXT, "
			+ KEY_LYRIC_PATH
			+ " TEXT,"
			+ KEY_ISLOCAL
			+ " INTEGER, "
			+ KEY_POPINDEX
			+ " INTEGER, "
			+KEY_STYLE
			+" TEXT,"
			+KEY_FILENAME
			+" TEXT);";

	/**
	 * One statement per string: an index named idx_song_name on name, and one named idx_song_sid
	 * on kxtsongid.
	 */
	public final static String[] CREATE_INDEX = {
		"create index " + "idx_" + TABLE + "_" + KEY_NAME  + " on " + TABLE + "(" + KEY_NAME + ")",
		"create index " + "idx_" + TABLE + "_sid" + " on " + TABLE + "(" + KEY_SID + ")"
	};

	/**
	 * Private so no other class can create an instance; only the static members are used.
	 */
	private SongStru() {}
}
