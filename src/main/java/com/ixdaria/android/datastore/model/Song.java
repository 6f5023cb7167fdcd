/*
 * Describes one music track and moves it between Android components as a Parcelable, through
 * writeToParcel, the private Parcel constructor and CREATOR. Equality and hashing rest on the
 * numeric id when it is positive and on object identity otherwise, so two copies of one song
 * compare equal only after a positive id is set. Some accessor pairs share one field: getPopindex
 * and getPopIndex, setsId and setSongId.
 */
package com.ixdaria.android.datastore.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

/**
 * 音乐实体
 */
public class Song implements Parcelable
{
	public static final int LOCAL_MUSIC = 1;

	public static final int NET_MUSIC = 0;
	
	private String lyric;

	private float lyricOffset;

	private String albumId;

	private String lyricPath;

	/**
	 * Holds LOCAL_MUSIC or NET_MUSIC by value; the default 0 equals NET_MUSIC, and setIsLocale
	 * accepts any int.
	 */
	private int isLocale = 0;

	public int getIsLocale()
	{
		return isLocale;
	}

	public void setIsLocale(int isLocale)
	{
		this.isLocale = isLocale;
	}

	public String getAlbumPicPath()
	{
		return albumPicPath;
	}

	public void setAlbumPicPath(String albumPicPath)
	{
		this.albumPicPath = albumPicPath;
	}

	private String albumPicPath;

	private int popindex = 0;

	public int getPopindex()
	{
		return popindex;
	}

	public void setPopindex(int popindex)
	{
		this.popindex = popindex;
	}

	private String style;

	private String auditionUrl;

	private String downLoadUrl;

	private boolean likeMusicFlag;

	private String mood;

	private String ringtoneUrl;

	private String singer;

	private String name;

	private String path;

	private String sId;

	private String type;

	private long id;

	private String displayName;
	
	private String displayUrl;

	private int size = 0;

	private int durationTime = 0;

	public Song()
	{
	}

	/**
	 * Fills the long constructor with durationTime 0, popindex -1, likeMusicFlag false and empty
	 * strings for sId, the three URLs, mood, lyricPath and style; album becomes albumId and fName
	 * becomes displayName, while id stays 0 and displayUrl null.
	 */
	public Song(String name, String type, String singer, int size, String path, String album, String fName)
	{
		this(name, type, singer, 0, size, path, "", false, "", "", "", "", album, "", -1, "", fName);
	}

	/**
	 * Returns sId unless it is null, else path. An empty sId still wins, so a song from the
	 * seven-argument constructor, whose sId is "", gives "" rather than its path.
	 */
	public String getListWords()
	{
		return (sId != null) ? sId : path;
	}

	public static final Parcelable.Creator<Song> CREATOR = new Creator<Song>()
	{
		public Song createFromParcel(Parcel parcel)
		{
			Song song = new Song(parcel);
			return song;
		}

		public Song[] newArray(int size)
		{
			return new Song[size];
		}
	};

	/**
	 * Must read in exactly the order writeToParcel writes, since a Parcel carries no field names;
	 * lyric and lyricOffset are not in the stream and come back null and 0.
	 */
	private Song(Parcel parcel)
	{
		name = parcel.readString();
		type = parcel.readString();
		singer = parcel.readString();
		durationTime = parcel.readInt();
		size = parcel.readInt();
		path = parcel.readString();
		// The flag travels as an int: 1 reads as true, any other value as false.
		likeMusicFlag = parcel.readInt() == 1 ? true : false;
		ringtoneUrl = parcel.readString();
		auditionUrl = parcel.readString();
		downLoadUrl = parcel.readString();
		mood = parcel.readString();
		sId = parcel.readString();
		lyricPath = parcel.readString();
		albumId = parcel.readString();
		popindex = parcel.readInt();
		style = parcel.readString();
		displayName = parcel.readString();
		displayUrl=parcel.readString();
		this.id = parcel.readLong();
		isLocale = parcel.readInt();
	}
	
	/**
	 * Sets every field except id, isLocale, displayUrl, lyric and lyricOffset, which keep their
	 * defaults, so a new song equals only itself until setId gives it a positive id.
	 */
	public Song(String name, String type, String singer, int durationTime, int size, String path,
			String sId, boolean likeMusicFlag, String ringtoneUrl, String auditionUrl,
			String downLoadUrl, String mood, String albumId, String lyricPath,
			int popindex, String style, String fName)
	{
		this.name = name;// 歌名
		this.type = type;// 类型
		this.singer = singer;
		this.durationTime = durationTime;
		this.size = size;
		this.path = path;
		this.likeMusicFlag = likeMusicFlag;
		this.ringtoneUrl = ringtoneUrl;
		this.auditionUrl = auditionUrl;
		this.downLoadUrl = downLoadUrl;
		this.mood = mood;
		this.sId = sId;
		this.lyricPath = lyricPath;
		this.albumId = albumId;
		this.popindex = popindex;
		this.style = style;
		this.displayName = fName;
	}

