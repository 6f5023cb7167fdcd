/*
 * Drives the local music library through the menus of the hall, player and list screens, using MP3
 * files written under Host.storage(). Tests either let the UI scan, with a folder choice and then
 * OK, or call scanned(), which runs AfterScanThreads over both folders before the app opens.
 * library() then reaches the list screen through the player. rows() reads the top list as text,
 * one entry per row ended by ';'. row(), open(), back() and longPress() find rows by the start of
 * that text, so assertions compare what a user would read. Further checks go to SongDao,
 * PlayerDao, the player service and the system settings.
 */
package com.ixdaria.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.ixdaria.android.AfterScanThreads;
import com.ixdaria.android.AppRunner;
import com.ixdaria.android.Host;
import com.ixdaria.android.MenuActivity;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.dialog.ProgressDialogActivity;
import com.ixdaria.android.dialog.ScanMusicActivity;
import com.ixdaria.android.dialog.TextDialogActivity;
import com.ixdaria.android.media.player.PlayerActivity;
import com.ixdaria.android.util.MusicUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The local library: scan, the lists, custom lists and the per-song actions, from the hall's menus. */
@RunWith(AppRunner.class)
public class LibraryTest {
    @Rule
    public final Host host = new Host();

    private static File song(String dir, String name) throws IOException {
        // Each file is named title_singer, and the scan splits the name that way, so 晴天_周杰伦 lists
        // as 晴天 by 周杰伦.
        File f = new File(Host.storage(), dir + "/" + name + ".mp3");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[4096]);
        }
        return f;
    }

    /** Three songs of three singers in two folders. */
    private static void songs() throws IOException {
        song("music/pop", "晴天_周杰伦");
        song("music/pop", "后来_刘若英");
        song("music/rock", "海阔天空_Beyond");
    }

    /** The library as a finished scan of every folder leaves it (the scan's own thread, run here). */
    private void scanned() throws IOException {
        songs();
        String dir = new File(Host.storage(), "music").getPath();
        // run() executes the scan on this thread, so its rows are in the database before library()
        // starts the app.
        new AfterScanThreads(host.app, new String[] {dir + "/pop", dir + "/rock"},
                SongDao.instance(host.app).queryLocalAudioLib(host.app), true, null, true).run();
    }

    /** A later start (agreement taken): launcher, hall, its menu's player, the player menu's list. */
    private MusicPlayListActivity library() {
        host.laterStart();
        // Hall menu item 0 opens the player, and the list is opened from the player's menu only
        // once its service is connected.
        menu(0, -1);
        host.waitFor("player", () -> host.top() instanceof PlayerActivity && MusicUtil.sService != null);
        menu(2, -1);
        host.waitFor("library", () -> host.top() instanceof MusicPlayListActivity);
        return (MusicPlayListActivity) host.top();
    }

    /** Opens the top screen's menu and clicks a main item, then (second >= 0) an item of "more". */
    private void menu(int main, int second) {
        MenuActivity a = (MenuActivity) host.top();
        // The key is pressed only while the menu is hidden, so a menu that is already open is used
        // as it is.
        if (a.menuLayout.getVisibility() != View.VISIBLE) {
            host.key(KeyEvent.KEYCODE_MENU);
        }
        click(a.menuMainGrid, main);
        if (second >= 0) {
            click(a.menuSecondGrid, second);
        }
        host.pump();
    }

    private static void click(AdapterView<?> v, int pos) {
        v.performItemClick(null, pos, pos);
    }

    private ListView list() {
        // The top list screen uses playlist_main, and every other screen uses
        // playlist_local_listview.
        return host.top().findViewById(host.top() instanceof MusicPlayListActivity ? R.id.playlist_main : R.id.playlist_local_listview);
    }

    /** The rows of the top screen's list as the user reads them. */
    private String rows() {
        ListView l = list();
        StringBuilder sb = new StringBuilder();
        // A screen whose adapter is not set yet reads as an empty string.
        for (int i = 0; l.getAdapter() != null && i < l.getCount(); i++) {
            Object item = l.getAdapter().getItem(i);
            // Header rows are strings such as 全部音乐(3). Song rows are built into their views and
            // read as name, subtitle and duration, for example "01.晴天 周杰伦 3:20".
            if (item instanceof String) {
                sb.append(item);
            } else {
                View row = l.getAdapter().getView(i, null, l);
                sb.append(((TextView) row.findViewById(R.id.playlist_local_song_name)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.playlist_local_vicetitle_playlist)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.playlist_local_duration)).getText());
            }
            sb.append(';');
        }
        return sb.toString();
    }

    private int row(String start) {
        String[] r = rows().split(";");
        for (int i = 0; i < r.length; i++) {
            // The first row starting with the prefix wins, so "01." finds the top song.
            if (r[i].startsWith(start)) {
                return i;
            }
        }
        // The message carries the current rows to show what was there instead.
        throw new AssertionError(start + " not in " + rows());
    }

    /** Taps the row starting with the text and waits for the screen it opens to show its rows. */
    private void open(String start) {
        Activity before = host.top();
        click(list(), row(start));
        host.waitFor(start, () -> host.top() != before && rows().length() > 0 && !rows().contains("..."));
    }

    private void back() {
        Activity before = host.top();
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitFor("back", () -> host.top() != before && !rows().contains("..."));
    }

    private void longPress(String start, int item) {
        ListView l = list();
        int pos = row(start);
        assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, null, pos, pos));
        choose(item);
    }

    private void choose(int item) {
        ((AlertDialog) Host.dialog()).getListView().performItemClick(null, item, item);
        host.pump();
    }

    private static void ok() {
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Types a name into the list-name dialog and presses OK; a name it takes goes back to the screen that asked. */
    private void name(String name) {
        // The name dialog is an activity of its own, so it is found as the top screen.
        TextDialogActivity d = (TextDialogActivity) host.top();
        ((EditText) d.findViewById(R.id.alertdialog_edit)).setText(name);
        d.findViewById(R.id.btn_ok).performClick();
        host.pump();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void scanFillsTheLists() throws IOException {
        songs();
        MusicPlayListActivity lib = library();
        // Menu item 3, then item 0 of its second grid, starts the folder scan.
        menu(3, 0);
        host.waitFor("folder choice", () -> host.top() instanceof ScanMusicActivity);
        ListView folders = host.top().findViewById(R.id.choice_list);
        // Both folders, music/pop and music/rock, are offered checked, and OK scans them.
        assertEquals(2, folders.getCount());
        host.top().findViewById(R.id.btn_ok).performClick();
        host.waitFor("the lists", () -> host.top() == lib && rows().contains("全部音乐(3)"));
        open("分类音乐");
        // All three songs count as 本地音乐 and none as 下载音乐, and with no album or genre in the files
        // those group under 未知.
        assertEquals("本地音乐(3);下载音乐(0);文件夹;歌手分类;专辑分类;流派分类;", rows());
        open("文件夹");
        String dir = new File(Host.storage(), "music").getPath();
        assertTrue(rows(), rows().contains(dir + "/pop(2);") && rows().contains(dir + "/rock(1);"));
        back();
        open("歌手分类");
        assertTrue(rows(), rows().contains("周杰伦(1)") && rows().contains("刘若英(1)") && rows().contains("Beyond(1)"));
        back();
        open("专辑分类");
        assertEquals("未知(3);", rows());
        back();
        open("流派分类");
        assertEquals("未知(3);", rows());
    }

    @Test
    public void browseAndPlay() throws IOException {
        scanned();
        library();
        // The top screen has headers only, with counts from the scan: three songs in all and none
        // liked.
        assertEquals("全部音乐(3);我喜欢的音乐(0);分类音乐;自定义列表;", rows());
        open("分类音乐");
        open("歌手分类");
        open("周杰伦");
        assertEquals("01.晴天 周杰伦 3:20;", rows());
        click(list(), 0);
        host.waitFor("playing", () -> host.top() instanceof PlayerActivity && MusicUtil.isPlaying());
        assertEquals("晴天", MusicUtil.getSonginfo().getName());
    }

    @Test
    public void customLists() throws IOException {
        scanned();
        library();
        menu(2, -1);
        host.waitFor("name dialog", () -> host.top() instanceof TextDialogActivity);
        // An empty name and a reserved list name are each refused with a toast, and the dialog
        // stays on top for the next try.
        name("");
        assertEquals("请输入列表名", toast());
        name("全部音乐");
        assertEquals("不能使用这个名字", toast());
        name("路上");
        host.waitFor("custom lists", () -> host.top() instanceof MusicPlaySecondListActivity && rows().equals("路上(0);"));
        assertEquals("列表已建好", toast());
        menu(2, -1);
        name("夜里");
        host.waitFor("second list", () -> rows().equals("路上(0);夜里(0);"));
        SongDao sd = SongDao.instance(host.app);
        // Songs go into 路上 directly through SongDao, and 6 is the parent the custom lists sit
        // under.
        int road = sd.querySongListIfExists(6, "路上").getId();
        sd.insertSongRefList(sd.queryAllLocalSongs().get(0).getId(), road);
        sd.insertSongRefList(sd.queryAllLocalSongs().get(1).getId(), road);
        // Long-press item 1 then choice 0 copies the two songs into 夜里, leaving them in 路上 as
        // well.
        longPress("路上", 1);
        choose(0);
        host.waitFor("copied", () -> rows().equals("路上(2);夜里(2);"));
        longPress("路上", 2);
        choose(1);
        // Moving the same two songs leaves 夜里 at 2, not 4, so songs already in a list are not
        // added twice.
        host.waitFor("moved", () -> rows().equals("路上(0);夜里(2);"));
        assertEquals(2, sd.querySongsCountByList(2));
        // Item 4 renames through the same name dialog, and item 3 deletes the list after OK.
        longPress("路上", 4);
        name("清晨");
        host.waitFor("renamed", () -> rows().equals("清晨(0);夜里(2);"));
        longPress("清晨", 3);
        ok();
        host.waitFor("deleted", () -> rows().equals("夜里(2);"));
    }

    @Test
    public void songActions() throws IOException {
        scanned();
        library();
        open("全部音乐");
        // The song's name starts after the three characters "01." and ends at the first space.
        String name = rows().substring(3, rows().indexOf(' '));
        // Item 2 then choice 0 adds to 我喜欢的音乐, and a second add of the same song is refused with a
        // toast.
        longPress("01.", 2);
        choose(0);
        assertEquals("已添加到我喜欢的音乐", toast());
        longPress("01.", 2);
        choose(0);
        assertEquals("歌曲已在我喜欢的音乐中", toast());
        back();
        open("我喜欢的音乐");
        assertTrue(rows(), rows().startsWith("01." + name));
        // Item 1 in the favourites list removes the song from that list only, and list 7 still
        // references all three.
        longPress("01.", 1);
        host.waitFor("removed", () -> rows().isEmpty());
        assertEquals(3, SongDao.instance(host.app).querySongRefList(7).size());
        back();
        open("全部音乐");
        // Item 4 shows an info dialog with the song's name, duration and path under storage.
        longPress("01.", 4);
        String info = shadowOf((AlertDialog) Host.dialog()).getMessage().toString();
        assertTrue(info, info.contains(name) && info.contains("3:20") && info.contains(Host.storage().getPath()));
        Host.dialog().dismiss();
        // Item 6 sets the song as the ringtone, stored as a MediaStore external audio URI.
        longPress("01.", 6);
        assertEquals("已设为铃声", toast());
        assertTrue(Settings.System.getString(host.app.getContentResolver(), Settings.System.RINGTONE).startsWith("content://media/external/audio/media/"));
        // Menu 2, dialog item 1 and OK set play mode 1 in PlayerDao.
        menu(2, -1);
        choose(1);
        ok();
        assertEquals(1, PlayerDao.instance(host.app).getMode());
        // The path is read before item 5 with OK deletes the song, so the file's removal can be
        // checked afterwards.
        String path = SongDao.instance(host.app).queryAllLocalSongs().get(0).getPath();
        longPress("01.", 5);
        ok();
        host.waitFor("deleted", () -> rows().split(";").length == 2);
        assertFalse(new File(path).exists());
    }

    @Test
    public void scanTakesTheCheckedFoldersOnly() throws IOException {
        songs();
        MusicPlayListActivity lib = library();
        menu(3, 0);
        host.waitFor("folder choice", () -> host.top() instanceof ScanMusicActivity);
        ListView folders = host.top().findViewById(R.id.choice_list);
        // Folder order is not fixed, so the rock row is found by name, and unchecking it leaves
        // only pop's 2 songs to scan.
        int rock = ((String) folders.getAdapter().getItem(0)).endsWith("rock") ? 0 : 1;
        click(folders, rock);
        assertFalse(((CheckBox) folders.getAdapter().getView(rock, null, folders).findViewById(R.id.list_checkbox)).isChecked());
        host.top().findViewById(R.id.btn_ok).performClick();
        host.waitFor("the lists", () -> host.top() == lib && rows().contains("全部音乐(2)"));
        // Emptying both folders makes the next scan find nothing.
        for (File dir : new File(Host.storage(), "music").listFiles()) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
        menu(3, 0);
        host.waitFor("nothing found", () -> "没有找到本地歌曲".equals(toast()));
        if (host.top() instanceof ProgressDialogActivity) {
            // This scan may end before its progress display is up, which then waits for the user's cancel.
            host.top().findViewById(R.id.btn_cancel).performClick();
        }
        host.waitFor("the lists", () -> host.top() == lib);
        // A scan that finds nothing also empties the library, shown as 全部音乐(0).
        assertTrue(rows(), rows().startsWith("全部音乐(0);"));
    }

    @Test
    public void aListNameIsTakenOnce() throws IOException {
        scanned();
        library();
        menu(2, -1);
        name("路上");
        host.waitFor("custom lists", () -> host.top() instanceof MusicPlaySecondListActivity && rows().equals("路上(0);"));
        menu(2, -1);
        // A taken custom name is refused, as is a singer's name, and the same holds on the
        // category screen; in the end only one custom list exists.
        name("路上");
        assertEquals("列表已存在", toast());
        back();
        menu(2, -1);
        name("周杰伦");
        assertEquals("列表已存在", toast());
        open("分类音乐");
        menu(2, -1);
        name("路上");
        assertEquals("列表已存在", toast());
        assertEquals(1, SongDao.instance(host.app).querySongListSubSet(6).size());
    }

    @Test
    public void thePlayingSongStays() throws Exception {
        scanned();
        library();
        open("全部音乐");
        // Playing the first song makes it the current one.
        click(list(), 0);
        host.waitFor("playing", () -> host.top() instanceof PlayerActivity && MusicUtil.isPlaying());
        back();
        longPress("01.", 1);
        // Both removal (item 1) and deletion (item 5) are refused for the playing song.
        assertEquals("正在播放，不能删除", toast());
        longPress("01.", 5);
        assertEquals("正在播放，不能删除", toast());
        // Another song can still be removed, and its removal shortens the playing list to 2.
        longPress("03.", 1);
        host.waitFor("removed", () -> rows().split(";").length == 2);
        assertEquals(2, MusicUtil.sService.getPlayerListStatus().getListLength());
    }
}
