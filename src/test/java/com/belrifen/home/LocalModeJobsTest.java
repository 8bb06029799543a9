package com.belrifen.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrifen.home.tool.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** J35/J36: local mode without login: the LAN devices with their readings, switching a plug and a bulb. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class LocalModeJobsTest {
    /**
     * The test's host. setUp starts a fresh one before each test and tearDown stops it after.
     */
    Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start(true);
        // the devices on the LAN belong to the demo account; an earlier login left its regid on the phone
        for (String sn : host.devices.devices.keySet()) host.devices.bound.put(sn, "a1b2c3d4e5f6");
        // This must equal the regid bound to every device above. A device whose bound regid
        // differs is left out of the list, as j35_devicesOfOtherAccountsAreNotListed shows.
        Preferences.setParam(RuntimeEnvironment.getApplication(), "regid_key", "a1b2c3d4e5f6");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Launches the app and lets the first screen settle for 2500 ms. It then taps local mode and
     * returns the screen shown 4000 ms later.
     */
    private Activity openLocalMode() throws Exception {
        host.launch();
        host.run(2500);
        return host.click(R.id.localModeTv, 4000);
    }

    @Test
    public void j35_listsOwnLanDevicesWithReadings() throws Exception {
        Activity a = openLocalMode();
        assertEquals("LocalDevicesActivity", a.getClass().getSimpleName());
        String texts = Host.texts(a.getWindow().getDecorView());
        // every device of the account, sorted by SN, with live power (UDP 90) and the hub's readings (UDP 88)
        assertTrue(texts, texts.contains("Colour bulb | Power | Melody light | Sensor hub | Desk plug | 42.0W | Power | Office strip | 164.0W"));
        assertTrue(texts, texts.contains("22.5℃ | 45.5% | 1013.2mbar"));
    }

    @Test
    public void j35_devicesOfOtherAccountsAreNotListed() throws Exception {
        // This is rebound before local mode opens, so the list sees the plug under another account
        // from the start.
        host.devices.bound.put("SWW1000041A10001", "0ther0account");
        String texts = Host.texts(openLocalMode().getWindow().getDecorView());
        assertFalse(texts, texts.contains("Desk plug"));
        assertTrue(texts, texts.contains("Office strip"));
    }

    @Test
    public void j36_switchesPlugAndBulbOverUdpAndUpdatesOldFirmware() throws Exception {
        host.devices.devices.get("SWW1000041A10001").put("ver", "5.01"); // older than the app's firmware for the plug
        Activity a = openLocalMode();
        assertEquals("", Host.unreachableUnder(a.getWindow().getDecorView()));
        Host.tap(switchOf(a, "Desk plug"));
        Host.tap(switchOf(a, "Colour bulb"));
        host.run(1500);
        // The plug keeps its switch as an array and the bulb as a plain number. For the plug,
        // entry 0 is read.
        assertEquals(0, host.devices.devices.get("SWW1000041A10001").getJSONArray("switch").getInt(0));
        assertEquals(0, host.devices.devices.get("CTW3000041A10005").getInt("switch"));
        String texts = Host.texts(a.getWindow().getDecorView());
        assertFalse(texts, texts.contains("42.0W")); // the plug's row no longer shows power once off
        Host.tap(switchOf(a, "Desk plug"));
        host.run(1500);
        assertEquals(1, host.devices.devices.get("SWW1000041A10001").getJSONArray("switch").getInt(0));
        // the plug's row offers Update (the bulb's, up to date, does not); the plug then runs the app's firmware
        assertEquals(View.GONE, rowOf(a, "Colour bulb").findViewById(R.id.device_update_btn).getVisibility());
        Host.tap(rowOf(a, "Desk plug").findViewById(R.id.device_update_btn));
        Activity update = host.run(3000);
        assertEquals("UpdateDeviceActivity", update.getClass().getSimpleName());
        assertEquals("5.07", host.devices.devices.get("SWW1000041A10001").getString("ver"));
    }

    /** J51 over the LAN: the colour bulb's strobe on (effect 4) and off again (0) */
    @Test
    public void j51_strobeOnAndOffOverUdp() throws Exception {
        Activity a = openLocalMode();
        Host.tap(rowOf(a, "Colour bulb"));
        Activity light = host.run(1000);
        Host.tap(light.findViewById(R.id.main_effects));
        host.run(500);
        Host.tap(light.findViewById(R.id.strobe_iv));
        host.run(1000);
        assertEquals(4, host.devices.devices.get("CTW3000041A10005").getInt("effect"));
        Host.tap(light.findViewById(R.id.strobe_iv));
        host.run(1000);
        assertEquals(0, host.devices.devices.get("CTW3000041A10005").getInt("effect"));
    }

    private static View switchOf(Activity a, String name) {
        return rowOf(a, name).findViewById(R.id.device_switch_sb);
    }

    /**
     * Only rows the RecyclerView has laid out are searched, so a device scrolled out of view fails
     * with AssertionError. Matching is by substring, and the first matching row wins.
     */
    private static View rowOf(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Host.texts(row).contains(name)) return row;
        }
        throw new AssertionError(name + " not listed");
    }
}
