/*
 * Defines the playcommand table, a small name-value store in which each row pairs a play parameter
 * name (command) with a control value (ctrl). It also holds the content URI, MIME types, create
 * and index SQL and cursor positions. The create statement must run before TABLE_INITIAL, which
 * seeds the parameter rows.
 */
package com.ixdaria.android.datastore.skeleton;

import android.net.Uri;

/**
 * 
 * @ClassName: PlayCommandStru
 * @Description:播放配置参数,存储成可自己定义全球通运营商参数
 * 
 */
public class PlayCommandStru {

	public static final String TABLE = "playcommand";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixdaria.android.datastore" + "/playcommand");

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kxt.playcommand";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.kxt.playcommand";

	/**
	 * The parameter of play
	 * <P>
	 * Type:TEXT
	 * </P>
	 */
	public static String KEY_COMMAND = "command";
	/**
	 * The control value of play command
	 * <P>
	 * Type:TEXT
	 * </P>
	 */
	public static final String KEY_CTROL = "ctrl";

	public static final String KEY_ID = "_id";

	/**
	 * Positions follow the DDL order _id, command, ctrl.
	 */
	public static final int idx_KEY_ID = 0;
	public static final int idx_KEY_COMMAND = 1;
	public static final int idx_KEY_CTROL = 2;

	/**
	 * Reads the non-final KEY_COMMAND once, at class initialisation, so the column name is fixed
	 * at whatever KEY_COMMAND held then.
	 */
	public static final String DATABASE_CREATE = "create table "
			+ TABLE
			+ " (_id INTEGER "
			+ " primary key autoincrement, "
			+ " "
			+ KEY_COMMAND + " TEXT, ctrl TEXT );";

	public static final String[] CREATE_INDEX = new String[] { "create index idx_playcommand on playcommand(_id)" };

	/**
	 * Five rows, each with ctrl '0'. _id is omitted, so on a freshly created table autoincrement
	 * numbers them 1 to 5 in array order, from startpt at 1 to starttimelimit at 5. The column
	 * name command is written literally here rather than taken from KEY_COMMAND.
	 */
	public static final String[] TABLE_INITIAL = {
			"insert into " + TABLE + "(command,ctrl) values('startpt','0')",
			"insert into " + TABLE + "(command,ctrl) values('starttotal','0')",
			"insert into " + TABLE + "(command,ctrl) values('playblock','0')",
			"insert into " + TABLE + "(command,ctrl) values('playtotal','0')",
			"insert into " + TABLE + "(command,ctrl) values('starttimelimit','0')" };
}
