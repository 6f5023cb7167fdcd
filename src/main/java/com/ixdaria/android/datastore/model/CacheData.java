package com.ixdaria.android.datastore.model;

/**
 * One row of table cachepic: a picture's url and the local base path it was saved under.
 */
public class CacheData {
	private int id;
	private String url;
	private String path;

	public CacheData(int id, String url, String path) {
		this.id = id;
		this.url = url;
		this.path = path;
	}

	public String getUrl() {
		return url;
	}
	public String getPath() {
		return path;
	}
}
