/*
 * Records play logs and blocked-play logs through a content provider, derives per-type statistics
 * from them, and stores control values for named commands. All methods share the one
 * ContentResolver ct and do nothing when it is null. Averages, maxima, minima, counts and
 * start/end times are all filtered by a type value placed in the selection. The insert methods
 * stamp each row with the current local time as text.
 */
package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdaria.android.datastore.skeleton.PlayBlockLogStru;
import com.ixdaria.android.datastore.skeleton.PlayCommandStru;
import com.ixdaria.android.datastore.skeleton.PlayLogStru;
import com.ixdaria.android.util.CommonTimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PlayLogDao extends ADao {
	private static final String TAG = "PlayLogDao";
	 
	/**
	 * Built lazily by instance() and reused for all later calls.
	 */
	private static PlayLogDao plDao = null;
	/**
	 * Field initializers run after super(inCr) returns, so this reads whatever cr the base
	 * constructor stored; every method below checks ct for null before querying.
	 */
	private  ContentResolver ct = this.cr.getContentResolver();
	
	public PlayLogDao(Context inCr) {
		super(inCr);
	}


	/**
	 * Synchronized so that concurrent first calls build only one instance; it holds the
	 * application context rather than the context that was passed in.
	 */
	public static synchronized PlayLogDao instance(Context inCr) {
		if (plDao == null) {
			plDao = new PlayLogDao(inCr.getApplicationContext());
		}
		return plDao;
	}

	/**
	 * Returns {first rectime, last rectime} from column 2. Either slot stays null when its query
	 * has no row. Both queries are filtered by type; the end-line selection uses its argument
	 * twice, as ?1.
	 */
	public String[] queryStartEndTime(int type) {
		
		String[] ret = new String[] { null, null };
		if (ct != null) {
			Cursor cursor = ct.query(PlayLogStru.CONTENT_URI_FIRST_LINE, null,
					" type=" + type, null, null);
			if (cursor.moveToFirst()) {
				ret[0] = cursor.getString(2);
			}
			cursor.close();
			cursor = ct.query(PlayLogStru.CONTENT_URI_END_LINE, null,
					" type=?1", new String[] { String.valueOf(type) }, null);
			if (cursor.moveToFirst()) {
				ret[1] = cursor.getString(2);
			}
			cursor.close();

		}
		return ret;
	}

	/**
	 * Averages startcost over rows of the given type, and getInt drops the fraction, so costs 100
	 * and 101 give 100.5, which is returned as 100. The result is 0 when ct is null or the cursor
	 * has no row.
	 */
	public int queryAveragePlayCost(int type) {
		int start_time = 0;
		if (ct != null) {
			String[] columns = new String[] { "AVG(startcost)" };
			Cursor cursor = ct.query(PlayLogStru.CONTENT_URI, columns,
					" type=" + type, null, null);
			if (cursor.moveToFirst()) {
				start_time = cursor.getInt(0);
			}
			cursor.close();
		}
		return start_time;
	}
	
	/**
	 * Returns {startcost as text, rectime} from the first row of the max-cost URI, or null when ct
	 * is null or no row comes back.
	 */
	public String[] queryMaxPlayCost(int type){
		String[] time=new String[2];
		if (ct != null) {
			Cursor cursor = ct.query(PlayLogStru.CONTENT_URI_MAXCOST,new String[]{"startcost","rectime"}, " type=" + type, null, null);
		
			// The finally block closes the cursor even if reading a column throws.
			try {
				if (cursor != null&& cursor.moveToFirst()) {
					time[0]=String.valueOf(cursor.getInt(0));
					time[1]=cursor.getString(1);
				}else{
					time=null;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			
			}
		}else{
			time=null;
		}
			
			return time;
	}

	public int queryCountPlay() {
		int num = 0;
		if (ct != null) {
			// Parsing the string form of CONTENT_URI gives an equal URI, so this counts every
			// play-log row with no type filter.
			Uri uri = Uri.parse(PlayLogStru.CONTENT_URI + "");
			Cursor cursor = ct.query(uri, new String[] { "count(*)" }, null,
					null, null);
			if (cursor.moveToFirst()) {
				num = cursor.getInt(0);
			}
			cursor.close();
		}

		return num;
	}

	public int queryCountPlayBlock() {
		int num = 0;
		if (ct != null) {
			Uri uri = Uri.parse(PlayBlockLogStru.CONTENT_URI + "");
			Cursor cursor = ct.query(uri, new String[] { "count(*)" }, null,
					null, null);
			if (cursor.moveToFirst()) {
				num = cursor.getInt(0);
			}
			cursor.close();
		}

		return num;
	}

	/**
	 * Unlike the other counts, this asks for no projection and reads column 0 of the grouped-song
	 * URI, so the number is whatever that URI's first column holds for the type.
	 */
	public int queryCountPlay(int type) {
		int num = 0;
		if (ct != null) {
			Cursor cursor = ct.query(PlayLogStru.CONTENT_URI_GROUPSONG, null,
					" type=" + type, null, null);
			if (cursor.moveToFirst()) {
				num = cursor.getInt(0);
			}
			cursor.close();
		}

		return num;
	}

	public int queryCountPlayBlock(int type) {
		int num = 0;
		if (ct != null) {
			Cursor mCursor = ct.query(PlayBlockLogStru.CONTENT_URI,
					new String[] { "count(*)" }, "type=" + type, null, null);
			if (mCursor.moveToFirst()) {
				num = mCursor.getInt(0);
			}
			mCursor.close();
		}

		return num;
	}

	/**
	 * Same integer truncation and zero default as queryAveragePlayCost, applied to speed.
	 */
	public int queryAverageSpeed(int type) {
		int speed = 0;
		if (ct != null) {
			String[] columns = new String[] { "AVG(speed)" };
			Cursor cursor = ct.query(PlayLogStru.CONTENT_URI, columns,
					" type=" + type, null, null);
			if (cursor.moveToFirst()) {
				speed = cursor.getInt(0);
			}
			cursor.close();
		}
		return speed;
	}
	
	/**
	 * Returns {speed as text, rectime} from the max-speed URI's first row, or null when there is
	 * none.
	 */
	public String[] queryMaxSpeed(int type){
		String[] speed=new String[2];
		if (ct != null) {
			Cursor cursor = ct.query(PlayLogStru.CONTENT_URI_MAXSPEED,new String[]{"speed","rectime"}, " type=" + type, null, null);
			try {
				if (cursor != null&& cursor.moveToFirst()) {
					speed[0]=String.valueOf(cursor.getInt(0));
					speed[1]=cursor.getString(1);
				}else{
					speed=null;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			
			}
		}else{
			speed=null;
		}
			
			return speed;
	}

	/**
	 * Mirror of queryMaxSpeed, reading the min-speed URI instead.
	 */
	public String[] queryMinSpeed(int type){
		String[] speed=new String[2];
		if (ct != null) {
			Cursor cursor = ct.query(PlayLogStru.CONTENT_URI_MINSPEED,new String[]{"speed","rectime"}, " type=" + type, null, null);
			try {
				if (cursor != null&& cursor.moveToFirst()) {
					speed[0]=String.valueOf(cursor.getInt(0));
					speed[1]=cursor.getString(1);
				}else{
					speed=null;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			
			}
		}else{
			speed=null;
		}
			
			return speed;
	}

	/**
	 * Inserts one play row stamped with the current local time in "yyyy-MM-dd HH:mm:ss" form. If
	 * formatting throws ParseException, the row is still inserted, only without rectime.
	 */
	public void insertPlayLog(String songId, int speed, int startcost,
			String urlHead, int type) {
		if (ct != null) {
			Uri url = PlayLogStru.CONTENT_URI;
			ContentValues values = new ContentValues();
			values.put(PlayLogStru.KEY_SONGID, songId);
			try {
				values.put("rectime", CommonTimeUtil
						.toStrDateFromUtilDateByFormat(new Date(),
								"yyyy-MM-dd HH:mm:ss"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			values.put("speed", speed);
			values.put("startcost", startcost);
			values.put("type", type);
			values.put("prefix", urlHead);

			ct.insert(url, values);

		}

	}

	public void insertPlayBlockLog(String songId, String urlHead, int type) {
		if (ct != null) {
			Uri url = PlayBlockLogStru.CONTENT_URI;
			ContentValues values = new ContentValues();
			values.put("songid", songId);
			// Here type and prefix are put inside the same try as rectime, so a ParseException
			// inserts a row holding only songid.
			try {
				values.put("rectime", CommonTimeUtil
						.toStrDateFromUtilDateByFormat(new Date(),
								"yyyy-MM-dd HH:mm:ss"));
				values.put("type", type);
				values.put("prefix", urlHead);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			ct.insert(url, values);

		}

	}

	/**
	 * Empties both the play-log table and the block-log table.
	 */
	public void clearPlaylogs() {
		if (ct != null) {
			Uri uri = Uri.parse(PlayLogStru.CONTENT_URI + "");
			ct.delete(uri, null, null);
			 uri= Uri.parse(PlayBlockLogStru.CONTENT_URI + "");
			ct.delete(uri, null, null);
		}
	}

	/**
	 * Each map entry runs its own update that sets ctrl to the entry's value where the command
	 * column equals its key. The single ContentValues is reused, and its ctrl is overwritten on
	 * each pass. A key with no matching row updates nothing and adds no row.
	 */
	public void savePlayCommand(Map<String, String> command) {
		if (ct != null) {
			ContentValues cv = new ContentValues();
			Set<Entry<String, String>> result = command.entrySet();
			Iterator<Entry<String, String>> it = result.iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				cv.put("ctrl", value);
				ct.update(PlayCommandStru.CONTENT_URI, cv,
						PlayCommandStru.KEY_COMMAND + "=?",
						new String[] { key });
			}
		}

	}
	
	/**
	 * Returns the ctrl value stored for the command. It returns "0" when no row matches, and ""
	 * when ct is null.
	 */
	public String queryCommandValue(String command) {
		String res = "";

		if (ct != null) {
			
			String selection = " " + PlayCommandStru.KEY_COMMAND + "=? ";
			Cursor cur = ct.query(PlayCommandStru.CONTENT_URI,
					new String[] { "ctrl" },selection,
					new String[] { command }, null);


			try {
				if (cur != null && cur.moveToFirst()) {
					res = cur.getString(0);
				}else{
					res="0";
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}

		return res;

	}
	
	/**
	 * The default is a single space, which is returned when ct is null or the one-prefix URI has
	 * no row for the type.
	 */
	public String queryPrefix(int type){
		String p=" ";
		
		if (ct != null) {
			
			String selection = " type=" + type;
			Cursor cur = ct.query(PlayLogStru.CONTENT_URI_ONE_PREFIX,
					new String[] { "prefix" },selection,
					null,null);

			try {
				if (cur != null && cur.moveToFirst()) {
					p = cur.getString(0);
				
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
    return p;
		
	}

}
