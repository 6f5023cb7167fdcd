/*
 * Robolectric tests of the music service and the player screen: local and streamed playback, play
 * modes and seeking, lyrics and album pictures from the stub server, lyric drawing, like and
 * dislike reports, audio files opened by other apps, headset and media buttons, a ringing phone,
 * and quitting. Most tests write small zero-filled audio files and matching song rows, then reach
 * the hall through a later start. From there they drive views or send broadcasts directly. They
 * then read shared state through MusicUtil's static service handle and current song, the DAOs, and
 * the stub server's recorded requests and fetches, letting queued work run through host.waitFor,
 * pump and idle before each check.
 */
package com.ixdaria.android.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixdaria.android.AppRunner;
import com.ixdaria.android.HallActivity;
import com.ixdaria.android.Host;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.AdditionDao;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SongDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.media.PlayListLocalActivity;
import com.ixdaria.android.util.JumperUtil;
import com.ixdaria.android.util.MusicUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 6: the music service, the player screen, lyrics, headset and quit. */
@RunWith(AppRunner.class)
public class PlayerTest {
    /**
     * Each test method gets its own Host, since JUnit makes a new instance for every test.
     */
    @Rule
    public final Host host = new Host();

    /** A later start (agreement accepted before) up to the hall. */
    private HallActivity hall() {
        // Returns the hall activity that the later start ends on.
        return host.laterStart();
    }

    /** Audio files in storage and their rows, as the local scan stores them (list 1 holds every song). */
    private void localSongs(String... names) throws IOException {
        // For each name this writes a 4096-byte zero-filled .mp3 and inserts a local song row with
        // that size, path and file name. Every row gets the same singer and album and the duration
        // Host.SONG_MS.
        for (String n : names) {
            File f = new File(Host.storage(), n + ".mp3");
            try (FileOutputStream o = new FileOutputStream(f)) {
                o.write(new byte[4096]);
            }
            Song s = new Song(n, "audio/mpeg", "林晓", 4096, f.getPath(), "远方的灯", f.getName());
            s.setIsLocale(1);
            s.setDurationTime(Host.SONG_MS);
            File lrc = new File(Host.storage(), n + ".lrc");
            // A lyric path is set only if the .lrc already exists, so a test that wants a local
            // lyric writes the .lrc before calling this.
            if (lrc.exists()) s.setLyricPath(lrc.getPath());
            SongDao.instance(host.app).insertSong(s);
        }
    }

    /** From the hall to the local list (all songs) and a click on a song; returns the player. */
    private PlayerActivity playLocal(int position, String... names) throws IOException {
        localSongs(names);
        // List 1 is the all-songs list.
        JumperUtil.toPlaylistLocal(hall(), 1, "全部音乐");
        host.waitFor("the local list", () -> host.top() instanceof PlayListLocalActivity);
        ListView list = host.top().findViewById(R.id.playlist_local_listview);
        // The wait needs exactly names.length rows, so the names must be new rows on an empty
        // store.
        host.waitFor("the songs", () -> list.getAdapter() != null && list.getAdapter().getCount() == names.length);
        // The view is null and the id 0; the position indexes the list, which this helper expects
        // in the same order as names.
        list.performItemClick(null, position, 0);
        PlayerActivity p = player();
        // The check uses names[position], which relies on that same order.
        host.waitFor("playing", () -> MusicUtil.isPlaying() && names[position].equals(playing()));
        return p;
    }

    private String playing() {
        Song s = MusicUtil.getSonginfo();
        // Null when the service holds no current song.
        return s == null ? null : s.getName();
    }

    private PlayerActivity player() {
        host.waitFor("the player", () -> host.top() instanceof PlayerActivity);
        // Waits first, so the cast happens only once a PlayerActivity is on top.
        return (PlayerActivity) host.top();
    }

