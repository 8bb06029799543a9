/*
 * Robolectric tests that drive the sensor hub's screens as a user would, through a Host that logs
 * in, taps views and runs the app's loop for given times. Each test then checks both the widgets
 * and the JSON that host.cloud keeps for the hub. The helpers build on one another: openHub logs
 * in and opens the hub's sensor list, openSettings goes on to its settings screen, and each test
 * carries on from there. A save is checked through kept, which reads the answer stored under "q"
 * for a command number, so the test sees what a later read by the app would get. host.shown has to
 * be the screen whose ids the next click names, which is why some tests set it by hand.
 */
package com.belrifen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.belrifen.home.activity.common.DisturbPeriodActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.plug.DevicesAboutActivity;
import com.belrifen.home.activity.sensor.AlertModeChooseSensorActivity;
import com.belrifen.home.activity.sensor.BulbSettingActivity;
import com.belrifen.home.activity.sensor.ClockModeActivity;
import com.belrifen.home.activity.sensor.ClockModeRingActivity;
import com.belrifen.home.activity.sensor.DoorBellSoundActivity;
import com.belrifen.home.activity.sensor.DoorSensorActivity;
import com.belrifen.home.activity.sensor.EditClockModeActivity;
import com.belrifen.home.activity.sensor.MessageSettingActivity;
import com.belrifen.home.activity.sensor.NightLightModeActivity;
import com.belrifen.home.activity.sensor.NightLightModeChooseSensorActivity;
import com.belrifen.home.activity.sensor.SensorDeviceSettingActivity;
import com.belrifen.home.activity.sensor.SmartSensorMainActivity;
import com.belrifen.home.activity.sensor.TriggerSensorGroupListActivity;
import com.belrifen.home.adapter.sensor.GuardModeChooseRingListAdapter;
import com.belrifen.home.bean.AlarmModeBean;
import com.belrifen.home.bean.ClockModeBean;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.net.JoinJson;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.toggleButton.ToggleButton;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/** J71-J76 (the sensor hub's bulb and settings screens) against the cloud stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class HubSettingsJobsTest {
    /**
     * Serial that the cloud's device record for the hub is keyed by; kept, cloudSensor and the
     * offline test all look the hub up with it.
     */
    private static final String HUB = "SRW1000041A10007";
    /**
     * j72FirmwareUpdate replaces this field with a second Host, so tearDown stops whichever Host
     * is current.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh Host, so changes one test makes to the cloud's records do not
        // carry into the next. j72FirmwareUpdate stops this one and starts its own with true.
        host = Host.start(false);
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that failed midway, and stops the Host the field
        // holds at that moment.
        host.stop();
    }

    /** logged in, the hub tapped in the device list: its sensor list */
    private Activity openHub() throws Exception {
        host.logIn("demo@belrifen.test", "123456");
        // The device list fills only after the login's answers arrive, so the test polls with
        // until rather than looking for the row once.
        host.until(() -> Host.row(host.shown.getWindow().getDecorView(), "Sensor hub") != null);
        // Host.row returns the whole row; the tap goes to its device_list_item_rl child, as in
        // every other opening of a device here.
        Host.tap(Host.row(host.shown.getWindow().getDecorView(), "Sensor hub").findViewById(R.id.device_list_item_rl));
        Activity hub = host.await(SmartSensorMainActivity.class);
        // Waits until at least one sensor row is laid out, so that later Host.row lookups on this
        // list have rows to search.
        host.until(() -> ((RecyclerView) hub.findViewById(R.id.smartSensorRecyclerView)).getChildCount() > 0);
        // Every screen the tests open is checked the same way: Host.unreachableUnder must report
        // nothing for it.
        assertEquals("", Host.unreachableUnder(hub.getWindow().getDecorView()));
        return hub;
    }

    /** taps a row of the hub's sensor list, scrolled (as a finger drags it) until the row shows */
    private void tapSensor(Activity hub, String text) throws Exception {
        // The row is found by its text anywhere under the window, and only then is the list
        // scrolled to it.
        View row = Host.row(hub.getWindow().getDecorView(), text);
        RecyclerView list = hub.findViewById(R.id.smartSensorRecyclerView);
        // The scroll position is the row's index among the list's current children. run(100) on
        // the next line lets the scroll settle before the tap lands.
        list.scrollToPosition(list.indexOfChild(row));
        host.run(100);
        Host.tap(row.findViewById(R.id.item_sense_rl));
    }

    /** the hub's title-bar gear: its settings, loaded */
    private Activity openSettings() throws Exception {
        openHub();
        // llRight is the right button of the title bar, which on the hub screen is the gear.
        // titleOk clicks the same id on later screens.
        host.click(R.id.llRight, 300);
        Activity settings = host.await(SensorDeviceSettingActivity.class);
        // The settings screen loads its values after it opens, so it gets a second to take the
        // answers before anything is asserted.
        host.run(1000);
        assertEquals("", Host.unreachableUnder(settings.getWindow().getDecorView()));
        return settings;
    }

    private void confirm() throws Exception {
        // The tap goes to confirm_btn of the dialog Host.dialog returns. The 500 ms run that
        // follows lets the request the dialog starts reach the cloud and the answer come back.
        Host.tap(Host.dialog().findViewById(R.id.confirm_btn));
        host.run(500);
    }

    /** the title bar's right button (OK, save) */
    private Activity titleOk() throws Exception {
        // Host.click returns the activity shown once the wait is over, so callers can tell whether
        // a new screen opened or the same one stayed.
        return host.click(R.id.llRight, 500);
    }

    /** a picker dialog (PickerViewTime / PickerViewNum): its wheels set to these values, then OK */
    private void pick(int... values) throws Exception {
        // The picker is taken to be the latest dialog. A caller must open it just before calling,
        // or the wheels of an older dialog would be set.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wheels are the NumberPicker children of the first picker's parent. If the dialog has
        // no NumberPicker, first returns null and this line throws.
        ViewGroup wheels = (ViewGroup) first(picker.getWindow().getDecorView(), NumberPicker.class).getParent();
        // The values are given to the wheels in order, and any child that is not a NumberPicker is
        // skipped. For example, pick(22, 0) sets the hour wheel to 22 and the minute wheel to 0.
        // Passing fewer values than there are wheels throws ArrayIndexOutOfBoundsException.
        for (int i = 0, k = 0; i < wheels.getChildCount(); i++) {
            if (wheels.getChildAt(i) instanceof NumberPicker) ((NumberPicker) wheels.getChildAt(i)).setValue(values[k++]);
        }
        Host.tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        host.run(200);
    }

    /**
     * Searches depth first, parent before children and children in index order, and returns the
     * first view of the type, or null if there is none.
     */
    private static View first(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = first(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    /** taps the list's row whose sensor (or ring) has this text */
    private void tapRow(Activity a, int listId, String text) throws Exception {
        // Only rows currently laid out are searched, since getChildCount counts views and not
        // adapter items, so a row further down the list is not found.
        ListView list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                Host.tap(list.getChildAt(i));
                host.run(500);
                return;
            }
        }
        // When no row matches, the failure message lists every text the list shows, to make the
        // mismatch plain.
        throw new AssertionError(text + " not in " + Host.texts(list));
    }

    private String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** what the cloud answers for a query command of the hub */
    private JSONObject kept(String cmd) throws Exception {
        // The record holds, under "q", one stored answer per query command, and writes from the
        // app update these answers.
        return host.cloud.device(HUB).getJSONObject("q").getJSONObject(cmd);
    }

    /**
     * Searches the 517 answer's "sensor" array first, then its "dev" array, and returns the first
     * entry with this id, or null if neither array has it.
     */
    private JSONObject cloudSensor(String id) throws Exception {
        JSONObject hub = kept("517");
        for (String list : new String[]{"sensor", "dev"}) {
            JSONArray a = hub.getJSONArray(list);
            for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("id").equals(id)) return a.getJSONObject(i);
        }
        return null;
    }

    /** J71: tap the hub bulb: switch it off and on, then set its brightness (234) */
    @Test
    public void j71HubBulb() throws Exception {
        Activity hub = openHub();
        tapSensor(hub, "Hub bulb");
        Activity bulb = host.await(BulbSettingActivity.class);
        assertEquals("", Host.unreachableUnder(bulb.getWindow().getDecorView()));
        // The checkbox reads unchecked while the bulb is on. The first tap checks it and the
        // cloud's switch becomes 0.
        CheckBox off = bulb.findViewById(R.id.bulb_switch_cb);
        SeekBar bright = bulb.findViewById(R.id.bright_seek_bar);
        assertFalse(off.isChecked());
        // The bar opens at the bulb's stored brightness of 60. Switching off shows 0, and
        // switching back on restores 60.
        assertEquals(60, bright.getProgress());
        Host.tap(off);
        host.run(500);
        assertEquals(0, cloudSensor("E3000706").getInt("switch"));
        assertEquals(0, bright.getProgress());
        Host.tap(off);
        host.run(500);
        assertEquals(1, cloudSensor("E3000706").getInt("switch"));
        assertEquals(60, bright.getProgress());
        // setProgress alone does not send anything. The test then calls onStopTrackingTouch
        // itself, as a finger lifting off the bar would. The cloud's data then holds the bar's
        // value of 25, and switch stays 1.
        bright.setProgress(25);
        Shadows.shadowOf(bright).getOnSeekBarChangeListener().onStopTrackingTouch(bright);
        host.run(500);
        assertEquals(25, cloudSensor("E3000706").getInt("data"));
        assertEquals(1, cloudSensor("E3000706").getInt("switch"));
    }

    /** J72: the hub's settings: rename (201), about, factory reset (120 op 2) back to the device list */
    @Test
    public void j72HubSettings() throws Exception {
        Activity settings = openSettings();
        assertEquals("Sensor hub", text(settings, R.id.device_setting_name));
        assertEquals("5.02", text(settings, R.id.device_setting_version_tv));
        // The update row stays invisible while the hub's version, 5.02, is the newest the app
        // knows of.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.device_setting_update).getVisibility()); // newest firmware
        host.click(R.id.device_setting_name_rl, 300);
        ((TextView) Host.dialog().findViewById(R.id.dialog_edit_text_name)).setText("Hall hub");
        confirm();
        assertEquals("Hall hub", host.cloud.device(HUB).getString("name"));
        assertEquals("Hall hub", text(settings, R.id.device_setting_name));
        Activity about = host.click(R.id.device_setting_about_rl, 300);
        assertTrue(String.valueOf(about), about instanceof DevicesAboutActivity);
        assertTrue(Host.texts(about.getWindow().getDecorView()), Host.texts(about.getWindow().getDecorView()).contains(HUB));
        // The about screen stays on top. Setting host.shown back to the settings lets the next
        // click find the reset row by its id without going back.
        host.shown = settings;
        host.click(R.id.device_setting_reset, 300);
        assertEquals(settings.getString(R.string.factory_reset_hint), ((TextView) Host.dialog().findViewById(R.id.message)).getText().toString());
        confirm();
        // A reset that is confirmed returns to the device list, and the cloud no longer has a
        // record for the hub.
        host.await(MainFragmentActivity.class);
        assertNull(host.cloud.device(HUB));
    }

    /** J72: firmware: the hub on the LAN with older firmware than the app knows of: update opens the firmware screen */
    @Test
    public void j72FirmwareUpdate() throws Exception {
        // The Host from setUp is stopped and replaced by one started with true, before the version
        // is lowered and anyone logs in.
        host.stop();
        host = Host.start(true);
        // The version is set to 5.01 before login, so the list sees a hub one step behind 5.02,
        // the version the settings later offer.
        host.cloud.device(HUB).put("ver", "5.01");
        host.logIn("demo@belrifen.test", "123456");
        // the list offers the update once the hub answers the LAN broadcast
        host.until(() -> Host.row(host.shown.getWindow().getDecorView(), "Sensor hub") != null && Host.row(host.shown.getWindow().getDecorView(), "Sensor hub").findViewById(R.id.device_update_btn).getVisibility() == View.VISIBLE);
        Host.tap(Host.row(host.shown.getWindow().getDecorView(), "Sensor hub").findViewById(R.id.device_list_item_rl));
        host.await(SmartSensorMainActivity.class);
        // The gear is clicked straight away, with a 1000 ms wait, and the returned screen must be
        // the hub's settings.
        Activity settings = host.click(R.id.llRight, 1000);
        assertTrue(String.valueOf(settings), settings instanceof SensorDeviceSettingActivity);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.device_setting_update).getVisibility());
        assertEquals("5.02", text(settings, R.id.device_setting_newversion_tv));
        Activity update = host.click(R.id.device_setting_update, 3000);
        // The class is matched by its simple name. The assertion on the next line expects exactly
        // the texts " | Sensor hub | Done", which shows how Host.texts joins texts with " | ".
        assertEquals("UpdateDeviceActivity", update.getClass().getSimpleName());
        assertEquals(" | Sensor hub | Done", Host.texts(update.getWindow().getDecorView()));
    }

    /** J73: push settings: on, do-not-disturb 22:00-07:00, push from the motion sensor only (250); reopened, 529 reads them back */
    @Test
    public void j73MessageSettings() throws Exception {
        Activity settings = openSettings();
        Activity push = host.click(R.id.device_setting_message_rl, 500);
        assertTrue(String.valueOf(push), push instanceof MessageSettingActivity);
        assertEquals("", Host.unreachableUnder(push.getWindow().getDecorView()));
        // The time row is gone until the do-not-disturb toggle is switched on, and visible
        // afterwards.
        assertEquals(View.GONE, push.findViewById(R.id.message_fwdnd_time_rl).getVisibility());
        host.click(R.id.message_fwdnd_tb, 100);
        assertEquals(View.VISIBLE, push.findViewById(R.id.message_fwdnd_time_rl).getVisibility());
        host.click(R.id.message_fwdnd_time_rl, 300);
        host.await(DisturbPeriodActivity.class);
        host.click(R.id.startTimeRl, 100);
        // The start wheels are set to 22:00 and the end wheels to 07:00. Then titleOk saves, and
        // the push screen shows "22:00-07:00".
        pick(22, 0);
        host.click(R.id.endTimeRl, 100);
        pick(7, 0);
        titleOk();
        host.await(MessageSettingActivity.class);
        assertEquals("22:00-07:00", text(push, R.id.message_fwdnd_time_tv));
        host.click(R.id.message_device_rl, 300);
        Activity choose = host.await(AlertModeChooseSensorActivity.class);
        tapRow(choose, R.id.alert_choose_sensor_lv, "Hall motion");
        titleOk();
        host.await(MessageSettingActivity.class);
        titleOk();
        host.await(SensorDeviceSettingActivity.class);
        JSONObject saved = kept("529");
        // utc is the opposite of the zone's offset, in minutes. At UTC+2 the offset is 7,200,000
        // ms, which gives utc = -120.
        int utc = -TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        assertEquals(1, saved.getInt("en"));
        // Only the hall motion sensor's id is sent, because it is the only row tapped on the
        // chooser.
        assertEquals("[\"14000704\"]", saved.getJSONArray("id").toString());
        // The disturb times are kept as minutes of the day in UTC, wrapped into 0..1439. At UTC+2,
        // 22:00 becomes 1320 - 120 = 1200 and 07:00 becomes 300. At UTC-8, 22:00 becomes 1320 +
        // 480 = 1800, and floorMod takes that to 360.
        assertEquals(Math.floorMod(22 * 60 + utc, 1440), saved.getJSONArray("disturb").getInt(0));
        assertEquals(Math.floorMod(7 * 60 + utc, 1440), saved.getJSONArray("disturb").getInt(1));

        push = host.click(R.id.device_setting_message_rl, 500);
        assertTrue(((ToggleButton) push.findViewById(R.id.message_fwdnd_tb)).getToggleOn());
        assertEquals("22:00-07:00", text(push, R.id.message_fwdnd_time_tv));
        choose = host.click(R.id.message_device_rl, 300);
        ListView list = choose.findViewById(R.id.alert_choose_sensor_lv);
        // getCount walks every adapter item, not only the laid-out rows. Each sensor must be
        // chosen exactly when its id is 14000704, and the failure message names the id.
        for (int i = 0; i < list.getCount(); i++) {
            SensorDetailsInfo s = (SensorDetailsInfo) list.getItemAtPosition(i);
            assertEquals(s.getId(), s.getId().equals("14000704"), s.isChoose());
        }
    }

    /** back from the settings to the hub, and into the settings again: they load afresh from the cloud */
    private Activity reopenSettings() throws Exception {
        // Going back and pressing the gear again creates a new settings activity, so its values
        // come from new queries and not from fields the old screen kept.
        host.click(R.id.llLeftGoBack, 500);
        host.await(SmartSensorMainActivity.class);
        host.click(R.id.llRight, 300);
        Activity settings = host.await(SensorDeviceSettingActivity.class);
        host.run(1000);
        return settings;
    }

    /** J74: night-light mode: on, the third colour, off 10 min after the hall motion sensor last fired (223); read back by 523 */
    @Test
    public void j74NightLightMode() throws Exception {
        openSettings();
        Activity mode = host.click(R.id.sensor_device_setting_night_light_rl, 500);
        assertTrue(String.valueOf(mode), mode instanceof NightLightModeActivity);
        // The colour, delay and sensor settings stay gone until the mode's switch is turned on.
        assertEquals(View.GONE, mode.findViewById(R.id.mode_light_setting_ly).getVisibility());
        host.click(R.id.mode_light_switch, 100);
        assertEquals(View.VISIBLE, mode.findViewById(R.id.mode_light_setting_ly).getVisibility());
        assertEquals("", Host.unreachableUnder(mode.getWindow().getDecorView()));
        host.click(R.id.color_3, 100);
        host.click(R.id.mode_delay_time_choose_rl, 100);
        // The delay picker has a single wheel, so one value fills it. The hint then reads 10
        // minutes.
        pick(10);
        assertEquals("Turns off 10 minutes after the last motion", text(mode, R.id.mode_delay_time_choose_hint));
        host.click(R.id.mode_choose_human_sensor_rl, 300);
        Activity choose = host.await(NightLightModeChooseSensorActivity.class);
        tapRow(choose, R.id.mode_choose_sensor_lv, "Hall motion");
        titleOk();
        host.await(NightLightModeActivity.class);
        assertEquals("Hall motion", text(mode, R.id.mode_choose_human_sensor_value));
        titleOk();
        host.await(SensorDeviceSettingActivity.class);
        JSONObject saved = kept("523");
        // The cloud keeps r, g and b separately. Color.rgb joins them with full alpha, which must
        // equal the resource colour bath_3 behind the third swatch.
        int third = mode.getResources().getColor(R.color.bath_3);
        assertEquals(1, saved.getInt("en"));
        assertEquals(10, saved.getInt("delay"));
        assertEquals("[\"14000704\"]", saved.getJSONArray("seid").toString());
        assertEquals(third, Color.rgb(saved.getInt("r"), saved.getInt("g"), saved.getInt("b")));

        reopenSettings();
        mode = host.click(R.id.sensor_device_setting_night_light_rl, 500);
        assertTrue(((ToggleButton) mode.findViewById(R.id.mode_light_switch)).getToggleOn());
        assertEquals("10 min", text(mode, R.id.mode_delay_time_choose_value));
        assertEquals("Hall motion", text(mode, R.id.mode_choose_human_sensor_value));
        ImageView colour = mode.findViewById(R.id.color_3);
        // The ticked look is checked through the drawable's resource id. The expected id is
        // shape_select_background_clock_yes plus 2, for the third colour.
        assertEquals(R.drawable.shape_select_background_clock_yes + 2, Shadows.shadowOf(colour.getDrawable()).getCreatedFromResId()); // ticked
    }

    /** taps the item with this text on the dialog shown last (an action sheet) */
    private void sheet(String item) throws Exception {
        // The item is found by its exact text anywhere in the latest dialog, and the assertion
        // names the text when it is missing.
        View v = Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        assertTrue(item, v != null);
        Host.tap(v);
        host.run(300);
    }

    /** on the clock list: + opens a new alarm clock; set its time, OK (245 with the whole list) */
    private Activity addClock(int hour, int min) throws Exception {
        // On the clock list the title bar's right button is the "+". Only the wheels are set here;
        // the caller's titleOk saves, so the caller can change repeat, colour or ring first.
        titleOk();
        Activity edit = host.await(EditClockModeActivity.class);
        ((NumberPicker) edit.findViewById(R.id.edit_clock_hour)).setValue(hour);
        ((NumberPicker) edit.findViewById(R.id.edit_clock_min)).setValue(min);
        return edit;
    }

    private JSONArray alarms() throws Exception {
        // The 525 answer holds the hub's whole list of clocks.
        return kept("525").getJSONArray("alarm");
    }

    /** J75: alarm clocks: add one at 07:30 Mon+Fri, colour, ring 3 (preview 238, save 245); at most 3; switch one off; delete one */
    @Test
    public void j75AlarmClocks() throws Exception {
        openSettings();
        Activity clocks = host.click(R.id.device_setting_clock_mode_rl, 1000);
        assertTrue(String.valueOf(clocks), clocks instanceof ClockModeActivity);
        RecyclerView list = clocks.findViewById(R.id.recyclerView);
        // The hub starts with no clocks, so the list has no rows.
        assertEquals(0, list.getChildCount());

        Activity edit = addClock(7, 30);
        assertEquals("", Host.unreachableUnder(edit.getWindow().getDecorView()));
        // repeat_1 and repeat_5 are the Monday and Friday days. The saved week array, read from
        // Sunday at index 0, becomes [0,1,0,0,0,1,0].
        host.click(R.id.edit_clock_repeat_1, 100);
        host.click(R.id.edit_clock_repeat_5, 100);
        host.click(R.id.color_2, 100);
        host.click(R.id.edit_clock_lain_rl, 300);
        Activity ring = host.await(ClockModeRingActivity.class);
        tapRow(ring, R.id.mode_choose_sensor_lv, "Ring 3");
        // Tapping "Ring 3" plays it at once through 238 with spk 4. In the same way, "Ring 5"
        // sends 6 in j76.
        assertEquals(4, kept("238").getInt("spk")); // the hub played it
        titleOk();
        host.await(EditClockModeActivity.class);
        assertEquals("Ring 3", text(edit, R.id.edit_clock_lain_value));
        titleOk();
        host.await(ClockModeActivity.class);
        host.run(1000);
        JSONObject first = alarms().getJSONObject(0);
        // The time is kept as minutes from midnight: 7 * 60 + 30 = 450.
        assertEquals(450, first.getInt("time"));
        assertEquals("[0,1,0,0,0,1,0]", first.getJSONArray("week").toString());
        assertEquals(4, first.getInt("spk"));
        assertEquals(1, first.getInt("en"));
        assertEquals(clocks.getResources().getColor(R.color.bath_2), Color.rgb(first.getInt("r"), first.getInt("g"), first.getInt("b")));
        // The row shows the time and the short day names joined by " | ".
        assertTrue(Host.texts(list), Host.texts(list).contains("07:30 | Mon,Fri"));

        addClock(8, 0);
        titleOk();
        host.await(ClockModeActivity.class);
        addClock(9, 15);
        titleOk();
        host.await(ClockModeActivity.class);
        host.run(1000);
        // The clocks at 08:00 and 09:15 make three, both in the cloud and as laid-out rows.
        assertEquals(3, alarms().length());
        assertEquals(3, list.getChildCount());
        // A fourth "+" does not open the editor. The list stays shown with the three_clock message
        // in a dialog, which is dismissed so that later taps reach the list.
        titleOk(); // a fourth
        assertEquals(ClockModeActivity.class, host.shown.getClass());
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains(clocks.getString(R.string.three_clock)));
        Host.dialog().dismiss();

        // switch the 07:30 clock off: the whole list is sent again, each clock as it was
        Host.tap(Host.row(clocks.getWindow().getDecorView(), "07:30").findViewById(R.id.item_clock_switch));
        host.run(500);
        // Switching a clock off sends all the clocks. The first loses only its en, keeping spk 4,
        // and the second stays enabled.
        assertEquals(0, alarms().getJSONObject(0).getInt("en"));
        assertEquals(4, alarms().getJSONObject(0).getInt("spk"));
        assertEquals(1, alarms().getJSONObject(1).getInt("en"));

        // delete the 08:00 one
        Host.tap(Host.row(clocks.getWindow().getDecorView(), "08:00").findViewById(R.id.item_clock_time_rl));
        host.run(200);
        sheet(clocks.getString(R.string.delete));
        confirm();
        assertEquals(2, alarms().length());
        // With 08:00 gone, the second clock is 09:15, which is 9 * 60 + 15 = 555 minutes. The next
        // run of 1000 ms lets the list redraw.
        assertEquals(555, alarms().getJSONObject(1).getInt("time"));
        host.run(1000);
        assertFalse(Host.texts(list).contains("08:00"));
        assertEquals(2, list.getChildCount());
    }

    /** J76: a door bell on the hub: choose its sound, hearing each (238), save (233); reopened, 526 reads it back */
    @Test
    public void j76DoorBellSound() throws Exception {
        // A door bell is added to the hub's sensors before anything opens, so the settings show
        // the bell row from their first load.
        kept("517").getJSONArray("sensor").put(new JSONObject("{id:'19000709',name:'Door bell',state:1,data:0,batt:100,online:1}"));
        Activity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.device_setting_door_bell_rl).getVisibility());
        Activity bell = host.click(R.id.device_setting_door_bell_rl, 500);
        assertTrue(String.valueOf(bell), bell instanceof DoorBellSoundActivity);
        tapRow(bell, R.id.mode_choose_sensor_lv, "Ring 5");
        assertEquals(6, kept("238").getInt("spk"));
        // Each tap previews its ring through 238: Ring 5 sends 6, and Ring 3 sends 4 and replaces
        // it. Only the last one tapped is saved, as tone 4.
        tapRow(bell, R.id.mode_choose_sensor_lv, "Ring 3");
        assertEquals(4, kept("238").getInt("spk"));
        titleOk();
        host.await(SensorDeviceSettingActivity.class);
        assertEquals(4, kept("526").getInt("tone"));
        assertEquals("Ring 3", text(settings, R.id.device_setting_door_bell_tv));

        settings = reopenSettings();
        assertEquals("Ring 3", text(settings, R.id.device_setting_door_bell_tv));
        bell = host.click(R.id.device_setting_door_bell_rl, 500);
        ListView rings = bell.findViewById(R.id.mode_choose_sensor_lv);
        // Reopened, the adapter's selection is 2, the position of "Ring 3" among the rings, as
        // read back from 526.
        assertEquals(2, ((GuardModeChooseRingListAdapter) rings.getAdapter()).getItem());
    }

    /** the rule the clock and guard-mode jobs rest on: what 245/228 send, read back from 525/524, gives the same settings */
    @Test
    public void clockAndGuardModeJson() throws Exception {
        // Color.rgb gives opaque colours, so these compare equal to what StaticUtils.getColor
        // builds from the JSON's r, g and b.
        int red = Color.rgb(255, 0, 0), blue = Color.rgb(0, 0, 255);
        // two clocks: 06:45 every day, no ring (255), red; 22:00 on Sunday, ring 3 (4), blue
        JSONObject clocks = new JSONObject(JoinJson.setClockMode(HUB, asList(1, 0),
                asList(red, blue), asList(255, 4),
                asList(asList(1, 1, 1, 1, 1, 1, 1), asList(1, 0, 0, 0, 0, 0, 0)),
                asList(405, 1320)));
        // The whole first alarm is compared as a string: 06:45 is 6 * 60 + 45 = 405 minutes, ring
        // 255 goes out unchanged as spk 255, and br is 255.
        assertEquals("{\"en\":1,\"r\":255,\"g\":0,\"b\":0,\"br\":255,\"spk\":255,\"week\":[1,1,1,1,1,1,1],\"time\":405}",
                clocks.getJSONArray("alarm").getString(0));
        ClockModeBean read = new Gson().fromJson(clocks.toString(), ClockModeBean.class);
        ClockModeBean.AlarmBean second = read.getAlarm().get(1);
        // Read back through Gson, spk 255 shows as ring 0 and spk 4 shows as 3, the same pairing
        // as in the clock tests.
        assertEquals(0, read.getAlarm().get(0).getShowSpk());
        assertEquals(3, second.getShowSpk());
        assertEquals(blue, StaticUtils.getColor(clocks.getJSONArray("alarm").getJSONObject(1)));
        assertEquals(asList(1, 0, 0, 0, 0, 0, 0), second.getWeek());
        assertEquals(1320, second.getTime());
        assertEquals(0, second.getEn());

        // guard mode: armed by the motion and door sensors; a siren in mode 2, brightness 2, volume 3; ring 3; 22:00-06:00 on weekdays
        JSONObject guard = new JSONObject(JoinJson.setAlertMode(HUB, 1, asList("14000704", "15000705"),
                asList("E4000711"), asList(2), asList(2), asList(3),
                asList(1320, 360), 1, 4, red, asList(0, 1, 1, 1, 1, 1, 0), 60, 1));
        // The siren's id, mode, brightness and volume lists are zipped into one object per siren.
        assertEquals("[{\"id\":\"E4000711\",\"mode\":2,\"br\":2,\"vol\":3}]", guard.getJSONArray("alarm").toString());
        AlarmModeBean mode = new Gson().fromJson(guard.toString(), AlarmModeBean.class);
        assertEquals(1, mode.getEn());
        assertEquals(asList("14000704", "15000705"), mode.getSeid());
        assertEquals("E4000711", mode.getAlarmBeen().get(0).getId());
        assertEquals(2, mode.getAlarmBeen().get(0).getMode());
        assertEquals(3, mode.getAlarmBeen().get(0).getVol());
        // The guard times are minutes from midnight: 1320 is 22:00 and 360 is 06:00. The week runs
        // Sunday first, so Monday to Friday is [0,1,1,1,1,1,0].
        assertEquals(asList(1320, 360), mode.getTime());
        assertEquals(asList(0, 1, 1, 1, 1, 1, 0), mode.getWeek());
        assertEquals(3, mode.getShowSpk());
        assertEquals(red, StaticUtils.getColor(guard));
    }

    /** error: the hub drops off while its screens are open: the cloud refuses (500), the bulb switch and the clock toggle spring back */
    @Test
    public void hubOfflineSettingsSpringBack() throws Exception {
        // The 525 answer is set before login to one enabled 07:00 clock (420 minutes) on weekdays,
        // which the clock list later shows as "07:00 | Monday to Friday".
        host.cloud.device(HUB).getJSONObject("q").put("525", new JSONObject("{alarm:[{en:1,r:255,g:0,b:0,br:255,spk:4,week:[0,1,1,1,1,1,0],time:420}]}"));
        Activity hub = openHub();
        tapSensor(hub, "Hub bulb");
        Activity bulb = host.await(BulbSettingActivity.class);
        host.cloud.device(HUB).put("line", 0);
        host.click(R.id.bulb_switch_cb, 500);
        assertEquals(bulb.getString(R.string.device_off_line), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) bulb.findViewById(R.id.bulb_switch_cb)).isChecked()); // still on
        assertEquals(1, cloudSensor("E3000706").getInt("switch"));

        // The hub is put back online before going on to the clocks, so that the settings and clock
        // list can load.
        host.cloud.device(HUB).put("line", 1);
        bulb.finish();
        host.await(SmartSensorMainActivity.class);
        host.click(R.id.llRight, 300);
        host.await(SensorDeviceSettingActivity.class);
        Activity clocks = host.click(R.id.device_setting_clock_mode_rl, 1000);
        assertTrue(Host.texts(clocks.getWindow().getDecorView()).contains("07:00 | Monday to Friday"));
        host.cloud.device(HUB).put("line", 0);
        // The earlier offline toast is cleared, so the check below can only pass on a toast raised
        // by the clock toggle.
        ShadowToast.reset();
        Host.tap(Host.row(clocks.getWindow().getDecorView(), "07:00").findViewById(R.id.item_clock_switch));
        host.run(500);
        assertEquals(clocks.getString(R.string.device_off_line), ShadowToast.getTextOfLatestToast());
        // The toggle springs back on, and the cloud's clock keeps en 1.
        assertTrue(((ToggleButton) Host.row(clocks.getWindow().getDecorView(), "07:00").findViewById(R.id.item_clock_switch)).getToggleOn());
        assertEquals(1, alarms().getJSONObject(0).getInt("en"));
    }

    /** error: sensors with no history yet: the smoke sensor's list stays empty, the door shows no last state */
    @Test
    public void emptyHistory() throws Exception {
        // A smoke sensor is added to the 517 sensors. The events the cloud keeps for 15000705 are
        // removed, so the door tapped later has no history.
        kept("517").getJSONArray("sensor").put(new JSONObject("{id:'17000710',name:'Kitchen smoke',state:0,data:0,batt:100,online:1}"));
        host.cloud.device(HUB).getJSONObject("events").remove("15000705");
        Activity hub = openHub();
        tapSensor(hub, "Kitchen smoke");
        Activity smoke = host.await(TriggerSensorGroupListActivity.class);
        host.run(1000);
        // No history rows are laid out once the list's load has had a second.
        assertEquals(0, ((RecyclerView) smoke.findViewById(R.id.trigger_group_list_rv)).getChildCount());
        // The smoke screen is finished rather than backed out of, and the await brings host.shown
        // back to the hub's list for the next tapSensor.
        smoke.finish();
        host.await(SmartSensorMainActivity.class);
        tapSensor(hub, "Front door");
        Activity door = host.await(DoorSensorActivity.class);
        host.run(1000);
        // With no events, both the door's last-state text and its date stay invisible.
        assertEquals(View.INVISIBLE, door.findViewById(R.id.door_sense_status_top).getVisibility());
        assertEquals(View.INVISIBLE, door.findViewById(R.id.door_sense_status_date).getVisibility());
    }
}
