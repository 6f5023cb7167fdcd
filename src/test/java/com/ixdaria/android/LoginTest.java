/*
 * Tests the app's login and the hall against the stub music server, driving it through the Host
 * rule. Each test starts the server with host.startServer() or points the login URL at a closed
 * port, then calls launch() and reads the results. Progress comes from host.waitFor and host.pump,
 * which bring up started activities, run services and idle the main looper. Checks are made on the
 * requests the server logged, on what SystemDao stored and on the text returned by host.screen().
 */
package com.ixdaria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.android.datastore.skeleton.HallDataStru;
import com.ixdaria.android.dialog.AlertDialogActivity;
import com.ixdaria.android.dialog.NotSupportDialogActivity;
import com.ixdaria.android.media.PlayListOnLineActivity;
import com.ixdaria.android.media.player.LoginService;
import com.ixdaria.stub.MusicServer;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 4: login against the stand-in server, the hall's content from it, and its failure answers. */
@RunWith(AppRunner.class)
public class LoginTest {
    /**
     * JUnit calls Host's before() ahead of each test and after() once it ends, so each test gets a
     * fresh app setup and its server is stopped.
     */
    @Rule
    public final Host host = new Host();

    /** A later start (login count > 0), so no agreement and no first-login scan. */
    private void launch() {
        // Set before host.launch() so the value is already stored when the first activity comes
        // up, the same order Host.laterStart uses.
        SystemDao.instance(host.app).setLoginNum(1);
        host.launch();
    }

    private HallActivity hall() {
        // The cast holds because waitFor returns only once the condition is true and throws after
        // its timeout otherwise.
        host.waitFor("the hall", () -> host.top() instanceof HallActivity);
        return (HallActivity) host.top();
    }

    /** MENU (unless open), "more", "update". */
    private void updateCheck(HallActivity hall) {
        // MENU is pressed only while the menu is hidden, so the grids are showing before their
        // items are clicked, even on a second call in the same hall.
        if (hall.menuLayout.getVisibility() != View.VISIBLE) {
            host.key(KeyEvent.KEYCODE_MENU);
        }
        // Main grid position 3 and second grid position 2 are "more" and "update"; the pump
        // afterwards delivers any activity started by the click.
        hall.menuMainGrid.performItemClick(null, 3, 3);
        hall.menuSecondGrid.performItemClick(null, 2, 2);
        host.pump();
    }

    @Test
    public void loginSendsThePhonesFieldsAndStoresTheAnswer() throws Exception {
        MusicServer server = host.startServer();
        TelephonyManager tm = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("861234567890123");
        shadowOf(tm).setSubscriberId("460001234567890");
        launch();
        SystemDao sd = SystemDao.instance(host.app);
        host.waitFor("the home request", () -> !server.sent("home").isEmpty());
        MusicServer.Sent login = server.sent("userlogin").get(0);
        assertEquals("460001234567890", login.get("a1"));
        String imei = login.get("b1");
        // The IMEI sent is the device id set above followed by six more digits.
        assertTrue(imei, imei.matches("861234567890123\\d{6}"));
        // %032X keeps leading zeros, giving 32 uppercase hex digits; substring(8, 24) takes the
        // middle 16 as the expected kk.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((imei + "LOGIN_SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032X", new BigInteger(1, md5)).substring(8, 24), login.get("kk"));
        assertEquals("GF60000", login.get("q2"));

        // These URLs are built from server.url, so they follow whatever loopback port the server
        // got.
        assertEquals("kid1", sd.getServerKid());
        assertEquals("user1", sd.getUserId());
        assertEquals("token1", sd.getServerToken());
        assertEquals(server.url("/music"), sd.getModelUrl(3));
        assertEquals(server.url("/user"), sd.getModelUrl(6));
        assertEquals(server.url("/report"), sd.getModelUrl(7));
        assertEquals(server.url("/data"), sd.getModelUrl(8));
        assertEquals(server.url("/pic?p="), sd.getModleTransUrl(2, 0));
        assertEquals(server.url("/audio/"), sd.getModleTransUrl(3, 1));
    }

