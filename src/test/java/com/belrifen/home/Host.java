package com.belrifen.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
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
        h.cloud = CloudStandIn.start(0);
        System.setProperty("belrifen.cloud", h.cloud.url());
        if (lan) {
            h.devices = DeviceStandIn.start("0.0.0.0", 8888, 0);
            h.devices.cloud = h.cloud;
        }
        // the phone's Wi-Fi is on 127.0.0.2, so the app's a.b.c.255 broadcast stays on this machine
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        info.setInetAddress(InetAddress.getByName("127.0.0.2"));
        Shadows.shadowOf(info).setSSID("home");
        Shadows.shadowOf(wm).setConnectionInfo(info);
        return h;
    }

    public void stop() {
        if (devices != null) devices.stop();
        cloud.stop();
    }

    /** Opens the manifest's launcher activity, as the launcher does. */
    public Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(launch);
    }

    public Activity open(Intent intent) throws Exception {
        shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        return shown;
    }

    /**
     * Runs the main looper for the given time while the app's network threads answer and, as the system does,
     * opens each activity the app starts. Returns the activity shown last.
     */
    public Activity run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            // Robolectric hands back the latest start first: open them in the order the app started them
            java.util.LinkedList<Intent> started = new java.util.LinkedList<>();
            for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.addFirst(i);
            for (Intent next : started) if (next.getComponent() != null) open(next);
        }
        return shown;
    }

    /** Clicks the view with this id on the shown activity and lets the app answer. */
    public Activity click(int id, long millis) throws Exception {
        shown.findViewById(id).performClick();
        return run(millis);
    }

    /** The visible texts under a view, " | "-separated. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