	/**
	 * Same as the constructor above, plus displayUrl; id still stays 0.
	 */
	public Song(String name, String type, String singer, int durationTime, int size, String path,
			String sId, boolean likeMusicFlag, String ringtoneUrl, String auditionUrl,
			String downLoadUrl, String mood, String albumId, String lyricPath,
			int popindex, String style, String fName, String displayUrl)
	{
		this.name = name;// 歌名
		this.type = type;// 类型
		this.singer = singer;
		this.durationTime = durationTime;
		this.size = size;
		this.path = path;
		this.likeMusicFlag = likeMusicFlag;
		this.ringtoneUrl = ringtoneUrl;
		this.auditionUrl = auditionUrl;
		this.downLoadUrl = downLoadUrl;
		this.mood = mood;
		this.sId = sId;
		this.lyricPath = lyricPath;
		this.albumId = albumId;
		this.popindex = popindex;
		this.style = style;
		this.displayName = fName;
		this.displayUrl = displayUrl;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * This order is the wire format; adding, removing or moving a field needs the same change in
	 * the Parcel constructor, or every later field is read from the wrong slot.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(name);
		out.writeString(type);
		out.writeString(singer);
		out.writeInt(durationTime);
		out.writeInt(size);
		out.writeString(path);
		out.writeInt(likeMusicFlag ? 1 : 0);
		out.writeString(ringtoneUrl);
		out.writeString(auditionUrl);
		out.writeString(downLoadUrl);
		out.writeString(mood);
		out.writeString(sId);
		out.writeString(lyricPath);
		out.writeString(albumId);
		out.writeInt(popindex);
		out.writeString(style);
		out.writeString(displayName);
		out.writeString(displayUrl);
		out.writeLong(this.id);
		out.writeInt(isLocale);
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public void setLyricPath(String lyricPath)
	{
		this.lyricPath = lyricPath;
	}

	public long getId()
	{
		return this.id;
	}
	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getSinger()
	{
		return singer;
	}

	public void setSinger(String singer)
	{
		this.singer = singer;
	}

	public int getDurationTime()
	{
		return durationTime;
	}

	public void setDurationTime(int durationTime)
	{
		this.durationTime = durationTime;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/**
	 * Writes the same sId field as setsId.
	 */
	public void setSongId(String id)
	{
		sId = id;
	}

	public boolean isLikeMusicFlag()
	{
		return likeMusicFlag;
	}

	public void setLikeMusicFlag(boolean likeMusicFlag)
	{
		this.likeMusicFlag = likeMusicFlag;
	}

	public String getRingtoneUrl()
	{
		return ringtoneUrl;
	}

	public void setRingtoneUrl(String ringtoneUrl)
	{
		this.ringtoneUrl = ringtoneUrl;
	}
	public String getAuditionUrl()
	{
		return auditionUrl;
	}

	public void setAuditionUrl(String auditionUrl)
	{
		this.auditionUrl = auditionUrl;
	}

	public String getDownLoadUrl()
	{
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl)
	{
		this.downLoadUrl = downLoadUrl;
	}

	public String getMood()
	{
		return mood;
	}

	public void setMood(String mood)
	{
		this.mood = mood;
	}

	public String getStyle()
	{
		return style;
	}

	public void setStyle(String style)
	{
		this.style = style;
	}

	/**
	 * Reads the same popindex field as getPopindex.
	 */
	public int getPopIndex()
	{
		return popindex;
	}

	public void setPopIndex(int pi)
	{
		popindex = pi;
	}

	public String getlyric()
	{
		return lyric;
	}

	public void setLyric(String lyric)
	{
		this.lyric = lyric;
	}

	public float getlyricOffset()
	{
		return lyricOffset;
	}

	public void setLyricOffset(float lyricOffset)
	{
		this.lyricOffset = lyricOffset;
	}

	public String getAlbumId()
	{
		return albumId;
	}

	public void setAlbumId(String albumId)
	{
		this.albumId = albumId;
	}

	public String getLyricPath()
	{
		return lyricPath;
	}

	@Override
	public String toString()
	{
		StringBuffer rlt = new StringBuffer();

		// getFields returns only public fields, here the static LOCAL_MUSIC, NET_MUSIC and
		// CREATOR, so the private track data does not appear in the result.
		Field[] fields = getClass().getFields();
		if (fields != null)
		{
			for (int i = 0; i < fields.length; i++)
			{
				try
				{
					Object obj = fields[i].get(this);
					// Each entry is written as ,name==value, so a non-empty result starts with a
					// comma.
					rlt.append(",");
					rlt.append(fields[i].getName());
					rlt.append("==");
					// A null value makes toString throw after the comma, name and == are already
					// appended; the catch prints the trace and that entry is left without a value.
					rlt.append(obj.toString());
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return rlt.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		boolean ret = false;
		if (o instanceof Song)
		{
			Song tmp = (Song) o;
			// Besides the same object, only a positive id can match. A song whose id is 0 or
			// negative equals only itself.
			if (this == tmp || (id > 0 && id == tmp.id))
				ret = true;

		}
		return ret;
	}

	/**
	 * Folds the 64-bit id into an int by XOR of its high and low halves: id 5 gives 5, while id
	 * 4294967297 gives 1 ^ 1 = 0. Ids of 0 or less fall back to the identity hash, matching
	 * equals.
	 */
	public int hashCode()
	{
		if (id > 0)
			return (int) (id ^ (id >>> 32));
		return super.hashCode();
	}

	public void setDisplayUrl(String displayUrl) {
		this.displayUrl = displayUrl;
	}

	public String getDisplayUrl() {
		return displayUrl;
	}
	
}
