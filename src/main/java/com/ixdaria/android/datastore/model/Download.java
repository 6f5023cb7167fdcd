/*
 * Describes one download entry: source URLs, target path and names, byte counts, percent, state
 * and dates. These are set through one of two constructors and then updated by setters. The state
 * field is meant to hold one of the five int codes below, but setState accepts any int. Percent
 * and the two sizes are stored separately, so nothing here keeps them consistent. Class-level
 * constants give the state codes, a thread cap and two public, reassignable folder paths.
 */
package com.ixdaria.android.datastore.model;

public class Download {

	/**
	 * The "" and 0 initializers only last until the constructor body runs. Both constructors
	 * overwrite every one of these fields, except id in the second constructor, so a null argument
	 * is stored as null rather than "".
	 */
	private int id = 0;
	private String sid = "";
	private int durationTime = 0;
	private String date_download = "";
	private String url = "";
	private String ringtoneUrl = "";
	private int percent = 0;
	private int size_total = 0;
	private int size_downloaded = 0;
	private String path = "";
	private String name = "";
	private String name_tmp = "";
	private int state = 0;
	private String date_last_update = "";
	private int popindex = -1;
	/**
	 * These are the state codes for the state field. Code 0 is DOWNLOADED, so a Download built
	 * with state 0 reads as finished, not as in progress or waiting.
	 */
	public static final int DOWNLOADED = 0;
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOAD_PAUSE = 2;
	public static final int DOWNLOAD_WAITING = 3;
	public static final int DOWNLOAD_WRONG = 4;
	/**
	 * Fixed at 1; nothing in this class reads it.
	 */
	public static final int DOWNTHREADMAX = 1;
	/**
	 * These are public static without final, so any code can replace either path, and every reader
	 * of Download sees the new value from then on.
	 */
	public static String path_org = "/音乐/原版音乐";
	public static String path_compact = "/音乐/压缩版音乐";

	private String style = "";
	private String type;
	
	/**
	 * No constructor sets this field, so it stays null until setInfo is called.
	 */
	private String downloadingInfo;  // 下载中的一些提示信息
	private boolean likeMusicFlag;

	public Download(int id, String sid, String url, String ringtoneUrl,
			String type, int durationTime, boolean likeMusicFlag, String name,
			String name_tmp, int state, int size_downloaded, int size_total,
			int percent, String date_download, String date_last_update,
			String path, int popindex, String style) {
		this.id = id;
		this.sid = sid;
		this.name = name;
		this.name_tmp = name_tmp;
		this.type = type;
		this.durationTime = durationTime;
		this.likeMusicFlag = likeMusicFlag;
		this.state = state;
		this.url = url;
		this.ringtoneUrl = ringtoneUrl;
		this.size_downloaded = size_downloaded;
		this.size_total = size_total;
		this.percent = percent;
		this.date_download = date_download;
		this.date_last_update = date_last_update;
		this.path = path;
		this.popindex = popindex;
		this.style = style;
	}

	/**
	 * Matches the first constructor minus id, so id keeps its initial 0 until setId is called, for
	 * example once a stored row id is known.
	 */
	public Download(String sid, String url, String ringtoneUrl, String type,
			int durationTime, boolean likeMusicFlag, String name,
			String name_tmp, int state, int size_downloaded, int size_total,
			int percent, String date_download, String date_last_update,
			String path, int popindex, String style) {
		this.sid = sid;
		this.name = name;
		this.type = type;
		this.durationTime = durationTime;
		this.likeMusicFlag = likeMusicFlag;
		this.name_tmp = name_tmp;
		this.state = state;
		this.url = url;
		this.ringtoneUrl = ringtoneUrl;
		this.size_downloaded = size_downloaded;
		this.size_total = size_total;
		this.percent = percent;
		this.date_download = date_download;
		this.date_last_update = date_last_update;
		this.path = path;
		this.popindex = popindex;
		this.style = style;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The song id lives in the field sid. It is reached only through setSongID and getSongID,
	 * under a different name than the field.
	 */
	public void setSongID(String id) {
		this.sid = id;
	}

	public String getSongID() {
		return this.sid;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}
	
	public boolean getLikeMusicFlag(){
		return likeMusicFlag;
	}
	
	public void setLikeMusicFlag(boolean flag){
		likeMusicFlag=flag;
	}

	public int getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(int durationTime) {
		this.durationTime = durationTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTmpName() {
		return this.name_tmp;
	}

	public void setTmpName(String name_tmp) {
		this.name_tmp = name_tmp;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSizeDownloaded() {
		return size_downloaded;
	}

	public void setSizeDownloaded(int size_downloaded) {
		this.size_downloaded = size_downloaded;
	}

	public int getSizeTotal() {
		return size_total;
	}

	public void setSizeTotal(int size_total) {
		this.size_total = size_total;
	}

	public int getPercent() {
		return percent;
	}

	/**
	 * Stored exactly as given and never derived from size_downloaded and size_total. A caller that
	 * changes the sizes must update this too; for example, 512 of 2048 bytes should become 25.
	 */
	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDateDownload() {
		return date_download;
	}

	public void setDateDownload(String date_download) {
		this.date_download = date_download;
	}

	public String getDateLastUpdate() {
		return date_last_update;
	}

	public void setDateLastUpdate(String date_last_update) {
		this.date_last_update = date_last_update;
	}

	public void setPopIndex(int popindex) {
		this.popindex = popindex;
	}

	public int getPopIndex() {
		return this.popindex;
	}

	public String getStyle() {
		return this.style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getRingtoneUrl() {
		return ringtoneUrl;
	}

	public void setRingtoneUrl(String ringtoneUrl) {
		this.ringtoneUrl = ringtoneUrl;
	}

	public void setInfo(String info) {
		this.downloadingInfo = info;
	}

	public String getInfo()	{
		return this.downloadingInfo;
	}

}
