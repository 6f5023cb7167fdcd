/*
 * Drives downloading end to end under Robolectric: Host starts the app and MusicServer, and the
 * helpers open the hall's row 3. From there they long-press a song row and pick menu item 2 and
 * then a quality. Each download is checked through the downloading screen's counters, the files
 * under Host.storage(), the requests the server logged in fetched, and the rows read through
 * DownloadsDao and SongDao. The songs list records the server song behind each download() call in
 * order, so file(i, folder) and the request checks refer to the i-th download. host.server.slow is
 * raised while a task must still be in progress, to pause, queue or delete it, and set back to 0
 * to let the queue finish.
 */
package com.ixdaria.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import com.ixdaria.android.AppRunner;
import com.ixdaria.android.HallActivity;
import com.ixdaria.android.Host;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.DownloadsDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.model.Download;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.media.PlayListOnLineActivity;
import com.ixdaria.android.media.RadioListActivity;
import com.ixdaria.android.media.RadioMainActivity;
import com.ixdaria.android.media.player.PlayerActivity;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.android.util.Preferences;
import com.ixdaria.stub.MusicServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * Downloads: an online song downloaded from its list (long-press, original or compact), the downloading screen
 * with its queue, pause and resume (RANGE, 206), and the downloaded screen.
 */
@RunWith(AppRunner.class)
public class DownloadsTest {
    @Rule
    public final Host host = new Host();
    /**
     * Server songs in the order download() was called; file(), partial checks and request filters
     * index into it.
     */
    private final List<MusicServer.Song> songs = new ArrayList<>();

    /** Starts the app (not the first start) and opens the hall's list "新歌榜". */
    private void openList() {
        host.laterStart();
        // The hall list fills asynchronously, so it must show more than 3 rows before row 3 can be
        // clicked.
        host.waitFor("hall", () -> ((ListView) host.find(HallActivity.class).findViewById(R.id.hall_listview)).getCount() > 3);
        ((ListView) host.find(HallActivity.class).findViewById(R.id.hall_listview)).performItemClick(null, 3, 3);
        host.waitFor("song list", () -> host.top() instanceof PlayListOnLineActivity && list().getCount() > 3);
    }

