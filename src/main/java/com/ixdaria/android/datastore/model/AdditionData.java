/*
 * Holds extra album and singer details for one song as a mutable bean. The 16-argument constructor
 * fills every field at once, and each getter and setter then reads or writes a single field with
 * no checks, so any String may be null. The two have* flags are both public fields and behind
 * getters and setters, so code may change them either way and both routes see the same value.
 */
package com.ixdaria.android.datastore.model;

public class AdditionData {
	private int id;
	private String sId;
	private String sAlbumId;
	private String albumPicPath;
	private String albumPicUrl;
	private String mood;
	private String albumName;
	private String singerId;
	private String singerName;
	private String singerDesc;
	private String singerPicUrl;
	private String singerPicPath;
	private String albumDesc;
	private String other;
	/**
	 * Kept as an int flag rather than a boolean. Because the field is public, a direct write that
	 * skips setHaveSingerRadio is still returned by getHaveSingerRadio.
	 */
	public int haveSingerRadio = 0;
	public int haveSalivaSong = 0;
	
	public String getAlbumDesc() {
		return albumDesc;
	}
	public void setAlbumDesc(String albumDesc) {
		this.albumDesc = albumDesc;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	/**
	 * Parameter order differs from field order: the two int flags come before albumDesc and other,
	 * with haveSingerRadio ahead of haveSalivaSong. So the 13th and 14th arguments are ints and
	 * the last two are strings. Every field is assigned from its argument, so the 0 initializers
	 * on the flags are always replaced.
	 */
	public AdditionData(int id, String sId, String sAlbumId,
			String albumPicPath, String albumPicUrl, String mood,
			String albumName, String singerId, String singerName,
			String singerDesc, String singerPicUrl, String singerPicPath,
			int haveSingerRadio, int haveSalivaSong,String albumDesc,String other) {
		this.id = id;
		this.sId = sId;
		this.sAlbumId = sAlbumId;
		this.albumPicPath = albumPicPath;
		this.albumPicUrl = albumPicUrl;
		this.mood = mood;
		this.albumName = albumName;
		this.singerId = singerId;
		this.singerName = singerName;
		this.singerDesc = singerDesc;
		this.singerPicUrl = singerPicUrl;
		this.singerPicPath = singerPicPath;
		
		// The flags are assigned in the reverse of their parameter order. This has no effect,
		// since each value goes to its own field.
		this.haveSalivaSong = haveSalivaSong;
		this.haveSingerRadio = haveSingerRadio;
		
		this.albumDesc = albumDesc;
		this.other = other;
	}
	public int getHaveSingerRadio() {
		return haveSingerRadio;
	}
	public void setHaveSingerRadio(int haveSingerRadio) {
		this.haveSingerRadio = haveSingerRadio;
	}
	public int getHaveSalivaSong() {
		return haveSalivaSong;
	}
	public void setHaveSalivaSong(int haveSalivaSong) {
		this.haveSalivaSong = haveSalivaSong;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The name getsId has a lowercase s, following the field sId, so a caller looking for getSId
	 * or getSID will not find it. The same pattern holds for getsAlbumId and both setters.
	 */
	public String getsId() {
		return sId;
	}
	public void setsId(String sId) {
		this.sId = sId;
	}
	public String getsAlbumId() {
		return sAlbumId;
	}
	public void setsAlbumId(String sAlbumId) {
		this.sAlbumId = sAlbumId;
	}
	public String getAlbumPicPath() {
		return albumPicPath;
	}
	public void setAlbumPicPath(String albumPicPath) {
		this.albumPicPath = albumPicPath;
	}
	public String getAlbumPicUrl() {
		return albumPicUrl;
	}
	public void setAlbumPicUrl(String albumPicUrl) {
		this.albumPicUrl = albumPicUrl;
	}
	public String getMood() {
		return mood;
	}
	public void setMood(String mood) {
		this.mood = mood;
	}
	public String getAlbumName() {
		return albumName;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public String getSingerId() {
		return singerId;
	}
	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}
	public String getSingerName() {
		return singerName;
	}
	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}
	public String getSingerDesc() {
		return singerDesc;
	}
	public void setSingerDesc(String singerDesc) {
		this.singerDesc = singerDesc;
	}
	public String getSingerPicUrl() {
		return singerPicUrl;
	}
	public void setSingerPicUrl(String singerPicUrl) {
		this.singerPicUrl = singerPicUrl;
	}
	public String getSingerPicPath() {
		return singerPicPath;
	}
	public void setSingerPicPath(String singerPicPath) {
		this.singerPicPath = singerPicPath;
	}

}