    @Test
    public void playsALocalListWithControlsAndFollowsThePlayMode() throws IOException {
        localSongs("晴天的信", "旧街", "夜航");
        HallActivity hall = hall();
        host.key(KeyEvent.KEYCODE_MENU);
        GridView menu = hall.findViewById(R.id.menu_main_grid);
        // In the hall, main menu item 0 opens the player.
        menu.performItemClick(null, 0, 0);
        PlayerActivity p = player();
        host.key(KeyEvent.KEYCODE_MENU);
        ((GridView) p.findViewById(R.id.menu_main_grid)).performItemClick(null, 1, 1);
        AlertDialog mode = (AlertDialog) Host.dialog();
        mode.getListView().performItemClick(null, 0, 0);
        mode.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
        // Mode 0 is stored. Under it, the end of the last song leads back to the first, as the
        // last wait of this test checks.
        assertEquals(0, PlayerDao.instance(host.app).getMode());
        // The list icon opens the local list from the player.
        p.findViewById(R.id.player_icon_list).performClick();
        host.waitFor("the local list", () -> host.top() instanceof PlayListLocalActivity);
        ListView list = host.top().findViewById(R.id.playlist_local_listview);
        host.waitFor("the songs", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 0);
        p = player();
        host.waitFor("playing", () -> MusicUtil.isPlaying() && "旧街".equals(playing()));
        TextView total = p.findViewById(R.id.player_total_time), now = p.findViewById(R.id.player_current_time);
        TextView title = p.findViewById(R.id.player_title_text);
        SeekBar bar = p.findViewById(R.id.player_progress);
        // 3:20 is the total the player shows for the duration the rows store.
        host.waitFor("name and time", () -> "3:20".equals(total.getText().toString()) && "旧街".equals(title.getText().toString()));
        // The play button toggles: the first click pauses, the second resumes.
        p.findViewById(R.id.player_play).performClick();
        host.pump();
        assertFalse(MusicUtil.isPlaying());
        p.findViewById(R.id.player_play).performClick();
        host.waitFor("playing again", MusicUtil::isPlaying);
        p.findViewById(R.id.player_next).performClick();
        host.waitFor("the next song", () -> "夜航".equals(playing()) && MusicUtil.isPlaying());
        p.findViewById(R.id.player_prev).performClick();
        host.waitFor("the previous song", () -> "旧街".equals(playing()));
        p.findViewById(R.id.player_next).performClick();
        host.waitFor("the next song", () -> "夜航".equals(playing()) && MusicUtil.isPlaying());
        // Simulates a drag by calling the bar's listener around a progress change, since
        // setProgress alone would not count as a user seek.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(99);
        drag.onStopTrackingTouch(bar);
        // With a bar of 100 steps, 99 of 3:20 is 198 s, which shows as 3:18 and so starts with
        // "3:1".
        host.waitFor("the time after the seek", () -> now.getText().toString().startsWith("3:1") && bar.getProgress() >= 99);
        // About two seconds remain. Then mode 0 moves from 夜航, the last row, back to the first.
        host.waitFor("the end goes on to the first song (in order)", () -> "晴天的信".equals(playing()) && MusicUtil.isPlaying());
        System.out.println(host.screen());
    }

