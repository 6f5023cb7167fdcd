/*
 * Exposes one SQLite database through a ContentProvider. A static UriMatcher turns each URI into
 * an integer code, and that code selects a table, a single row by _id, or a fixed SQL shape such
 * as a join, a page or a playlog statistic. onCreate builds the nested helper, which creates or
 * upgrades the schema, and opens the kxtDB handle that insert, bulkInsert, query, update and
 * delete then share. Deletes, updates and successful inserts call notifyChange. Cursors from the
 * shared builder path, and many raw queries, register the caller's URI so observers hear of later
 * changes. Many query codes skip the builder and run raw SQL built from path segments and the
 * caller's selection.
 */
package com.ixdaria.android.datastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.skeleton.AdditionStru;
import com.ixdaria.android.datastore.skeleton.CachePicStru;
import com.ixdaria.android.datastore.skeleton.CategoryOnlineStru;
import com.ixdaria.android.datastore.skeleton.CurrSongsStru;
import com.ixdaria.android.datastore.skeleton.DownloadStru;
import com.ixdaria.android.datastore.skeleton.HallDataStru;
import com.ixdaria.android.datastore.skeleton.ModleConfigStru;
import com.ixdaria.android.datastore.skeleton.PlayBlockLogStru;
import com.ixdaria.android.datastore.skeleton.PlayCommandStru;
import com.ixdaria.android.datastore.skeleton.PlayLogStru;
import com.ixdaria.android.datastore.skeleton.PlayerHistoryStru;
import com.ixdaria.android.datastore.skeleton.PlayerStru;
import com.ixdaria.android.datastore.skeleton.RadioHistoryStru;
import com.ixdaria.android.datastore.skeleton.RadioListStru;
import com.ixdaria.android.datastore.skeleton.RadioStru;
import com.ixdaria.android.datastore.skeleton.RelativeRadioStru;
import com.ixdaria.android.datastore.skeleton.SongListStru;
import com.ixdaria.android.datastore.skeleton.SongRefListStru;
import com.ixdaria.android.datastore.skeleton.SongStru;
import com.ixdaria.android.datastore.skeleton.UserStru;
import com.ixdaria.android.util.Log;

/**
 * Provides access to the kxt music database.
 *
 */
public class KxtDataProvider extends ContentProvider {
	/**
	 * Tag for the upgrade warning in the helper; the other log calls pass their own tag strings or
	 * the class name instead.
	 */
	private static final String TAG = "KxtDataProvider";
	/**
	 * Schema version numbers rising by one from 49 to 52; onUpgrade compares oldVersion and
	 * newVersion against them to choose between the in-place path and a full rebuild.
	 */
	public final static int VER_1_0_3 = 49;
	public final static int VER_1_0_5 = 50;
	public final static int VER_1_0_5_u1 = 51;
	public final static int VER_1_5 = 52;
    /**
     * File name handed to SQLiteOpenHelper, which keeps the database under this name in the app's
     * default database directory.
     */
    static final String DATABASE_NAME = "kxtandroid.db";
    /**
     * Version handed to the helper: SQLiteOpenHelper calls onCreate for a new file and onUpgrade
     * for any stored database whose version is below 52.
     */
    static final int DATABASE_VERSION = VER_1_5;
    /**
     * Every URI in the static block is registered under this authority, so a URI under any other
     * authority gets no match.
     */
    public static final String AUTHORITY = "com.ixdaria.android.datastore";

    /**
     * Created once in onCreate; it owns the open database behind kxtDB.
     */
    kxtDatabaseHelper dbHelper;
	/**
	 * Static so the static nested helper can read it in onUpgrade; onCreate assigns it before
	 * building the helper, so it is already set when an upgrade runs.
	 */
	public static Context context;
    /**
     * The single handle every provider method uses; it is writable when possible, otherwise opened
     * read-only by the fallback in onCreate.
     */
    private SQLiteDatabase kxtDB;

    /**
     * Match codes returned by uriMatcher. Most come in pairs: a collection code and an _ID code
     * that picks one row by the trailing number. The values only have to stay distinct, and they
     * share no meaning with the version constants even where a number coincides, as 49 and 52 do.
     */
    private static final int DOWNLOADS = 1;
    private static final int DOWNLOADS_ID = 2;
    private static final int SONG_INFO = 3;
    private static final int SONG_INFO_ID = 4;
    private static final int SONG_LIST = 5;
    private static final int SONG_LIST_ID = 6;
    private static final int SONG_REF_LIST = 7;
    private static final int SONG_REF_LIST_ID = 8;
    private static final int LYRIC = 9;
    private static final int LYRIC_ID = 10;
    private static final int ALBUM = 11;
    private static final int ALBUM_ID = 12;
    private static final int USER = 13;
    private static final int USER_ID = 14;
    private static final int SONG_BY_LIST = 15;
    private static final int CAHCE_PIC = 16;
    private static final int CAHCE_PIC_ID = 17;
    
    private static final int CURRENT_SONGS = 18;
    private static final int CURRENT_SONGS_ID = 19;
    private static final int CURRENT_SONGS_LIMIT = 20; 
    
    private static final int PLAYER_DATA = 21;
    private static final int RADIO = 22;
    private static final int RADIO_ID = 23;
    private static final int RADIOLIST = 24;
    private static final int RADIOLIST_ID = 25;
    private static final int RADIOHISTORY = 26;
    private static final int RADIOHISTORY_ID = 27;
    private static final int CategoryOnline = 28;
    private static final int CategoryOnline_ID = 29;
    private static final int ModleConfig = 30;
    private static final int ModleConfig_ID = 31;
    private static final int RelativeRadio = 32;
    private static final int RelativeRadioId = 33;
    private static final int AlbumSonglist = 34;//播放歌曲列表按照专辑分类
    private static final int PLAYLOG = 35;
    private static final int PLAYLOG_ID =36;
    private static final int PLAYBLOCKLOG = 37;
    private static final int PLAYBLOCKLOG_ID =38;
    private static final int PLAYCOMMAND =39;
    private static final int PLAYCOMMAND_ID =40;
    /**
     * Codes 41 to 47 name single playlog statistics or lookups; only query and none of the write
     * methods handle them.
     */
    private static final int PLAYLOG_MAX_STARTCOST = 41;
    private static final int PLAYLOG_MAX_SPEED = 42;
    private static final int PLAYLOG_MIN_SPEED = 43;
    private static final int PLAYLOG_FIRST_LINE = 44;
    private static final int PLAYLOG_END_LINE = 45;
    private static final int CONTENT_ONE_PREFIX = 46;
    private static final int PLAYLOG_CONTENT_GROUP = 47;
    /**
     * Matched by song/#/#, whose segments carry a list id and a position; only query and getType
     * handle it.
     */
    private static final int PLAYSONG_ID = 48;
    private static final int SingerSonglist = 49;//播放歌曲列表按照歌手分类
    private static final int DirSonglist = 50;//播放歌曲列表按照目录分类
    private static final int StyleSonglist = 51;//播放歌曲列表按照风格分类
    private static final int SONG_REF_LIST_NEW = 52;//统计列表中不大于指定id的歌曲数
    private static final int SONG_DEVIDE_PAGE = 53;//按照页码获取音乐
    private static final int SONG_REF_ADDITION = 54;//获取音乐及专辑图片路径
    private static final int CURRSONG_RADIO_POSITION = 55;//获取电台在当前列表的位置
    /**
     * playerhistory/#/# carries a list id and an offset for query; the bare playerhistory form
     * serves insert, delete and the count query.
     */
    private static final int PLAYHISTORY_ID = 56;
    private static final int PLAYHISTORY = 57;
    private static final int HALLDATA_ID = 58;
    private static final int HALLDATA = 59;

