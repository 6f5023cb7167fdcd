/*
 * Caches online music categories in a content-provider table. generateCategorysValue turns a
 * MusicCategoryData into ContentValues for single insert, bulk insert and update. newACategory
 * reads a row back by fixed column positions, and renewStruct narrows the result to a Struct for
 * lists. ct is set only when the base cr is non-null, and the other methods, apart from
 * insertOneCategory, check it before use.
 */
package com.ixdaria.android.datastore.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdaria.android.datastore.model.MusicCategoryData;
import com.ixdaria.android.datastore.model.Struct;
import com.ixdaria.android.datastore.skeleton.CategoryOnlineStru;

import java.util.ArrayList;
import java.util.List;

public class PlayOnLineListDao extends ADao {
	private static PlayOnLineListDao pod = null;
	/**
	 * Stays null when the base class left cr null.
	 */
	private ContentResolver ct;

	private PlayOnLineListDao(Context inCr) {
		super(inCr);
		if (cr != null)
			ct = inCr.getContentResolver();
	}

	/**
	 * Builds the single instance on first call from the application context and returns it
	 * afterwards.
	 */
	public static PlayOnLineListDao instance(Context inCr) {
		if (pod == null) {
			pod = new PlayOnLineListDao(inCr.getApplicationContext());
		}
		return pod;
	}

	/**
	 * _id is put only when it is positive, so a new category without an id leaves id assignment to
	 * the provider. catetype is stored as its string form.
	 */
	private ContentValues generateCategorysValue(MusicCategoryData one) {
		ContentValues cv = new ContentValues();
		if (one.getId() > 0) {
			cv.put("_id", one.getId());
		}
		cv.put("catedesc", one.getCateDesc());
		cv.put("cateid", one.getCateId());
		cv.put(CategoryOnlineStru.key_cateName, one.getCateName());
		cv.put("catetype", "" + one.getCateType());
		cv.put("iconpath", one.getIconPath());
		cv.put("iconurl", one.getIconUrl());
		cv.put("parentcate", one.getParentCateId());
		cv.put("spec", one.getSpec());
		return cv;
	}

	/**
	 * The column order is 0 id, 1 name, 2 cateid, 3 desc, 4 iconurl, 5 iconpath, 6 parent, 7
	 * catetype, 8 spec. The constructor takes its arguments in a different order, so any change to
	 * the table's columns must update these indices.
	 */
	private MusicCategoryData newACategory(Cursor cur) {
		int id = cur.getInt(0);
		String cName = cur.getString(1);
		String cateId = cur.getString(2);
		String cateDesc = cur.getString(3);
		String cateType = cur.getString(7);
		String iconPath = cur.getString(5);
		String iconUrl = cur.getString(4);
		String spec = cur.getString(8);
		String parent = cur.getString(6);

		MusicCategoryData mcd = new MusicCategoryData(id, cName, cateId,
				cateDesc, iconUrl, iconPath, parent, cateType, spec);
		return mcd;
	}

	/**
	 * Copies only cateid, icon URL, name, description and parent into the list item.
	 */
	private static Struct renewStruct(MusicCategoryData mcd) {
		Struct struct = new Struct();
		struct.lid = mcd.getCateId();
		struct.pictureUrl = mcd.getIconUrl();
		struct.title = mcd.getCateName();
		struct.vicetitle = mcd.getCateDesc();
		struct.parent = mcd.getParentCateId();
		return struct;
	}


	public void insertOneCategory(MusicCategoryData mcd) {
		ContentValues values = this.generateCategorysValue(mcd);
		Uri url = CategoryOnlineStru.CONTENT_URI;
		ct.insert(url, values);
	}

	/**
	 * The value array is built before the ct check. An empty list gives a zero-length bulk insert.
	 */
	public void insertBulkCategory(List<MusicCategoryData> mcds) {
		ContentValues[] valueArray = new ContentValues[mcds.size()];
		int i = 0;
		for (MusicCategoryData one : mcds) {
			ContentValues values = this.generateCategorysValue(one);
			valueArray[i++] = values;
		}
		if (ct != null) {
			Uri url = CategoryOnlineStru.CONTENT_URI;
			ct.bulkInsert(url, valueArray);
		}
	}

	/**
	 * delete all rows from Category On line table
	 * */
	public void deleteAll() {
		if (ct != null) {
			Uri url = CategoryOnlineStru.CONTENT_URI;
			ct.delete(url, null, null);
		}
	}

	/**
	 * delete all rows of the given category type
	 * */
	public void deleteAllByCateType(String cateType) {
		if (ct != null) {
			Uri url = CategoryOnlineStru.CONTENT_URI;
			ct.delete(url, "catetype=?",
					new String[] { cateType });
		}
	}

	/**
	 * Targets the single row by appending the id to the URI. Categories with an id of 0 or less
	 * are skipped.
	 */
	public void updateCategory(MusicCategoryData mcd) {
		if (ct != null && mcd.getId() > 0) {
			Uri url = Uri.parse(CategoryOnlineStru.CONTENT_URI + "/"
					+ mcd.getId());
			ContentValues values = this.generateCategorysValue(mcd);
			ct.update(url, values, null, null);
		}
	}

	/*
	 * query All Board Category
	 */

	public List<Struct> queryAllBoardCategoryToStruct(String cateType,
			String parent) {
		// Returns only rows of the given type and parent whose spec equals SPEC_NOT, in cursor
		// order. The list is empty when nothing matches or ct is null.
		List<Struct> list = new ArrayList<Struct>();
		Cursor cur = null;
		if (ct != null) {
			cur = ct.query(CategoryOnlineStru.CONTENT_URI, null,
					"catetype=? and parentcate=? and spec=?",
					new String[] { cateType, parent,
							MusicCategoryData.SPEC_NOT }, null);
			try {
				if (cur != null) {
					// Steps through every row until moveToNext returns false; an empty cursor adds
					// nothing.
					for (boolean n = cur.moveToFirst(); n; n = cur.moveToNext()) {
						Struct s = renewStruct(newACategory(cur));
						list.add(s);
					}
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		return list;

	}

	/**
	 * Reports true as soon as any row of the given type exists, fetching only _id.
	 */
	public boolean queryHaveCategoryCache(String cateType) {
		boolean ret = false;
		Cursor cur = null;
		if (ct != null) {
			cur = ct.query(CategoryOnlineStru.CONTENT_URI,
					new String[] { "_id" },
					"catetype=?",
					new String[] { cateType }, null);
			try {
				if (cur != null && cur.moveToFirst())
					ret = true;
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		return ret;


	}

	/**
	 * Returns the first row matching both type and cateid, or null when there is none or ct is
	 * null.
	 */
	public MusicCategoryData queryCategoryByCateidType(String cateType,
			String cateId) {
		MusicCategoryData mcd = null;
		Cursor cur = null;
		if (ct != null) {
			cur = ct.query(CategoryOnlineStru.CONTENT_URI, null,
					"catetype=? and cateid=? ",
					new String[] { cateType, cateId }, null);
			try {
				if (cur != null && cur.moveToFirst()) {
					mcd = newACategory(cur);
				}
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		return mcd;
	}

}