    @Test
    public void playsAnOnlineSongFromTheHallStreamedFromTheServer() {
        HallActivity hall = hall();
        ListView rows = hall.findViewById(R.id.hall_listview);
        // Eight rows and a connected service are needed before the first tap.
        host.waitFor("the hall rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 8 && MusicUtil.sService != null);
        // a tap before the music service is connected opens the player, which connects it
        MusicUtil.sService = null;
        rows.performItemClick(null, 7, 0);
        player();
        host.key(KeyEvent.KEYCODE_BACK);
        // Coming back to the hall after the first tap finds the service connected but nothing
        // playing yet.
        host.waitFor("the hall, connected", () -> host.top() == hall && MusicUtil.sService != null);
        assertFalse(MusicUtil.isPlaying());
        rows.performItemClick(null, 7, 0);
        SeekBar bar = player().findViewById(R.id.player_progress);
        // A secondary progress of 100 means the whole stream has been received.
        host.waitFor("streaming", () -> MusicUtil.isPlaying() && "不眠的城".equals(playing()) && bar.getSecondaryProgress() == 100);
        // The audio was fetched from the stub server by its song id, 1004.
        assertTrue(host.server.fetched.toString(), host.server.fetched.stream().anyMatch(f -> f.startsWith("GET /audio/1004.mp3")));
        // back in the hall, the app, its services and the music go on
        host.key(KeyEvent.KEYCODE_BACK);
        host.idle(300);
        assertSame(hall, host.top());
        // The process is still alive after leaving the player.
        assertTrue(MusicUtil.isPlaying() && host.service(MusicService.class) != null && !ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Menu, more, then the more menu's item. */
    private void moreMenu(PlayerActivity p, int item) {
        // Main menu item 3 opens the second menu, and item picks from it.
        host.key(KeyEvent.KEYCODE_MENU);
        ((GridView) p.findViewById(R.id.menu_main_grid)).performItemClick(null, 3, 3);
        ((GridView) p.findViewById(R.id.menu_second_grid)).performItemClick(null, item, item);
        host.pump();
    }

    /** The lines a lyric view draws. */
    private static String lines(PlayerActivity p, int id) {
        // Reads the view's private lyric_text field by reflection. The string concatenation turns
        // a null field into "null" rather than throwing.
        return "" + ReflectionHelpers.getField(p.findViewById(id), "lyric_text");
    }

    @Test
    public void lyricAndAlbumFromTheServerManualSearchAndDelete() throws IOException {
        // The first song has a lyric on the server but no local .lrc, so the player fetches it.
        PlayerActivity p = playLocal(0, "晴天的信", "旧街");
        host.waitFor("the lyric", () -> lines(p, R.id.lyric_minview).contains("风把信吹到窗前"));
        // The lyric request names the song in nm.
        assertEquals("晴天的信", host.server.sent("lyric").get(0).get("nm"));
        assertTrue(lines(p, R.id.lyric_view).contains("写着晴天和你"));
        ImageView album = p.findViewById(R.id.player_ablum);
        // A drawable not created from a resource id reports -1 here, so this means a downloaded
        // picture has replaced the default.
        host.waitFor("the album picture", () -> shadowOf(album.getDrawable()).getCreatedFromResId() == -1);
        assertTrue(host.server.fetched.toString(), host.server.fetched.stream().anyMatch(f -> f.startsWith("GET /pic?p=a0&")));
        // The played song is stored with server song id 1002, and the lyric and the big album
        // picture are kept as files.
        Song song = SongDao.instance(host.app).querySongByServerSongId("1002");
        File lrc = new File(song.getLyricPath());
        assertTrue(lrc.exists());
        String pic = AdditionDao.instance(host.app).queryAdditionData("1002").getAlbumPicPath();
        assertTrue(new File(pic + ".big").exists());

        // More-menu item 1 opens the manual lyric search.
        moreMenu(p, 1);
        AlertDialog search = (AlertDialog) Host.dialog();
        ((EditText) search.findViewById(R.id.lyric_search_song)).setText("旧街");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor("the lyric found", () -> lines(p, R.id.lyric_minview).contains("旧街的路灯还亮着"));
        // A manual search sends type u, with the singer from the song row in s.
        assertEquals("u", host.server.sent("lyric").get(1).get("t"));
        assertEquals("林晓", host.server.sent("lyric").get(1).get("s"));

        // More-menu item 2 deletes the lyric and the album picture.
        moreMenu(p, 2);
        host.waitFor("the lyric tip", () -> p.findViewById(R.id.lyric_tip).isShown() || p.findViewById(R.id.lyric_tip).getVisibility() == View.VISIBLE);
        assertFalse(lrc.exists());
        assertFalse(new File(pic + ".big").exists());
        // The stored lyric path is set to "", not left pointing at the deleted file.
        assertEquals("", SongDao.instance(host.app).querySongByServerSongId("1002").getLyricPath());
        // The album view is back to a resource drawable.
        assertTrue(shadowOf(album.getDrawable()).getCreatedFromResId() != -1);

        // a name the server doesn't know: neither lyric nor candidates, and the wait ends
        moreMenu(p, 1);
        search = (AlertDialog) Host.dialog();
        ((EditText) search.findViewById(R.id.lyric_search_song)).setText("无名");
        search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three lyric requests so far: the automatic one, 旧街 and this one.
        host.waitFor("the wait closed", () -> host.server.sent("lyric").size() == 3 && Host.dialog() == null);
    }

    /** What a lyric view draws, line by line. */
    private static String drawn(View v) {
        // A new canvas for each call, so its text history holds only this draw.
        Canvas c = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        v.draw(c);
        // The legacy canvas shadow records each drawText call; their texts are joined with '/'
        // after each, so two lines give "a/b/".
        ShadowLegacyCanvas s = Shadow.extract(c);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.getTextHistoryCount(); i++) b.append(s.getDrawnTextEvent(i).text).append('/');
        return b.toString();
    }

    @Test
    public void lyricViewsFitTheScreenDrawEachLineInKaraokeAndTakeAOneLineLyric() throws IOException {
        // The lyric is written before localSongs so that the row for 一句 gets its lyric path.
        try (FileOutputStream o = new FileOutputStream(new File(Host.storage(), "一句.lrc"))) {
            o.write("[00:00.50]只有这一句\n".getBytes("UTF-8"));
        }
        PlayerActivity p = playLocal(0, "晴天的信", "一句");
        host.waitFor("the lyric", () -> lines(p, R.id.lyric_minview).contains("风把信吹到窗前"));
        // Karaoke mode is on, which the fill drawing checked below depends on.
        assertTrue(SystemDao.instance(host.app).getIsKaraOK());
        View min = p.findViewById(R.id.lyric_minview), big = p.findViewById(R.id.lyric_view);
        min.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.AT_MOST));
        // The small view takes the full exact width and all of the at-most height. The AndState
        // values carry no too-small flag, so they equal the plain sizes.
        assertEquals(480 + "x" + 60, min.getMeasuredWidthAndState() + "x" + min.getMeasuredHeightAndState());
        // the line sung, then its karaoke fill over it
        host.waitFor("the line sung and its karaoke fill", () -> drawn(min).equals("风把信吹到窗前/风把信吹到窗前/"));

        // a fling to the big lyric view: the line below the first, then the one above the second
        View sw = p.findViewById(R.id.player_switcher);
        // A right-to-left swipe: down at x 400, then 250, then up at 100 within 40 ms.
        long t = SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 200, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200, 0));
        host.idle(1000);
        assertTrue(drawn(big), drawn(big).endsWith("风把信吹到窗前/写着晴天和你/"));
        host.idle(5000);
        assertTrue(drawn(big), drawn(big).contains("写着晴天和你/风把信吹到窗前/"));

        // Mode 0 makes next go to 一句, the following row.
        PlayerDao.instance(host.app).setMode(0);
        p.findViewById(R.id.player_next).performClick();
        host.waitFor("the next song", () -> "一句".equals(playing()));
        // The field's text holds only the single line.
        host.waitFor("the one-line lyric", () -> lines(p, R.id.lyric_view).equals("[只有这一句]"));
        // After 2 s the play time is past the line's 0.5 s stamp, so the big view draws it first.
        host.idle(2000);
        assertTrue(drawn(big).startsWith("只有这一句/"));
    }

    @Test
    public void likeAddsToFavouritesAndReportsDislikeReportsAndSkips() throws IOException {
        localSongs("晴天的信");
        HallActivity hall = hall();
        // Mode 0 is set before playback, so a dislike skips to the next song in order.
        PlayerDao.instance(host.app).setMode(0);
        ListView rows = hall.findViewById(R.id.hall_listview);
        host.waitFor("the hall rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 8 && MusicUtil.sService != null);
        rows.performItemClick(null, 7, 0);
        PlayerActivity p = player();
        host.waitFor("streaming", () -> MusicUtil.isPlaying() && "不眠的城".equals(playing()));
        // The database id of the streamed song, used for the favourites check.
        long id = MusicUtil.getSonginfo().getId();
        p.findViewById(R.id.player_like).performClick();
        // A like adds the song to favourites list 2 and swaps the icon to player_like2.
        assertTrue(SongDao.instance(host.app).isInFavour(2, id));
        assertEquals(R.drawable.player_like2, shadowOf(((ImageView) p.findViewById(R.id.player_like)).getDrawable()).getCreatedFromResId());
        host.waitFor("the like report", () -> host.server.sent("report").size() == 1);
        // The report's z holds Y for a like, then 0, then the song id 1004.
        assertEquals("Y:0:1004", host.server.sent("report").get(0).get("z"));
        // A dislike reports N with the same fields and moves on to the next song.
        p.findViewById(R.id.player_dontlike).performClick();
        host.waitFor("the next song", () -> "晴天的信".equals(playing()) && MusicUtil.isPlaying());
        host.waitFor("the dislike report", () -> host.server.sent("report").size() == 2);
        assertEquals("N:0:1004", host.server.sent("report").get(1).get("z"));
    }

    @Test
    public void anotherAppOpensAnAudioFile() throws IOException {
        File f = new File(Host.storage(), "山歌.mp3");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[4096]);
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "audio/mpeg");
        // The activity is resolved the way a view intent for audio/mpeg would be, then opened by
        // its class name.
        ActivityInfo a = host.app.getPackageManager().resolveActivity(view, 0).activityInfo;
        host.open(view.setClassName(a.packageName, a.name));
        PlayerActivity p = player();
        host.waitFor("playing", () -> MusicUtil.isPlaying() && "山歌".equals(playing()));
        // Opening the file stores a song row for its path.
        assertEquals(f.getPath(), SongDao.instance(host.app).querySongByPath(f.getPath()).getPath());
        TextView total = p.findViewById(R.id.player_total_time);
        host.waitFor("the time", () -> "3:20".equals(total.getText().toString()));
    }

    private void button(int action, long time, int repeat) {
        // A headset-hook key event whose down time and event time are both time, so a test
        // controls the gaps between presses; repeat 1 marks a held key.
        KeyEvent e = new KeyEvent(time, time, action, KeyEvent.KEYCODE_HEADSETHOOK, repeat);
        host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, e));
        host.pump();
    }

    @Test
    public void headsetUnplugMediaButtonAndOtherAppsPause() throws IOException {
        PlayerActivity p = playLocal(0, "晴天的信", "旧街");
        PlayerDao.instance(host.app).setMode(0);
        // An unplug pauses. The second unplug below shows that it does not toggle back.
        host.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        host.waitFor("paused by the unplug", () -> !MusicUtil.isPlaying());
        host.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        host.idle(300);
        assertFalse("an unplug only pauses", MusicUtil.isPlaying());
        long t = SystemClock.uptimeMillis();
        // A single press while paused resumes playback.
        button(KeyEvent.ACTION_DOWN, t, 0);
        button(KeyEvent.ACTION_UP, t + 100, 0);
        host.waitFor("playing again by a press", MusicUtil::isPlaying);
        button(KeyEvent.ACTION_DOWN, t + 500, 0);
        button(KeyEvent.ACTION_UP, t + 600, 0);
        host.waitFor("paused by a press", () -> !MusicUtil.isPlaying());
        // Two presses 100 ms apart count as a double press and skip to the next song.
        button(KeyEvent.ACTION_DOWN, t + 1000, 0);
        button(KeyEvent.ACTION_UP, t + 1050, 0);
        button(KeyEvent.ACTION_DOWN, t + 1100, 0);
        button(KeyEvent.ACTION_UP, t + 1150, 0);
        host.waitFor("the next song by a double press", () -> "旧街".equals(playing()) && MusicUtil.isPlaying());
        // The music service command broadcast with "pause" stops playback.
        host.app.sendBroadcast(new Intent("com.android.music.musicservicecommand").putExtra("command", "pause"));
        host.waitFor("paused by another app", () -> !MusicUtil.isPlaying());
        button(KeyEvent.ACTION_DOWN, t + 5000, 0);
        // A repeat of the held key 500 ms after its down opens a new player activity on top of the
        // old one.
        button(KeyEvent.ACTION_DOWN, t + 5500, 1);
        host.waitFor("the player opened by a long press", () -> host.top() != p && host.top() instanceof PlayerActivity);
        // Releases the held key.
        button(KeyEvent.ACTION_UP, t + 6500, 0);
    }

    @Test
    public void quitFromTheHallStopsTheServicesAndEndsTheProcess() throws IOException {
        PlayerActivity p = playLocal(0, "晴天的信");
        host.key(KeyEvent.KEYCODE_MENU);
        ((GridView) p.findViewById(R.id.menu_main_grid)).performItemClick(null, 0, 0);
        host.waitFor("the hall", () -> host.top() instanceof HallActivity);
        assertTrue(host.service(MusicService.class) != null);
        // After storing setting (1, 1), back in the hall shows a dialog whose positive button
        // quits.
        SystemDao.instance(host.app).setOthersetting(1, 1);
        host.key(KeyEvent.KEYCODE_BACK);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two pumps let work posted during the first one run too.
        host.pump();
        host.pump();
        assertTrue(host.service(MusicService.class) == null);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The stored playing flag is cleared on quit.
        assertFalse(PlayerDao.instance(host.app).isPlaying());
    }

    @Test
    public void ringingPhoneIgnoresTheHeadsetAndTheQuitBroadcastEndsTheApp() throws IOException {
        playLocal(0, "晴天的信");
        TelephonyManager tm = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        // With the phone ringing, neither the unplug nor the button press below changes playback.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        host.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        button(KeyEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 0);
        host.idle(300);
        assertTrue(MusicUtil.isPlaying());
        // The QUIT broadcast stops the service and ends the process without any dialog.
        host.app.sendBroadcast(new Intent("com.ixdaria.android.QUIT"));
        host.pump();
        host.pump();
        assertTrue(host.service(MusicService.class) == null);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void stopCommandClearsTheSongAndPlayWithNothingTells() throws IOException {
        PlayerActivity p = playLocal(0, "晴天的信");
        // The stop command clears both playback and the current song.
        JumperUtil.toControlPlayerService(p);
        host.waitFor("cleared", () -> !MusicUtil.isPlaying() && MusicUtil.getSonginfo() == null);
        p.findViewById(R.id.player_play).performClick();
        host.pump();
        // Play with no song shows the empty-playlist toast and does not start playback.
        assertEquals(host.app.getString(R.string.emptyplaylist), ShadowToast.getTextOfLatestToast());
        assertFalse(MusicUtil.isPlaying());
    }
}
