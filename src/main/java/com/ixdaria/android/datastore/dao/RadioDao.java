/*
 * Maps radios, radio listening history and related-radio links between model objects and three
 * content-provider tables, all reached through one ContentResolver taken from the base DAO.
 * Writers turn a model into ContentValues with the genValues helpers and pass it to insert,
 * bulkInsert or update. Readers walk a Cursor and rebuild models with the gen...ByDb helpers,
 * which read columns by position, so the table column order must match those indexes. History
 * times are kept as "yyyy-MM-dd HH:mm:ss" text in both directions. Each insert, update, delete and
 * query method checks the resolver before touching the provider, and the list queries return null
 * when it is missing.
 */
package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdaria.android.datastore.model.Radio;
import com.ixdaria.android.datastore.model.RadioHistory;
import com.ixdaria.android.datastore.model.RelativeRadio;
import com.ixdaria.android.datastore.skeleton.RadioHistoryStru;
import com.ixdaria.android.datastore.skeleton.RadioStru;
import com.ixdaria.android.datastore.skeleton.RelativeRadioStru;
import com.ixdaria.android.util.CommonTimeUtil;
import com.ixdaria.android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 电台的操作
 */
public class RadioDao extends ADao
{
	private final static String TAG = "RadioDao";
	/**
	 * The single shared instance, created on the first inctance call.
	 */
	private static RadioDao rd = null;
	/**
	 * Field initializers run after the super constructor, so this reads the resolver only once
	 * ADao has been built from the context; the value is then fixed for the instance's life.
	 */
	private ContentResolver ct = getContentResolver();

	private RadioDao(Context inCr)
	{
		super(inCr);

	}

	/**
	 * Builds the instance lazily from the application context, so the static field holds no
	 * Activity; a context passed on a later call is ignored.
	 */
	public static RadioDao inctance(Context inCr)
	{
		if (rd == null)
		{
			rd = new RadioDao(inCr.getApplicationContext());
		}
		return rd;
	}

	/**
	 * Reads one radio row by column position: 0 _id, 1 rid, 2 name, 3 describe, 4 url, 6 list id,
	 * 7 hot. The table's column order must match these indexes.
	 */
	private Radio genRadioByRadioDb(Cursor cur)
	{
		int id = cur.getInt(0);
		String rid = cur.getString(1);
		String name = cur.getString(2);
		String describe = cur.getString(3);
		String url = cur.getString(4);
		int hot = cur.getInt(RadioStru.idx_KEY_RADIO_HOT);
		String radiolist_id = cur.getString(6);

		Radio radio = new Radio(id, rid, name, describe, url, hot, radiolist_id);
		return radio;
	}

	/**
	 * Leaves _id out, so when updateRadioData passes these values the row key is never rewritten.
	 */
	private ContentValues genValuesFromRadio(Radio radio)
	{
		ContentValues values = new ContentValues();

		values.put("kxtradioid", radio.getRid());
		values.put("radioname", radio.getName());
		values.put("radiodescribe", radio.getDescribe());
		values.put("radiourl", radio.getUrl());
		values.put("radiolistid", radio.getRadioListId());
		values.put("r_hot", radio.getHot());
		return values;
	}

	private ContentValues genValuesFromRadioHistory(RadioHistory rh)
	{
		ContentValues values = new ContentValues();
		// A ParseException from either time format ends the puts at that point, so the returned
		// values hold only the keys put before it, for example none at all when the first time
		// fails.
		try
		{
			values.put("f_tm", CommonTimeUtil.toStrDateFromUtilDateByFormat(rh.getFirstTM(), "yyyy-MM-dd HH:mm:ss"));
			values.put("isfavor", rh.getIsFAVOR());
			values.put("islisten", rh.getIsLISTEN());
			values.put("l_tm", CommonTimeUtil.toStrDateFromUtilDateByFormat(rh.getLastTM(), "yyyy-MM-dd HH:mm:ss"));
			values.put("r_desc", rh.getRadioDESC());
			values.put("r_id",rh.getRadioID());
			values.put("r_name", rh.getRadioNAME());
			values.put("r_path", rh.getRadioPATH());
			values.put("r_pic", rh.getRadioPIC());
			values.put("r_p", rh.getRadioPOSITION());
			values.put("r_zoneid", rh.getRadioZONEID());
			values.put("s_id", rh.getSongSID());
		}
		catch (ParseException e)
		{
			Log.e(TAG, ">>save Radio time parser error:" + e.toString());
		}
		return values;
	}

