package com.belrifen.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.CloudStandIn;
import standin.DeviceStandIn;

/**
 * The host's start of the app (mvn -B test -Dtest=AppStart): starts the cloud and device stand-ins on loopback,
 * launches the manifest's launcher activity, lets the app's own start flow run, prints the activity shown and its
 * visible texts and saves a picture of the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Host: the phone's Wi-Fi is on 127.0.0.2, so the app's a.b.c.255 broadcast stays on this machine. */
    static void wifiOnLoopback() {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        try {
            info.setInetAddress(java.net.InetAddress.getByName("127.0.0.2"));
        } catch (java.net.UnknownHostException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(info).setSSID("home");
        Shadows.shadowOf(wm).setConnectionInfo(info);
    }

    static Activity shown;

    /**
     * Runs the main looper for the given time while the app's network threads answer, and, as the system does,
     * opens each activity the app starts.
     */
    static Activity run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        return shown;
    }

    static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void start() throws Exception {
        CloudStandIn cloud = CloudStandIn.start(0);
        DeviceStandIn devices = DeviceStandIn.start("0.0.0.0", 8888, 0);
        System.setProperty("belrifen.cloud", cloud.url());
        try {
            wifiOnLoopback();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            shown = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            Activity a = run(3000);
            StringBuilder sb = new StringBuilder();
            View root = a.getWindow().getDecorView();
            texts(root, sb);
            System.out.println("Shown: " + a.getClass().getName() + sb);
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream o = new FileOutputStream("target/start.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        } finally {
            devices.stop();
            cloud.stop();
        }
    }
}
