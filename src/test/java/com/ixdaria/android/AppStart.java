package com.ixdaria.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: launches the app as a phone's launcher does and prints each screen it reaches with its
 * visible text. Run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(AppRunner.class)
public class AppStart {
    @Rule
    public final Host host = new Host();

    @Test
    public void start() {
        host.startServer();
        host.launch();
        print(host);
        host.waitFor("the agreement or the hall", () -> Host.dialog() != null || host.top() instanceof HallActivity);
        print(host);
        if (Host.dialog() instanceof AlertDialog) {
            ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.waitFor("the hall", () -> host.find(HallActivity.class) != null);
            print(host);
        }
        ListView rows = host.find(HallActivity.class).findViewById(R.id.hall_listview);
        host.waitFor("the hall's rows from the server", () -> rows.getAdapter().getCount() > 3);
        host.idle(1000);
        print(host);
    }

    private static String last;

    private static void print(Host host) {
        String s = host.screen();
        if (!s.equals(last)) {
            System.out.println(s);
            last = s;
        }
    }
}
