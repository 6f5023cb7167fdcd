/*
 * Walks the online catalogue screens from the hall against MusicServer. It checks both what the
 * screens show and the parameters the server received, read through host.server.sent by request
 * kind such as lst, clst and detail. The helpers wait for a screen by its activity class and list
 * row counts, click rows with a built row view, and long-press online song rows to reach their
 * menu. Every test begins with hall(), a later start. rankList() adds the first rank list's 30-row
 * first page, which several tests continue from.
 */
package com.ixdaria.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdaria.android.AppRunner;
import com.ixdaria.android.Host;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.AdditionDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.model.SongList;
import com.ixdaria.android.media.player.PlayerActivity;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.stub.MusicServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The online catalogue from the hall: rank lists, find music, search, song detail, similar songs
 * and adding an online song to a list, against the stand-in music server.
 */
@RunWith(AppRunner.class)
public class CatalogueTest {
	@Rule
	public final Host host = new Host();

	@Test
	public void rankListOpensItsSongsAndPagesAtTheEnd() {
		hall();
		row(R.id.hall_listview, 1);
		AbsListView ranks = list(RankListActivity.class, R.id.music_online_list, 2);
		assertEquals("热歌榜", ((TextView) ranks.getChildAt(0).findViewById(R.id.music_online_title)).getText().toString());
		row(R.id.music_online_list, 0);
		AbsListView songs = list(PlayListOnLineActivity.class, R.id.playlist_list, 30);
		assertEquals("热歌榜", text(R.id.radio_title));
		// The first rank's id is sent as v1 of the first lst request.
		assertEquals("b1", host.server.sent("lst").get(0).get("v1"));
		// a list opened over it keeps its own paging
		longPress(0, 3);
		list(SimilarMusicActivity.class, R.id.playlist_list, 5);
		host.key(KeyEvent.KEYCODE_BACK);
		// Selecting row 29, the last of 30, requests the next page.
		songs.setSelection(29);
		list(PlayListOnLineActivity.class, R.id.playlist_list, 48);
		MusicServer.Sent page2 = host.server.sent("lst").get(2);
		// After 30 rows the request carries f 31 and g 30, and its 18 rows bring the list to 48.
		assertEquals("31", page2.get("f"));
		assertEquals("30", page2.get("g"));
		// Row 47 is the last row of the second page.
		assertEquals("练习曲 36", ((Song) songs.getAdapter().getItem(47)).getName());
	}

	@Test
	public void findMusicOpensASecondLevelThenItsSongs() {
		hall();
		row(R.id.hall_listview, 0);
		list(FindMusicActivity.class, R.id.music_online_list, 2);
		row(R.id.music_online_list, 0);
		// The first find-music row opens a second level of 4 rows, titled after that row.
		list(FindMusicSecondActivity.class, R.id.music_online_list, 4);
		assertEquals("按风格", text(R.id.radio_title));
		row(R.id.music_online_list, 2);
		assertEquals("[不眠的城, 铁轨, 逆风]", names(list(PlayListOnLineActivity.class, R.id.playlist_list, 3)));
		MusicServer.Sent lst = host.server.sent("lst").get(0);
		assertEquals("c", lst.get("t"));
		assertEquals("f1", lst.get("v1"));
		assertEquals("c2", lst.get("o1"));
	}

	@Test
	public void hallOpensTheSecondLevelBeforeTheCategoriesAreCached() {
		// The hall row "按风格" (ctrl mcf1) opens level 2 while find music was never loaded: its
		// rows come from the cache the category parse has just written.
		hall();
		host.waitFor("hall rows", () -> ((AdapterView<?>) host.top().findViewById(R.id.hall_listview)).getCount() > 4);
		row(R.id.hall_listview, 4);
		list(FindMusicSecondActivity.class, R.id.music_online_list, 4);
		// Exactly one category request reaches the server on this path.
		assertEquals(1, host.server.sent("clst").size());
	}

