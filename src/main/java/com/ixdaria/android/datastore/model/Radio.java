package com.ixdaria.android.datastore.model;

/**
 * One radio of table radio. radioListId is the rid of its RadioList, or "recommend".
 */
public class Radio {
	private int id;
	private String rid;
	private String name;
	private String describe;
	private String url;
	private int hot;
	private String radioListId;
	private int times;

	public Radio(int id, String rid, String name, String describe, String url,
			int hot, String radioListId) {
		this.id = id;
		this.rid = rid;
		this.name = name;
		this.describe = describe;
		this.url = url;
		this.hot = hot;
		this.radioListId = radioListId;
	}

	/**
	 * url comes before describe here, the reverse of the other constructor.
	 */
	public Radio(String rid, String name, String url, String describe, int hot,
			String radioListId) {
		this(0, rid, name, describe, url, hot, radioListId);
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRid() {
		return rid;
	}
	public String getName() {
		return name;
	}
	public String getDescribe() {
		return describe;
	}
	public String getUrl() {
		return url;
	}
	public int getHot() {
		return hot;
	}
	public String getRadioListId() {
		return radioListId;
	}
	public int getTimes() {
		return times;
	}
}
