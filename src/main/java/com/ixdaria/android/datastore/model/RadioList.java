/*
 * Holds one radio category as values fixed by the constructor and read through getters; a Radio's
 * radioListId holds this rid.
 */
package com.ixdaria.android.datastore.model;

/**
 * One radio category of table radiolist.
 */
public class RadioList {
	private int id;
	private String rid;
	private String name;
	private String url;
	private String orgUrl;

	public RadioList(int id, String rid, String name, String url, String orgUrl) {
		this.id = id;
		this.rid = rid;
		this.name = name;
		this.url = url;
		this.orgUrl = orgUrl;
	}

	public int getId() {
		return id;
	}
	public String getRid() {
		return rid;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public String getOrgUrl() {
		return orgUrl;
	}
}
