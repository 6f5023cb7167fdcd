/*
 * Holds SQL join expressions over the song, songreflist, addition and songlist tables, and content
 * URIs that carry each expression verbatim after the authority, so the URI path is itself a table
 * expression, leading space included.
 */
package com.ixdaria.android.datastore.skeleton;

import android.content.ContentResolver;
import android.net.Uri;

public class ReferenceStru {

	/**
	 * The inner join keeps only songs that appear in songreflist; the left join to addition keeps
	 * those songs even when they have no addition row.
	 */
	public static final String ref_song_songreflist = "song a  join songreflist b on a._id=b.songid left join addition c on a.kxtsongid=c.s_songid";
	/**
	 * Parent values 9 to 12 are the ids of songlist rows seeded by SongListStru, so each left join
	 * matches a song to the child list under that row whose name equals the song's album, singer,
	 * folder or style, and gives NULL list fields when none does.
	 */
	public static final String REF_SONG_SONGLIST_BY_ALBUM = " song a left join songlist b on a.albumid=b.name and b.parent=11";
	public static final String REF_SONG_SONGLIST_BY_SINGER = " song a left join songlist b on a.singer=b.name and b.parent=10";
	/**
	 * The folder is the path minus the display name and its separator: for path
	 * /sdcard/music/a.mp3 (19 chars) and disp a.mp3 (5 chars), substr takes 19 - 5 - 1 = 13 chars,
	 * giving /sdcard/music.
	 */
	public static final String REF_SONG_SONGLIST_BY_DIR = " song a left join songlist b on substr(path,1,(length(path)-length(disp))-1)=b.name and b.parent=9";
	public static final String REF_SONG_SONGLIST_BY_STYLE = " song a left join songlist b on a.musicstyle=b.name and b.parent=12";

	public static final Uri URI_SONG_REF_LIST = Uri
			.parse("content://com.ixdaria.android.datastore/" + ref_song_songreflist);
	public static final Uri URI_REF_SONG_SONGLIST_BY_ALBUM = Uri
			.parse("content://com.ixdaria.android.datastore/" + REF_SONG_SONGLIST_BY_ALBUM);
	public static final Uri URI_REF_SONG_SONGLIST_BY_SINGER = Uri
			.parse("content://com.ixdaria.android.datastore/" + REF_SONG_SONGLIST_BY_SINGER);
	public static final Uri URI_REF_SONG_SONGLIST_BY_DIR = Uri
			.parse("content://com.ixdaria.android.datastore/" + REF_SONG_SONGLIST_BY_DIR);
	public static final Uri URI_REF_SONG_SONGLIST_BY_STYLE = Uri
			.parse("content://com.ixdaria.android.datastore/" + REF_SONG_SONGLIST_BY_STYLE);

	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.kxt.song";
}
