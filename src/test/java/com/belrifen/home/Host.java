package com.belrifen.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.Tip;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

import standin.CloudStandIn;
import standin.DeviceStandIn;

/** The host's part for the start and the tests: the stand-ins on loopback, the phone's Wi-Fi, the activity stack. */
public class Host {
    public CloudStandIn cloud;
    public DeviceStandIn devices;
    public Activity shown;

    /** Starts the cloud (and, if asked, the LAN devices) and points the app at them. */
    public static Host start(boolean lan) throws Exception {
        Host h = new Host();
        // Statics are reset before the first start as well, so a test whose stop never ran leaves
        // nothing behind.
        resetStatics();
        h.cloud = CloudStandIn.start(0);
        // The app takes the cloud's address from this property, so it must be set before the
        // launch.
        System.setProperty("belrifen.cloud", h.cloud.url());
        if (lan) {
            h.devices = DeviceStandIn.start("0.0.0.0", 8888, 0);
            // The LAN devices share this test's cloud object.
            h.devices.cloud = h.cloud;
        }
        // the phone's Wi-Fi is on 127.0.0.2, so the app's a.b.c.255 broadcast stays on this machine
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        info.setInetAddress(InetAddress.getByName("127.0.0.2"));
        Shadows.shadowOf(info).setSSID("home");
        Shadows.shadowOf(wm).setConnectionInfo(info);
        // the phone plays its sounds (e.g. the scanner's beep): Robolectric's MediaPlayer must be told they play
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return h;
    }

    public void stop() {
        if (devices != null) devices.stop();
        cloud.stop();
        resetStatics();
    }

    /** Each test is a fresh start of the app, but Robolectric keeps the app's statics between tests of a class. */
    static void resetStatics() {
        MainFragmentActivity.isActive = false;
        Config.SERVER_URL = Config.MAIN_SERVER_URL;
        Config.isLocalMode = false;
        BelrifenData.getInstance().setUserInfo(null);
        // the one loading dialog: one left open by a test belongs to that test's windows
        ReflectionHelpers.setStaticField(Tip.class, "loadDialog", null);
    }

