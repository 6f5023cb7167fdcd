/*
 * Keeps a content-provider history of played song ids, which can be cleared, appended to, counted,
 * and looked up by list id and position. All methods share ct, taken from the base class after its
 * constructor runs, and do nothing when it is null.
 */
package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdaria.android.datastore.skeleton.PlayerHistoryStru;

public class PlayerHistoryDao extends ADao {
	private static final String TAG = "PlayerHistoryDao";

	private static PlayerHistoryDao phd = null;
	private ContentResolver ct = this.getContentResolver();

	private PlayerHistoryDao(Context inCr) {
		super(inCr);
	}

	/**
	 * Creates the instance on first call with the application context, then returns the same one.
	 */
	public static PlayerHistoryDao inctance(Context inCr) {
 		if (phd == null) {
			phd = new PlayerHistoryDao(inCr.getApplicationContext());
		}
		return phd;
	}

	/**
	 * Returns the integer in column 0 of the first row of an unfiltered history query, or 0 when
	 * there is no row.
	 */
	public int queryHistorySize() {
		int count = 0;
		if (ct != null) {
			Cursor cur = ct.query(PlayerHistoryStru.CONTENT_URI, null, null,
					null, null);
			try {
				if (cur.moveToFirst()) {
					count=cur.getInt(0);
				}
			} finally {
				cur.close();
			}

		}
		return count;
	}
	
	
	/**
	 * Queries CONTENT_URI/lid/position. It reads column 0 when lid is "1" and column 1 otherwise,
	 * and returns -1 when ct is null or no row comes back.
	 */
	public int querySongID(String lid,int position){
		int sid=-1;
		if(ct!=null){
			Cursor cur=ct.query(Uri.parse(PlayerHistoryStru.CONTENT_URI+"/"+lid+"/"+position), null, null, null, null);
			try{
				if(cur.moveToFirst()){
					if(lid.equals("1")){
						sid=cur.getInt(0);
					}else{
						sid=cur.getInt(1);
					}
					
				}
				
			}finally{
				cur.close();
			}
			
		}
		return sid;
		
	}

	public void deleteHistory() {
		if (ct != null) {
			Uri uri = PlayerHistoryStru.CONTENT_URI;
			ct.delete(uri, null, null);
		}
	}

	/**
	 * Inserts one row holding only the song id.
	 */
	public void insertHistory(int sid) {
		ContentValues cv = new ContentValues();
		cv.put(PlayerHistoryStru.KEY_SID, sid);
		if (ct != null) {
			Uri uri = PlayerHistoryStru.CONTENT_URI;
			ct.insert(uri, cv);
		}
	}
}
