package com.ixdaria.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ixdaria.android.datastore.dao.SystemDao;
import com.ixdaria.stub.MusicServer;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The part of a phone that Robolectric leaves out, shared by the start and the tests: external storage
 * mounted, touch mode, each startService intent handed to a real service instance, each bind answered with
 * the real service's binder (unbinding reports no disconnect, as on a phone), started activities brought up
 * (the app's task listed) and finished ones taken down with their result handed to the screen that asked
 * for it (startActivityForResult), and the main looper
 * idled (its clock following real time) while the app's worker threads run. Every data source the media
 * player opens plays for {@link #SONG_MS}.
 */
public class Host extends ExternalResource {
    public static final int SONG_MS = 200000;
    public Application app;
    public MusicServer server;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Activity intents for other apps (browser, messages ...), which the phone would hand on. */
    public final List<Intent> outside = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private ShadowApplication shadowApp;
    private long clock = System.currentTimeMillis();
    private int startId;
    private static Host current;

    @Override
    protected void before() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowApp.setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        Robolectric.setupContentProvider(MediaStoreHost.class, "media");
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        current = this;
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Starts the stand-in music server on a free loopback port and points the app's one setting for
     * it, the login module's URL, at it; the login answer gives every other module's URL.
     */
    public MusicServer startServer() {
        try {
            server = MusicServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SystemDao.instance(app).setModelUrl(5, server.url("/user"));
        return server;
    }

    /**
     * A phone whose browser is not the stock one: a browser of its own takes http links, and a
     * start that no installed activity takes throws ActivityNotFoundException.
     */
    public void otherBrowserOnly() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
    }

    /** The external storage folder the app writes under (KXT/...). */
    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return open(main.setClassName(app, name));
    }

    /** A later start (the agreement taken before): the server, the launcher, up to the hall. */
    public HallActivity laterStart() {
        startServer();
        SystemDao.instance(app).setLoginNum(1);
        launch();
        waitFor("the hall", () -> top() instanceof HallActivity);
        return (HallActivity) top();
    }

    /** Brings up the activity an intent names, on top of the others. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        if (!activities.isEmpty()) {
            controller().pause().stop();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            activities.add(c);
            c.setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The open activity of a class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> cls) {
        for (ActivityController<? extends Activity> c : activities) {
            if (cls.isInstance(c.get())) {
                return (T) c.get();
            }
        }
        return null;
    }

    public Activity top() {
        return activities.isEmpty() ? null : controller().get();
    }

    private ActivityController<? extends Activity> controller() {
        return activities.get(activities.size() - 1);
    }

    /** The running instance of a service class, created (and started, when an intent is given) on first use. */
    private ServiceController<? extends Service> service(String name, Intent start) {
        ServiceController<? extends Service> c = services.get(name);
        if (c == null) {
            try {
                c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, c);
        }
        if (start != null) {
            c.withIntent(start).startCommand(0, ++startId);
        }
        return c;
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : (T) c.get();
    }

    /** One round of the phone's work: activities opened, services started and stopped, the looper run, finished activities closed. */
    public void pump() {
        Intent i;
        while ((i = shadowApp.getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
                open(i);
            } else {
                outside.add(i);
            }
        }
        while ((i = shadowApp.getNextStartedService()) != null) {
            service(i.getComponent().getClassName(), i);
        }
        while ((i = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
            if (c != null) {
                c.destroy();
            }
        }
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
        while (!activities.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> c = activities.remove(activities.size() - 1);
            c.pause().stop().destroy();
            if (!activities.isEmpty()) {
                ShadowActivity caller = shadowOf(top());
                for (ShadowActivity.IntentForResult asked; (asked = caller.getNextStartedActivityForResult()) != null; ) {
                    if (asked.requestCode >= 0 && c.get().getComponentName().equals(asked.intent.getComponent())) {
                        caller.receiveResult(asked.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                }
                controller().restart().resume();
            }
        }
        if (!activities.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = activities.get(0).get().getComponentName();
            task.topActivity = top().getComponentName();
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps until the condition holds; fails after 30 s with the screen's text. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        pump();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "\n" + screen());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            pump();
        }
    }

    /** Lets the app run for a while, as a user who waits. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor("time", () -> System.currentTimeMillis() >= end);
    }

    /** Presses a key on the top screen (KEYCODE_MENU, KEYCODE_BACK ...). */
    public void key(int keyCode) {
        Activity a = top();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        pump();
    }

    /** The dialog on top of the screen, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The top screen's name and its visible text, with a showing dialog's text after it. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        if (a != null) {
            sb.append("[").append(a.getClass().getSimpleName()).append("]");
            text(a.getWindow().getDecorView(), sb);
        }
        Dialog d = dialog();
        if (d != null) {
            sb.append("\n  [dialog]");
            text(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void text(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                text(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The phone's binds (robolectric.properties): each answered with what the service's onBind gives the caller's own intent. */
    @Implements(Instrumentation.class)
    public static class Binds extends ShadowInstrumentation {
        @Override
        protected ServiceConnectionDataWrapper getServiceConnectionDataWrapper(Intent intent) {
            ResolveInfo r = current.app.getPackageManager().resolveService(intent, 0);
            return r == null ? super.getServiceConnectionDataWrapper(intent) : new ServiceConnectionDataWrapper(
                    new ComponentName(current.app, r.serviceInfo.name), current.service(r.serviceInfo.name, null).get().onBind(intent));
        }
    }
}