    /**
     * Built once at class load. match() gives NO_MATCH for an unregistered URI; query's default
     * branch logs it and the other methods throw.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // '#' matches a run of digits, so "downloads/12" gives DOWNLOADS_ID while "downloads/abc"
        // matches nothing; the handlers read the digits back with getPathSegments().get(1).
        uriMatcher.addURI(AUTHORITY, "downloads", DOWNLOADS);
        uriMatcher.addURI(AUTHORITY, "downloads/#", DOWNLOADS_ID);
        uriMatcher.addURI(AUTHORITY, "song", SONG_INFO);
        // "song/#/#" has three segments and "song/#" has two, so they never compete. Literal
        // second segments such as "refsonglist" and "songlimit" are not digits, so they never fall
        // into "song/#".
        uriMatcher.addURI(AUTHORITY, "song/#/#", PLAYSONG_ID);
        uriMatcher.addURI(AUTHORITY, "song/#", SONG_INFO_ID);
        uriMatcher.addURI(AUTHORITY, "songlist", SONG_LIST);
        uriMatcher.addURI(AUTHORITY, "songlist/#", SONG_LIST_ID);
        uriMatcher.addURI(AUTHORITY, "songreflist", SONG_REF_LIST);
        uriMatcher.addURI(AUTHORITY, "songreflist/#", SONG_REF_LIST_ID);
		uriMatcher.addURI(AUTHORITY, "addition", ALBUM);
        uriMatcher.addURI(AUTHORITY, "addition/#", ALBUM_ID);
        uriMatcher.addURI(AUTHORITY, "kxtusers", USER);
        uriMatcher.addURI(AUTHORITY, "kxtusers/#", USER_ID);
        // The join text contains no slash, so it registers as one path segment. A caller reaches
        // SONG_BY_LIST only with a URI whose single segment is exactly this text, and query reuses
        // the same text as its FROM clause.
        uriMatcher.addURI(AUTHORITY, "song a  join songreflist b on a._id=b.songid " +
        		"left join addition c on a.kxtsongid=c.s_songid", SONG_BY_LIST);
        // cachepic accepts both the collection form and the id form in query, insert, update and
        // delete.
        uriMatcher.addURI(AUTHORITY, "cachepic", CAHCE_PIC);
        uriMatcher.addURI(AUTHORITY, "cachepic/#", CAHCE_PIC_ID);
        uriMatcher.addURI(AUTHORITY, "currentsongs", CURRENT_SONGS);
        uriMatcher.addURI(AUTHORITY, "currentsongs/#", CURRENT_SONGS_ID);
        // Three segments: an offset and then a row count, which query joins into a SQLite "limit
        // offset,count".
        uriMatcher.addURI(AUTHORITY, "currentsongs/#/#", CURRENT_SONGS_LIMIT);
        // player has only the id form; no collection URI reaches that table.
        uriMatcher.addURI(AUTHORITY, "player/#", PLAYER_DATA);
        uriMatcher.addURI(AUTHORITY, "radio", RADIO);
        uriMatcher.addURI(AUTHORITY, "radio/#", RADIO_ID);
        uriMatcher.addURI(AUTHORITY, "radiolist", RADIOLIST);
        uriMatcher.addURI(AUTHORITY, "radiolist/#", RADIOLIST_ID);
        uriMatcher.addURI(AUTHORITY, "radiohistory", RADIOHISTORY);
        uriMatcher.addURI(AUTHORITY, "radiohistory/#", RADIOHISTORY_ID);
        uriMatcher.addURI(AUTHORITY, "category_online", CategoryOnline);
        uriMatcher.addURI(AUTHORITY, "category_online/#", CategoryOnline_ID);
        uriMatcher.addURI(AUTHORITY, "modle_config", ModleConfig);
        uriMatcher.addURI(AUTHORITY, "modle_config/#", ModleConfig_ID);
        uriMatcher.addURI(AUTHORITY, "relativeradio", RelativeRadio);
        uriMatcher.addURI(AUTHORITY, "relativeradio/#", RelativeRadioId);
        // These four paths begin with a space and, like SONG_BY_LIST, form one segment each. The
        // matching query cases pass the identical string to setTables, so a change here must be
        // made there too.
        uriMatcher.addURI(AUTHORITY, " song a left join songlist b on a.albumid=b.name and b.parent=11", AlbumSonglist);
        uriMatcher.addURI(AUTHORITY, " song a left join songlist b on a.singer=b.name and b.parent=10", SingerSonglist);
        uriMatcher.addURI(AUTHORITY, " song a left join songlist b on substr(path,1,(length(path)-length(disp))-1)=b.name and b.parent=9", DirSonglist);
        uriMatcher.addURI(AUTHORITY, " song a left join songlist b on a.musicstyle=b.name and b.parent=12", StyleSonglist);
        uriMatcher.addURI(AUTHORITY, "playlog", PLAYLOG);
        uriMatcher.addURI(AUTHORITY, "playlog/#", PLAYLOG_ID);
        // Literal segments such as "max_startcost" contain letters, so "playlog/#" cannot take
        // them and each literal gets its own code.
        uriMatcher.addURI(AUTHORITY, "playlog/max_startcost", PLAYLOG_MAX_STARTCOST);
        uriMatcher.addURI(AUTHORITY, "playlog/max_speed", PLAYLOG_MAX_SPEED);
        uriMatcher.addURI(AUTHORITY, "playlog/min_speed", PLAYLOG_MIN_SPEED);
        uriMatcher.addURI(AUTHORITY, "playlog/first_line", PLAYLOG_FIRST_LINE);
        uriMatcher.addURI(AUTHORITY, "playlog/end_line", PLAYLOG_END_LINE);
        uriMatcher.addURI(AUTHORITY, "playblocklog", PLAYBLOCKLOG);
        uriMatcher.addURI(AUTHORITY, "playblocklog/#", PLAYBLOCKLOG_ID);
        uriMatcher.addURI(AUTHORITY, "playcommand", PLAYCOMMAND);
        uriMatcher.addURI(AUTHORITY, "playcommand/#", PLAYCOMMAND_ID);
        uriMatcher.addURI(AUTHORITY, "playlog/prefix", CONTENT_ONE_PREFIX);
        uriMatcher.addURI(AUTHORITY, "playlog/groupsongid", PLAYLOG_CONTENT_GROUP);
        uriMatcher.addURI(AUTHORITY, "song/refsonglist", SONG_REF_LIST_NEW);
        // Four segments: song, songlimit, offset and page size; query reads indexes 2 and 3.
        uriMatcher.addURI(AUTHORITY, "song/songlimit/#/#", SONG_DEVIDE_PAGE);
        uriMatcher.addURI(AUTHORITY, "song/ref_addition", SONG_REF_ADDITION);
        // A literal path; the position itself comes from query's selection argument, not from the
        // URI.
        uriMatcher.addURI(AUTHORITY, "currentsongs/radio_position", CURRSONG_RADIO_POSITION);
        uriMatcher.addURI(AUTHORITY, "playerhistory/#/#", PLAYHISTORY_ID);
        uriMatcher.addURI(AUTHORITY, "playerhistory", PLAYHISTORY);
        // A match needs two numeric segments, but query reads only the first of them, as the row
        // id.
        uriMatcher.addURI(AUTHORITY, "halldata/#/#", HALLDATA_ID);
        uriMatcher.addURI(AUTHORITY, "halldata", HALLDATA);
    }


    /**
     * Opens or creates kxtandroid.db and builds or migrates its schema. The table definitions come
     * partly from literal SQL here and partly from the Stru classes' DATABASE_CREATE, CREATE_INDEX
     * and TABLE_INITIAL fields.
     */
    private static class kxtDatabaseHelper extends SQLiteOpenHelper {