	@Test
	public void searchByTypedWordHistoryAndHotWord() {
		hall();
		menu(1);
		host.waitFor("search", () -> host.top() instanceof MusicSearchActivity);
		View button = host.top().findViewById(R.id.music_search_myButton);
		EditText word = host.top().findViewById(R.id.music_search_myEditText);
		// An untouched field gives toast2, and after a tap the empty field gives toast1; neither
		// case sends a search.
		button.performClick();
		assertEquals(host.app.getString(R.string.music_search_toast2), ShadowToast.getTextOfLatestToast());
		word.performClick();
		button.performClick();
		assertEquals(host.app.getString(R.string.music_search_toast1), ShadowToast.getTextOfLatestToast());
		assertEquals(0, host.server.sent("lst").size());

		word.setText("林晓");
		word.performClick(); // a tap on typed text keeps it
		assertEquals("林晓", word.getText().toString());
		button.performClick();
		AbsListView songs = list(PlayListOnLineActivity.class, R.id.playlist_list, 3);
		assertEquals("[夜航, 晴天的信, 旧街]", names(songs));
		assertEquals(host.server.url("/song/1001"), ((TextView) songs.getChildAt(0).findViewById(R.id.playlist_online_link)).getText().toString());
		MusicServer.Sent typed = host.server.sent("lst").get(0);
		// A typed search sends t u, v1 the word and kk 0, and the history search below sends t s
		// with kk 1.
		assertEquals("u林晓0", typed.get("t") + typed.get("v1") + typed.get("kk"));

		// Menu 2 from the song list opens search again, and menu 2 on the search screen opens the
		// history dialog.
		menu(2);
		host.waitFor("search", () -> host.top() instanceof MusicSearchActivity);
		menu(2);
		shadowOf((AlertDialog) Host.dialog()).clickOnItem(0);
		list(PlayListOnLineActivity.class, R.id.playlist_list, 3);
		MusicServer.Sent history = host.server.sent("lst").get(1);
		assertEquals("s林晓1", history.get("t") + history.get("v1") + history.get("kk"));

		// The history search brought the server's hot words; a search screen opened now shows them.
		menu(2);
		host.waitFor("search", () -> host.top() instanceof MusicSearchActivity);
		// Hot-word row 1 searches by that word, which is sent as v1 of the third lst request.
		row(R.id.music_search_songlist, 1);
		assertEquals("[不眠的城, 铁轨, 逆风]", names(list(PlayListOnLineActivity.class, R.id.playlist_list, 3)));
		assertEquals("陈默", host.server.sent("lst").get(2).get("v1"));
	}

	@Test
	public void songDetailShowsAlbumPictureAndDetails() {
		rankList();
		// Menu item 4 of an online song row opens the song detail.
		longPress(0, 4);
		host.waitFor("detail", () -> text(R.id.music_detail_content).contains("歌名 : 夜航"));
		assertTrue(text(R.id.music_detail_content).contains("专辑 : 远方的灯"));
		assertEquals("1001", host.server.sent("detail").get(0).get("w"));
		// The picture key a0 from the detail is both fetched and saved as the song's addition data
		// under its server id.
		assertTrue(host.server.fetched.toString(), host.server.fetched.stream().anyMatch(f -> f.contains("/pic?p=a0&w=")));
		assertEquals("a0", AdditionDao.instance(host.app).queryAdditionData("1001").getAlbumPicUrl());
	}

	@Test
	public void similarSongsShareASingerOrCategory() {
		rankList();
		// Item 3 opens songs similar to the first row's song, and its lst request is the second
		// one, after the rank list's.
		longPress(0, 3);
		AbsListView similar = list(SimilarMusicActivity.class, R.id.playlist_list, 5);
		assertEquals("[晴天的信, 旧街, 夜航, 回声, 白昼]", names(similar));
		assertEquals("夜航" + host.app.getString(R.string.playlist_online_similar), text(R.id.radio_title));
		assertEquals("x", host.server.sent("lst").get(1).get("t"));
		assertEquals("1001", host.server.sent("lst").get(1).get("v1"));
		// A similar list's menu has no "similar songs": its fourth entry is the detail.
		longPress(0, 3);
		host.waitFor("detail", () -> host.top() instanceof MusicDetailActivity);
		assertEquals("1002", host.server.sent("detail").get(0).get("w"));
	}

