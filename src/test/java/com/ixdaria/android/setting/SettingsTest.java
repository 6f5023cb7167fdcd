/*
 * Drives the hall activity through its menus to check the settings list, the theme screen and the
 * sleep timer. Results are read both from the screens and from the stored settings behind them.
 * Helpers open menus by clicking grid items and click adapter rows with freshly built row views.
 * They read what a view's background paints through Robolectric's legacy canvas shadow, as a
 * picture name plus a fill colour. The sleep timer's task runs on a real java.util.Timer, so
 * timeUp cancels that Timer and runs the task itself on a new thread.
 */
package com.ixdaria.android.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixdaria.android.AppRunner;
import com.ixdaria.android.HallActivity;
import com.ixdaria.android.Host;
import com.ixdaria.android.R;
import com.ixdaria.android.datastore.dao.PlayerDao;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.model.PlayerListStatus;
import com.ixdaria.android.datastore.model.Song;
import com.ixdaria.android.datastore.skeleton.SystemSetStru;
import com.ixdaria.android.util.MusicUtil;
import com.ixdaria.android.util.Preferences;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Settings, theme and the hall's sleep timer, reached from the hall's menus. */
@RunWith(AppRunner.class)
public class SettingsTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void settingsRowsShowStoredValuesAreKeptAndTakeEffect() {
        HallActivity hall = hall();
        AdapterView<?> rows = settings(hall);
        // Row 0 opens the quality dialog and has no checkbox, so the checked array always reports
        // false at index 0.
        assertEquals(8, rows.getAdapter().getCount());
        // stored defaults: auto-save, lyric download and search, screen light, quit tip, karaoke on; other singers off
        assertArrayEquals(new boolean[] {false, true, true, true, true, true, true, false}, checked(rows));
        click(rows, 0);
        AlertDialog quality = (AlertDialog) Host.dialog();
        assertEquals(0, quality.getListView().getCheckedItemPosition());
        click(quality.getListView(), 1);
        quality.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, PlayerDao.instance(host.app).getMusicQualitySet());
        // Each checkbox row is clicked once, which flips it, so the stored defaults invert and
        // only the last row ends checked.
        for (int i = 1; i < 8; i++) {
            click(rows, i);
        }
        boolean[] toggled = {false, false, false, false, false, false, false, true};
        assertArrayEquals(toggled, checked(rows));
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitFor("the hall", () -> host.top() == hall);
        // Reopening settings builds new rows, so matching the toggled array shows that the values
        // were stored, not only drawn.
        assertArrayEquals(toggled, checked(settings(hall)));
        SystemDao sd = SystemDao.instance(host.app);
        // The four settings are stored as numbers and must add up to zero once switched off.
        assertEquals(0, sd.getMusicsettings(0) + sd.getMusicsettings(1) + sd.getMusicsettings(2) + sd.getOthersetting(0));
        assertFalse(sd.getIsKaraOK());
        assertTrue(sd.isOtherInSingerRadio());
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitFor("the hall", () -> host.top() == hall);
        // the quit tip is off: BACK on the hall quits at once
        host.key(KeyEvent.KEYCODE_BACK);
        assertNull(Host.dialog());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void settingsRules() {
        HallActivity hall = hall();
        SystemDao sd = SystemDao.instance(host.app);
        // no network set: the three network rows are greyed out and a tap keeps their value
        sd.setNetsettings(0, 0);
        AdapterView<?> rows = settings(hall);
        // getView builds row 1 anew, so its checkbox reflects the greyed-out rule for an unset
        // network.
        View row = rows.getAdapter().getView(1, null, rows);
        assertFalse(row.findViewById(R.id.systemsetting_checkbox_row_checkbox).isEnabled());
        click(rows, 1);
        click(rows, 3);
        // The product is 1 only if rows 1 and 3 both kept the value 1, so neither tap on a greyed
        // row changed anything.
        assertEquals(1, sd.getMusicsettings(0) * sd.getMusicsettings(2));
        // the karaoke row changes karaoke only, not the mini player
        click(rows, 6);
        // Two taps bring karaoke back to its starting value, while the mini player flag must stay
        // false throughout.
        click(rows, 6);
        assertTrue(sd.getIsKaraOK());
        assertFalse(sd.getIsMiniPlayer());
        // a quality choice is taken as chosen, also the one already chosen
        click(rows, 0);
        AlertDialog quality = (AlertDialog) Host.dialog();
        // No positive button is pressed here: picking the item alone stores it, even position 0,
        // which was already checked.
        click(quality.getListView(), 0);
        assertEquals(0, PlayerDao.instance(host.app).getMusicQualitySet());
    }

    @Test
    public void themeChangesTheBackgroundOfEveryScreen() throws Exception {
        HallActivity hall = hall();
        menu(hall, 2, -1);
        ThemeActivity theme = (ThemeActivity) host.top();
        View bg = theme.findViewById(R.id.theme_layout_bg);
        theme.findViewById(R.id.theme_image_night).performClick();
        // Night mode starts at 60%, and 60 percent of 255 gives the fill alpha 153 checked next.
        assertEquals("60%", text(theme, R.id.theme_alpha_start));
        assertEquals(res("bg_night") + fill(153, Preferences.c1), painted(bg));
        click(theme.findViewById(R.id.theme_grid_mode), 0);
        // Morning shows 40%, and 40 percent of 255 is 102.
        assertEquals("40%", text(theme, R.id.theme_alpha_start));
        assertEquals(res("bg_morning") + fill(102, Preferences.c3), painted(bg));
        click(theme.findViewById(R.id.theme_grid_color), 1);
        assertEquals(res("bg_morning") + fill(102, Preferences.c2), painted(bg));
        ((SeekBar) theme.findViewById(R.id.theme_seekbar)).setProgress(80);
        assertEquals("80%", text(theme, R.id.theme_alpha_start));
        // The seek bar sets the alpha directly: 80 percent of 255 is 204.
        assertEquals(res("bg_morning") + fill(204, Preferences.c2), painted(bg));
        theme.findViewById(R.id.theme_button).performClick();
        // The button brings back the common background with no colour fill.
        assertEquals(res("common_backgroud") + " no fill", painted(bg));
        theme.findViewById(R.id.theme_image_midday).performClick();
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitFor("the hall", () -> host.top() == hall);
        // After BACK the hall paints the midday picture with alpha 127, which is half of 255
        // rounded down.
        assertEquals(res("bg_midday") + fill(127, Preferences.c12), painted(hall.findViewById(R.id.hall_linearlayout)));

        // an own picture from the picker
        File pic = new File(Host.storage(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // 2048 zero bytes are enough to give the picker a file; the saved copy is only checked
            // to be non-empty.
            out.write(new byte[2048]);
        }
        menu(hall, 2, -1);
        theme = (ThemeActivity) host.top();
        theme.findViewById(R.id.choice_button).performClick();
        Intent pick = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picker's result is fed back as if the user had chosen the file, and the alpha label
        // drops to 0%.
        shadowOf(theme).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        assertEquals("0%", text(theme, R.id.theme_alpha_start));
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitFor("the hall", () -> host.top() == hall);
        // every screen draws it from the saved copy and the stored settings, which a restart keeps
        File saved = new File(SystemDao.instance(host.app).getHomePath(), "backgound.kxt");
        assertTrue(saved.length() > 0);
        // The chosen URI is kept in the shared preferences file, while drawing uses the copy under
        // the home path.
        assertEquals(Uri.fromFile(pic).toString(), host.app.getSharedPreferences("SYSTEM_SET_PREFERENCE", 0).getString(SystemSetStru.SYSTEM_SET_BACKGROUND_URI, null));
        String own = "file:" + saved.getPath() + " no fill";
        assertEquals(own, painted(hall.findViewById(R.id.hall_linearlayout)));
        settings(hall);
        // The settings screen paints the same copy, so the choice reaches screens beyond the hall.
        assertEquals(own, painted(host.top().findViewById(R.id.systemsetting_layout)));
    }

    @Test
    public void themeRules() {
        HallActivity hall = hall();
        menu(hall, 2, -1);
        ThemeActivity theme = (ThemeActivity) host.top();
        theme.findViewById(R.id.theme_image_night).performClick();
        ((SeekBar) theme.findViewById(R.id.theme_seekbar)).setProgress(33);
        // the mode already chosen again: nothing is reset
        theme.findViewById(R.id.theme_image_night).performClick();
        // Progress 33 gives 33 percent of 255, which is 84.15, stored as 84; choosing the same
        // mode again leaves it unchanged.
        assertEquals(84, SystemDao.instance(host.app).getAlpha());
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitFor("the hall", () -> host.top() == hall);
        // reopened, the bar stands where it was left (stored alpha 84 rounds back up to 33)
        menu(hall, 2, -1);
        assertEquals("33%", text(host.top(), R.id.theme_alpha_start));
        // Both the label and the bar show 33, so the stored 84 (32.94 percent) is turned back into
        // 33 rather than 32.
        assertEquals(33, ((SeekBar) host.top().findViewById(R.id.theme_seekbar)).getProgress());
    }

    @Test
    public void sleepTimerPausesQuitsAndShowsTimeLeft() throws Exception {
        HallActivity hall = hall();
        File f = new File(Host.storage(), "song.mp3");
        // 4096 zero bytes match the size given to the song below, so the player has a local file
        // to open.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[4096]);
        }
        host.waitFor("the music service", () -> MusicUtil.sService != null);
        MusicUtil.sService.setPlayerListStatus(new PlayerListStatus("0", 0, "本地", 1, 2));
        MusicUtil.sService.setSongInfo(new Song("歌", "mp3", "歌手", 4096, f.getPath(), "专辑", "song.mp3"));
        MusicUtil.sService.openCurrentAutoPlay();
        host.pump();
        assertTrue(MusicUtil.sService.isPlaying());

        // no minutes given: no timer
        sleep(hall, 0, "");
        // With empty minutes no timer starts, so the sleep menu still shows its plain title and
        // not a time left.
        menu(hall, 3, 4);
        assertEquals("睡眠模式", shadowOf((AlertDialog) Host.dialog()).getTitle().toString());
        Host.dialog().dismiss();

        sleep(hall, 0, "1");
        assertEquals("1分钟后停止播放", ShadowToast.getTextOfLatestToast());
        menu(hall, 3, 4);
        AlertDialog dialog = (AlertDialog) Host.dialog();
        // The bound allows for the time that has passed since the one-minute timer was set.
        int left = secondsLeft(dialog);
        assertTrue(left > 40 && left <= 60);
        // After more than two seconds of idling the shown time must have fallen, so the open
        // dialog's title counts down.
        host.idle(2200);
        assertTrue(secondsLeft(dialog) < left);
        // Item 2 of the running timer's list cancels the timer, and the menu goes back to its
        // plain title.
        click(dialog.getListView(), 2);
        assertEquals("已取消定时", ShadowToast.getTextOfLatestToast());
        menu(hall, 3, 4);
        assertEquals("睡眠模式", shadowOf((AlertDialog) Host.dialog()).getTitle().toString());
        Host.dialog().dismiss();

        sleep(hall, 0, "1");
        timeUp(hall);
        // Mode 0 only pauses playback when the time is up; mode 1 below quits the app.
        assertFalse(MusicUtil.sService.isPlaying());

        sleep(hall, 1, "2");
        assertEquals("2分钟后退出", ShadowToast.getTextOfLatestToast());
        // another app's task runs behind this one: it comes to the front as the app quits
        ActivityManager am = (ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.baseActivity = other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        // The app's own task comes first, then the other app's task, so quitting has a task behind
        // it to bring forward.
        shadowOf(am).setTasks(List.of(am.getRunningTasks(1).get(0), other));
        timeUp(hall);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The last intent sent outside the app targets the other task's top activity.
        assertEquals(other.topActivity, host.outside.get(host.outside.size() - 1).getComponent());
    }

    /** The app started before (agreement accepted), up to the hall. */
    private HallActivity hall() {
        return host.laterStart();
    }

    /** Opens the hall menu and picks a main item, or "more" (3) and then a second item. */
    private void menu(HallActivity hall, int main, int second) {
        // MENU is pressed only when the menu is hidden, so a menu that is already open is reused.
        if (hall.menuLayout.getVisibility() != View.VISIBLE) {
            host.key(KeyEvent.KEYCODE_MENU);
        }
        click(hall.menuMainGrid, main);
        if (second >= 0) {
            click(hall.menuSecondGrid, second);
        }
        host.pump();
    }

    private AdapterView<?> settings(HallActivity hall) {
        menu(hall, 3, 1);
        // Main item 3 and then second item 1 open the settings list, read from the new top
        // activity.
        return host.top().findViewById(R.id.systemsetting_listview);
    }

    /** Sleep menu: a mode of the first list (or of the running timer's list), then the minutes. */
    private void sleep(HallActivity hall, int mode, String minutes) {
        menu(hall, 3, 4);
        // The chosen mode opens a second dialog holding the minutes field, which is fetched next
        // as the newest dialog.
        click(((AlertDialog) Host.dialog()).getListView(), mode);
        AlertDialog ask = (AlertDialog) Host.dialog();
        ((EditText) ask.findViewById(R.id.edit)).setText(minutes);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.pump();
    }

    /**
     * The minutes run out. The app's java.util.Timer keeps real time, which no test clock moves, so
     * its scheduled task is run here as that Timer's thread would run it.
     */
    private void timeUp(HallActivity hall) throws Exception {
        ((Timer) field(hall, "timer")).cancel();
        // FutureTask wraps the TimerTask so that an exception thrown on the other thread is
        // rethrown by get.
        FutureTask<Void> run = new FutureTask<>((TimerTask) field(hall, "done_task"), null);
        // A separate thread stands in for the Timer's own thread, so the task does not run on the
        // main thread.
        new Thread(run).start();
        run.get(); // a throw in the task fails the test here
        host.pump();
    }

    /** The time left in the running timer's dialog title ("当前定时：\n<m>分钟<s>秒后停止播放"). */
    private static int secondsLeft(AlertDialog dialog) {
        String title = shadowOf(dialog).getTitle().toString();
        Matcher m = Pattern.compile("当前定时：\n(?:(\\d+)分钟)?(?:(\\d+)秒)?后停止播放").matcher(title);
        assertTrue(title, m.matches());
        // Either part may be missing: "1分钟" alone gives 60, "45秒" alone gives 45, and both
        // together give 60 times the minutes plus the seconds.
        return (m.group(1) == null ? 0 : 60 * Integer.parseInt(m.group(1))) + (m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        // setAccessible lets the test read the activity's private timer fields.
        f.setAccessible(true);
        return f.get(o);
    }

    private static void click(View list, int pos) {
        AdapterView<?> l = (AdapterView<?>) list;
        // The row view is built anew from the adapter, and the position also serves as the item
        // id.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
    }

    private static boolean[] checked(AdapterView<?> rows) {
        boolean[] b = new boolean[rows.getAdapter().getCount()];
        // The loop starts at 1 because row 0 has no checkbox, so b[0] stays false.
        for (int i = 1; i < b.length; i++) {
            b[i] = ((CheckBox) rows.getAdapter().getView(i, null, rows).findViewById(R.id.systemsetting_checkbox_row_checkbox)).isChecked();
        }
        return b;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String res(String drawable) {
        return "resource:com.ixdaria.android:drawable/" + drawable;
    }

    private static String fill(int alpha, int color) {
        // Keeps the colour's RGB and replaces its alpha; for example, alpha 153 is 0x99, so the
        // hex starts with 99.
        return " fill " + Integer.toHexString(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /** What a background paints: the picture it stretches, then the colour laid over it. */
    private static String painted(View v) {
        // The canvas has a fixed size so drawing has bounds; the shadow records draw calls as text
        // rather than pixels.
        Canvas c = new Canvas(Bitmap.createBitmap(320, 455, Bitmap.Config.ARGB_8888));
        v.getBackground().draw(c);
        ShadowLegacyCanvas s = Shadow.extract(c);
        String d = s.getDescription();
        int at = d.indexOf("Bitmap for ");
        // The picture name lies between "Bitmap for " (11 characters) and " transformed"; if no
        // bitmap was drawn, the result is "no picture".
        String pic = at < 0 ? "no picture" : d.substring(at + 11, d.indexOf(" transformed", at));
        // Only the last drawn rectangle's paint colour is reported, so the overlay fill must be
        // the last rectangle drawn.
        return pic + (s.getRectPaintHistoryCount() == 0 ? " no fill" : " fill " + Integer.toHexString(s.getLastDrawnRect().paint.getColor()));
    }
}