        public kxtDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * Runs for a new database file and at the end of a full rebuild in onUpgrade. It creates
         * each table, runs index and seed statements where the Stru class supplies them, then
         * calls create105tables and create150tables so a fresh install also gets those tables.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	Log.d(getClass().getName(),">>begin create tables>>>>>>");
            db.execSQL("create table kxtusers (_id INTEGER primary key autoincrement, nickname TEXT, sex TEXT, bir TEXT, iconid TEXT, iconpath TEXT, iconurl TEXT, rate_tip INTEGER, current_rate INTEGER, listen_num INTEGER, download_num INTEGER);");
            db.execSQL("create table downloads (_id INTEGER primary key autoincrement, sid TEXT, date TEXT, url TEXT, ringtoneurl TEXT, percent INTEGER, wsize LONG, dsize LONG, path TEXT, oname TEXT, tname TEXT, status INTEGER, lst TEXT, type TEXT, durationtime INTEGER, likemusicflag INTEGER, popindex INTEGER, style TEXT);");
            db.execSQL("create table song (_id INTEGER primary key autoincrement, name TEXT, type TEXT, singer TEXT, durationtime INTEGER, size LONG, path TEXT, kxtsongid LONG, likemusicflag INTEGER, ringtoneurl TEXT, auditionurl TEXT, downloadurl TEXT, mood TEXT, albumid TEXT, lyricpath TEXT,islocal INTEGER, popindex INTEGER, musicstyle TEXT,disp TEXT);");
            Log.d(getClass().getName(),"executesql:create table song (_id INTEGER primary key autoincrement, name TEXT, type TEXT, singer TEXT, durationtime INTEGER, size LONG, path TEXT, kxtsongid LONG, likemusicflag INTEGER, ringtoneurl TEXT, auditionurl TEXT, downloadurl TEXT, mood TEXT, albumid TEXT, lyricpath TEXT,islocal INTEGER, popindex INTEGER, musicstyle TEXT,disp TEXT);");
            // A null CREATE_INDEX array means the table gets no extra indexes; the check stops the
            // for-each from throwing on null. The statements run in array order.
            if(SongStru.CREATE_INDEX != null)
            	for (String sql : SongStru.CREATE_INDEX) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}            
            // parent holds the numbers that the album, singer, directory and style joins in query
            // filter on (9 to 12).
            db.execSQL("create table songlist (_id INTEGER primary key autoincrement, name TEXT, state INTEGER, listid INTEGER, picpath TEXT, picurl TEXT,parent INTEGER);");
            Log.d(getClass().getName(),"executesql:create table songlist (_id INTEGER primary key autoincrement, name TEXT, state INTEGER, listid INTEGER, picpath TEXT, picurl TEXT,parent INTEGER);");
            if(SongListStru.CREATE_INDEX != null)
            	for (String sql : SongListStru.CREATE_INDEX) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}            
            // Seed statements run after the table and its indexes exist, so they may only touch
            // tables created by this point.
            if(SongListStru.TABLE_INITIAL != null)
            	for (String sql : SongListStru.TABLE_INITIAL) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}            
            // Links song._id (songid) to a list id; SONG_BY_LIST, PLAYSONG_ID, SONG_REF_LIST_NEW
            // and the playerhistory lookup all join through it.
            db.execSQL("create table songreflist (_id INTEGER primary key autoincrement, songid LONG,listid LONG);");
            Log.d(getClass().getName(),"executesql:create table songreflist (_id INTEGER primary key autoincrement, songid LONG,listid LONG);");
            // Rows attach to songs through s_songid = song.kxtsongid, the key used by the
            // SONG_BY_LIST and SONG_REF_ADDITION joins.
            db.execSQL("create table addition (_id INTEGER primary key autoincrement, album_sid TEXT,s_songid TEXT,album_name TEXT, mood TEXT,singerid TEXT,singer_name TEXT,singer_desc TEXT,singer_pic TEXT,singer_path TEXT,album_pic TEXT, album_path TEXT,is_radio INTEGER,is_saliva INTEGER,album_desc TEXT,other TEXT );");
            Log.d(getClass().getName(),"executesql:create table addition (_id INTEGER primary key autoincrement, album_sid TEXT,s_songid TEXT,album_name TEXT, mood TEXT,singerid TEXT,singer_name TEXT,singer_desc TEXT,singer_pic TEXT,singer_path TEXT,album_pic TEXT, album_path TEXT,is_radio INTEGER,is_saliva INTEGER,album_desc TEXT,other TEXT );");
            if(AdditionStru.CREATE_INDEX != null)
            	for (String sql : AdditionStru.CREATE_INDEX) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}
            
            // Pairs a url with a path; CachePicStru supplies any indexes.
            db.execSQL("create table cachepic (_id INTEGER primary key autoincrement, url TEXT, path TEXT );");
            if(CachePicStru.CREATE_INDEX != null)
            	for (String sql : CachePicStru.CREATE_INDEX) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}
            // Same columns as song except albumid, which is LONG here and TEXT in song.
            db.execSQL("create table currentsongs (_id INTEGER  primary key autoincrement,  name TEXT, type TEXT, singer TEXT, durationtime INTEGER, size LONG, path TEXT, kxtsongid LONG, likemusicflag INTEGER, ringtoneurl TEXT, auditionurl TEXT, downloadurl TEXT, mood TEXT, albumid LONG, lyricpath TEXT,islocal INTEGER, popindex INTEGER, musicstyle TEXT, disp TEXT);");
            Log.d(getClass().getName(),"executesql:create table currentsongs (_id INTEGER  primary key autoincrement,  name TEXT, type TEXT, singer TEXT, durationtime INTEGER, size LONG, path TEXT, kxtsongid LONG, likemusicflag INTEGER, ringtoneurl TEXT, auditionurl TEXT, downloadurl TEXT, mood TEXT, albumid LONG, lyricpath TEXT,islocal INTEGER, popindex INTEGER, musicstyle TEXT, disp TEXT);");        
            // The player table comes from PlayerStru; query and update reach it only one row at a
            // time through player/#.
            db.execSQL(PlayerStru.DATABASE_CREATE );
            Log.d(getClass().getName(),"executesql:"+PlayerStru.DATABASE_CREATE );
            if(PlayerStru.TABLE_INITIAL != null)
            	for (String sql : PlayerStru.TABLE_INITIAL) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}            
            db.execSQL("create table radio (_id INTEGER primary key autoincrement, kxtradioid TEXT, radioname TEXT, radiodescribe TEXT, radiourl TEXT, radioorgurl TEXT, radiolistid TEXT,r_hot TEXT);");
            Log.d(getClass().getName(),"executesql:create table radio (_id INTEGER primary key autoincrement, kxtradioid TEXT, radioname TEXT, radiodescribe TEXT, radiourl TEXT, radioorgurl TEXT, radiolistid TEXT,r_hot TEXT);");
            db.execSQL("create table radiolist (_id INTEGER primary key autoincrement, kxtradiolistid TEXT, radiolistname TEXT, radiolisturl TEXT, radiolistorgurl TEXT);");
            Log.d(getClass().getName(),"executesql:create table radiolist (_id INTEGER primary key autoincrement, kxtradiolistid TEXT, radiolistname TEXT, radiolisturl TEXT, radiolistorgurl TEXT);");
            // f_tm and l_tm are declared as timestamp, which SQLite handles by type affinity
            // rather than as a strict type.
            db.execSQL("create table radiohistory (_id INTEGER primary key autoincrement, r_id TEXT,r_zoneid TEXT,r_desc TEXT,r_name TEXT,r_pic TEXT,r_path TEXT,r_p INTEGER,s_id TEXT,isfavor INTEGER,islisten INTEGER,f_tm timestamp,l_tm  timestamp);");
            Log.d(getClass().getName(),"executesql:create table radiohistory (_id INTEGER primary key autoincrement, r_id TEXT,r_zoneid TEXT,r_desc TEXT,r_name TEXT,r_pic TEXT,r_path TEXT,r_p INTEGER,s_id TEXT,isfavor INTEGER,islisten INTEGER,f_tm timestamp,l_tm  timestamp);");
            if(RadioHistoryStru.CREATE_INDEX != null)
            	for (String sql : RadioHistoryStru.CREATE_INDEX) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}
            // category_online's definition and indexes both come from CategoryOnlineStru.
            db.execSQL(CategoryOnlineStru.DATABASE_CREATE);
            Log.d(getClass().getName(),"executesql:"+CategoryOnlineStru.DATABASE_CREATE);
            if(CategoryOnlineStru.CREATE_INDEX != null)
            	for (String sql : CategoryOnlineStru.CREATE_INDEX) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}
            // modle_config is also dropped, recreated and reseeded on the in-place upgrade path,
            // so these statements must match the ones in onUpgrade.
            db.execSQL("create table modle_config (_id INTEGER primary key autoincrement, name TEXT, hql TEXT, lql TEXT, ipx TEXT, vurl TEXT, version TEXT, oth TEXT );");
            Log.d(getClass().getName(),"executesql:create table modle_config (_id INTEGER primary key autoincrement, name TEXT, hql TEXT, lql TEXT, ipx TEXT, vurl TEXT, version TEXT, oth TEXT );");
            
            if(ModleConfigStru.TABLE_INITIAL != null)
            	for (String sql : ModleConfigStru.TABLE_INITIAL) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}
            db.execSQL("create table relativeradio (_id INTEGER primary key autoincrement, name TEXT, url TEXT, radioid TEXT, radiodes TEXT, rradio TEXT);");
            Log.d(getClass().getName(),"executesql:create table relativeradio (_id INTEGER primary key autoincrement, name TEXT, url TEXT, radioid TEXT, radiodes TEXT, rradio TEXT);");
            // create105tables is also reused by the in-place path in onUpgrade; create150tables
            // runs only here.
            create105tables(db);
            create150tables(db);
            
            
        	Log.d(getClass().getName(),">>end create tables>>>>>>");
        }
        /*
		 * 更新表结构，目前仅支持1.0.3到1.0.5的兼容更新，其他版本的数据库则全部删除后重建
		 */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only the exact pair 49 to 50 migrates in place. Every other pair, for example 50 to
            // 52 or 49 to 52, drops all tables, rebuilds through onCreate and calls
            // setLoginNum(0). SQLiteOpenHelper runs this inside its version-change transaction, so
            // an exception rolls the whole change back and the stored version stays old.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            Log.d(getClass().getName(),">>begin update database>>>>>>");
            if(oldVersion == VER_1_0_3 && newVersion == VER_1_0_5){
            	// These three tables are dropped first so create105tables can recreate them with
            	// indexes and seeds; its literal create table for playblocklog would fail on a
            	// table that already exists.
            	db.execSQL("DROP TABLE IF EXISTS playlog");
            	db.execSQL("DROP TABLE IF EXISTS playblocklog");
            	db.execSQL("DROP TABLE IF EXISTS playcommand");
                create105tables(db);
                // modle_config is rebuilt and reseeded from ModleConfigStru.TABLE_INITIAL, so its
                // old rows are lost while the other tables keep their data.
                db.execSQL("DROP TABLE IF EXISTS modle_config");
                db.execSQL("create table modle_config (_id INTEGER primary key autoincrement, name TEXT, hql TEXT, lql TEXT, ipx TEXT, vurl TEXT, version TEXT, oth TEXT );");
                Log.d(getClass().getName(),"executesql:create table modle_config (_id INTEGER primary key autoincrement, name TEXT, hql TEXT, lql TEXT, ipx TEXT, vurl TEXT, version TEXT, oth TEXT );");
                if(ModleConfigStru.TABLE_INITIAL != null)
                	for (String sql : ModleConfigStru.TABLE_INITIAL) {
                		db.execSQL(sql);
                		Log.d(getClass().getName(),"executesql:"+sql);
    				}
            }else{
            	// The drop must come before onCreate, whose plain create table statements fail on
            	// tables that already exist. SystemDao is then reached through the provider's
            	// static context, which onCreate set before opening the database.
            	dropAllTables(db);
                onCreate(db);
                (SystemDao.instance(context)).setLoginNum(0);
            }
            Log.d(getClass().getName(),">>end update database>>>>>>");
        }
        /**
         * IF EXISTS lets this run against any older schema, whichever of these tables it had.
         */
        private void dropAllTables(SQLiteDatabase db){
        	db.execSQL("DROP TABLE IF EXISTS kxtusers");
            db.execSQL("DROP TABLE IF EXISTS downloads");
            db.execSQL("DROP TABLE IF EXISTS song");
            db.execSQL("DROP TABLE IF EXISTS songlist");
            db.execSQL("DROP TABLE IF EXISTS songreflist");
            db.execSQL("DROP TABLE IF EXISTS addition");
            db.execSQL("DROP TABLE IF EXISTS cachepic"); 
            db.execSQL("DROP TABLE IF EXISTS currentsongs"); 
            db.execSQL("DROP TABLE IF EXISTS player"); 
            db.execSQL("DROP TABLE IF EXISTS radiolist"); 
            db.execSQL("DROP TABLE IF EXISTS radio"); 
            db.execSQL("DROP TABLE IF EXISTS radiohistory"); 
            db.execSQL("DROP TABLE IF EXISTS category_online"); 
            db.execSQL("DROP TABLE IF EXISTS modle_config");
            db.execSQL("DROP TABLE IF EXISTS relativeradio");
            db.execSQL("DROP TABLE IF EXISTS playlog");
            db.execSQL("DROP TABLE IF EXISTS playblocklog");
            db.execSQL("DROP TABLE IF EXISTS playcommand");
            db.execSQL("DROP TABLE IF EXISTS playerhistory");
        }
        /**
         * Creates playlog, playblocklog and playcommand; it is called from onCreate and from the
         * 49-to-50 path, so these tables must be absent when it runs.
         */
        private void create105tables(SQLiteDatabase db){
            db.execSQL(PlayLogStru.DATABASE_CREATE );
            Log.d(getClass().getName(),"executesql:"+PlayLogStru.DATABASE_CREATE );
            if(PlayLogStru.CREATE_INDEX != null)
            	for (String sql : PlayLogStru.CREATE_INDEX) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}
            // playblocklog comes from literal SQL, while playlog and playcommand come from their
            // Stru constants.
            db.execSQL("create table playblocklog (_id INTEGER  primary key autoincrement,  songid TEXT, rectime TEXT,type INTEGER,prefix TEXT);");
            Log.d(getClass().getName(),"executesql:create table playblocklog (_id INTEGER  primary key autoincrement,  songid TEXT, rectime TEXT,type INTEGER,prefix TEXT);");
            if(PlayBlockLogStru.CREATE_INDEX != null)
            	for (String sql : PlayBlockLogStru.CREATE_INDEX) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}
            db.execSQL(PlayCommandStru.DATABASE_CREATE );
            Log.d(getClass().getName(),"executesql:"+PlayCommandStru.DATABASE_CREATE );
            if(PlayCommandStru.CREATE_INDEX != null)
            	for (String sql : PlayCommandStru.CREATE_INDEX) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}
            // Seed statements run last, after the playcommand table and its indexes exist.
            if(PlayCommandStru.TABLE_INITIAL != null)
            	for (String sql : PlayCommandStru.TABLE_INITIAL) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}
        }
        /**
         * Called only from onCreate, so an older database gains playerhistory and halldata only
         * through the full rebuild in onUpgrade.
         */
        private void create150tables(SQLiteDatabase db){
            db.execSQL(PlayerHistoryStru.DATABASE_CREATE );
            Log.d(getClass().getName(),"executesql:"+PlayerHistoryStru.DATABASE_CREATE );
            db.execSQL("create table halldata (_id INTEGER  primary key autoincrement, type TEXT, path TEXT, title TEXT, vicetitle TEXT, ctrl TEXT, name TEXT, subname TEXT, value TEXT, subvalue TEXT, url TEXT, pid TEXT);");
            Log.d(getClass().getName(),"executesql:create table halldata (_id INTEGER  primary key autoincrement, type TEXT, path TEXT, title TEXT, vicetitle TEXT, ctrl TEXT, name TEXT, subname TEXT, value TEXT, subvalue TEXT, url TEXT, pid TEXT);");
            if(HallDataStru.CREATE_INDEX != null)
            	for (String sql : HallDataStru.CREATE_INDEX) {
            		db.execSQL(sql);
            		Log.d(getClass().getName(),"executesql:"+sql);
				}
            
        }
    }
    /**
     * Sets the static context before building the helper, because an upgrade triggered by
     * getWritableDatabase reads it. If the writable open throws, a read-only open is tried; if
     * that also throws, the exception leaves onCreate. The method returns true whenever a handle
     * was obtained.
     */
    @Override
    public boolean onCreate() {
    	context = getContext();
        dbHelper = new kxtDatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        try{
        	kxtDB = dbHelper.getWritableDatabase();
        }catch(Exception e){
        	e.printStackTrace();
        	//无法以读写方式打开时改为只读
	        	kxtDB = dbHelper.getReadableDatabase();
        }
        return (kxtDB == null) ? false : true;
    }

    /**
     * Runs every row through insert inside one transaction, so table choice, the per-row
     * notification and the null-result exception all apply. A row whose insert throws (null
     * values, a failed insert or an unsupported URI) is logged and skipped, and the rest still
     * commit. The return value counts the rows that got through: 10 values with 2 null ones return
     * 8.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        Log.d("KxtDataProvider", ">>begin bulk insert>>>>>>");
        // beginTransaction comes before the try, so if it throws there is no transaction left to
        // end.
        kxtDB.beginTransaction();
        int inserted;
        try {
            inserted = 0;
            // A null array throws here before setTransactionSuccessful, so the finally ends the
            // transaction unmarked.
            for (ContentValues value : values) {
                try {
                    insert(uri, value);
                    inserted++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d("KxtDataProvider", ">>bulk insert record (" + inserted + ") rows:" + uri.toString());
            // Marked successful after the loop whatever was skipped, so rows inserted before and
            // after a failed one are kept.
            kxtDB.setTransactionSuccessful();
        } finally {
            // endTransaction commits when the transaction was marked successful and rolls back
            // otherwise.
            kxtDB.endTransaction();
        }
        return inserted;
    }

    /**
     * Returns the number of rows removed. Collection codes pass selection straight through, while
     * _ID codes put the path id in front: "radio/7" with selection "r_hot=?" deletes where "_id=7
     * AND (r_hot=?)". SONG_BY_LIST, PLAYHISTORY and HALLDATA follow their own rules below. An
     * unmatched URI throws IllegalArgumentException before anything is deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        String segment = "";
        switch (uriMatcher.match(uri)) {
            case DOWNLOADS:
                count = kxtDB.delete("downloads", selection, selectionArgs);
                break;
            case DOWNLOADS_ID:
                // segment is the raw digits from the path. The parentheses around selection keep
                // an OR inside it from escaping the id condition.
                segment = uri.getPathSegments().get(1);
                count = kxtDB.delete("downloads", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            case SONG_INFO:
                count = kxtDB.delete("song", selection, selectionArgs);
                break;
            case SONG_INFO_ID:
                segment = uri.getPathSegments().get(1);
                count = kxtDB.delete("song", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            case SONG_LIST:
                count = kxtDB.delete("songlist", selection, selectionArgs);
                break;
            case SONG_LIST_ID:
                segment = uri.getPathSegments().get(1);
                count = kxtDB.delete("songlist", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            case SONG_REF_LIST:
                count = kxtDB.delete("songreflist", selection, selectionArgs);
                break;
            case SONG_REF_LIST_ID:
                segment = uri.getPathSegments().get(1);
                count = kxtDB.delete("songreflist", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            case ALBUM:
                count = kxtDB.delete("addition", selection, selectionArgs);
                break;
            case ALBUM_ID:
                segment = uri.getPathSegments().get(1);
                count = kxtDB.delete("addition", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            case USER:
                count = kxtDB.delete("kxtusers", selection, selectionArgs);
                break;
            case USER_ID:
                segment = uri.getPathSegments().get(1);
                count = kxtDB.delete("kxtusers", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            // Deletes every song linked to the list id, then the link rows, in one transaction;
            // selection is ignored. Songs must go first because their where clause reads
            // songreflist: removing the links first would empty the subquery and delete no songs.
            // count reports only the songs.
            case SONG_BY_LIST:
            	try{
            		kxtDB.beginTransaction();
            		// The ? binds selectionArgs[0], and the same array then binds the link delete,
            		// so it must hold exactly one value, the list id.
            		String sWhere = "_id in(select songid from songreflist where listid=?)";
            		count = kxtDB.delete("song", sWhere, selectionArgs);
            		kxtDB.delete("songreflist", " listid=?", selectionArgs);
            		kxtDB.setTransactionSuccessful();
            	} finally{
            		kxtDB.endTransaction();
            	}
            	break;
            case CAHCE_PIC:
            	count = kxtDB.delete("cachepic", selection, selectionArgs);
            	break;
            case CAHCE_PIC_ID:
            	segment = uri.getPathSegments().get(1);
                count = kxtDB.delete("cachepic", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            case CURRENT_SONGS:
            	count = kxtDB.delete("currentsongs", selection, selectionArgs);
            	break;
            case CURRENT_SONGS_ID:
            	segment = uri.getPathSegments().get(1);
                count = kxtDB.delete("currentsongs", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            case RADIO:
            	count = kxtDB.delete("radio", selection, selectionArgs);
            	break;
            case RADIO_ID:
            	segment = uri.getPathSegments().get(1);
            	count = kxtDB.delete("radio", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            	break;
            case RADIOLIST:
            	count = kxtDB.delete("radiolist", selection, selectionArgs);
            	break;
            case RADIOLIST_ID:
            	segment = uri.getPathSegments().get(1);
            	count = kxtDB.delete("radiolist", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            	break;
            case RADIOHISTORY:
            	count = kxtDB.delete("radiohistory", selection, selectionArgs);
            	break;
            case RADIOHISTORY_ID:
            	segment = uri.getPathSegments().get(1);
            	count = kxtDB.delete("radiohistory", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            	break;	
            case CategoryOnline:
            	count = kxtDB.delete("category_online", selection, selectionArgs);
            	break;
            case CategoryOnline_ID:
            	segment = uri.getPathSegments().get(1);
            	count = kxtDB.delete("category_online", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            	break;
            case ModleConfig:
            	count = kxtDB.delete("modle_config", selection, selectionArgs);
            	break;
            case ModleConfig_ID:
            	segment = uri.getPathSegments().get(1);
            	count = kxtDB.delete("modle_config", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            	break;
            case RelativeRadio:
            	count = kxtDB.delete("relativeradio", selection, selectionArgs);
            	break;
            case RelativeRadioId:
            	segment = uri.getPathSegments().get(1);
            	count = kxtDB.delete("relativeradio", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            	break;
            case PLAYLOG:
            	count = kxtDB.delete("playlog", selection, selectionArgs);
            	break;
            case PLAYLOG_ID:
            	segment = uri.getPathSegments().get(1);
            	count = kxtDB.delete("playlog", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            	break;
            case PLAYBLOCKLOG:
            	count = kxtDB.delete("playblocklog", selection, selectionArgs);
            	break;
            case PLAYBLOCKLOG_ID:
            	segment = uri.getPathSegments().get(1);
            	count = kxtDB.delete("playblocklog", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            	break;
            case PLAYCOMMAND:
            	count = kxtDB.delete("playcommand", selection, selectionArgs);
            	break;
            case PLAYCOMMAND_ID:
            	segment = uri.getPathSegments().get(1);
            	count = kxtDB.delete("playcommand", "_id=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
            	break;
            // Empties playerhistory; selection and selectionArgs are ignored.
            case PLAYHISTORY:
            	count = kxtDB.delete("playerhistory",null,null);
            	break;
            // Empties halldata the same way, ignoring selection and selectionArgs.
            case HALLDATA:
            	count = kxtDB.delete("halldata",null,null);
            	break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Fires on the caller's URI after any matched delete, even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    /**
     * Returns a dir type for collection codes and an item type for single-row codes. Codes without
     * a case here, such as HALLDATA, the playlog statistics and the singer, directory and style
     * song lists, throw IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case DOWNLOADS:
                return "vnd.android.cursor.dir/vnd.kxt.download";
            case DOWNLOADS_ID:
                return "vnd.android.cursor.item/vnd.kxt.download";
            case SONG_INFO:
                return "vnd.android.cursor.dir/vnd.kxt.song";
            case SONG_INFO_ID:
                return "vnd.android.cursor.item/vnd.kxt.song";
            case SONG_LIST:
                return "vnd.android.cursor.dir/vnd.kxt.songlist";
            case SONG_LIST_ID:
                return "vnd.android.cursor.item/vnd.kxt.songlist";
            case SONG_REF_LIST:
                return "vnd.android.cursor.dir/vnd.kxt.songreflist";
            case SONG_REF_LIST_ID:
                return "vnd.android.cursor.item/vnd.kxt.songreflist";
            case ALBUM:
                return "vnd.android.cursor.dir/vnd.kxt.addition";
            case ALBUM_ID:
                return "vnd.android.cursor.item/vnd.kxt.addition";
            case USER:
                return "vnd.android.cursor.dir/vnd.kxt.kxtusers";
            case USER_ID:
                return "vnd.android.cursor.item/vnd.kxt.kxtusers";
            case SONG_BY_LIST: 
                // SONG_BY_LIST, AlbumSonglist and PLAYSONG_ID all report the song item type;
                // CURRENT_SONGS_LIMIT likewise reports the currentsongs item type.
                return "vnd.android.cursor.item/vnd.kxt.song";
            case CAHCE_PIC:
            	return "vnd.android.cursor.dir/vnd.kxt.cachepic";
            case CAHCE_PIC_ID:
            	return "vnd.android.cursor.item/vnd.kxt.cachepic";
            case CURRENT_SONGS:
            	return "vnd.android.cursor.dir/vnd.kxt.currentsongs";
            case CURRENT_SONGS_ID:
            	return "vnd.android.cursor.item/vnd.kxt.currentsongs";
            case CURRENT_SONGS_LIMIT:
            	return "vnd.android.cursor.item/vnd.kxt.currentsongs";
            case PLAYER_DATA:
            	return "vnd.android.cursor.item/vnd.kxt.player";
            case RADIO:
            	return "vnd.android.cursor.dir/vnd.kxt.radio";
            case RADIO_ID:
            	return "vnd.android.cursor.item/vnd.kxt.radio";
            case RADIOLIST:
            	return "vnd.android.cursor.dir/vnd.kxt.radiolist";
            case RADIOLIST_ID:
            	return "vnd.android.cursor.item/vnd.kxt.radiolist";
            case RADIOHISTORY:
            	return "vnd.android.cursor.dir/vnd.kxt.radiohistory";
            case RADIOHISTORY_ID:
            	return "vnd.android.cursor.item/vnd.kxt.radiohistory";
            case CategoryOnline:
            	return "vnd.android.cursor.dir/vnd.kxt.category_online";
            case CategoryOnline_ID:
            	return "vnd.android.cursor.item/vnd.kxt.category_online";
            case ModleConfig:
            	return "vnd.android.cursor.dir/vnd.kxt.modle_config";
            case ModleConfig_ID:
            	return "vnd.android.cursor.item/vnd.kxt.modle_config";
            case RelativeRadio:
            	return "vnd.android.cursor.dir/vnd.kxt.relativeradio";
            case RelativeRadioId:
            	return "vnd.android.cursor.item/vnd.kxt.relativeradio";
            case AlbumSonglist:	
                return "vnd.android.cursor.item/vnd.kxt.song";
            case PLAYSONG_ID:	
                return "vnd.android.cursor.item/vnd.kxt.song";
            case PLAYLOG:
            	return "vnd.android.cursor.dir/vnd.kxt.playlog";
            case PLAYLOG_ID:
            	return "vnd.android.cursor.item/vnd.kxt.playlog";
            case PLAYBLOCKLOG:
            	return "vnd.android.cursor.dir/vnd.kxt.playblocklog";
            case PLAYBLOCKLOG_ID:
            	return "vnd.android.cursor.item/vnd.kxt.playblocklog";
            case PLAYCOMMAND:
            	return "vnd.android.cursor.dir/vnd.kxt.playcommand";
            case PLAYCOMMAND_ID:
            	return "vnd.android.cursor.item/vnd.kxt.playcommand";
            case PLAYHISTORY:
            	return "vnd.android.cursor.dir/vnd.kxt.playerhistory";
            case PLAYHISTORY_ID:
            	return "vnd.android.cursor.item/vnd.kxt.playerhistory";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }
    /**
     * A collection code and its _ID code insert into the same table; the id in the caller's URI is
     * ignored. The new row's URI is built from the Stru CONTENT_URI, not from the caller's URI.
     * PLAYHISTORY and HALLDATA accept only the collection form, and every code not listed here,
     * including the join, limit and statistic codes, throws IllegalArgumentException.
     */
    @Override
    public Uri insert(Uri _uri, ContentValues values) {
        Uri u = null;
        switch (uriMatcher.match(_uri)) {
            case DOWNLOADS:
            case DOWNLOADS_ID:
            	u = insertValuesToDb(values, "downloads",DownloadStru.CONTENT_URI );
            	break;
            case SONG_INFO:
            case SONG_INFO_ID:
            	u = insertValuesToDb(values, "song", SongStru.CONTENT_URI);
            	break;
            case SONG_LIST: 
            case SONG_LIST_ID:
            	u = insertValuesToDb(values, "songlist",SongListStru.CONTENT_URI );
            	break;
            case SONG_REF_LIST:
            case SONG_REF_LIST_ID:
            	u = insertValuesToDb(values, "songreflist", SongRefListStru.CONTENT_URI);
            	break;
            case ALBUM:
            case ALBUM_ID:
            	u = insertValuesToDb(values, "addition", AdditionStru.CONTENT_URI);
            	break;
            case USER:
            case USER_ID:
            	u = insertValuesToDb(values, "kxtusers", UserStru.CONTENT_URI);
            	break;
            case CAHCE_PIC:
            case CAHCE_PIC_ID:
            	u = insertValuesToDb(values, "cachepic", CachePicStru.CONTENT_URI);
            	break;
            case CURRENT_SONGS:
            case CURRENT_SONGS_ID:
            	u = insertValuesToDb(values, "currentsongs", CurrSongsStru.CONTENT_URI);
            	break;
            case RADIO:
            case RADIO_ID:
            	u = insertValuesToDb(values, "radio", RadioStru.CONTENT_URI);
            	break;
            case RADIOLIST:
            case RADIOLIST_ID:
            	u = insertValuesToDb(values, "radiolist", RadioListStru.CONTENT_URI);
            	break;
            case RADIOHISTORY:
            case RADIOHISTORY_ID:
            	u = insertValuesToDb(values, "radiohistory", RadioHistoryStru.CONTENT_URI);
            	break;
            case CategoryOnline:
            case CategoryOnline_ID:
            	u = insertValuesToDb(values, "category_online", CategoryOnlineStru.CONTENT_URI);
            	break;
            case ModleConfig:
            case ModleConfig_ID:
            	u = insertValuesToDb(values, "modle_config", ModleConfigStru.CONTENT_URI);
            	break;
            case RelativeRadio:
            case RelativeRadioId:
            	u = insertValuesToDb(values, "relativeradio", RelativeRadioStru.CONTENT_URI);
            	break;
            case PLAYLOG:
            case PLAYLOG_ID:
            	u = insertValuesToDb(values, "playlog", PlayLogStru.CONTENT_URI);
            	break;
            case PLAYBLOCKLOG:
            case PLAYBLOCKLOG_ID:
            	u = insertValuesToDb(values, "playblocklog", PlayBlockLogStru.CONTENT_URI);
            	break;
            case PLAYCOMMAND:
            case PLAYCOMMAND_ID:
            	u = insertValuesToDb(values, "playcommand", PlayCommandStru.CONTENT_URI);
            	break;
            case PLAYHISTORY:
            	u = insertValuesToDb(values, "playerhistory", PlayerHistoryStru.CONTENT_URI);
            	break;
            case HALLDATA:
            	u = insertValuesToDb(values, "halldata", HallDataStru.CONTENT_URI);
            	break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + _uri);
        }
        // A null result means values was null or SQLite gave no positive row id. It is raised as a
        // SQLException so that callers, and bulkInsert's per-row catch, see the failure.
        if (u==null) {
            throw new SQLException("Failed to insert row into " + _uri);
        }
        return u;
    }
    /**
     * Inserts a row into the database
     */
    private Uri insertValuesToDb(ContentValues values,String tableStr,Uri uriStr) {
        // rowID stays 0 when values is null, and SQLiteDatabase.insert returns -1 on failure. Both
        // fail the rowID > 0 test, so null is returned and no change is notified.
        long rowID = 0;
        if (values != null) {
            // With a null nullColumnHack, a non-null but empty ContentValues is rejected by SQLite
            // and comes back as -1.
            rowID = kxtDB.insert(tableStr, null, values);
        }
        Uri uri = null;
        if (rowID > 0) {
            // On success the notified and returned URI is CONTENT_URI with the new id appended,
            // for example /42 for row 42.
            uri = ContentUris.withAppendedId(uriStr, rowID);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return uri;
    }
    
    /**
     * Starts a query of the database
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Most results come from qb and one shared qb.query at the end. Each simple case sets the
        // table, and _ID cases append "_id=<digits>", which the builder ANDs with selection. The
        // order is sortOrder when given, else _id, or date for downloads. Join, limit, statistic
        // and history cases build their own SQL and return early.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy = null;
        // Only CURRENT_SONGS_LIMIT sets this, and that case returns early, so the shared query
        // always runs with a null limit.
        String limit = null;
        // The match result is logged for every query to show which branch ran.
        int result = uriMatcher.match(uri);
        Log.d("KxtDataProvider","uriMatcher.match(uri):result>>>>"+result);
        switch (result) {
	        // Downloads fall back to ordering by date; the other collections fall back to _id.
	        case DOWNLOADS:
	            qb.setTables("downloads");
	            if (TextUtils.isEmpty(sortOrder)) {
	                orderBy = "date";
	            } else {
	                orderBy = sortOrder;
	            }
            	break;
	        case DOWNLOADS_ID:
	            qb.setTables("downloads");
	            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
	            if (TextUtils.isEmpty(sortOrder)) {
	                orderBy = "date";
	            } else {
	                orderBy = sortOrder;
	            }
	        	break;
            case SONG_INFO:
            	qb.setTables("song");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case SONG_INFO_ID:
            	qb.setTables("song");
            	qb.appendWhere("_id=" +uri.getPathSegments().get(1));
            	if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id";
                } else {
                    orderBy = sortOrder;
                }
            	break;
            case SONG_LIST:
            	qb.setTables("songlist");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case SONG_LIST_ID:
            	qb.setTables("songlist");
            	qb.appendWhere("_id=" +uri.getPathSegments().get(1));
            	if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id";
                } else {
                    orderBy = sortOrder;
                }
            	break;
            case SONG_REF_LIST:
            	qb.setTables("songreflist");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case SONG_REF_LIST_ID:
            	qb.setTables("songreflist");
            	qb.appendWhere("_id=" +uri.getPathSegments().get(1));
            	if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id";
                } else {
                    orderBy = sortOrder;
                }
            	break;
            case ALBUM:
            	qb.setTables("addition");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case ALBUM_ID:
            	qb.setTables("addition");
            	qb.appendWhere("_id=" +uri.getPathSegments().get(1));
            	if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id";
                } else {
                    orderBy = sortOrder;
                }
            	break;
            case USER:
            	qb.setTables("kxtusers");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case USER_ID:
            	qb.setTables("kxtusers");
            	qb.appendWhere("_id=" +uri.getPathSegments().get(1));
            	if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id";
                } else {
                    orderBy = sortOrder;
                }
            	break;
            // Joins song, songreflist and addition; the left join keeps songs that have no
            // addition row. sortOrder is used as given, with no _id fallback.
            case SONG_BY_LIST:
            	Log.d("SongDaoTest", ">>entering songreflist>>>>>>");
            	qb.setTables("song a  join songreflist b on a._id=b.songid " +
        		"left join addition c on a.kxtsongid=c.s_songid");
            	// buildQuery only assembles the text, writing * for a null projection. The ? marks
            	// in selection are bound afterwards by rawQuery from selectionArgs.
            	String sql = qb.buildQuery(
                        projection,
                        selection,
                        selectionArgs,
                        null,null,
                        sortOrder,null
                        );
                
            	Log.d("SongDaoTest", ">>execute sql>>>>>>"+sql);
            	Cursor c = kxtDB.rawQuery(sql, selectionArgs);
            	// Registers the caller's URI so a later notifyChange on it, or on a URI beneath
            	// it, reaches this cursor.
            	c.setNotificationUri(getContext().getContentResolver(), uri);
            	return c;
            case CAHCE_PIC:
            	qb.setTables("cachepic");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case CAHCE_PIC_ID:
            	qb.setTables("cachepic");
            	qb.appendWhere("_id=" +uri.getPathSegments().get(1));
            	if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id";
                } else {
                    orderBy = sortOrder;
                }
            	break;
            case CURRENT_SONGS:
            	qb.setTables("currentsongs");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case CURRENT_SONGS_ID:
            	qb.setTables("currentsongs");
            	qb.appendWhere("_id=" +uri.getPathSegments().get(1));
            	if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id";
                } else {
                    orderBy = sortOrder;
                }
            	break;
            // The path "currentsongs/20/10" gives limit "20,10": skip 20 rows and return the next
            // 10. selection is not used, and the cursor gets no notification URI.
            case CURRENT_SONGS_LIMIT:
            	limit = uri.getPathSegments().get(1)+","+uri.getPathSegments().get(2);
            	String sqlString = "select * from currentsongs";
  				if(!TextUtils.isEmpty(sortOrder))
  					sqlString = sqlString.concat(" order by "+sortOrder);
  				// sortOrder, when present, goes before the limit as SQLite requires; without it,
  				// rows come in storage order.
  				sqlString = sqlString + " limit " + limit;
  				Log.d("KxtDataProvider","sqlString----"+sqlString);
  				Cursor rClimit = kxtDB.rawQuery(sqlString, selectionArgs);
  				return rClimit;
            // player is reachable only by id; the path id and selection are the only filters.
            case PLAYER_DATA:
            	qb.setTables("player");
            	qb.appendWhere("_id=" +uri.getPathSegments().get(1));
            	if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = "_id";
                } else {
                    orderBy = sortOrder;
                }
            	break;
            case RADIO:
            	qb.setTables("radio");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            // The _ID cases from here on set no orderBy, so sortOrder is ignored and rows come in
            // whatever order SQLite returns.
            case RADIO_ID:
            	qb.setTables("radio");
            	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            	break;
            case RADIOLIST:
            	qb.setTables("radiolist");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case RADIOLIST_ID:
            	qb.setTables("radiolist");
            	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            	break;
            case RADIOHISTORY:
            	qb.setTables("radiohistory");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case RADIOHISTORY_ID:
            	qb.setTables("radiohistory");
            	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            	break;
            case CategoryOnline:
            	qb.setTables("category_online");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case CategoryOnline_ID:
            	qb.setTables("category_online");
            	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            	break;
            case ModleConfig:
            	qb.setTables("modle_config");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case ModleConfig_ID:
            	qb.setTables("modle_config");
            	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            	break;
            case RelativeRadio:
            	qb.setTables("relativeradio");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case RelativeRadioId:
            	qb.setTables("relativeradio");
            	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            	break;
            // Joins each song to songlist rows with parent 11 whose name equals the song's
            // albumid; songs without such a row come back with null b columns. It is built and run
            // the same way as SONG_BY_LIST.
            case AlbumSonglist:	
            	qb.setTables(" song a left join songlist b on a.albumid=b.name and b.parent=11");
            	String sqlAlbum = qb.buildQuery(
                        projection,
                        selection,
                        selectionArgs,
                        null,null,
                        sortOrder,null
                        );
                
            	Log.d("SongDaoTest", ">>execute sql>>>>>>"+sqlAlbum);
            	Cursor cAlbum = kxtDB.rawQuery(sqlAlbum, selectionArgs);
            	cAlbum.setNotificationUri(getContext().getContentResolver(), uri);
            	return cAlbum;
            	
            // The same shape, matching a.singer against the names of songlist rows with parent 10.
            case SingerSonglist:	
            	qb.setTables(" song a left join songlist b on a.singer=b.name and b.parent=10");

            	String sqlSinger = qb.buildQuery(
                        projection,
                        selection,
                        selectionArgs,
                        null,null,
                        sortOrder,null
                        );
                
            	Log.d("SongDaoTest", ">>execute sql>>>>>>"+sqlSinger);
            	Cursor cSinger = kxtDB.rawQuery(sqlSinger, selectionArgs);
            	cSinger.setNotificationUri(getContext().getContentResolver(), uri);
            	return cSinger;
            // Matches the directory part of path. With path "/music/pop/a.mp3" (16 chars) and disp
            // "a.mp3" (5), the substr length is 16-5-1 = 10, giving "/music/pop", which is
            // compared with the names of songlist rows with parent 9. path and disp are
            // unqualified, but only song has those columns.
            case DirSonglist:	
            	qb.setTables(" song a left join songlist b on substr(path,1,(length(path)-length(disp))-1)=b.name and b.parent=9");

            	String sqlDirlist = qb.buildQuery(
                        projection,
                        selection,
                        selectionArgs,
                        null,null,
                        sortOrder,null
                        );
                
            	Log.d("SongDaoTest", ">>execute sql>>>>>>"+sqlDirlist);
            	Cursor cDirlist = kxtDB.rawQuery(sqlDirlist, selectionArgs);
            	cDirlist.setNotificationUri(getContext().getContentResolver(), uri);
            	return cDirlist;
            	
            // The same shape, matching a.musicstyle against the names of songlist rows with parent
            // 12.
            case StyleSonglist:	
            	qb.setTables(" song a left join songlist b on a.musicstyle=b.name and b.parent=12");

            	String sqlstyle = qb.buildQuery(
                        projection,
                        selection,
                        selectionArgs,
                        null,null,
                        sortOrder,null
                        );
                
            	Log.d("SongDaoTest", ">>execute sql>>>>>>"+sqlstyle);
            	Cursor cstyle = kxtDB.rawQuery(sqlstyle, selectionArgs);
            	cstyle.setNotificationUri(getContext().getContentResolver(), uri);
            	return cstyle;
            case PLAYLOG:
            	qb.setTables("playlog");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case PLAYLOG_ID:
            	qb.setTables("playlog");
            	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            	break;
            case PLAYBLOCKLOG:
            	qb.setTables("playblocklog");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case PLAYBLOCKLOG_ID:
            	qb.setTables("playblocklog");
            	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            	break;
            case PLAYCOMMAND:
            	qb.setTables("playcommand");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            case PLAYCOMMAND_ID:
            	qb.setTables("playcommand");
            	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            	break;
            // With selection "type=1" the SQL becomes "... where type=1 and startcost=(select
            // max(startcost) from playlog where type=1 ) limit 0,1", so one filter bounds both the
            // row and the maximum; with a null selection both filters vanish. Ties return one row
            // only. No args are bound, so selection must be literal SQL without ?.
            case PLAYLOG_MAX_STARTCOST:
            	//最大启动耗时及其记录时间
            	String sqlPLAYLOG_MAX_STARTCOST = "select startcost,rectime from playlog where "+ (selection==null?"":selection + " and ") +
            	"startcost=(select max(startcost) from playlog" + (selection==null?"":" where " + selection + " ") + ")" +
            	" limit 0,1";
            	Cursor curmax = kxtDB.rawQuery(sqlPLAYLOG_MAX_STARTCOST, null);
            	Log.d("KxtDataProvider",sqlPLAYLOG_MAX_STARTCOST);
            	curmax.setNotificationUri(getContext().getContentResolver(), uri);
            	return curmax;
            // The same pattern for the largest speed: the filter bounds both the outer row and the
            // subquery, no args are bound, and one row is returned.
            case PLAYLOG_MAX_SPEED:
            	Cursor cursorPlaylog = kxtDB.rawQuery("select speed,rectime from playlog where "+ (selection==null?"":selection + " and ") +
                    			" speed=(select max(speed) from playlog "+ 
				(selection==null?"":" where " + selection + " ") + ")" +
                    			" limit 0,1", null);
            	cursorPlaylog.setNotificationUri(getContext().getContentResolver(), uri);
            	return cursorPlaylog;
            // The same pattern with min(speed); unlike its neighbours, this cursor gets no
            // notification URI.
            case PLAYLOG_MIN_SPEED:
            	String sqlMinSpeed = "select speed,rectime from playlog where "+ (selection==null?"":selection + " and ")+
            	" speed=(select min(speed) from playlog "+(selection==null?"":" where " + selection + " ")+")"+
    			" limit 0,1";
            	Cursor curMinSpeed = kxtDB.rawQuery(sqlMinSpeed, null);
            	return curMinSpeed;
            // Returns one playlog row, optionally filtered. There is no ORDER BY, so "first" means
            // whichever row SQLite yields first, and no args are bound.
            case PLAYLOG_FIRST_LINE:
            	String timeStart = "";
        		
        		timeStart = timeStart.concat(" select * from ")
        		 .concat("playlog").concat(" ");
        		if (null != selection) {
        			timeStart = timeStart.concat(" where ")
        			.concat(selection);
        		}
        		timeStart = timeStart.concat(" limit 1");
        		Cursor curFirst = kxtDB.rawQuery(timeStart, null);
        		curFirst.setNotificationUri(getContext().getContentResolver(), uri);
        		return curFirst;
			// Counts the matching rows and uses count-1 as the offset, so with 5 matches "limit
			// 4,1" returns the fifth row in scan order; with no match the result is empty. The
			// selection text appears twice and args bind by position, so selectionArgs must list
			// each value twice.
			case PLAYLOG_END_LINE:
        		Cursor curEND = kxtDB.rawQuery("select * from playlog"
        		+ ( selection==null?"": (" where " + selection) )
        		+" limit (select count(*) from playlog"
        		+ ( selection==null?"": (" where " + selection) )
        		+ ")-1,1", selectionArgs);
        		curEND.setNotificationUri(getContext().getContentResolver(), uri);
        		return curEND;
			// Returns the prefix column of one matching row; no args are bound.
			case CONTENT_ONE_PREFIX:
				Cursor curPrefix = kxtDB.rawQuery("select prefix from playlog"
						+ ( selection==null?"": (" where " + selection) )	
						+ " limit 1 ", null);
				curPrefix.setNotificationUri(getContext().getContentResolver(), uri);
				return curPrefix;
        	// Groups by the KEY_SONGID column and counts the groups, giving the number of distinct
        	// song ids among the matching rows: ids a, a, b yield 2. NULL ids form a single group
        	// of their own.
        	case PLAYLOG_CONTENT_GROUP:
				Cursor curGroup = kxtDB.rawQuery("select count(*) from ("
					+"select "+PlayLogStru.KEY_SONGID+",count("+PlayLogStru.KEY_SONGID+")"
				+" from playlog" 
				+ ( selection==null?"": (" where " + selection) )	
				+" group by " + PlayLogStru.KEY_SONGID
				+ ")" 
				, null);
				curGroup.setNotificationUri(getContext().getContentResolver(), uri);
				return curGroup;
        	case PLAYSONG_ID:
                // pathsegments：1为列表id，2为列表中的位置
	        String listid = uri.getPathSegments().get(1);
	        String positionS = uri.getPathSegments().get(2);
	        // listid and positionS go into the SQL as path digits; the position is a 0-based
	        // offset in link _id order. song/3/0 gives the first song linked to list 3, and
	        // song/3/4 the fifth.
	        sqlString = "select s.* from song s join songreflist srl" +
			" on s._id = srl.songid" +
			" where srl.listid = " + listid +
			" order by srl._id asc" +
			" limit " + positionS +
			",1";
	        Log.d("KxtDataProvider", "PLAYSONG_ID>>>" + sqlString);
	        Cursor curId = kxtDB.rawQuery(sqlString, null);
	        curId.setNotificationUri(getContext().getContentResolver(), uri);
	        return curId;
	        // Needs selectionArgs {listId, songId} in that order. If the list links songs with _id
	        // 2, 5 and 9 and songId is 5, the count is 2.
	        case SONG_REF_LIST_NEW:
	        String newsql = "select count(*) from song a join songreflist b on a._id=b.songid where b.listid=? and a._id<=?";
	        Cursor curDB = kxtDB.rawQuery(newsql, selectionArgs);
	        return curDB;
	        case SONG_DEVIDE_PAGE:
	        //分页查询音乐，通过pathsegments获得位置
	            String offset = uri.getPathSegments().get(2);
		        String pagesize = uri.getPathSegments().get(3);
		        // "song/songlimit/40/20" returns rows 41 to 60 of song in storage order, since
		        // there is no ORDER BY; selection is not used.
		        String songlmsql = "select * from song limit " + offset + "," + pagesize + "";
		        Log.d("KxtDataProvider", "SONG_DEVIDE_PAGE:" + songlmsql);
		        Cursor curPG = kxtDB.rawQuery(songlmsql, selectionArgs);
		        return curPG;
	        case SONG_REF_ADDITION:
	        	// The left join gives a null album_path when no addition row exists, and a song
	        	// matching several addition rows appears once per match. selection is not used,
	        	// and the statement has no ? for selectionArgs.
	        	String sk = "select a.*,b.album_path from song a left join addition b on a.kxtsongid=b.s_songid";
				Log.d("KxtDataProvider", "sqlString----" + sk);
				Cursor cAddition = kxtDB.rawQuery(sk, selectionArgs);
				return cAddition;
	        case CURRSONG_RADIO_POSITION:
	        	// selection must carry the position as a number: " 3 " trims to 3 and gives "limit
	        	// 3,1", the fourth currentsongs row. Non-numeric text throws
	        	// NumberFormatException, and a null selection throws NullPointerException.
	        	long radioPosition = Long.parseLong(selection.trim());
	        	String strsql = "select * from currentsongs limit "+radioPosition+",1";
	        	Log.d("KxtDataProvider", "sqlString----" + strsql);
				Cursor rPos = kxtDB.rawQuery(strsql, selectionArgs);
				return rPos;
	        case PLAYHISTORY_ID:
	        	String ListID = uri.getPathSegments().get(1);
		        String posstion = uri.getPathSegments().get(2);
		        String songsql="";
		        // List id "1" searches the whole song table and returns only _id. Any other id
		        // searches that list's songreflist rows and returns whole link rows. The
		        // comparison is textual, so "01", which still matches #, takes the list branch.
		        if(ListID.equals("1")){
		        	songsql = "select _id from song where not exists (select * from playerhistory where " + 
							PlayerHistoryStru.KEY_SID + " = song._id)" +
							" limit " + posstion+
							",1";
		        }else{
		        	// Keeps links whose songid has no playerhistory row with an equal KEY_SID
		        	// value, then takes the row at the 0-based offset: playerhistory/4/2 gives the
		        	// third unplayed link of list 4.
		        	songsql = "select * from songreflist where not exists (select * from playerhistory where " + 
							PlayerHistoryStru.KEY_SID + " = songreflist.songid)" + " and listid='"+ListID+"'" +
							" limit " + posstion+
							",1";
		        	Log.d("KxtDataProvider", "sql>>" + songsql);
		        }
		        // Neither branch binds args; both numbers come from digit-only path segments.
		        Cursor curSid = kxtDB.rawQuery(songsql,null);
		        return curSid;
	        // Returns a single-row count of every playerhistory row; the URI, selection and args
	        // do not narrow it.
	        case PLAYHISTORY:
	        	Cursor curHistorySize = kxtDB.rawQuery("select count(*) from  playerhistory",null);
		        return curHistorySize;
	        case HALLDATA:
	        	qb.setTables("halldata");
            	if(TextUtils.isEmpty(sortOrder)){
            		orderBy = "_id";
            	}else{
            		orderBy = sortOrder;
            	}
            	break;
            // Segment 2 of halldata/#/# is not read; only the first number filters.
            case HALLDATA_ID:
	        	qb.setTables("halldata");
            	qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            	break;
            // Unmatched URIs are logged here and then reach qb.query with no table set, instead of
            // the IllegalArgumentException the other methods throw.
            default:
                Log.d("KxtDataProvider","uri>>>"+uri.toString());
                Log.d("KxtDataProvider","selection>>>"+selection);
                Log.d("KxtDataProvider","sortOrder>>>"+sortOrder);
            	break;
        }
        // The shared path runs with null groupBy and having; the where clause is the appended _id
        // condition, if any, ANDed with selection.
        Cursor c = qb.query(
                kxtDB,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                orderBy,
                limit
        );
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }
    
    /**
     * Collection codes update with the caller's selection, and _ID codes go through
     * updateContentValuesById to pin the row; PLAYER_DATA exists only in the id form. Codes
     * without a case, including HALLDATA and PLAYHISTORY, throw IllegalArgumentException with
     * "Unknown URI".
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri))
        {
	        case DOWNLOADS:
	            count = kxtDB.update("downloads", values, selection, selectionArgs);
	            break;
	        case DOWNLOADS_ID:
	            count = updateContentValuesById(uri,values,selection,selectionArgs,"downloads","_id");
	            break;
            case SONG_INFO:
            	count = kxtDB.update("song", values, selection, selectionArgs);
            	break;
            case SONG_INFO_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "song", "_id");
            	break;
            case SONG_LIST:
            	count = kxtDB.update("songlist", values, selection, selectionArgs);
            	break;
            case SONG_LIST_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "songlist", "_id");
            	break;
            case SONG_REF_LIST:
            	count = kxtDB.update("songreflist", values, selection, selectionArgs);
            	break;
            case SONG_REF_LIST_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "songreflist", "_id");
            	break;
            case ALBUM:
            	count = kxtDB.update("addition", values, selection, selectionArgs);
            	break;
            case ALBUM_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "addition", "_id");
            	break;
            case USER:
            	count = kxtDB.update("kxtusers", values, selection, selectionArgs);
            	break;
            case USER_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "kxtusers", "_id");
            	break;
            case CAHCE_PIC:
            	count = kxtDB.update("cachepic", values, selection, selectionArgs);
         	    break;
            case CAHCE_PIC_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "cachepic", "_id");
            	break;
            case CURRENT_SONGS:
            	count = kxtDB.update("currentsongs", values, selection, selectionArgs);
         	    break;
            case CURRENT_SONGS_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "currentsongs", "_id");
            	break;
            case PLAYER_DATA:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "player", "_id");
            	break;
            case RADIO:
            	count = kxtDB.update("radio", values, selection, selectionArgs);
            	break;
            case RADIO_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "radio", "_id");
            	break;
            case RADIOLIST:
            	count = kxtDB.update("radiolist", values, selection, selectionArgs);
            	break;
            case RADIOLIST_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "radiolist", "_id");
            	break;
            case RADIOHISTORY:
            	count = kxtDB.update("radiohistory", values, selection, selectionArgs);
            	break;
            case RADIOHISTORY_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "radiohistory", "_id");	
            	break;
            case CategoryOnline:
            	count = kxtDB.update("category_online", values, selection, selectionArgs);
            	break;
            case CategoryOnline_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "category_online", "_id");	
            	break;
            case ModleConfig:
            	count = kxtDB.update("modle_config", values, selection, selectionArgs);
            	break;
            case ModleConfig_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "modle_config", "_id");	
            	break;
            case RelativeRadio:
            	count = kxtDB.update("relativeradio", values, selection, selectionArgs);
            	break;
            case RelativeRadioId:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "relativeradio", "_id");	
            	break;
            case PLAYLOG:
            	count = kxtDB.update("playlog", values, selection, selectionArgs);
            	break;
            case PLAYLOG_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "playlog", "_id");	
            	break;
            case PLAYBLOCKLOG:
            	count = kxtDB.update("playblocklog", values, selection, selectionArgs);
            	break;
            case PLAYBLOCKLOG_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "playblocklog", "_id");	
            	break;
            case PLAYCOMMAND:
            	count = kxtDB.update("playcommand", values, selection, selectionArgs);
            	break;
            case PLAYCOMMAND_ID:
            	count = updateContentValuesById(uri, values, selection, selectionArgs, "playcommand", "_id");	
            	break;
        	default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Fires on the caller's URI after any matched update, even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    /**
     * Takes the digits at path index 1 and builds "<ids>=<digits>", adding " AND (selection)" only
     * when selection is non-empty. For ".../song/3" with "name=?" the clause is "_id=3 AND
     * (name=?)", and selectionArgs binds the ?. Returns the update count, which is 0 when nothing
     * matched.
     */
    private int updateContentValuesById(Uri uri, ContentValues values,
			String selection, String[] selectionArgs,String tables,String ids) {
		String segment;
		int count;
		segment = uri.getPathSegments().get(1);
		count = kxtDB.update(tables, values, ids + "=" + segment + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
		        selectionArgs);
		return count;
	}

}
