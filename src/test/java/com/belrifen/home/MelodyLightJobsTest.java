package com.belrifen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.melodyLight.MelodyLightDeviceSettingActivity;
import com.belrifen.home.activity.melodyLight.MelodyLightMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** J58-J62 (the melody light) from the device list against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MelodyLightJobsTest {
    static final String LAMP = "SPW1000001A10006";
    private Host host;

    @Before
    public void setUp() throws Exception {
        LightJobsTest.resetStatics();
        host = Host.start(false);
    }

    @After
    public void tearDown() {
        host.stop();
        LightJobsTest.resetStatics();
    }

    private JSONObject state() throws Exception {
        return host.cloud.device(LAMP).getJSONObject("q").getJSONObject("534");
    }

    /** J58: colour tab: the wheel's centre switches off, the ring picks a colour, the bar sets the brightness, "white" (cloud 237) */
    @Test
    public void j58SwitchColourBrightnessWhite() throws Exception {
        Activity lamp = LightJobsTest.openDevice(host, "Melody light");
        assertTrue(String.valueOf(lamp), lamp instanceof MelodyLightMainActivity);
        host.run(500);
        View wheel = lamp.findViewById(R.id.color_view);
        int w = lamp.findViewById(R.id.colorView_rl).getLayoutParams().width; // the wheel's picture is made this size
        LightJobsTest.tap(wheel, w / 2f, w / 2f);
        host.run(500);
        assertEquals(0, state().getInt("switch"));
        LightJobsTest.tap(wheel, w * 0.85f, w / 2f);
        host.run(500);
        assertEquals(1, state().getInt("switch"));
        SeekBar bar = lamp.findViewById(R.id.bright_seek_bar);
        bar.setProgress(50);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        host.run(500);
        assertEquals(50, state().getInt("br"));
        lamp.findViewById(R.id.lighting_iv).performClick();
        host.run(500);
        assertEquals(255, state().getInt("g"));
        assertEquals(200, state().getInt("br"));
    }

    /** J60: timer tab: 1 minute (cloud 204, read back by 515), then stop */
    @Test
    public void j60CountdownTimer() throws Exception {
        Activity lamp = LightJobsTest.openDevice(host, "Melody light");
        lamp.findViewById(R.id.light_timer_fragment_rb).performClick();
        host.run(800);
        lamp.findViewById(R.id.light_timer_1m).performClick();
        host.run(500);
        JSONObject timer = state515();
        assertEquals(60, timer.getInt("delay"));
        assertEquals(0, timer.getInt("switch")); // the lamp is on: the timer switches it off
        lamp.findViewById(R.id.light_timer_status_stop).performClick();
        host.run(500);
        assertEquals(0, state515().length());
    }

    private JSONObject state515() throws Exception {
        return host.cloud.device(LAMP).getJSONObject("q").getJSONObject("515").getJSONArray("port").getJSONObject(0);
    }

    /** J62: settings from the colour tab's title: rename (201), "save colour" (239), about, reset (120 op 2) */
    @Test
    public void j62DeviceSettings() throws Exception {
        Activity lamp = LightJobsTest.openDevice(host, "Melody light");
        Activity settings = host.click(R.id.light_title_right_tv, 300);
        assertTrue(String.valueOf(settings), settings instanceof MelodyLightDeviceSettingActivity);
        settings.findViewById(R.id.light_device_setting_name_rl).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_text_name)).setText("Bedside");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        host.run(500);
        assertEquals("Bedside", host.cloud.device(LAMP).getString("name"));
        settings.findViewById(R.id.light_device_setting_save_color).performClick();
        host.run(500);
        assertEquals(1, state().getInt("save"));
        assertEquals("DevicesAboutActivity", host.click(R.id.light_device_setting_about_rl, 300).getClass().getSimpleName());
        host.shown = settings;
        settings.findViewById(R.id.light_device_setting_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(host.run(500) instanceof MainFragmentActivity);
        assertEquals(null, host.cloud.device(LAMP));
    }
}
