/*
 * Defines the category_online table, which stores categories with a name, an id, a description, an
 * icon URL, a local icon path, a parent category id, a category type and an extra spec field.
 * Alongside the content URI, MIME types, create and index SQL and cursor positions, it keeps
 * column-name keys that must stay equal to the literal column names in DATABASE_CREATE. The index
 * statement depends on the table, so it has to run after the create statement.
 */
package com.ixdaria.android.datastore.skeleton;

import android.net.Uri;

/**
 * 
 * @ClassName: CategoryOnlineStru
 * @Description: 目录数据结构
 * 
 */
public class CategoryOnlineStru {
	public static final String TABLE = "category_online";
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixdaria.android.datastore" + "/category_online");

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.kxt.category_online";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.kxt.category_online";

	public static final String DEFAULT_SORT_ORDER = "_id DESC";
	public static final String KEY_ID = "_id";
	/**
	 * Unlike the other keys, this one is not final. DATABASE_CREATE copies its value once, when
	 * the class initialises, so reassigning it later changes anything built from it afterwards but
	 * not the created column's name.
	 */
	public static String key_cateName = "catename";
	public static final String key_cateId = "cateid";
	public static final String key_catedesc = "catedesc";
	/**
	 * 分类类型，如：音乐风格or音乐心情
	 */
	public static final String key_cateType = "catetype";
	public static final String key_iconUrl = "iconurl";
	public static final String key_iconPath = "iconpath";
	/**
	 * 音乐分类的父分类id
	 */
	public static final String key_parentCateId = "parentcate";
	public static final String key_s = "spec";

	/**
	 * Only the catename column comes from a key constant. The other columns are written as
	 * literals that must match key_cateId through key_s.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE
			+ " (_id INTEGER "
			+ " primary key autoincrement, " + " " + key_cateName
			+ " TEXT, cateid TEXT, " + "catedesc TEXT, " + "iconurl TEXT, "
			+ "iconpath TEXT, " + "parentcate TEXT, " + "catetype TEXT, "
			+ "spec TEXT);";
	/**
	 * Composite index with parentcate first. Under SQLite's leftmost-prefix rule it serves filters
	 * on the parent category alone, or on parent and type together, but not on type alone.
	 */
	public static final String[] CREATE_INDEX = new String[] { "create index idx_category_online on "
			+ TABLE + "(" + key_parentCateId+","+key_cateType + ")" };

	/**
	 * Positions 0 to 8 follow the DDL order, so they are valid only for a cursor that projects
	 * every column in table order.
	 */
	public static final int idx_KEY_ID = 0;
	public static final int idx_key_cateName = 1;
	public static final int idx_key_cateId = 2;
	public static final int idx_key_cateDesc = 3;
	public static final int idx_key_iconUrl = 4;
	public static final int idx_key_iconPath = 5;
	public static final int idx_key_parentCateId = 6;
	public static final int idx_key_cateType = 7;
	public static final int idx_key_s = 8;

}
