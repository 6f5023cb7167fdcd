/*
 * Maps picture urls to local paths in a table reached through the content provider, using one
 * shared instance built on the application context. saveCachPic always inserts, so saving a url
 * again adds another row, and queryCachePicByUrl then returns only the first match.
 * truncateCachePic deletes every row.
 */
package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixdaria.android.datastore.model.CacheData;
import com.ixdaria.android.datastore.skeleton.CachePicStru;

/**
 * Maps a downloaded picture's url to the local path it was saved under.
 */
public class CachePicDao extends ADao {
	private static CachePicDao cpd = null;
	/**
	 * Runs after super sets cr, so it holds the application context's resolver; when that is null,
	 * every method here does nothing.
	 */
	private ContentResolver ct = getContentResolver();

	private CachePicDao(Context inCr) {
		super(inCr);
	}

	public static CachePicDao instance(Context inCr) {
		if (cpd == null) {
			cpd = new CachePicDao(inCr.getApplicationContext());
		}
		return cpd;
	}

	public void saveCachPic(CacheData cd) {
		if (ct != null) {
			ContentValues values = new ContentValues();
			values.put("url", cd.getUrl());
			values.put("path", cd.getPath());
			ct.insert(CachePicStru.CONTENT_URI, values);
		}
	}

	/**
	 * Returns the first row saved for this url, or null.
	 */
	public CacheData queryCachePicByUrl(String url) {
		CacheData cd = null;
		if (ct != null) {
			Cursor cur = ct.query(CachePicStru.CONTENT_URI, null, "url=?",
					new String[] { String.valueOf(url) }, null);
			try {
				if (cur.moveToFirst()) {
					// With a null projection, columns are read by position as id, url, path, so
					// this relies on the table keeping that column order.
					cd = new CacheData(cur.getInt(0), cur.getString(1), cur.getString(2));
				}
			} finally {
				cur.close();
			}
		}
		return cd;
	}

	public void truncateCachePic() {
		if (ct != null) {
			ct.delete(CachePicStru.CONTENT_URI, null, null);
		}
	}
}