	/**
	 * Reads by position: 1 radio id, 2 zone id, 3 description, 4 name, 5 picture, 6 path, 7
	 * position, 8 song id, 9 favor flag, 10 listen flag, 11 first time, 12 last time; returns null
	 * when either time text fails to parse.
	 */
	private RadioHistory genRadioHistoryByDb(Cursor cur)
	{

		RadioHistory radio = null;
		try
		{
			int id = cur.getInt(0);
			Date fst = CommonTimeUtil.toUtilDateFromStrDateByFormat(cur.getString(11), "yyyy-MM-dd HH:mm:ss");
			int favor = cur.getInt(9);
			int listen = cur.getInt(10);
			Date lst = CommonTimeUtil.toUtilDateFromStrDateByFormat(cur.getString(12), "yyyy-MM-dd HH:mm:ss");
			String desc = cur.getString(3);
			String rId = cur.getString(1);
			String rName = cur.getString(4);
			String rPath = cur.getString(6);
			String rPic = cur.getString(5);
			int rPo = cur.getInt(7);
			String rZoneid = cur.getString(2);
			String rSID = cur.getString(8);
			radio = new RadioHistory(id, rId, rZoneid, desc, rName, rPic, rPath, rPo, rSID, favor, listen, fst, lst);
		}
		catch (ParseException e)
		{
			Log.e(TAG, ">>genRadioHistoryByDb()>>>parse time error!");
		}
		return radio;
	}

	public void insertRadioData(Radio radio)
	{
		if (ct != null)
		{
			Uri uri = RadioStru.CONTENT_URI;
			ContentValues values = genValuesFromRadio(radio);
			Uri url = ct.insert(uri, values);
			// The new row id is the last path segment of the returned Uri, for example a Uri
			// ending in /42 sets the radio's id to 42, which later lets updateRadioData find the
			// row by id.
			String newId = url.getLastPathSegment();
			radio.setId(Integer.parseInt(newId));
		}
		else
		{
			Log.d("RadioDao", "contentResolver must not be null!");
		}
	}
	
	
	/**
	 * 批量插入DB
	 * @param list
	 */
	public void insertBulkRadio(List<Radio> list)
	{
		// Values are built before the resolver check; an empty list leads to bulkInsert with a
		// zero-length array.
		ContentValues[] values = new ContentValues[list.size()];
		int i = 0;
		for (Radio radio : list)
		{
			ContentValues contentValues = genValuesFromRadio(radio);
			values[i++] = contentValues;
		}
		if (ct != null)
		{
			Uri uri = RadioStru.CONTENT_URI;
			ct.bulkInsert(uri, values);
		}
	}
	
	public void insertBulkRelativeRadio(ArrayList<RelativeRadio> al)
	{
		if (ct != null)
		{
			ContentValues[] values = new ContentValues[al.size()];
			int max = al.size();
			for (int i = 0; i < max; i++)
			{
				RelativeRadio rr = al.get(i);
				ContentValues contentValues = getValuesFromRelative(rr);
				values[i] = contentValues;
			}
			// Unlike insertBulkRadio, an empty list makes no provider call.
			if (max > 0)// 至少一个
			{
				Uri uri = RelativeRadioStru.CONTENT_URI;
				ct.bulkInsert(uri, values);
			}
		}
	}
	
	private ContentValues getValuesFromRelative(RelativeRadio rr)
	{
		ContentValues cv = new ContentValues();
		// An id of 0 or less leaves _id out of the values; a positive id is written as the row
		// key.
		if (rr.id > 0)
			cv.put("_id", rr.id);
		cv.put("name", rr.name);
		cv.put("url", rr.picUrl);
		// radioId goes to column radioid and relativeId to rradio; deleteRalavtiveRadio filters on
		// radioid while queryRelativeRadio filters on rradio.
		cv.put("radioid", rr.radioId);
		cv.put("rradio", rr.relativeId);
		cv.put("radiodes", rr.radioDes);
		return cv;
	}


	public void insertRadioHistory(RadioHistory rh)
	{
		if (ct != null)
		{
			Uri uri = RadioHistoryStru.CONTENT_URI;
			ContentValues values = genValuesFromRadioHistory(rh);
			Uri url = ct.insert(uri, values);
			String newId = url.getLastPathSegment();
			rh.setId(Integer.parseInt(newId));
		}
		else
		{
			Log.d("RadioDao", "contentResolver must not be null!");
		}
	}