	@Test
	public void addsOnlineSongsToFavouritesAndACustomList() throws Exception {
		// A custom list under parent 6 appears as the third target of the add-to-list dialog.
		SongList mine = new SongList("我的列表", 1, "0");
		mine.setParent(6);
		int listId = SongDao.instance(host.app).insertOneSongList(mine);
		rankList();
		// the second song plays, first in the playing list; a new song added makes that list longer
		host.waitFor("the music service", () -> MusicUtil.sService != null);
		row(R.id.playlist_list, 1);
		host.waitFor("playing", () -> host.top() instanceof PlayerActivity && MusicUtil.isPlaying());
		host.key(KeyEvent.KEYCODE_BACK);
		list(PlayListOnLineActivity.class, R.id.playlist_list, 30);
		assertEquals(0, MusicUtil.sService.getPlayerListStatus().getPosition());
		longPress(0, 1);
		AlertDialog lists = (AlertDialog) Host.dialog();
		// The dialog lists 3 targets: item 1 adds to favourites, and item 2 is the custom list
		// made above.
		assertEquals(3, lists.getListView().getCount());
		shadowOf(lists).clickOnItem(1);
		assertEquals(2, MusicUtil.sService.getPlayerListStatus().getListLength());
		assertEquals(host.app.getString(R.string.player_add_ok) + host.app.getString(R.string.player_myfavoritemusic),
				ShadowToast.getTextOfLatestToast());
		longPress(1, 1);
		shadowOf((AlertDialog) Host.dialog()).clickOnItem(2);
		SongDao sd = SongDao.instance(host.app);
		// Favourites, read as list 2, holds the first row's song with server id 1001.
		assertEquals("1001", sd.querySongsByList(2).get(0).getsId());
		assertEquals("[晴天的信]", names(sd.querySongsByList(listId)));
	}

	@Test
	public void failedNextPageOffersARetryWithoutRepeatingRows() {
		rankList();
		// With the server stopped, the next-page request cannot succeed.
		host.server.stop();
		AbsListView songs = (AbsListView) host.top().findViewById(R.id.playlist_list);
		songs.setSelection(29);
		host.waitFor("retry", () -> host.top().findViewById(R.id.playlist_failed_layout).isShown());
		// The failed page adds no rows, so the list keeps its 30 rows and nothing is repeated.
		assertEquals(30, songs.getAdapter().getCount());
	}

	// The hall after a later start (no agreement, no music scan).
	private void hall() {
		host.laterStart();
	}

	// The first rank list's first page.
	private void rankList() {
		hall();
		row(R.id.hall_listview, 1);
		list(RankListActivity.class, R.id.music_online_list, 2);
		row(R.id.music_online_list, 0);
		list(PlayListOnLineActivity.class, R.id.playlist_list, 30);
	}

	// Waits for the screen of that class with n rows laid out in its list.
	private AbsListView list(Class<? extends Activity> screen, int id, int n) {
		// The check on laid-out children makes getChildAt usable by the caller.
		host.waitFor(screen.getSimpleName() + " with " + n + " rows", () -> host.top().getClass() == screen
				&& ((AbsListView) host.top().findViewById(id)).getCount() == n
				&& ((AbsListView) host.top().findViewById(id)).getChildCount() > 0);
		return (AbsListView) host.top().findViewById(id);
	}

	private void row(int id, int position) {
		AdapterView<?> v = host.top().findViewById(id);
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
		host.pump();
	}

	// Long-presses a row of the top online list and picks an entry of its menu.
	private void longPress(int position, int item) {
		AbsListView v = host.top().findViewById(R.id.playlist_list);
		// The row's laid-out child is passed, so the listener gets the view it was shown.
		assertTrue(v.getOnItemLongClickListener().onItemLongClick(v, v.getChildAt(position), position, position));
		shadowOf((AlertDialog) Host.dialog()).clickOnItem(item);
		host.pump();
	}

	private void menu(int position) {
		host.key(KeyEvent.KEYCODE_MENU);
		row(R.id.menu_main_grid, position);
	}

	private String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	private static String names(Iterable<Song> songs) {
		List<String> l = new ArrayList<String>();
		for (Song s : songs) l.add(s.getName());
		return l.toString();
	}

	private static String names(AbsListView v) {
		List<Song> l = new ArrayList<Song>();
		for (int i = 0; i < v.getCount(); i++) l.add((Song) v.getAdapter().getItem(i));
		return names(l);
	}
}
