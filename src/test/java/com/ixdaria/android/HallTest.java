/*
 * Robolectric tests, each run in its own sandbox by AppRunner, drive the app through the Host
 * rule: they launch it, wait for screens or dialogs, press keys and click buttons. They cover the
 * first start with its agreement dialog, disagreeing, a removed storage card, the hall's rows,
 * gallery and menu grids, and the About, recommend and website items. second() opens the menu's
 * second grid and picks an item, and grid() checks a grid's titles and icons against resources.
 * The login count kept by SystemDao decides whether the agreement appears.
 */
package com.ixdaria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.dialog.AlertDialogActivity;
import com.ixdaria.android.media.player.LoginService;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 3: the start with its agreement, the storage check, the hall with its menus, About and sharing. */
@RunWith(AppRunner.class)
public class HallTest {
    /**
     * Each test gets a new Host, through which it launches activities, waits for conditions and
     * sends keys.
     */
    @Rule
    public final Host host = new Host();

    /**
     * Expects a dialog with a message view; without one, findViewById gives null and getText
     * fails.
     */
    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** A later start (login count > 0): the launcher goes straight to the hall. */
    private HallActivity laterStart() {
        return host.laterStart();
    }

    /** MENU (unless open), "more", then the second grid's item. */
    private void second(HallActivity hall, int item) {
        // MENU toggles the menu, so it is pressed only while the menu is hidden; pressing it while
        // open would close it.
        if (hall.menuLayout.getVisibility() != View.VISIBLE) {
            host.key(KeyEvent.KEYCODE_MENU);
        }
        // Position 3 of the main grid is "more", the cell with menu_icon_more, which shows the
        // second grid.
        hall.menuMainGrid.performItemClick(null, 3, 3);
        assertEquals(View.VISIBLE, hall.menuSecondLayout.getVisibility());
        // Items used below: 3 recommends the app to a friend, 5 opens the website and 6 shows
        // About.
        hall.menuSecondGrid.performItemClick(null, item, item);
        assertEquals(View.GONE, hall.menuLayout.getVisibility());
    }