	public void updateRadioData(Radio radio)
	{
		if (ct != null)
		{
			Uri uri = RadioStru.CONTENT_URI;
			ContentValues values = genValuesFromRadio(radio);
			// The id is spliced into the selection, for example id 7 gives "_id=7"; the count of
			// changed rows is only logged.
			int i = ct.update(uri, values, "_id=" + radio.getId(), null);
			Log.d("Time", "time>>>>>>>>" + radio.getTimes());
			Log.d(TAG, "" + i);
		}
		else
		{
			Log.d("RadioDao", "contentResolver must not be null!");
		}
	}

	public void updateRadioHistory(RadioHistory rh)
	{
		if (ct != null)
		{
			Uri uri = RadioHistoryStru.CONTENT_URI;
			ContentValues values = genValuesFromRadioHistory(rh);
			// The id is passed as a bound argument rather than spliced into the text.
			ct.update(uri, values, "_id=?", new String[]
			{ String.valueOf(rh.getId()) });
			Log.d(TAG, "time>>>>>>>>>>" + rh.getLastTM());
		}
		else
		{
			Log.d("RadioDao", "contentResolver must not be null!");
		}
	}

	public void deleteRadioHistory(String rid)
	{
		if (ct != null)
		{
			Uri uri = RadioHistoryStru.CONTENT_URI;
			// Removes every history row with that radio id, not just one.
			ct.delete(uri, "r_id=?", new String[]
			{ rid });
		}
	}

	public void deleteRadioHistory()
	{
		if (ct != null)
		{
			Uri uri = RadioHistoryStru.CONTENT_URI;
			// A null selection removes all history rows.
			ct.delete(uri, null, null);
		}
	}

	public void delete()
	{
		if (ct != null)
		{
			// A null selection clears the whole radio table.
			ct.delete(RadioStru.CONTENT_URI, null, null);
		}
	}
	
	public void deleteRalavtiveRadio(String radioId)
	{
		if (ct != null)
		{
			ct.delete(RelativeRadioStru.CONTENT_URI, "radioid=?", new  String[]{radioId});
		}
	}
	
	public void deleteAllRalavtiveRadio()
	{
		if (ct != null)
		{
			ct.delete(RelativeRadioStru.CONTENT_URI, null,null);
		}
	}

	/**
	 * Overloads pick the column by argument type: delete(5) matches kxtradioid, while delete("5")
	 * matches radiolistid.
	 */
	public void delete(int rid)
	{
		if (ct != null)
		{
			ct.delete(RadioStru.CONTENT_URI, "kxtradioid=" + rid, null);
		}
	}

	public void delete(String listid)
	{
		if (ct != null)
		{
			ct.delete(RadioStru.CONTENT_URI, "radiolistid=?", new String[]
			{ listid });
		}
	}

	public List<RadioHistory> queryAllRadioHistory()
	{
		ArrayList<RadioHistory> list = new ArrayList<RadioHistory>();
		if (ct != null)
		{
			// The times are zero-padded fixed-width text, so sorting l_tm as text descending puts
			// the most recent listen first.
			Cursor cur = ct.query(RadioHistoryStru.CONTENT_URI, null, null, null, " l_tm DESC ");
			try
			{
				// An empty cursor gives an empty list; a row whose time fails to parse adds a null
				// entry.
				if (cur.moveToFirst())
				{
					do
					{
						RadioHistory radio = genRadioHistoryByDb(cur);
						list.add(radio);
					}
					while (cur.moveToNext());
				}
			}
			finally
			{
				cur.close();
			}
			return list;
		}
		return null;
	}

	public ArrayList<RadioHistory> queryListenedRadioHistory()
	{
		ArrayList<RadioHistory> list = new ArrayList<RadioHistory>();
		if (ct != null)
		{
			// Only rows whose islisten flag is 1, newest first.
			Cursor cur = ct.query(RadioHistoryStru.CONTENT_URI, null, "islisten=1 ", null, " l_tm DESC ");
			try
			{
				if (cur.moveToFirst())
				{
					do
					{
						RadioHistory radio = genRadioHistoryByDb(cur);

						list.add(radio);
					}
					while (cur.moveToNext());
				}
			}
			finally
			{
				cur.close();
			}

			return list;
		}
		return null;
	}