    /** Opens the manifest's launcher activity, as the launcher does. */
    public Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(launch);
    }

    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public Activity open(Intent intent) throws Exception {
        // The activity underneath is paused and stopped before the new one is set up, the order
        // the system uses.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        // as the system does, the started activity gets a parcelled copy of the extras, not the caller's objects
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // Without this loader, the copy's extras may fail to unparcel the app's own Parcelable
        // classes.
        copy.setExtrasClassLoader(getClass().getClassLoader());
        // setup() takes the new activity through create, start and resume, and it becomes the top
        // of the stack.
        stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), copy).setup());
        shown = stack.peek().get();
        return shown;
    }

    /** The phone turns ("land" or "port"): the shown activity gets the new configuration as the system hands it over. */
    public void rotate(String orientation) {
        // The "+" adds to the current qualifiers instead of replacing them, so density and screen
        // size stay.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        stack.peek().configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration(),
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics(),
                ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE); // what a turn changes
        shown = stack.peek().get();
    }

    /** As the system does when the shown activity finishes: the one under it comes back and gets the result. */
    private void back() {
        ActivityController<? extends Activity> done = stack.pop();
        done.pause().stop().destroy();
        while (stack.size() > 1 && stack.peek().get().isFinishing()) stack.pop().destroy();
        shown = stack.peek().restart().get();
        try {
            Shadows.shadowOf(shown).receiveResult(done.getIntent(), Shadows.shadowOf(done.get()).getResultCode(),
                    Shadows.shadowOf(done.get()).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: nothing to give back
        }
        // Resumed only after the result is handed over, so onActivityResult runs before onResume.
        stack.peek().resume();
    }

    /**
     * Runs the main looper for the given time while the app's network threads answer and, as the system does,
     * opens each activity the app starts. Returns the activity shown last.
     */
    public Activity run(long millis) throws Exception {
        // Time goes in 100 ms steps and rounds up: run(50) idles 100 ms, and run(0) idles nothing.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Real time for the app's network threads to answer, since the looper's clock does not
            // wait for them.
            Thread.sleep(20);
            // Robolectric hands back the latest start first: open them in the order the app started them
            java.util.LinkedList<Intent> started = new java.util.LinkedList<>();
            for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.addFirst(i);
            // Intents with no component (implicit ones) are not opened.
            for (Intent next : started) if (next.getComponent() != null) open(next);
            // Goes back only when nothing new started in this step, so a finishing activity that
            // starts another hands over to it instead.
            if (started.isEmpty() && shown.isFinishing() && stack.size() > 1) back();
        }
        return shown;
    }

    /** Runs the app until it shows an activity of this class (at most 5 s). */
    public Activity until(Class<?> screen) throws Exception {
        // At most 50 runs of 100 ms. If the screen never comes, whatever is shown is returned and
        // await() does the failing.
        for (int t = 0; t < 50 && !screen.isInstance(shown); t++) run(100);
        return shown;
    }

    /** A condition on the app's state; it may throw (e.g. reading the cloud stand-in's JSON). */
    public interface Check { boolean ok() throws Exception; }

    /** Runs the app until the check holds (at most 5 s of the app's time). */
    public void until(Check done) throws Exception {
        // The check is read before each step, so one that already holds runs nothing.
        for (int t = 0; t < 50 && !done.ok(); t++) run(100);
    }

    /** Runs the app until it shows an activity of this class; fails the test if it does not. */
    public Activity await(Class<?> screen) throws Exception {
        until(screen);
        org.junit.Assert.assertTrue(String.valueOf(shown), screen.isInstance(shown));
        return shown;
    }

    /** From the start: start page -> Log in -> account and password -> Log in; runs until the main tabs show. */
    public Activity logIn(String user, String pwd) throws Exception {
        launch();
        run(2500);
        click(R.id.loginRl, 300);
        ((EditText) shown.findViewById(R.id.login_account)).setText(user);
        ((EditText) shown.findViewById(R.id.login_password)).setText(pwd);
        click(R.id.login_login, 300);
        return until(MainFragmentActivity.class);
    }

    /** Taps the view with this id on the shown activity and lets the app answer. */
    public Activity click(int id, long millis) throws Exception {
        tap(shown.findViewById(id));
        return run(millis);
    }

    /**
     * Taps the view as a finger does: scrolled into sight if a scrolling parent holds it, then a touch at its
     * centre dispatched to its window. Fails when a finger can't reach it.
     */
    public static void tap(View v) {
        touch(v, 50);
    }

    /** Presses the view as a finger does, held past the long-press time, then lifted. */
    public static void longPress(View v) {
        touch(v, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touch(View v, long hold) {
        // Pending layout and posted work run first, so the sizes and positions used below are
        // current.
        ShadowLooper.idleMainLooper();
        // Scrolling is tried only when the view is otherwise reachable. Unreachable views fail
        // below with their reason.
        if (unreachable(v) == null && outside(v)) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            ShadowLooper.idleMainLooper();
        }
        String why = unreachable(v);
        if (why == null && outside(v)) why = "outside the window: " + v;
        if (why != null) throw new AssertionError(why);
        float[] c = centre(v);
        long t = SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        // Only a hold longer than the plain tap's 50 ms advances the clock between down and up,
        // which lets the long-press callback fire.
        if (hold > 50) ShadowLooper.idleMainLooper(hold, TimeUnit.MILLISECONDS);
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + hold, MotionEvent.ACTION_UP, c[0], c[1], 0));
        // the click runs, then the view stays pressed for its short while, before any network answer comes
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
    }

    /** a finger pulls the list down from its top by 120dp (pull to refresh) */
    public static void pull(View list) {
        // The finger starts 10 px below the list's top edge and moves 120 px down.
        drag(list, 0, 10 - list.getHeight() / 2f, 0, 120);
    }

    /** A finger's tap at (dx, dy) px from the view's centre, dispatched to its window. */
    public static void tapAt(View v, float dx, float dy) {
        drag(v, dx, dy, 0, 0);
    }

    /** A finger put down at (dx, dy) px from the view's centre, moved by (mx, my) px in steps, then lifted. */
    public static void drag(View v, float dx, float dy, float mx, float my) {
        float[] c = Host.centre(v);
        float x = c[0] + dx, y = c[1] + dy;
        long t = SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Six moves, 20 ms apart. With no movement none are sent, which makes this a plain tap.
        for (int i = 1; i <= 6 && (mx != 0 || my != 0); i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + mx * i / 6, y + my * i / 6, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + mx, y + my, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The view's centre in its window. */
    static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** Whether the view's centre lies outside one of its parents (the window among them), so a touch there misses it. */
    static boolean outside(View v) {
        float[] c = centre(v);
        // Walks from the view itself up to the root, comparing everything in window coordinates.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            int[] at = new int[2];
            p.getLocationInWindow(at);
            // Right and bottom edges are exclusive: a centre exactly at x + width counts as
            // outside.
            if (c[0] < at[0] || c[1] < at[1] || c[0] >= at[0] + p.getWidth() || c[1] >= at[1] + p.getHeight()) return true;
        }
        return false;
    }

    /**
     * Why a finger can't reach this view, or null: it is not shown, it has no size, or its centre lies outside a
     * parent (or the window) and no scrolling parent can bring it in.
     */
    public static String unreachable(View v) {
        if (!v.isShown()) return "not shown: " + v;
        if (v.getWidth() == 0 || v.getHeight() == 0) return "0 px: " + v;
        // A view outside its parents still counts as reachable when any ancestor scrolls, since a
        // finger could bring it in.
        if (!outside(v)) return null;
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof android.support.v7.widget.RecyclerView) return null;
        }
        return "outside the window, no scrolling parent: " + v;
    }

    /** Each shown view under root with a click listener that a finger can't reach, a line each. */
    public static String unreachableUnder(View root) {
        StringBuilder out = new StringBuilder();
        // Only views with click listeners are listed, and "" means none of them is unreachable.
        if (root.isShown() && root.hasOnClickListeners() && unreachable(root) != null) out.append(unreachable(root)).append('\n');
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.append(unreachableUnder(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }

    /** The first visible view under root whose text is this (a row's label, a menu item, a dialog button). */
    public static View find(View root, String text) {
        // Stops at INVISIBLE and GONE views, so children of hidden views are never found.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares styled text by its characters as well.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Clicks the item with this text in the dialog (or menu) shown last and lets the app answer. */
    public Activity choose(String text, long millis) throws Exception {
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return run(millis);
    }

    /** The list row (a RecyclerView child) under v whose texts contain this text, or null. */
    public static View row(View v, String text) {
        // The text may be part of a row's texts: "07:30" finds the row showing "07:30 | Mon,Fri".
        // The search is depth-first and the first matching row wins.
        if (v.getParent() instanceof android.support.v7.widget.RecyclerView && texts(v).contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = row(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The app's dialog (not a progress dialog) shown last. */
    public static android.app.Dialog dialog() {
        android.app.Dialog last = null;
        // The last one shown wins. Null when no such dialog has been shown.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (!(d instanceof com.belrifen.home.view.CustomProgressDialog)) last = d;
        return last;
    }

    /** The visible texts under a view, " | "-separated. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Every text gets " | " in front, so a result starts with it, e.g. " | Sensor hub | Done".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