    @Test
    public void firstStartShowsTheAgreementAndAgreeOpensTheHall() {
        // The server is started before launch, since the hall loads its rows from it.
        host.startServer();
        LoginActivity login = (LoginActivity) host.launch();
        host.waitFor("the agreement", () -> Host.dialog() != null);
        AlertDialog d = (AlertDialog) Host.dialog();
        // The agreement text carries the client version, and no unfilled %s may be left in it.
        assertTrue(message(d).contains("（版本 " + SystemDao.instance(host.app).getClientVersion() + "）"));
        assertFalse(message(d).contains("%s"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor("the hall", () -> host.find(HallActivity.class) != null);
        // After agreeing, the hall opens, the login service starts and the splash finishes; the
        // login count becomes 1.
        host.waitFor("the login service", () -> host.service(LoginService.class) != null);
        host.waitFor("the splash closes", login::isFinishing);
        assertEquals(1, SystemDao.instance(host.app).getLoginNum());
    }

    @Test
    public void disagreeClosesTheAppAndALaterStartSkipsTheAgreement() {
        host.startServer();
        LoginActivity login = (LoginActivity) host.launch();
        host.waitFor("the agreement", () -> Host.dialog() != null);
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets queued work run before checking that the app closed.
        host.idle(1500);
        assertTrue(login.isFinishing());
        assertNull(host.service(LoginService.class));
        assertNull(host.find(HallActivity.class));
        // Disagreeing leaves the count at 0, so a later start is simulated by setting it to 1 by
        // hand.
        assertEquals(0, SystemDao.instance(host.app).getLoginNum());

        SystemDao.instance(host.app).setLoginNum(1);
        host.launch();
        host.waitFor("the hall", () -> host.top() instanceof HallActivity);
        // With a count above 0, launch goes to the hall and no agreement dialog appears.
        assertNull(Host.dialog());
        host.waitFor("the login service", () -> host.service(LoginService.class) != null);
    }

    @Test
    public void unmountedStorageShowsTheErrorAndOkClosesTheApp() {
        // With storage reported as removed, launch shows the storage error; no server is needed
        // for this path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        LoginActivity login = (LoginActivity) host.launch();
        // The dialog is read right after launch, without a wait.
        AlertDialog d = (AlertDialog) Host.dialog();
        assertEquals(host.app.getString(R.string.login_sdcard_unmounted), message(d));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(1500);
        assertTrue(login.isFinishing());
        assertNull(host.service(LoginService.class));
        assertNull(host.find(HallActivity.class));
    }

    @Test
    public void hallShowsItsRowsAndGalleryAndItsMenuGrids() {
        HallActivity hall = laterStart();
        ListView list = hall.findViewById(R.id.hall_listview);
        // The row count goes above 3 once the rows have loaded.
        host.waitFor("the hall's rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        String screen = host.screen();
        // The screen text must list these headings and rows in this order, each row on its own
        // line with two leading spaces.
        assertTrue(screen, screen.contains("发现音乐\n  按分类找歌\n  排行榜\n  热门歌曲排行\n  电台\n  按心情听歌"));
        // The gallery is found by position, as the first child of the first child of
        // hall_linearlayout, so a change to that layout breaks this path.
        ViewGroup gallery = (ViewGroup) ((ViewGroup) ((ViewGroup) hall.findViewById(R.id.hall_linearlayout)).getChildAt(0)).getChildAt(0);
        assertEquals(4, gallery.getChildCount());
        assertNotNull(((ImageView) gallery.getChildAt(0)).getDrawable());

        // the first hall of a run opens its menu by itself; MENU closes and opens it
        assertEquals(View.VISIBLE, hall.menuLayout.getVisibility());
        host.key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, hall.menuLayout.getVisibility());
        host.key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, hall.menuLayout.getVisibility());
        assertEquals(View.GONE, hall.menuSecondLayout.getVisibility());
        // The main grid has four cells, and the fourth is clicked next.
        grid(hall.menuMainGrid, R.array.hall_main_menu, R.drawable.menu_icon_player, R.drawable.menu_icon_search, R.drawable.menu_icon_theme,
                R.drawable.menu_icon_more);
        hall.menuMainGrid.performItemClick(null, 3, 3);
        // Pending work runs before the second grid's visibility is checked.
        host.pump();
        assertEquals(View.VISIBLE, hall.menuSecondLayout.getVisibility());
        // The second grid has eight cells, ending with the exit item.
        grid(hall.menuSecondGrid, R.array.hall_second_menu, R.drawable.menu_icon_down, R.drawable.menu_icon_scrset, R.drawable.menu_icon_update,
                R.drawable.menu_icon_friend, R.drawable.menu_icon_sleep, R.drawable.menu_icon_feedback, R.drawable.menu_icon_info, R.drawable.menu_icon_exit);
        assertTrue(host.screen().contains("检查更新\n  推荐好友\n  睡眠模式\n  访问网站\n  关于\n  退出"));

        // BACK closes the second grid, then the menu, and asks nothing
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, hall.menuSecondLayout.getVisibility());
        assertEquals(View.VISIBLE, hall.menuLayout.getVisibility());
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, hall.menuLayout.getVisibility());
        assertNull(Host.dialog());
        // BACK neither opens a dialog nor finishes the hall.
        assertTrue(host.top() == hall && !hall.isFinishing());
    }

    /**
     * Checks that the grid has one cell per icon, and that cell i shows title i of the string
     * array and an image created from icons[i]; the array may hold more titles than cells, but
     * fewer makes names[i] throw.
     */
    private void grid(GridView grid, int titles, int... icons) {
        String[] names = host.app.getResources().getStringArray(titles);
        assertEquals(icons.length, grid.getChildCount());
        for (int i = 0; i < icons.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.menu_row_title)).getText().toString());
            // Robolectric's shadow gives the resource id the drawable was created from, so the
            // icon is compared by id.
            assertEquals(icons[i], shadowOf(((ImageView) cell.findViewById(R.id.menu_row_image)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aboutRecommendToAFriendAndWebsite() throws Exception {
        HallActivity hall = laterStart();
        // About opens as an AlertDialogActivity above the hall, showing the client version.
        second(hall, 6);
        host.waitFor("About", () -> host.top() instanceof AlertDialogActivity);
        String about = host.screen();
        assertTrue(about, about.contains("版本：" + SystemDao.instance(host.app).getClientVersion()));
        assertTrue(about, about.contains(host.app.getString(R.string.hall_alert_friends)));
        // OK closes About and the hall is on top again.
        host.top().findViewById(R.id.btn_alert_ok).performClick();
        host.waitFor("the hall again", () -> host.top() == hall);

        // Recommending starts an SMS VIEW intent with the body prefilled, which the test takes
        // from Robolectric's queue of started activities.
        second(hall, 3);
        Intent sms = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(host.app.getString(R.string.hall_commend_friend), sms.getStringExtra("sms_body"));

        host.otherBrowserOnly(); // the website opens in it, not only in the stock browser
        // The website opens through a VIEW intent whose data is the site string.
        second(hall, 5);
        Intent web = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(host.app.getString(R.string.hall_commend_website), web.getDataString());
    }
}