	public ArrayList<Radio> queryAllRadioData()
	{
		ArrayList<Radio> list = new ArrayList<Radio>();
		if (ct != null)
		{
			// No sort order is given, so rows come back in whatever order the provider returns.
			Cursor cur = ct.query(RadioStru.CONTENT_URI, null, null, null, null);
			try
			{
				if (cur.moveToFirst())
				{
					do
					{
						Radio radio = genRadioByRadioDb(cur);
						list.add(radio);
					}
					while (cur.moveToNext());
				}
			}
			finally
			{
				cur.close();
			}
			return list;
		}
		return null;
	}

	public ArrayList<Radio> queryRadioData(String rlstid)
	{
		ArrayList<Radio> list = new ArrayList<Radio>();
		if (ct != null)
		{
			Cursor cur = ct.query(RadioStru.CONTENT_URI, null, "radiolistid=?", new String[]
			{ rlstid }, null);
			try
			{
				if (cur.moveToFirst())
				{
					do
					{
						Radio radio = genRadioByRadioDb(cur);
						list.add(radio);
					}
					while (cur.moveToNext());
				}
			}
			finally
			{
				cur.close();
			}
			return list;
		}
		return null;
	}

	public RadioHistory queryRadioHistoryByRID(String rid)
	{
		RadioHistory radio = null;
		if (ct != null)
		{
			Cursor cur = ct.query(RadioHistoryStru.CONTENT_URI, null, "r_id=?", new String[]
			{ rid }, null);
			try
			{
				// Only the first matching row is used when several share the r_id; null when none
				// match.
				if (cur != null && cur.moveToFirst())
				{
					radio = genRadioHistoryByDb(cur);
				}
			}
			finally
			{
				if (cur != null)
				{
					cur.close();
				}
			}
		}
		return radio;
	}

	public Radio queryRadioById(String rid)
	{
		Radio radio = null;
		if (ct != null)
		{
			Cursor cur = ct.query(RadioStru.CONTENT_URI, null, "kxtradioid=?", new String[]
			{ rid }, null);
			try
			{
				// First match only; null when no radio has that id.
				if (cur.moveToFirst())
				{
					radio = genRadioByRadioDb(cur);
				}
			}
			finally
			{
				cur.close();
			}
		}

		return radio;
	}

	/**
	 * Counts rows by stepping through the cursor, for example three matching rows give 3; the
	 * result is 0 when none match or the resolver is missing.
	 */
	public int queryRadioNumber(String rlstid)
	{
		int number = 0;
		if (ct != null)
		{
			Cursor cur = ct.query(RadioStru.CONTENT_URI, null, "radiolistid=?", new String[]
			{ rlstid }, null);
			try
			{
				if (cur.moveToFirst())
				{
					do
					{
						number++;
					}
					while (cur.moveToNext());
				}
			}
			finally
			{
				cur.close();
			}
			return number;
		}
		return number;
	}
	
	/**
	 * @param rid 主电台id
	 * @return
	 */
	public ArrayList<RelativeRadio> queryRelativeRadio(String rid)
	{
		ArrayList<RelativeRadio> list = new ArrayList<RelativeRadio>();
		if (ct != null)
		{
			// Matches on rradio, the column getValuesFromRelative fills from relativeId.
			Cursor cur = ct.query(RelativeRadioStru.CONTENT_URI, null,
					"rradio=? ",
					new String[]{ rid },null);
			try
			{
				if (cur.moveToFirst())
				{
					do
					{
						list.add(genRelativeRadioByDb(cur));
					}
					while (cur.moveToNext());
				}
			}
			finally
			{
				cur.close();
			}
			return list;
		}
		return null;
	}
	
	/**
	 * Reads by position: 0 id, 1 name, 2 picture url, 3 radioId, 4 description, 5 relativeId.
	 */
	private RelativeRadio genRelativeRadioByDb(Cursor cur)
	{
		RelativeRadio rr = new RelativeRadio();
		rr.id = cur.getInt(0);
		rr.name = cur.getString(1);
		rr.picUrl = cur.getString(2);
		rr.radioId = cur.getString(3);
		rr.radioDes = cur.getString(4);
		rr.relativeId = cur.getString(5);
		return rr;
	}
}
