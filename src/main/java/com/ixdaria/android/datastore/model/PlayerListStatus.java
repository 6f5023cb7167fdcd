package com.ixdaria.android.datastore.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerListStatus implements Parcelable {
	private String listId;
	private int position;
	private String songListName;
	private int listLength;
	// 标记当前播放模式
	private int type;

	public PlayerListStatus(String listId, int position, String songListName,
			int listLength, int type) {
		this.listId = listId;
		this.position = position;
		this.songListName = songListName;
		this.listLength = listLength;
		this.type = type;
	}

	/**
	 * Returns 0 because only strings and ints are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is String, int, String, int, int. The Parcel constructor must read in
		// exactly this order, because a Parcel carries no field names. A mismatch yields wrong
		// values without any error.
		dest.writeString(listId);
		dest.writeInt(position);
		dest.writeString(songListName);
		dest.writeInt(listLength);
		dest.writeInt(type);
	}

	/**
	 * Android looks up a public static field named CREATOR to rebuild instances, so this field's
	 * name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<PlayerListStatus> CREATOR = new Parcelable.Creator<PlayerListStatus>() {
		public PlayerListStatus createFromParcel(Parcel in) {
			return new PlayerListStatus(in);
		}

		public PlayerListStatus[] newArray(int size) {
			return new PlayerListStatus[size];
		}
	};

	/**
	 * This mirrors writeToParcel field by field. Any field added there needs a read at the same
	 * position here.
	 */
	private PlayerListStatus(Parcel in) {
		listId = in.readString();
		position = in.readInt();
		songListName = in.readString();
		listLength = in.readInt();
		type = in.readInt();
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the listId
	 */
	public String getListId() {
		return listId;
	}

	/**
	 * @param listId
	 *            the listId to set
	 */
	public void setListId(String listId) {
		this.listId = listId;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position
	 *            the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @return the songListName
	 */
	public String getSongListName() {
		return songListName;
	}

	/**
	 * @param songListName
	 *            the songListName to set
	 */
	public void setSongListName(String songListName) {
		this.songListName = songListName;
	}

	/**
	 * @return the listLength
	 */
	public int getListLength() {
		return listLength;
	}

	/**
	 * @param listLength
	 *            the listLength to set
	 */
	public void setListLength(int listLength) {
		this.listLength = listLength;
	}

	/**
	 * @return the creator
	 */
	public static Parcelable.Creator<PlayerListStatus> getCreator() {
		return CREATOR;
	}

}
