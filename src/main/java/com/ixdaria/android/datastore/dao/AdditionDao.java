package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixdaria.android.datastore.model.AdditionData;
import com.ixdaria.android.datastore.skeleton.AdditionStru;

/**
 * Album and singer extras of a song, one row per s_songid.
 */
public class AdditionDao extends ADao {
	private static AdditionDao ad = null;
	private ContentResolver ct = getContentResolver();

	private AdditionDao(Context inCr) {
		super(inCr);
	}

	public static AdditionDao instance(Context inCr) {
		if (ad == null) {
			ad = new AdditionDao(inCr.getApplicationContext());
		}
		return ad;
	}

	/**
	 * Returns the first row of this song id, or null.
	 */
	public AdditionData queryAdditionData(String sid) {
		AdditionData data = null;
		if (ct != null) {
			Cursor cur = ct.query(AdditionStru.CONTENT_URI, null, "s_songid=?",
					new String[] { String.valueOf(sid) }, null);
			try {
				if (cur.moveToFirst()) {
					data = new AdditionData(cur.getInt(AdditionStru.idx_KEY_ID),
							cur.getString(AdditionStru.idx_KEY_S_SONGID),
							cur.getString(AdditionStru.idx_KEY_ALBUM_SID),
							cur.getString(AdditionStru.idx_KEY_ALBUM_PICPATH),
							cur.getString(AdditionStru.idx_KEY_ALBUM_PICURL),
							cur.getString(AdditionStru.idx_KEY_MOOD),
							cur.getString(AdditionStru.idx_KEY_ALBUM_NAME),
							cur.getString(AdditionStru.idx_KEY_SINGER_ID),
							cur.getString(AdditionStru.idx_KEY_SINGER_NAME),
							cur.getString(AdditionStru.idx_KEY_SINGER_DESC),
							cur.getString(AdditionStru.idx_KEY_SINGER_PICURL),
							cur.getString(AdditionStru.idx_KEY_SINGER_PICPATH),
							cur.getInt(AdditionStru.idx_KEY_HAVE_SINGER_RADIO),
							cur.getInt(AdditionStru.idx_KEY_HAVA_SALIVA_SONG),
							cur.getString(AdditionStru.idx_KEY_ALBUM_DESC),
							cur.getString(AdditionStru.idx_KEY_OTHER_INFO));
				}
			} finally {
				cur.close();
			}
		}
		return data;
	}

	/**
	 * Callers save a few columns at a time, so the given columns update the song's row, and a
	 * new row is inserted only when the song has none yet.
	 */
	public void saveAdditionData(ContentValues values) {
		if (ct != null) {
			String[] args = new String[] { String.valueOf(values.getAsString("s_songid")) };
			if (ct.update(AdditionStru.CONTENT_URI, values, "s_songid=?", args) == 0) {
				ct.insert(AdditionStru.CONTENT_URI, values);
			}
		}
	}
}
