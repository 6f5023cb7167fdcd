/*
 * Maps Download objects to and from rows of the downloads content provider through the inherited
 * content resolver. Writes go through getValueFromDownload, which turns a Download into column
 * values. Reads go through getDownloadByDb, which rebuilds a Download from fixed cursor column
 * positions. The status column splits the table: queryData and deleteAll with a nonzero argument
 * act on rows whose status is not 0, while queryDownloadedData and deleteAll(0) act on rows whose
 * status is 0. When no resolver is available, every public method does nothing, and the two
 * queries return null.
 */
package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdaria.android.datastore.model.Download;
import com.ixdaria.android.datastore.skeleton.DownloadStru;
import com.ixdaria.android.util.CommonTimeUtil;
import com.ixdaria.android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class DownloadsDao extends ADao {

	/**
	 * Pattern for both the date and lst columns; with this fixed-width layout the stored strings
	 * sort in time order as plain text.
	 */
	public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

	public DownloadsDao(Context inCr) {
		// Passes the application context up instead of the caller's own context.
		super(inCr.getApplicationContext());
	}
	
	public void insertData(Download download) {
		ContentResolver contentResolver = this.getContentResolver();
		if (contentResolver != null) {
			Uri uri = DownloadStru.CONTENT_URI;
			// Flag 0 gives the row the current time as its date, so the Download's own date is
			// ignored on insert.
			contentResolver.insert(uri, getValueFromDownload(download, 0));
			
		} else {
			Log.d(DownloadsDao.class.getSimpleName(),
					"contentResolver must not be null!");
		}
	}
	
	public void updateData(Download download) {
		ContentResolver contentResolver = this.getContentResolver();
		if (contentResolver != null) {
			Uri uri = DownloadStru.CONTENT_URI;
			// Only the row whose _id equals download.getId() is changed; the returned count,
			// logged below, is 0 when no such row exists.
			int updatenumbers = contentResolver.update(uri, 
					getValueFromDownload(download, 1),
					"_id=" + download.getId(), null);
			Log.i("updatenumbers", updatenumbers + "");
		} else {
			Log.d(DownloadsDao.class.getSimpleName(),
					"contentResolver must not be null!");
		}
	}
	
	/**
	 * Any isUpdate value other than 1 is treated as an insert. The lst column is stamped with the
	 * current time on every call. If formatting throws, the date or lst key is left out of the
	 * values. The boolean like flag is stored as 1 or 0.
	 */
	private ContentValues getValueFromDownload(Download download, int isUpdate) {
		ContentValues contentValues = new ContentValues();
		// an update keeps the stored download date, an insert stamps the current time
		if(isUpdate == 1) {
			contentValues.put("date", download.getDateDownload());
		} else {
			try {
				contentValues
						.put("date", CommonTimeUtil
								.toStrDateFromUtilDateByFormat(new Date(),
										FORMAT_TIME));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		contentValues.put("dsize", download.getSizeDownloaded());
		contentValues.put("percent", download.getPercent());
		try {
			contentValues
					.put("lst", CommonTimeUtil
							.toStrDateFromUtilDateByFormat(new Date(),
									FORMAT_TIME));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		contentValues.put("durationtime", download.getDurationTime());
		contentValues.put("sid", download.getSongID());
		contentValues.put("type", download.getType());
		if (download.getLikeMusicFlag()) {
			contentValues.put("likemusicflag", 1);
		} else {
			contentValues.put("likemusicflag", 0);
		}
		
		contentValues.put("path", download.getPath());
		contentValues.put("oname", download.getName());
		contentValues.put("status", download.getState());
		contentValues.put("tname", download.getTmpName());
		contentValues.put("url", download.getUrl());
		contentValues.put("wsize", download.getSizeTotal());
		contentValues.put("popindex", download.getPopIndex());
		contentValues.put("style", download.getStyle());
		contentValues.put("ringtoneurl", download.getRingtoneUrl());
		return contentValues;
	}
	/**
	 * Rewrites every row whose status is 3 to status 2 and leaves rows with other statuses
	 * unchanged; the number of rows changed is not checked.
	 */
	public void updatePauseAll() {
		ContentResolver contentResolver = this.getContentResolver();
		if (contentResolver != null) {
			ContentValues values = new ContentValues();
			values.put("status", 2);
			contentResolver.update(DownloadStru.CONTENT_URI, values, "status=3", null);
		}
	}
	
	public void delete(String sId, String path) {
		ContentResolver contentResolver = this.getContentResolver();
		if (contentResolver != null) {
			// A row is removed only if both sId and path match; they are bound as arguments, so
			// quotes in either value cannot alter the clause.
			contentResolver.delete(DownloadStru.CONTENT_URI, "sid=? and path=? ", new String[]{sId,path});
		}
	}
	
/**
 * Any nonzero state removes exactly the rows queryData returns; 0 removes the rows
 * queryDownloadedData returns.
 */
public void deleteAll(int state) {
	ContentResolver contentResolver = this.getContentResolver();
	if (contentResolver != null) {
		if(state != 0) {
			contentResolver.delete(DownloadStru.CONTENT_URI, "status<>0", null);
		} else {
			contentResolver.delete(DownloadStru.CONTENT_URI, "status=0", null);
		}
	}
}
	
	public ArrayList<Download> queryData() {
		ArrayList<Download> downloads = new ArrayList<Download>();
		Download download = null;
		ContentResolver contentResolver = this.getContentResolver();
		Cursor mCursor = null;
		if (contentResolver != null) {
			// A null projection returns all columns in table order, which the index reads in
			// getDownloadByDb depend on.
			mCursor = contentResolver.query(DownloadStru.CONTENT_URI, null, "status<>0", null, null);
			try {
			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					do {
						download = getDownloadByDb(mCursor);
						downloads.add(download);
					} while (mCursor.moveToNext());
				}
			}
			} finally {
				// The cursor is closed even if building a Download throws, and the exception then
				// reaches the caller.
				if (mCursor != null) {
					mCursor.close();
				}
			}
		} else {
			// A missing resolver gives null, while a query that matches nothing gives an empty
			// list, so callers must tell the two apart.
			downloads = null;
		}
		return downloads;
	}
	
	public ArrayList<Download> queryDownloadedData() {
		ArrayList<Download> downloads = new ArrayList<Download>();
		Download download = null;
		ContentResolver contentResolver = this.getContentResolver();
		Cursor mCursor = null;
		if (contentResolver != null) {
			// Same loop as queryData; only the status filter differs.
			mCursor = contentResolver.query(DownloadStru.CONTENT_URI, null, "status=0", null, null);
			try {
			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					do {
						download = getDownloadByDb(mCursor);
						downloads.add(download);
					} while (mCursor.moveToNext());
				}
			}
			} finally {
				if (mCursor != null) {
					mCursor.close();
				}
			}
		} else {
			downloads = null;
		}
		return downloads;
	}
	
	/**
	 * Reads by column index, not by name, so the table's column order must not change; for
	 * example, column 0 is _id, 11 is status and 15 is the like flag, where any nonzero value
	 * counts as liked.
	 */
	private Download getDownloadByDb(Cursor cursor) {
		Download download = null;
		String sDate = cursor.getString(2);
		int id = cursor.getInt(0);
		String url = cursor.getString(3);
		String oName = cursor.getString(9);
		String tName = cursor.getString(10);
		String lst = cursor.getString(12);
		String path = cursor.getString(8);
		String type = cursor.getString(1);
		String averageType = cursor.getString(13);
		int durationtime = cursor.getInt(14);
		int dsize = cursor.getInt(7);
		int wsize = cursor.getInt(6);
		int per = cursor.getInt(5);
		int status = cursor.getInt(11);
		boolean likeMusicFlag;
		if (cursor.getInt(15) == 0) {
		    likeMusicFlag = false;
		} else {
		    likeMusicFlag = true;
		}
		int popIndex = cursor.getInt(16);
		String style = cursor.getString(17);
		String ringtoneUrl = cursor.getString(4);
		download = new Download(id, type, url, ringtoneUrl, averageType, durationtime, likeMusicFlag,
				oName, tName, status, dsize, wsize, per, sDate, lst, path, 
				popIndex, style);
		Log.d(DownloadsDao.class.getSimpleName(), "query db is :[" + id + " ][ " + sDate + "][ " + url + "]" + cursor.toString() + cursor.getColumnCount());
		return download;
	}
}
