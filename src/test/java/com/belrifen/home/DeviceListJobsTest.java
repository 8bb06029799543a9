package com.belrifen.home;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrifen.home.view.SwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** J15-J18: the main device list after logging in against the cloud stand-in and its seeded devices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class DeviceListJobsTest {
    Host host;
    Activity main;

    @Before
    public void logIn() throws Exception {
        host = Host.start(false);
        main = host.logIn("demo@belrifen.test", "123456");
        // The list fills only after the login answers arrive. This waits up to 50 runs of 100 ms
        // and stops as soon as the camera row is laid out.
        for (int t = 0; t < 50 && row("Front camera") == null; t++) host.run(100);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    View row(String name) {
        return Host.row(main.getWindow().getDecorView(), name);
    }

    SwitchButton switchOf(String name) {
        return row(name).findViewById(R.id.device_switch_sb);
    }

    String watt(String name) {
        TextView t = row(name).findViewById(R.id.device_temp_tv);
        // A switched-off device hides its power reading, so it reads as "" rather than as an old
        // figure.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void j15_listShowsStatePowerAndHubReadings_pollsAndRefreshes() throws Exception {
        assertEquals("MainFragmentActivity", main.getClass().getSimpleName());
        String shown = Host.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Demo") && shown.contains("Front camera"));
        assertTrue(shown, shown.contains("22.5℃") && shown.contains("45.5%") && shown.contains("1013.2mbar"));
        // "" means every shown view with a click listener can be reached by a finger.
        assertEquals("", Host.unreachableUnder(main.getWindow().getDecorView()));
        assertEquals("93.0W", watt("TV strip"));           // 85 + 8 W of the two ports on
        assertTrue(switchOf("TV strip").isChecked());
        assertTrue(switchOf("Colour bulb").isChecked());    // 30401 switch 1
        assertFalse(switchOf("Garage switch").isEnabled()); // offline: greyed, no switch
        Host.tap(row("Garage switch").findViewById(R.id.device_list_item_rl));
        assertEquals("Device offline", ShadowToast.getTextOfLatestToast());

        // the plug is switched off elsewhere: the 5 s poll (511) shows it
        host.cloud.device("SWW1000041A10001").getJSONArray("switch").put(0, 0);
        // 5.5 s covers one full 5 s poll, plus a margin for the network thread's answer.
        host.run(5500);
        assertFalse(switchOf("Desk plug").isChecked());
        assertEquals("", watt("Desk plug"));

        // a device bound elsewhere appears after a pull to refresh (500)
        host.cloud.bind("demo@belrifen.test", new JSONObject("{\"sn\":\"SWW1000041A10009\",\"name\":\"Hall plug\",\"ver\":\"5.07\","
                + "\"sak\":\"\",\"pname\":[\"Hall\"],\"switch\":[1],\"load\":[10]}"));
        Host.pull(main.findViewById(R.id.main_SwipeRefresh));
        host.run(1500);
        assertNotNull(row("Hall plug"));
        assertEquals("10.0W", watt("Hall plug"));
    }

    @Test
    public void j16_switchPlugAndBulbFromTheList() throws Exception {
        Host.tap(switchOf("TV strip"));        // some ports on: all off (cloud 200 port 0)
        host.run(1000);
        assertEquals("[0,0,0,0]", host.cloud.device("SWW4000041A10002").getJSONArray("switch").toString());
        Host.tap(switchOf("Colour bulb"));     // cloud 253
        host.run(5500);                              // the next poll reads the new states back
        assertFalse(switchOf("TV strip").isChecked());
        assertEquals("", watt("TV strip"));
        assertFalse(switchOf("Colour bulb").isChecked());
        Host.tap(switchOf("TV strip"));
        host.run(5500);
        assertTrue(switchOf("TV strip").isChecked());
        assertEquals("178.0W", watt("TV strip"));
    }

    @Test
    public void j17_deleteDevice_longPress() throws Exception {
        Host.longPress(row("Desk plug").findViewById(R.id.device_list_item_rl));
        assertSame(main, host.run(300));              // the press opens the menu only, not the plug too
        host.choose("Delete", 100);
        host.choose("OK", 1500);                     // "Reset the device to factory settings?" -> 120 op 2
        assertNull(row("Desk plug"));
        assertNull(host.cloud.device("SWW1000041A10001"));
        // the camera goes with 112 and its sak; an offline device can still be removed
        Host.longPress(row("Front camera").findViewById(R.id.device_list_item_rl));
        host.choose("Delete", 100);
        host.choose("OK", 1500);
        Host.longPress(row("Garage switch").findViewById(R.id.device_list_item_rl));
        host.choose("Delete", 100);
        host.choose("OK", 1500);
        // One more poll after the last delete lets the list drop the rows the cloud removed.
        host.run(5500);
        assertNull(row("Front camera"));
        assertNull(row("Garage switch"));
        assertNotNull(row("TV strip"));
        assertNull(host.cloud.device("CMW1010060000101"));
    }

    @Test
    public void j18_backKeyAsksBeforeQuitting() throws Exception {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.choose("Cancel", 100);
        // Cancel only closes the dialog, so the next back key must ask again rather than quit.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(Host.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit the app?"));
        host.choose("OK", 100);
        assertTrue(main.isFinishing());
    }
}