    /** Long-presses song row, picks "下载" and the quality (0 original, 1 compact); the downloading screen opens. */
    private void download(int row, int quality) {
        // After an earlier download the downloading screen is on top, so Back returns to the
        // online list before the next row is long-pressed.
        if (!(host.top() instanceof PlayListOnLineActivity)) {
            host.key(KeyEvent.KEYCODE_BACK);
        }
        ListView l = list();
        // The server song is recorded before the menu is used, so its index matches the order of
        // download() calls.
        songs.add(host.server.song(((Song) l.getAdapter().getItem(row)).getsId()));
        assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, null, row, row));
        // Menu item 2 opens the quality dialog, which the next choose answers.
        choose(2);
        choose(quality);
        host.waitFor("downloading screen", () -> host.top() instanceof DownloadingActivity);
    }

    private static ListView list(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    private ListView list() {
        // One helper serves both screens by picking the list id from the top activity's type; any
        // screen that is not the online list gets download_listview.
        return list(host.top(), host.top() instanceof PlayListOnLineActivity ? R.id.playlist_list : R.id.download_listview);
    }

    private void choose(int item) {
        // Pumps before the click, so the dialog opened by the previous action exists, and after
        // it, so the click's work has run.
        host.pump();
        ((AlertDialog) Host.dialog()).getListView().performItemClick(null, item, item);
        host.pump();
    }

    private void longPress(int row, int item) {
        ListView l = list();
        assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, null, row, row));
        choose(item);
    }

    private void tap(int row) {
        list().performItemClick(null, row, row);
        host.pump();
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /** The info line the downloading screen shows for a row. */
    private String info(int row) {
        ListView l = list();
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.download_information)).getText().toString();
    }

    private static Download task(int i) {
        return Preferences.instance().getDownloadList().get(i);
    }

    private File file(int i, String folder) {
        // Original quality goes to 原版音乐 with "(高品质).mp3" and any other folder gets "(普通).mp3". For
        // example, 夜航 by 林晓 downloaded as original becomes KXT/down/音乐/原版音乐/夜航_林晓(高品质).mp3.
        return new File(Host.storage(), "KXT/down/音乐/" + folder + "/" + songs.get(i).name + "_" + songs.get(i).singer
                + (folder.equals("原版音乐") ? "(高品质).mp3" : "(普通).mp3"));
    }

    private static File partial(Download d) {
        // The in-progress file is the task's tmp name plus its type in the task's folder, and its
        // length is compared with the task's downloaded byte count.
        return new File(d.getPath(), d.getTmpName() + d.getType());
    }

    private List<String> names(int list) {
        List<String> l = new ArrayList<>();
        for (Song s : SongDao.instance(host.app).querySongsByList(list)) {
            l.add(s.getName());
        }
        return l;
    }

    @Test
    public void downloadsAnOnlineSongOriginalAndCompact() throws Exception {
        openList();
        download(0, 0);
        host.waitFor("original downloaded", () -> text(R.id.download_downloaded).equals("已下载(1)"));
        download(0, 1);
        host.waitFor("compact downloaded", () -> text(R.id.download_downloaded).equals("已下载(2)"));
        assertEquals("下载中(0)", text(R.id.download_downloading));
        MusicServer.Song s = songs.get(0);
        assertArrayEquals(s.audio, Files.readAllBytes(file(0, "原版音乐").toPath()));
        assertArrayEquals(s.audio, Files.readAllBytes(file(0, "压缩版音乐").toPath()));
        // The first download's request carries Seg=0 and no range.
        assertTrue(host.server.fetched.contains("GET /audio/" + s.id + ".mp3?PID=1&Seg=0"));
        // The compact download of the same song is requested with Seg=2 and a range starting at
        // the full audio length, while its file still holds the whole audio.
        assertTrue(host.server.fetched.contains("GET /audio/" + s.id + ".mp3?PID=1&Seg=2 bytes=" + s.audio.length + "-"));

        host.top().findViewById(R.id.download_downloaded).performClick();
        host.waitFor("downloaded screen", () -> host.top() instanceof DownloadedActivity && list().getCount() == 2);
        assertEquals(s.name + "_" + s.singer + "(高品质)", ((TextView) list().getAdapter().getView(0, null, list())
                .findViewById(R.id.download_title)).getText().toString());
        // Downloads are added to the library lists after they finish, so the test waits for list 7
        // to hold both before reading list 8 in order: original first, then compact.
        host.waitFor("library lists", () -> names(7).size() == 2);
        assertEquals(List.of(s.name + "(高品质)", s.name + "(普通)"), names(8));
        assertTrue(names(7).contains(s.name + "(普通)"));
    }

    @Test
    public void pausesResumesQueuesDeletesRedownloadsAndClears() throws Exception {
        openList();
        // Slow serving keeps the first task running long enough to be paused, with the second
        // still waiting behind it.
        host.server.slow = 100;
        download(0, 0);
        download(1, 0);
        assertTrue(info(1), info(1).startsWith("等待中"));
        // A tap on the running task pauses it and leaves the second task at state 1.
        tap(0);
        assertTrue(info(0), info(0).contains("暂停中"));
        assertEquals(1, task(1).getState());
        // The partial file's length is compared with the counted bytes only after the two match,
        // and both stay below the full audio size.
        host.waitFor("partial file", () -> partial(task(0)).length() == task(0).getSizeDownloaded());
        assertTrue(task(0).getSizeDownloaded() < songs.get(0).audio.length);
        // A second tap on the paused task puts it back as waiting rather than running it at once.
        tap(0);
        assertTrue(info(0), info(0).startsWith("等待中"));
        host.server.slow = 0;
        host.waitFor("both downloaded", () -> text(R.id.download_downloaded).equals("已下载(2)"));
        assertArrayEquals(songs.get(0).audio, Files.readAllBytes(file(0, "原版音乐").toPath()));
        // The resume request carries Seg=1 and a bytes= range; its start offset is not checked.
        String resume = "GET /audio/" + songs.get(0).id + ".mp3?PID=1&Seg=1 bytes=";
        assertTrue(host.server.fetched.toString(), host.server.fetched.stream().anyMatch(f -> f.startsWith(resume)));

        host.server.slow = 100;
        download(2, 1);
        download(3, 1);
        tap(0);
        Download paused = task(0);
        assertTrue(partial(paused).length() > 0);
        // Item 0 on the paused task deletes the task, its partial file and its DownloadsDao row,
        // which leaves only the other task.
        longPress(0, 0);
        assertFalse(partial(paused).exists());
        assertEquals(1, list().getCount());
        assertEquals(1, new DownloadsDao(host.app).queryData().size());

        host.waitFor("some bytes", () -> task(0).getSizeDownloaded() > 0);
        // Item 1 on the running task restarts it, which the server sees as a second Seg=0 request
        // for the fourth song.
        longPress(0, 1);
        host.waitFor("started again", () -> host.server.fetched.stream().filter(f -> f.contains(songs.get(3).id + ".mp3?PID=1&Seg=0")).count() == 2);
        host.waitFor("some bytes", () -> task(0).getSizeDownloaded() > 0);
        Download running = task(0);
        // Menu grid item 2 followed by OK clears the whole queue: the counter drops to 0 and no
        // DownloadsDao rows remain.
        host.key(KeyEvent.KEYCODE_MENU);
        ((DownloadingActivity) host.top()).menuMainGrid.performItemClick(null, 2, 2);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        assertEquals("下载中(0)", text(R.id.download_downloading));
        assertEquals(0, new DownloadsDao(host.app).queryData().size());
        // host.idle gives the stopped transfer time before the check on the running task's partial
        // file.
        host.idle(300);
        assertFalse(partial(running).exists());
    }

    @Test
    public void downloadedSongsPlayAreRemovedRedownloadedAndDeleted() throws Exception {
        openList();
        download(0, 0);
        download(1, 0);
        host.waitFor("downloaded", () -> text(R.id.download_downloaded).equals("已下载(2)"));
        host.top().findViewById(R.id.download_downloaded).performClick();
        host.waitFor("downloaded screen", () -> host.top() instanceof DownloadedActivity && list().getCount() == 2);
        // a tap before the music service is connected opens the player, which connects it
        MusicUtil.sService = null;
        tap(0);
        host.waitFor("the player", () -> host.top() instanceof PlayerActivity && MusicUtil.sService != null);
        // The first tap only opens the player, so nothing plays yet.
        assertFalse(MusicUtil.isPlaying());
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitFor("downloaded screen", () -> host.top() instanceof DownloadedActivity);
        tap(0);
        host.waitFor("playing", () -> host.top() instanceof PlayerActivity && MusicUtil.isPlaying());
        // The second tap plays the downloaded file from its path on storage.
        assertEquals(file(0, "原版音乐").getPath(), MusicUtil.getSonginfo().getPath());
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitFor("downloaded screen", () -> host.top() instanceof DownloadedActivity);

        // Item 1 removes the entry from the downloaded list but leaves the file on storage.
        longPress(0, 1);
        assertEquals("已下载(1)", text(R.id.download_downloaded));
        assertEquals(1, new DownloadsDao(host.app).queryDownloadedData().size());
        assertTrue(file(0, "原版音乐").exists());

        // Item 2 downloads the remaining song again: the downloading screen opens and the server
        // sees a second Seg=0 request for it.
        longPress(0, 2);
        host.waitFor("downloaded again", () -> host.top() instanceof DownloadingActivity && text(R.id.download_downloaded).equals("已下载(1)"));
        assertEquals(2, host.server.fetched.stream().filter(f -> f.contains(songs.get(1).id + ".mp3?PID=1&Seg=0")).count());
        assertArrayEquals(songs.get(1).audio, Files.readAllBytes(file(1, "原版音乐").toPath()));

        host.top().findViewById(R.id.download_downloaded).performClick();
        host.waitFor("downloaded screen", () -> host.top() instanceof DownloadedActivity && list().getCount() == 1);
        // Item 3 deletes the file and the song's SongDao row along with the downloaded entry.
        longPress(0, 3);
        assertEquals("已下载(0)", text(R.id.download_downloaded));
        assertFalse(file(1, "原版音乐").exists());
        assertEquals(null, SongDao.instance(host.app).querySongByServerSongId(songs.get(1).id));
        assertEquals(0, new DownloadsDao(host.app).queryDownloadedData().size());
    }

    /** The player's radio menu downloads the playing song in the original quality; a song queued or downloaded is refused. */
    @Test
    public void radioMenuDownloadsThePlayingSongOnceOnly() {
        host.laterStart();
        host.waitFor("hall", () -> list(host.top(), R.id.hall_listview).getCount() > 3);
        click(R.id.hall_listview, 2);
        host.waitFor("radio categories", () -> host.top() instanceof RadioMainActivity && list(host.top(), R.id.radio_main_list).getCount() > 0);
        click(R.id.radio_main_list, 0);
        host.waitFor("radios", () -> host.top() instanceof RadioListActivity && list(host.top(), R.id.radio_list_listview).getCount() > 0);
        click(R.id.radio_list_listview, 0);
        host.waitFor("radio playing", () -> host.top() instanceof PlayerActivity && MusicUtil.isPlaying());
        Song s = MusicUtil.getSonginfo();
        host.server.slow = 100;
        radioDownload();
        host.waitFor("downloading screen", () -> host.top() instanceof DownloadingActivity);
        // A radio download is queued in original quality under the name name_singer(高品质).
        assertEquals(s.getName() + "_" + s.getSinger() + "(高品质)", Preferences.instance().getDownloadList().get(0).getName());
        host.key(KeyEvent.KEYCODE_BACK);
        // Asking again while the task is queued shows a toast only, with no second task added.
        radioDownload();
        assertEquals("已在下载列表中：" + s.getName() + "(高品质)", ShadowToast.getTextOfLatestToast());
        host.server.slow = 0;
        host.waitFor("downloaded", () -> new DownloadsDao(host.app).queryDownloadedData().size() == 1);
        // Once the file is downloaded, the same request is refused with a different toast, and the
        // player stays on top.
        radioDownload();
        assertEquals("文件已存在：" + s.getName() + "(高品质)", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof PlayerActivity);
    }

    private void radioDownload() {
        host.waitFor("player", () -> host.top() instanceof PlayerActivity);
        host.key(KeyEvent.KEYCODE_MENU);
        ((PlayerActivity) host.top()).menuMainGrid.performItemClick(null, 2, 2);
        host.pump();
    }

    private void click(int id, int row) {
        ListView l = list(host.top(), id);
        // Passes a built row view so the click handler receives a real view rather than null.
        l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
        host.pump();
    }

    /** A download that fails (its folder can't be made) shows as failed; a tap queues it again and it completes. */
    @Test
    public void failedDownloadIsRetriedByATap() throws Exception {
        openList();
        // A plain file sits where the original-quality folder belongs, so the folder cannot be
        // made.
        File folder = new File(Host.storage(), "KXT/down/音乐/原版音乐");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        download(0, 0);
        host.waitFor("failed", () -> info(0).startsWith("下载失败"));
        assertTrue(folder.delete());
        // A tap on the failed task queues it again, and with the file deleted the folder can now
        // be made.
        tap(0);
        host.waitFor("downloaded", () -> text(R.id.download_downloaded).equals("已下载(1)"));
        assertArrayEquals(songs.get(0).audio, Files.readAllBytes(file(0, "原版音乐").toPath()));
    }
}
