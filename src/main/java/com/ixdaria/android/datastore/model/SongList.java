package com.ixdaria.android.datastore.model;

/**
 * One row of table songlist. state 1 is a list of songs, 0 a folder of lists; parent is the
 * _id of the folder the list sits in. A new list has id 0, so the provider assigns one.
 */
public class SongList {
	private int id;
	private int lid;
	private String name;
	private int state;
	private String picUrl;
	private String picPath;
	private int parent;

	public SongList(int id, int lid, String name, int state, String picUrl,
			String picPath, int parent) {
		this.id = id;
		this.lid = lid;
		this.name = name;
		this.state = state;
		this.picUrl = picUrl;
		this.picPath = picPath;
		this.parent = parent;
	}

	public SongList(String name, int state) {
		this.name = name;
		this.state = state;
	}

	public SongList(String name, int state, String picUrl) {
		this(name, state);
		this.picUrl = picUrl;
	}

	public int getId() {
		return id;
	}
	public int getlid() {
		return lid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getState() {
		return state;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getPicPath() {
		return picPath;
	}
	public int getParent() {
		return parent;
	}
	public void setParent(int parent) {
		this.parent = parent;
	}
}
