/*
 * Robolectric tests that drive the radio screens end to end through the Host rule. Each test
 * starts from a later start at the hall and moves on by clicking list rows and buttons on whatever
 * activity is on top. It then checks row text, the top activity, the music service's list status
 * and the requests the stub server recorded. The helpers chain in one way: click and press act and
 * then pump the host so posted work runs; list, row and text read a list by rendering adapter
 * rows; playing waits until the player is on top and the service reports the expected radio list
 * id in radio mode.
 */
package com.ixdaria.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.ixdaria.android.AppRunner;
import com.ixdaria.android.Host;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.RadioDao;
import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.media.player.IMusicService;
import com.ixdaria.android.media.player.MusicService;
import com.ixdaria.android.media.player.PlayerActivity;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.stub.MusicServer;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The radio: categories, my radio (history), created radios and related radios, from the hall on. */
@RunWith(AppRunner.class)
public class RadioTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own Host with
     * the app, the stub server and the key, wait and idle helpers.
     */
    @Rule
    public final Host host = new Host();

    private AdapterView<?> list(int id) {
        // The view is looked up on the current top activity at each call, so a call made after
        // navigation reads the new screen.
        return (AdapterView<?>) host.top().findViewById(id);
    }

    private String row(int id, int pos) {
        AdapterView<?> l = list(id);
        // The row is built fresh from the adapter with no convertView rather than read from an
        // on-screen child, so a row outside the visible area can still be read.
        return text(l.getAdapter().getView(pos, null, l));
    }

    private static String text(View v) {
        // A TextView yields its text. A ViewGroup yields its children's texts, each followed by a
        // space, with the whole trimmed. So a row holding "轻音乐电台" and "36首歌曲" gives "轻音乐电台 36首歌曲".
        // Any other view yields "".
        if (v instanceof TextView)
            return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop and returns the empty trimmed builder.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            b.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        return b.toString().trim();
    }

    private void click(int id, int pos) {
        AdapterView<?> l = list(id);
        // The clicked row is a freshly built, unattached view, and the position doubles as the id.
        // The listener sees the tapped position and row.
        l.performItemClick(l.getAdapter().getView(pos, null, null), pos, pos);
        // Pumping lets work posted by the click run before the caller's checks.
        host.pump();
    }

    private void press(int id) {
        // Throws NullPointerException if the id is not on the top screen.
        host.top().findViewById(id).performClick();
        host.pump();
    }

    private void back() {
        host.key(KeyEvent.KEYCODE_BACK);
    }

    /** A later start (no agreement) up to the hall's list. */
    private void hall() {
        host.laterStart();
        // Waiting for more than six rows makes sure the rows the tests click, up to index 6,
        // exist.
        host.waitFor("the hall list", () -> list(R.id.hall_listview).getCount() > 6);
    }

    /** The hall's radio row. */
    private void radioMain() {
        hall();
        // Hall row 2 leads to the radio categories.
        click(R.id.hall_listview, 2);
        // The activity alone is not enough: its list gets an adapter only once the categories have
        // been loaded.
        host.waitFor("radio categories", () -> host.top() instanceof RadioMainActivity && list(R.id.radio_main_list).getAdapter() != null);
    }

    private void radios(int category) {
        // The category is a row index in the categories list.
        click(R.id.radio_main_list, category);
        host.waitFor("radios", () -> host.top() instanceof RadioListActivity && list(R.id.radio_list_listview).getAdapter() != null);
    }

    /** What the music service reports. */
    private IMusicService player() {
        MusicService s = host.service(MusicService.class);
        // Null while the service is not running; otherwise the binder that onBind returns is
        // called directly in process as IMusicService.
        return s == null ? null : (IMusicService) s.onBind(null);
    }

    private PlayerListStatus status() {
        try {
            // Null either when the service is absent or when it has no list loaded yet.
            return player() == null ? null : player().getPlayerListStatus();
        } catch (RemoteException e) {
            // Turning the checked RemoteException into an AssertionError makes the test fail at
            // this point without declaring the exception.
            throw new AssertionError(e);
        }
    }

    private Song song() {
        try {
            // Unlike status, this assumes the service exists and throws NullPointerException if it
            // does not.
            return player().getSongInfo();
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the player screen with the service playing radio rid in radio mode. */
    private void playing(String rid) {
        // Status is queried again on each poll, so the wait ends only once the service has
        // switched to the list with id rid.
        host.waitFor("radio " + rid, () -> host.top() instanceof PlayerActivity && status() != null && rid.equals(status().getListId()));
        // The list must also be of radio type, not an ordinary song list with the same id.
        assertEquals(PlayerActivity.RADIO, status().getType());
    }

    private MusicServer.Sent last(String kind) {
        List<MusicServer.Sent> l = host.server.sent(kind);
        // Throws IndexOutOfBoundsException when no request of that kind was sent.
        return l.get(l.size() - 1);
    }

    @Test
    public void categoriesListTheirRadiosAndOnePlaysOnFromTheServer() {
        radioMain();
        // Each category row shows its name and the number of radios it holds.
        assertEquals("风格电台 (4)", row(R.id.radio_main_list, 0));
        assertEquals("歌手电台 (5)", row(R.id.radio_main_list, 1));
        radios(0);
        assertEquals(4, list(R.id.radio_list_listview).getCount());
        assertEquals("轻音乐电台 36首歌曲", row(R.id.radio_list_listview, 3));
        assertEquals(1, host.server.sent("rlst").size()); // the list screen reads what the categories stored
        // a tap before the music service is connected opens the player, which connects it
        MusicUtil.sService = null;
        click(R.id.radio_list_listview, 3);
        host.waitFor("the player", () -> host.top() instanceof PlayerActivity && MusicUtil.sService != null);
        // The first tap only connected the service, so no list has been loaded yet.
        assertNull(status());
        back();
        host.waitFor("the radios", () -> host.top() instanceof RadioListActivity);
        // With the service now connected, the same tap plays the radio.
        click(R.id.radio_list_listview, 3);
        playing("rc3");
        assertEquals("练习曲 1", song().getName());
        // The first load holds 30 of the radio's 36 songs.
        assertEquals(30, status().getListLength());
        // Thirty presses move from song 1 to song 31, one past the loaded songs, and that makes
        // the player ask the server for more.
        for (int i = 0; i < 30; i++)
            press(R.id.player_next);
        host.waitFor("the 31st song", () -> "练习曲 31".equals(song().getName()));
        MusicServer.Sent more = last("rmlst");
        // The request for more carries rc3 in v1 and 30 in f, which equals the number of songs
        // held before; afterwards the list holds all 36.
        assertEquals("rc3", more.get("v1"));
        assertEquals("30", more.get("f"));
        assertEquals(36, status().getListLength());
    }

    @Test
    public void myRadioShowsHistoryPlaysAgainDeletesAndClears() {
        radioMain();
        // With no history yet, the my-radio button is hidden.
        assertEquals(View.GONE, host.top().findViewById(R.id.radio_main_myradio).getVisibility());
        radios(0);
        click(R.id.radio_list_listview, 0);
        playing("rc0");
        back();
        host.idle(1100); // history times are kept to the second
        click(R.id.radio_list_listview, 1);
        playing("rc1");
        back();
        // Two backs go from the player to the radio list and then to the categories.
        back();
        press(R.id.radio_main_myradio);
        host.waitFor("my radio", () -> host.top() instanceof RadioListActivity && list(R.id.radio_list_listview).getAdapter() != null);
        assertEquals("我的电台", ((TextView) host.top().findViewById(R.id.radio_title)).getText().toString());
        // The newest play comes first: rc1, played second, shows its name, a date and a time to
        // the second, and then further text.
        assertTrue(row(R.id.radio_list_listview, 0), row(R.id.radio_list_listview, 0).matches("民谣电台 \\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d .+"));
        assertTrue(row(R.id.radio_list_listview, 1).startsWith("流行电台 "));
        host.idle(1100);
        AdapterView<?> l = list(R.id.radio_list_listview);
        assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1)); // the menu, with no tap after it
        // Menu item 0 plays the radio and item 1 deletes it; row 1 here is rc0.
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(0); // play
        playing("rc0");
        // Playing from history sends an rdetail request with type rmf.
        assertEquals("rmf", last("rdetail").get("t"));
        back();
        back();
        press(R.id.radio_main_myradio);
        host.waitFor("my radio", () -> host.top() instanceof RadioListActivity && list(R.id.radio_list_listview).getCount() == 2);
        assertTrue(row(R.id.radio_list_listview, 0).startsWith("流行电台 ")); // played last, so first
        l = list(R.id.radio_list_listview);
        l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
        // Row 0 is rc0 at this point, since replaying it moved it to the top.
        shadowOf((AlertDialog) Host.dialog()).clickOnItem(1); // delete
        host.pump();
        assertEquals(1, list(R.id.radio_list_listview).getCount());
        // The delete reaches the stored history as well as the list.
        assertNull(RadioDao.inctance(host.app).queryRadioHistoryByRID("rc0"));
        // The first pass clears the two rows. The second finds the history empty and answers with
        // the toast checked below. Main menu item 3 opens the second menu, whose item 0 clears.
        for (int i = 0; i < 2; i++) {
            host.key(KeyEvent.KEYCODE_MENU);
            click(R.id.menu_main_grid, 3);
            click(R.id.menu_second_grid, 0); // clear all
        }
        assertEquals(0, list(R.id.radio_list_listview).getCount());
        assertEquals(0, RadioDao.inctance(host.app).queryListenedRadioHistory().size());
        assertEquals("没有电台", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListOpenedBeforeTheCategoriesFetchesAndStoresThemItself() {
        hall();
        // hall() has already made sure at least seven rows exist.
        assertTrue(row(R.id.hall_listview, 6), row(R.id.hall_listview, 6).contains("歌手电台"));
        click(R.id.hall_listview, 6); // the hall's "rc" entry: list 1
        host.waitFor("singer radios", () -> host.top() instanceof RadioListActivity && list(R.id.radio_list_listview).getAdapter() != null);
        assertEquals("歌手电台", ((TextView) host.top().findViewById(R.id.radio_title)).getText().toString());
        // The five singer radios match the "(5)" shown for that category.
        assertEquals(5, list(R.id.radio_list_listview).getCount());
        assertEquals("陈默电台 3首歌曲", row(R.id.radio_list_listview, 1));
        // Both categories' radios are stored, 4 + 5 = 9, although only the singer list was opened.
        assertEquals(9, RadioDao.inctance(host.app).queryAllRadioData().size());
        click(R.id.radio_list_listview, 1);
        playing("rs1");
    }

    private void create() {
        radioMain();
        press(R.id.radio_main_create);
        // The keyword grid is filled only once its adapter is set, which the wait checks.
        host.waitFor("keywords", () -> host.top() instanceof RadioCreateActivity && list(R.id.radio_create_grid).getAdapter() != null);
    }

    private void type(String text) {
        EditText e = (EditText) host.top().findViewById(R.id.radio_create_editext);
        // The field is clicked before its text is set; the listen button is then pressed with that
        // text.
        e.performClick();
        e.setText(text);
        press(R.id.radio_create_listen);
    }

    @Test
    public void createRadioFromAKeywordOrTypedText() {
        create();
        // Keyword 2 leads to radio rc2, and the request type for a keyword is rkr.
        assertEquals("摇滚", row(R.id.radio_create_grid, 2));
        click(R.id.radio_create_grid, 2);
        playing("rc2");
        assertEquals("rkr", last("rdetail").get("t"));
        back();
        // The singer button switches the grid to singer keywords, which send type rskr.
        press(R.id.radio_create_singer);
        assertEquals("陈默", row(R.id.radio_create_grid, 1));
        click(R.id.radio_create_grid, 1);
        playing("rs1");
        assertEquals("rskr", last("rdetail").get("t"));
        back();
        // Typed text sends type rsk and plays the singer radio that matches it.
        type("苏禾");
        playing("rs3");
        assertEquals("rsk", last("rdetail").get("t"));
        assertEquals("苏禾", song().getSinger());
    }

    @Test
    public void createRefusesHintOrEmptyTextAndAnswersUnknownKeywords() {
        create();
        press(R.id.radio_create_listen); // the hint text
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // Text of only a space sends no request at all.
        type(" ");
        assertEquals(0, host.server.sent("rdetail").size());
        type("爵士"); // no song at all: the re-create tip
        host.waitFor("the tip", () -> host.screen().contains("没有找到相关歌曲，请换个关键词"));
        // Only the unknown keyword reached the server.
        assertEquals(1, host.server.sent("rdetail").size());
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type("林"); // songs but no category of that name: recommended radios
        host.waitFor("recommendation", () -> host.screen().contains("为您推荐其他电台"));
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor("recommended radios", () -> host.top() instanceof RadioListActivity && list(R.id.radio_list_listview).getAdapter() != null);
        assertEquals("推荐电台", ((TextView) host.top().findViewById(R.id.radio_title)).getText().toString());
        assertEquals(3, list(R.id.radio_list_listview).getCount());
        assertEquals("林晓电台 3首歌曲", row(R.id.radio_list_listview, 2));
        click(R.id.radio_list_listview, 2);
        playing("rs0");
        // Playing from the recommended list sends type recommend.
        assertEquals("recommend", last("rdetail").get("t"));
    }

    @Test
    public void previousInRadioModeListsRelatedRadiosAndOnePlays() {
        radioMain();
        radios(0);
        click(R.id.radio_list_listview, 0);
        playing("rc0");
        // In radio mode, previous opens a list of related radios instead of the previous song.
        press(R.id.player_prev);
        host.waitFor("related radios", () -> host.top() instanceof RadioListActivity && list(R.id.radio_list_listview).getAdapter() != null);
        assertEquals("相关电台", ((TextView) host.top().findViewById(R.id.radio_title)).getText().toString());
        assertEquals(3, list(R.id.radio_list_listview).getCount());
        assertEquals("摇滚电台 3首歌曲", row(R.id.radio_list_listview, 1));
        click(R.id.radio_list_listview, 1);
        playing("rc2");
        // Playing from the related list sends type ref.
        assertEquals("ref", last("rdetail").get("t"));
        assertEquals("不眠的城", song().getName());
    }
}
