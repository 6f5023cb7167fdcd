/*
 * Carries one online category as fixed values: the constructor sets every field once and only
 * getters follow, so a changed category needs a new object. cateType is compared with
 * CATETYPE_BOARD or CATETYPE_FIND, and spec with SPEC_NOT for an ordinary row, but nothing here
 * checks the values.
 */
package com.ixdaria.android.datastore.model;

/**
 * One online music category of table category_online.
 */
public class MusicCategoryData {
	// catetype of the rank lists and of the find-music categories
	public static final String CATETYPE_BOARD = "b";
	public static final String CATETYPE_FIND = "f";
	// spec of an ordinary category row
	public static final String SPEC_NOT = "0";

	private int id;
	private String cateName;
	private String cateId;
	private String cateDesc;
	private String iconUrl;
	private String iconPath;
	private String parentCateId;
	private String cateType;
	private String spec;

	/**
	 * Seven of the nine arguments are Strings in a row, so swapping cateName and cateId still
	 * compiles; callers must keep this exact order.
	 */
	public MusicCategoryData(int id, String cateName, String cateId,
			String cateDesc, String iconUrl, String iconPath,
			String parentCateId, String cateType, String spec) {
		this.id = id;
		this.cateName = cateName;
		this.cateId = cateId;
		this.cateDesc = cateDesc;
		this.iconUrl = iconUrl;
		this.iconPath = iconPath;
		this.parentCateId = parentCateId;
		this.cateType = cateType;
		this.spec = spec;
	}

	public int getId() {
		return id;
	}
	public String getCateName() {
		return cateName;
	}
	public String getCateId() {
		return cateId;
	}
	public String getCateDesc() {
		return cateDesc;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getIconPath() {
		return iconPath;
	}
	public String getParentCateId() {
		return parentCateId;
	}
	public String getCateType() {
		return cateType;
	}
	public String getSpec() {
		return spec;
	}
}
