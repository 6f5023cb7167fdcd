/*
 * Caches the hall screen's list entries in the hall content provider and reads them back by type.
 * insertData passes each entry's image URL to Networker, builds one row per entry with getValues,
 * then replaces the whole table with those rows. queryData returns the rows of one type ordered by
 * _id. A single shared instance keeps the content resolver it took at construction.
 */
package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixdaria.android.HallActivity;
import com.ixdaria.android.datastore.skeleton.HallDataStru;
import com.ixdaria.android.net.Networker;
import com.ixdaria.android.util.KXTUtil;
import com.ixdaria.android.util.ThreeTuple;
import com.ixdaria.android.util.TwoTuple;

import java.util.ArrayList;

public class HallDataDao extends ADao{
	private ContentResolver ct;
	private HallDataDao(Context inCr) {
		super(inCr);
		ct = this.getContentResolver();
	}
	private static HallDataDao hdd = null;
	/**
	 * Creates the shared instance on first use; the context from that first call is kept, and
	 * contexts passed later are ignored.
	 */
	public static HallDataDao instance(Context inCr) {
		if (null == hdd) {
			hdd = new HallDataDao(inCr);
		}
		
		return hdd;
	}
	
	public ArrayList<HallActivity.Hall_Data> queryData(String type) {
		ArrayList<HallActivity.Hall_Data> hall = new ArrayList<HallActivity.Hall_Data>();
		if (null == ct) {
			return hall;
		}
		Cursor cur = ct.query(HallDataStru.CONTENT_URI, null, "type=? ", new String[]{type}, "_id asc ");
		try {
			// Column 2 is the image path, columns 3 and 4 are the two titles, and columns 5 to 11
			// fill the Command constructor in order. An exception stops the loop, and the entries
			// read so far are returned.
			if (cur.moveToFirst()) {
				do {
					hall.add(new HallActivity.Hall_Data(
							cur.getString(2), 
							new HallActivity.ListDesc(cur.getString(3), cur.getString(4)), new HallActivity.Command(cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10), cur.getString(11))));
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cur) {
				cur.close();
			}
		}
		return hall;
	}
	
	/**
	 * Popular entries are tagged h with empty titles, and recommended entries are tagged e with
	 * their own ListDesc. Example: 3 popular and 2 recommended entries give a five-slot array,
	 * with slots 0 to 2 tagged h and slots 3 to 4 tagged e, because icCount carries on from the
	 * first loop.
	 */
	public void insertData(Context context ,ArrayList<TwoTuple<String, HallActivity.Command>> popularList, 
			ArrayList <ThreeTuple<String, HallActivity.ListDesc, HallActivity.Command>> recommandList) {
		SystemDao ssd = SystemDao.instance(context);
		String path = ssd.getHomePath();
		ContentValues[] delegateValues = new ContentValues[popularList.size() + recommandList.size()];
		int icCount = 0;
		try {
			String name = "";
			for (; icCount < popularList.size(); icCount++) {
				// The file name is the MD5 of the image URL plus .kxt, so the same URL always maps
				// to the same name; the row stores the home path, a slash and that name.
				name = KXTUtil.getMd5(popularList.get(icCount).first) + ".kxt";
				Networker.getHomeBitmap(popularList.get(icCount).first, "", path,  name, context);
				HallActivity.ListDesc ld = new HallActivity.ListDesc("", "");
				String pathName = new StringBuffer().append(path).append("/").append(name).toString();
				delegateValues[icCount] = getValues(pathName, "h",
						ld, popularList.get(icCount).second);
			}
			for (int i = 0; i < recommandList.size(); i++) {
				name = KXTUtil.getMd5(recommandList.get(i).first) + ".kxt";
				Networker.getHomeBitmap(recommandList.get(i).first, "", path,  name, context);
				String pathName = new StringBuffer().append(path).append("/").append(name).toString();
				delegateValues[icCount++] = getValues(pathName, "e",
						recommandList.get(i).second, recommandList.get(i)
								.third);
			}
			// The delete runs only after every row is built, so an exception in either loop leaves
			// the old rows in place. With no resolver, the images are still requested but nothing
			// is stored.
			if (null != ct) {
				ct.delete(HallDataStru.CONTENT_URI, null, null);
				ct.bulkInsert(HallDataStru.CONTENT_URI, delegateValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ContentValues getValues(String pathName, String tag ,HallActivity.ListDesc ld, HallActivity.Command cm) {
		ContentValues cv = new ContentValues();
		cv.put("type", tag);
		cv.put("path", pathName);
		cv.put("title", ld.title);
		cv.put("vicetitle", ld.viceTitle);
		
		cv.put("ctrl", cm.ctrl);
		cv.put("name", cm.name);
		cv.put("subname", cm.subName);
		cv.put("value", cm.value);
		cv.put("subvalue", cm.subValue);
		cv.put("url", cm.url);
		cv.put("pid", cm.pid);
		
		return cv;
	}
}
