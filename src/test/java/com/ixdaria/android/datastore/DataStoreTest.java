/*
 * Exercises the app's data store through its singleton DAOs under Robolectric, alongside a gzip
 * helper and a date parser. The first test reads the seeded song lists and then adds a custom list
 * under parent 6 holding one song. It points the player at that list and reads and sets module
 * URLs. The remaining tests cover three things: two partial saves for one server song id merging
 * into a single addition row, the picture cache emptying on truncation, and a gzip body inflating
 * after a prefix byte. A final test expects a ParseException to be thrown from an unparsable time.
 */
package com.ixdaria.android.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.ixdaria.android.datastore.dao.AdditionDao;
import com.ixdaria.android.datastore.dao.CachePicDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.AdditionData;
import com.ixdaria.android.datastore.model.CacheData;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.datastore.skeleton.AdditionStru;
import com.ixdaria.android.util.CommonTimeUtil;
import com.ixdaria.android.util.GZIP;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixdaria.android.AppRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * The app's data store: KxtDataProvider builds its database, and the DAOs (singletons, so each
 * is used in one test only) read and write through it.
 */
@RunWith(AppRunner.class)
public class DataStoreTest {
	// The manifest registers KxtDataProvider.
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void createsSeededStoreAndKeepsSongsListsAndModuleUrl() {
		SongDao sd = SongDao.instance(ctx);
		List<Integer> ids = new ArrayList<Integer>();
		for (SongList l : sd.queryAllsongLists()) ids.add(l.getId());
		// The seeded lists come back in id order, with ids 3 and 4 absent, so any change to the
		// seed data changes this string.
		assertEquals("[1, 2, 5, 6, 7, 8, 9, 10, 11, 12]", ids.toString());

		SongList mine = new SongList("我的列表", 1, "http://h/l.jpg");
		mine.setParent(6);
		// insertOneSongList returns the new row id, which is then used for the picture lookup, the
		// song reference and the player's current list.
		int listId = sd.insertOneSongList(mine);
		assertEquals("我的列表", sd.querySongListSubSet(6).get(0).getName());
		assertEquals("http://h/l.jpg", sd.querysongList(listId).getPicUrl());
		long songId = sd.insertSong(new Song("歌", "mp3", "歌手", 100, "/sdcard/kxt/a.mp3", "专辑", "a.mp3"));
		// A song belongs to a list only through this reference row, which both querySongsByList
		// and querySongsCountByList read.
		sd.insertSongRefList(songId, listId);
		assertEquals("歌", sd.querySongsByList(listId).get(0).getName());
		assertEquals(1, sd.querySongsCountByList(listId));
		PlayerDao pd = PlayerDao.instance(ctx);
		pd.setSonglistId(listId);
		assertEquals(listId, pd.getCurrentListId());

		SystemDao sys = SystemDao.instance(ctx);
		// Modules 1 to 8 all have a URL from the seed before anything is set.
		for (int i = 1; i <= 8; i++) assertNotNull(sys.getModelUrl(i));
		// A URL set for module 5 is afterwards what module 6 returns.
		sys.setModelUrl(5, "http://127.0.0.1:8/realuser/action.do");
		assertEquals("http://127.0.0.1:8/realuser/action.do", sys.getModelUrl(6));
	}

	@Test
	public void partialAdditionSavesMergeIntoTheSongsRow() {
		AdditionDao ad = AdditionDao.instance(ctx);
		ContentValues cv = new ContentValues();
		cv.put("s_songid", "s1");
		cv.put("singerid", "g1");
		// The first save creates the row keyed by s_songid. The second save uses the same key with
		// another column, so it fills that column in the same row and keeps singerid as g1.
		ad.saveAdditionData(cv);
		cv = new ContentValues();
		cv.put("s_songid", "s1");
		cv.put("album_name", "专辑");
		ad.saveAdditionData(cv);
		AdditionData d = ad.queryAdditionData("s1");
		assertEquals("g1", d.getSingerId());
		assertEquals("专辑", d.getAlbumName());
		// A single provider row shows that the second save updated the row rather than inserting a
		// new one.
		assertEquals(1, ctx.getContentResolver().query(AdditionStru.CONTENT_URI, null, null, null, null).getCount());
		// a local song has no server id
		assertNull(ad.queryAdditionData(null));
	}

	@Test
	public void pictureCacheFindsSavedPathUntilTruncated() {
		CachePicDao cpd = CachePicDao.instance(ctx);
		cpd.saveCachPic(new CacheData(0, "http://h/p.jpg", "/sdcard/kxt/p"));
		assertEquals("/sdcard/kxt/p", cpd.queryCachePicByUrl("http://h/p.jpg").getPath());
		// After truncation the lookup returns null rather than an empty CacheData.
		cpd.truncateCachePic();
		assertNull(cpd.queryCachePicByUrl("http://h/p.jpg"));
	}

	@Test
	public void gzipBodyInflatesFromOffset() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// This one byte precedes the gzip stream, and inflate's offset of 1 skips it.
		bos.write(1);
		GZIPOutputStream gz = new GZIPOutputStream(bos);
		gz.write("<c><k1>ok</k1></c>".getBytes("UTF-8"));
		gz.close();
		assertEquals("<c><k1>ok</k1></c>", new String(GZIP.inflate(bos.toByteArray(), 1), "UTF-8"));
	}

	@Test(expected = ParseException.class)
	public void unparsableTimeReachesTheCaller() throws Exception {
		// The ParseException reaches the caller instead of becoming a null date.
		CommonTimeUtil.toUtilDateFromStrDateByFormat("not a time", "yyyy-MM-dd HH:mm:ss");
	}
}
