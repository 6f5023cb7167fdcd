/*
 * Reads and writes radio-list rows (row id, list id, name, url, original url) through the content
 * provider. insertData and updateData share one ContentValues field that genRadioListValues clears
 * and refills, so that call must come right before each provider call using it. Queries rebuild
 * RadioList objects by column position.
 */
package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdaria.android.datastore.model.RadioList;
import com.ixdaria.android.datastore.skeleton.RadioListStru;
import com.ixdaria.android.util.Log;

import java.util.ArrayList;

/**
 * 电台分类的操作
 */
public class RadioListDao extends ADao {
	private final static String TAG = "RadioListDao";
	/**
	 * Reused by insertData and updateData; it holds whatever the last genRadioListValues call put
	 * in it.
	 */
	private ContentValues values = new ContentValues();
	private ContentResolver ct = getContentResolver();

	public RadioListDao(Context inCr) {
		super(inCr.getApplicationContext());

	}

	/**
	 * Returns an empty list when there are no rows and null when there is no resolver.
	 */
	public ArrayList<RadioList> queryData() {
		ArrayList<RadioList> list = new ArrayList<RadioList>();
		if (ct != null) {
			Cursor cur = ct.query(RadioListStru.CONTENT_URI, null, null, null,
					null);
			try {
				if (cur.moveToFirst()) {
					do {
						RadioList rlst = genRadioList(cur);
						list.add(rlst);
					} while (cur.moveToNext());
				}
			} finally {
				cur.close();
			}
			return list;
		}
		return null;
	}

	/**
	 * First matching row only; null when none match.
	 */
	public RadioList queryData(String rlstId) {
		RadioList rlst = null;
		if (ct != null) {
			Cursor cur = ct.query(RadioListStru.CONTENT_URI, null,
					"kxtradiolistid=?", new String[] { String.valueOf(rlstId) }, null);
			try {
				if (cur.moveToFirst()) {
					rlst = genRadioList(cur);
				}
			} finally {
				cur.close();
			}
		}
		return rlst;
	}

	/**
	 * Column positions: 0 row id, 1 list id, 2 name, 3 url, 4 original url.
	 */
	private RadioList genRadioList(Cursor cur) {
		int id = cur.getInt(0);
		String rlstid = cur.getString(1);
		String name = cur.getString(2);
		String url = cur.getString(3);
		String orgUrl = cur.getString(4);

		RadioList rlst = new RadioList(id, rlstid, name, url, orgUrl);
		return rlst;
	}

	public void insertData(RadioList rlst) {
		// insert
		if (ct != null) {
			Uri uri = RadioListStru.CONTENT_URI;
			genRadioListValues(rlst);
			ct.insert(uri, values);
		} else {
			Log.d(TAG, "contentResolver must not be null!");
		}
	}
	
	private void genRadioListValues(RadioList rlst)
	{
		values.clear();
		values.put("kxtradiolistid", rlst.getRid());
		values.put("radiolistname", rlst.getName());
		values.put("radiolisturl", rlst.getUrl());
		values.put("radiolistorgurl", rlst.getOrgUrl());
	}

	public void updateData(RadioList rlst) {
		// update
		if (ct != null) {
			Uri uri = RadioListStru.CONTENT_URI;
			genRadioListValues(rlst);
			// The row id is spliced into the selection, for example id 4 gives "_id=4"; the
			// changed-row count is only logged.
			int i = ct.update(uri, values, "_id=" + rlst.getId(), null);
			Log.d(TAG, "" + i);
		} else {
			Log.d(TAG, "contentResolver must not be null!");
		}
	}
	
	public void delete()
	{
		if (ct != null) {
			// A null selection clears every list row.
			ct.delete(RadioListStru.CONTENT_URI, null, null);
		} 
	}
	
	public void delete(int rid)
	{
		if (ct != null) {
			// Matches on kxtradiolistid rather than _id, for example 3 gives "kxtradiolistid=3".
			ct.delete(RadioListStru.CONTENT_URI, 
					"kxtradiolistid="+rid, null);
		} 
	}

}
