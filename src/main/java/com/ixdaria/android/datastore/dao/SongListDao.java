/*
 * Builds its base DAO on the application context; insertSongList has an empty body, so calling it
 * changes no data.
 */
package com.ixdaria.android.datastore.dao;

import android.content.Context;

import com.ixdaria.android.datastore.model.Song;

public class SongListDao extends ADao
{
	public SongListDao(Context inCr)
	{
		super(inCr.getApplicationContext());
	}

	public void insertSongList(int listId, Song song)
	{
	}
}