    @Test
    public void hallShowsTheServersContentAndARecommendedRowOpensItsList() throws Exception {
        MusicServer server = host.startServer();
        launch();
        HallActivity hall = hall();
        ListView list = hall.findViewById(R.id.hall_listview);
        // The wait requires more than three rows because the adapter can exist before the server's
        // rows arrive; eight titles are expected, two of them taken from the server's categories
        // and songs.
        host.waitFor("the server's rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        String[] rows = {"发现音乐", "排行榜", "电台", "新歌榜", "按风格", server.cates.get(0), "歌手电台", server.songs.get(3).name};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.hall_main_title)).getText().toString());
        }
        ViewGroup gallery = (ViewGroup) ((ViewGroup) ((ViewGroup) hall.findViewById(R.id.hall_linearlayout)).getChildAt(0)).getChildAt(0);
        assertEquals(4, gallery.getChildCount());
        assertTrue(server.fetched.stream().filter(f -> f.contains("/pic?p=h")).count() >= 9);

        // a reload that finds the hall's rows cleared is under way when a recommended row, still shown, is tapped
        host.app.getContentResolver().delete(HallDataStru.CONTENT_URI, null, null);
        // The handler, message code and lock are private, so they are read by reflection.
        Handler handler = ReflectionHelpers.getField(hall, "mHandler");
        int loaded = ReflectionHelpers.<Integer>getStaticField(HallActivity.class, "RECOMMAND_LIST");
        // The broadcast is delivered and the looper idled while the test holds the hall's lock
        // object.
        synchronized (ReflectionHelpers.getField(hall, "lock")) {
            host.app.sendBroadcast(new Intent("com.ixdaria.android.FRESH_HALL"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This polls without pumping, so a RECOMMAND_LIST message found here is queued but not yet
        // handled, and the tap below lands on the old, still-shown row.
        for (long end = System.currentTimeMillis() + 30000; !handler.hasMessages(loaded); Thread.sleep(10)) {
            assertTrue("the reload", System.currentTimeMillis() < end);
        }
        // Index 3 is the 新歌榜 row in the expected rows.
        list.performItemClick(list.getChildAt(3), 3, 3);
        String last = server.songs.get(server.songs.size() - 1).name; // 新歌榜 (b2) lists the catalogue backwards
        host.waitFor("the list's songs", () -> host.top() instanceof PlayListOnLineActivity && host.screen().contains(last));
        assertTrue(host.screen().startsWith("[PlayListOnLineActivity]\n  新歌榜"));
        MusicServer.Sent lst = server.sent("lst").get(0);
        assertEquals("b", lst.get("t"));
        assertEquals("b2", lst.get("v1"));
    }

    @Test
    public void unreachableServerToastsAndTheHallStillOpens() throws Exception {
        int port;
        // try-with-resources closes the socket at once, leaving a port with nothing listening;
        // startServer is not called in this test.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        SystemDao.instance(host.app).setModelUrl(5, "http://127.0.0.1:" + port + "/user");
        launch();
        hall();
        host.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.app.getString(R.string.login_net_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(2, LoginService.getLoginState(host.app)); // LOGIN_FAIL
    }

    @Test
    public void unsupportedIpShowsItsMessageAndTheButtonQuits() {
        MusicServer server = host.startServer();
        // The stub returns this value to the app; the screen checked below shows its message text
        // and the OK button.
        server.s3 = "000009X本地区暂不支持";
        launch();
        host.waitFor("not supported", () -> host.top() instanceof NotSupportDialogActivity);
        assertEquals("[NotSupportDialogActivity]\n  本地区暂不支持\n  确定", host.screen());
        host.key(KeyEvent.KEYCODE_BACK); // it swallows every key
        assertTrue(host.top() instanceof NotSupportDialogActivity);
        // BACK left the process alive; only the button's click leads to the kill that
        // ShadowProcess records.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        host.top().findViewById(R.id.button).performClick();
        host.waitFor("the app quits", () -> ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(host.top() instanceof NotSupportDialogActivity);
    }

    @Test
    public void updateCheckShowsTheUpgradeWithItsDescriptionEveryTime() throws Exception {
        MusicServer server = host.startServer();
        // The array holds the link, the version and the description; the stored version below has
        // no leading V.
        server.update = new String[] {server.url("/update"), "V1.9.0", "新版本：更快的搜索"};
        launch();
        // the login answer's update is offered at once
        host.waitFor("the upgrade", () -> host.top() instanceof AlertDialogActivity);
        assertEquals("1.9.0", SystemDao.instance(host.app).getUpdateVer());
        host.top().findViewById(R.id.btn_alert_cancel).performClick();
        HallActivity hall = hall();
        // Set after the first dialog is dismissed, so only the checks in the loop open the link
        // with this browser setup.
        host.otherBrowserOnly(); // OK opens the link in it, not only in the stock browser
        for (int i = 0; i < 2; i++) { // a second check in the same hall used to throw IllegalThreadStateException
            updateCheck(hall);
            host.waitFor("the upgrade", () -> host.top() instanceof AlertDialogActivity);
            assertTrue(host.screen(), host.screen().contains("新版本：更快的搜索\n  好歌一起听，推荐给朋友吧\n  确定\n  取消"));
            host.top().findViewById(R.id.btn_alert_ok).performClick();
            // The intent is taken straight from the shadow's queue; a pump first would move it
            // into host.outside.
            Intent browser = shadowOf(host.app).getNextStartedActivity();
            assertEquals(server.url("/update"), browser.getDataString());
            // The dialog activity finishes after OK, and pumping takes it down so the same hall is
            // on top again.
            host.waitFor("the hall", () -> host.top() == hall);
        }
    }

    @Test
    public void updateCheckWithoutANewVersionSaysSo() {
        host.startServer();
        launch();
        HallActivity hall = hall();
        // Waiting for the stored token means the check runs after login finished; this test sets
        // no update on the server.
        host.waitFor("logged in", () -> "token1".equals(SystemDao.instance(host.app).getServerToken()));
        updateCheck(hall);
        // With no new version, the answer is a dialog over the hall and not a new activity, which
        // the last assertion also checks.
        AlertDialog d = (AlertDialog) Host.dialog();
        assertEquals(host.app.getString(R.string.hall_update_nonewinfo), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertTrue(host.top() == hall);
    }
}
