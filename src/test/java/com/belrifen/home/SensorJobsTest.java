package com.belrifen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.addNetwork.ModifyDeviceSettingActivity;
import com.belrifen.home.activity.sensor.AddNewSensorActivity;
import com.belrifen.home.activity.sensor.AddNewSensorFailureOrSuccessActivity;
import com.belrifen.home.activity.sensor.AlertModeActivity;
import com.belrifen.home.activity.sensor.ChooseAddNewSensorDeviceActivity;
import com.belrifen.home.activity.sensor.AlertModeChooseSensorActivity;
import com.belrifen.home.activity.sensor.AlertModeStrobeSirenSettingActivity;
import com.belrifen.home.activity.sensor.AlertModeTimeActivity;
import com.belrifen.home.activity.sensor.DoorSensorActivity;
import com.belrifen.home.activity.sensor.SmartSensorMainActivity;
import com.belrifen.home.activity.sensor.TemperatureSensorActivity;
import com.belrifen.home.activity.sensor.TriggerSensorGroupListActivity;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.TemperatureHistoryDataBean;
import com.belrifen.home.activity.user.HomeActivity;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.view.sensor.NightLightColorView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** J63-J77 (the sensor hub) against the cloud stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class SensorJobsTest {
    /**
     * Serial of the hub whose record the cloud keeps; sensorHub(), sensor() and every trigger or
     * event lookup below are keyed by it.
     */
    private static final String HUB = "SRW1000041A10007";
    private Host host;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A host is started for each test and stopped after it, so renames, deletes and events one
        // test makes are not meant to reach the next.
        host = Host.start(false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** logs in as the user does, taps the hub in the device list and waits for its sensor list */
    private Activity openHub() throws Exception {
        host.launch();
        // run() returns the screen shown once the wait is over; the start page has to come before
        // the login form is filled.
        assertTrue(host.run(2500) instanceof HomeActivity);
        host.click(R.id.loginRl, 300);
        type(R.id.login_account, "demo@belrifen.test");
        type(R.id.login_password, "123456");
        host.click(R.id.login_login, 300);
        host.await(MainFragmentActivity.class);
        // The device list fills in from the cloud after the main tabs open, so the row is waited
        // for before it is tapped.
        host.until(() -> row(host.shown, "Sensor hub", R.id.device_list_item_rl) != null);
        Host.tap(row(host.shown, "Sensor hub", R.id.device_list_item_rl));
        Activity hub = host.await(SmartSensorMainActivity.class);
        host.until(() -> rows(hub).getChildCount() > 0);
        // The call returns the unreachable views as text, so an empty string means every view
        // under the decor can be reached, and anything else is the failure message.
        assertEquals("", Host.unreachableUnder(hub.getWindow().getDecorView()));
        return hub;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.smartSensorRecyclerView);
    }

    /** the view with this id in the list row (a RecyclerView child) whose texts contain this text, or null */
    private static View row(Activity a, String text, int id) {
        return row(a.getWindow().getDecorView(), text, id);
    }

    /** taps a row of the hub's sensor list, scrolled (as a finger drags it) until the row shows */
    private void tapSensor(Activity hub, String text) throws Exception {
        View row = Host.row(hub.getWindow().getDecorView(), text);
        // Scrolls to the row's child index so the row is laid out on screen before the tap; this
        // matches its adapter position only while the first row is the first child.
        rows(hub).scrollToPosition(rows(hub).indexOfChild(row));
        // Gives the scroll a layout pass before the tap.
        host.run(100);
        Host.tap(row.findViewById(R.id.item_sense_rl));
    }

    /** a finger drags the list up half its height, the given number of times, each load answered */
    private void scrollToEnd(View list, int drags) throws Exception {
        for (int i = 0; i < drags; i++) {
            // Starts a quarter of the way down and moves up by half the height: on a 1200 px list
            // the drag starts 300 px down and travels 600 px up.
            Host.drag(list, 0, list.getHeight() / 4f, 0, -list.getHeight() / 2f);
            // Each drag gets a second, so the page load it sets off is answered before the next
            // drag.
            host.run(1000);
        }
    }

    private static View row(View v, String text, int id) {
        View row = Host.row(v, text);
        return row == null ? null : row.findViewById(id);
    }

    /** taps the item with this text on the dialog shown last (an action sheet) */
    private void sheet(String item) throws Exception {
        // The action sheet must be the dialog shown last, and the item's text must match in full.
        View v = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        assertNotNull(item, v);
        Host.tap(v);
        host.run(200);
    }

    private static View text(View v, String text) {
        // Exact match only, searched depth first; the first view that matches wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = text(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** the dialog shown last: its OK */
    private void confirm() throws Exception {
        Host.tap(Host.dialog().findViewById(R.id.confirm_btn));
        host.run(300);
    }

    /** taps the title bar's right button (OK, save) */
    private void titleOk() throws Exception {
        host.click(R.id.llRight, 300);
    }

    /** hands the result the finished screen set back to the screen that started it, as the system does */
    private Activity back(Activity to, Activity from) throws Exception {
        // The screen must have finished itself, otherwise the result handed over is one the app
        // never set.
        assertTrue(from.isFinishing());
        // Takes the oldest pending start-for-result of `to`, so screens must be handed back in the
        // order they were opened.
        Intent started = Shadows.shadowOf(to).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        // Later clicks and types go to the screen that got the result.
        host.shown = to;
        return to;
    }

    private void type(int id, String text) {
        ((EditText) host.shown.findViewById(id)).setText(text);
    }

    /** the cloud's record of a sensor of the hub, or null */
    private JSONObject sensor(String id) {
        JSONObject hub = sensorHub();
        // A sensor's record may sit in either the "sensor" or the "dev" array of the hub, so both
        // are searched; both arrays must be there.
        for (String list : new String[]{"sensor", "dev"}) {
            JSONArray a = hub.optJSONArray(list);
            for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("id").equals(id)) return a.optJSONObject(i);
        }
        return null;
    }

    /** J63: the hub's sensors with their values, last trigger and low battery; pull to refresh shows a new trigger */
    @Test
    public void j63SensorList() throws Exception {
        Activity hub = openHub();
        String list = Host.texts(rows(hub));
        assertTrue(list, list.contains("22.5℃") && list.contains("45.5%") && list.contains("1013.2mbar"));
        assertTrue(list, list.contains("Hall motion") && list.contains("Front door") && list.contains("Hub bulb"));
        assertEquals(View.VISIBLE, row(hub, "Front door", R.id.item_sense_electric).getVisibility()); // batt 12
        assertEquals(View.GONE, row(hub, "Hall motion", R.id.item_sense_electric).getVisibility());
        // the motion sensor fires; pulling the list down shows it at once
        host.cloud.trigger(HUB, "14000704", 1);
        ((SwipeRefreshLayout.OnRefreshListener) hub).onRefresh();
        // Trigger times are in seconds, and index 0 holds the newest event, the one just fired.
        long fired = host.cloud.device(HUB).getJSONObject("events").getJSONArray("14000704").getJSONObject(0).getLong("time");
        // The pattern, two spaces included, must match the row's text exactly; seconds times 1000
        // gives the milliseconds Date takes.
        String now = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(new Date(fired * 1000));
        host.until(() -> Host.texts(rows(hub)).contains(now));
        assertTrue(Host.texts(rows(hub)), Host.texts(rows(hub)).contains(now));
    }

    /** J64: long press a sensor: rename it (222); long press again: delete it (229 op 1) */
    @Test
    public void j64RenameAndDeleteASensor() throws Exception {
        Activity hub = openHub();
        Host.longPress(row(hub, "Hall motion", R.id.item_sense_rl));
        sheet(app.getString(R.string.edit_name));
        ((EditText) Host.dialog().findViewById(R.id.dialog_edit_text_name)).setText("Landing");
        confirm();
        host.until(() -> Host.texts(rows(hub)).contains("Landing"));
        assertEquals("Landing", sensor("14000704").getString("name"));
        assertTrue(Host.texts(rows(hub)).contains("Landing"));

        Host.longPress(row(hub, "Landing", R.id.item_sense_rl));
        sheet(app.getString(R.string.delete));
        host.until(() -> !Host.texts(rows(hub)).contains("Landing"));
        // A delete removes the record from the cloud, so the lookup finds nothing.
        assertEquals(null, sensor("14000704"));
        assertFalse(Host.texts(rows(hub)).contains("Landing"));
    }

    /** J65 + J77: guard on while not set up -> set it up (sensors, days; 228) -> guard on (232 mode 1): 60 s countdown */
    @Test
    public void j65j77GuardMode() throws Exception {
        // Added before the hub opens so the guard-mode screen lists the siren. org.json accepts
        // the single quotes and unquoted keys.
        sensorHub().getJSONArray("dev").put(new JSONObject("{id:'E4000711',name:'Hall siren',state:1,switch:1,data:0,batt:100,online:1}"));
        Activity hub = openHub();
        CheckBox guard = hub.findViewById(R.id.alert_mode_switch);
        Host.tap(guard);
        host.run(300);
        assertEquals(app.getString(R.string.not_alert_mode), ((TextView) Host.dialog().findViewById(R.id.message)).getText().toString());
        confirm();
        Activity alert = host.await(AlertModeActivity.class);
        assertEquals("", Host.unreachableUnder(alert.getWindow().getDecorView()));

        host.click(R.id.alert_mode_sensor_rl, 300);
        Activity choose = host.await(AlertModeChooseSensorActivity.class);
        ListView list = choose.findViewById(R.id.alert_choose_sensor_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getChildAt(i) matches adapter item i only while every item is on screen and the list
            // has not scrolled.
            if (((SensorDetailsInfo) list.getAdapter().getItem(i)).getId().equals("14000704")) Host.tap(list.getChildAt(i));
        }
        host.run(200);
        titleOk();
        // The sensor chooser was started by the guard screen, so its result goes back there.
        back(alert, choose);
        assertEquals("Hall motion", ((TextView) alert.findViewById(R.id.alert_mode_sensor_value)).getText().toString());

        host.click(R.id.alert_mode_time_rl, 300);
        Activity days = host.await(AlertModeTimeActivity.class);
        host.click(R.id.add_new_scene_repeat_1, 100);
        host.click(R.id.add_new_scene_repeat_2, 100);
        titleOk();
        back(alert, days);

        // the hall siren, new to guard mode: it starts at the mode its screen ticks (strobe only: no volume to set),
        // and once saved its row names that mode
        Host.tap(Host.row(alert.getWindow().getDecorView(), "Hall siren").findViewById(R.id.item_alert_mode_rl));
        Activity siren = host.await(AlertModeStrobeSirenSettingActivity.class);
        host.click(R.id.strobe_siren_enable_tb, 100);
        assertEquals("", Host.unreachableUnder(siren.getWindow().getDecorView()));
        // Reads the mode ticked by default rather than choosing one, so the row check below holds
        // whatever that default is.
        String ticked = ((RadioButton) siren.findViewById(((RadioGroup) siren.findViewById(R.id.strobe_radio_group_rg)).getCheckedRadioButtonId())).getText().toString();
        // isShown is false while the volume choices are hidden for this mode.
        assertFalse("volume shown for " + ticked, siren.findViewById(R.id.strobe_sound_low_rb).isShown());
        titleOk();
        back(alert, siren);
        assertEquals(ticked, ((TextView) Host.row(alert.getWindow().getDecorView(), "Hall siren").findViewById(R.id.item_alert_mode_value)).getText().toString());
        // again: strobe and siren, brightness medium, volume high
        Host.tap(Host.row(alert.getWindow().getDecorView(), "Hall siren").findViewById(R.id.item_alert_mode_rl));
        siren = host.await(AlertModeStrobeSirenSettingActivity.class);
        host.click(R.id.strobe_radio_group_one, 100);
        host.click(R.id.strobe_light_middle_rb, 100);
        host.click(R.id.strobe_sound_high_rb, 100);
        titleOk();
        back(alert, siren);
        titleOk();
        host.until(alert::isFinishing);
        JSONObject saved = host.cloud.device(HUB).getJSONObject("q").getJSONObject("524");
        assertEquals(1, saved.getInt("en"));
        assertEquals("[\"14000704\"]", saved.getJSONArray("seid").toString());
        // Tapping repeat_1 and repeat_2 sets indexes 1 and 2 of the week array; the other five
        // stay 0.
        assertEquals("[0,1,1,0,0,0,0]", saved.getJSONArray("week").toString());
        // The last save wins: group option one is sent as mode 3, medium brightness as br 2 and
        // high volume as vol 3.
        assertEquals("[{\"id\":\"E4000711\",\"mode\":3,\"br\":2,\"vol\":3}]", saved.getJSONArray("alarm").toString());

        // back on the hub (it reloads the guard mode on resume): guard on now arms it, with the countdown
        back(hub, alert);
        // back() does not drive the lifecycle, so onResume is called here to make the hub reload
        // the guard mode.
        new Instrumentation().callActivityOnResume(hub);
        // Time for the reload to be answered before the switch is tapped.
        host.run(1500);
        Host.tap(guard);
        host.until(() -> sensorHub().optInt("alarmstate") == 1);
        assertEquals(1, sensorHub().getInt("alarmstate"));
        host.run(1000);
        TextView hint = hub.findViewById(R.id.alert_mode_hint);
        // About a second of the 60 s countdown has passed, so the hint must read somewhere from 50
        // to 59.
        assertTrue(hint.getText().toString(), hint.getText().toString().matches("Alert mode turns on in 5\\d s"));
        // Moves the main looper's clock 60 s ahead so the countdown runs out.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.alert_open1), hint.getText().toString());
    }

    /** what the cloud keeps of the hub: cmd 517's answer */
    private JSONObject sensorHub() {
        // The hub's state as cmd 517 returns it: its sensor lists, alarmstate and light are all
        // read from here.
        return host.cloud.device(HUB).optJSONObject("q").optJSONObject("517");
    }

    /**
     * J66: the night-light page, on a phone of the density its wheel was drawn for (xxhdpi, where the fixed 150 px
     * ring lies inside it): the middle switches the light on and off, the ring picks a colour (232 mode 0)
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void j66NightLight() throws Exception {
        Activity hub = openHub();
        // Starts 100 px in and moves 200 px left, a swipe to the next page.
        Host.drag(hub.findViewById(R.id.sense_viewpager), 100, 0, -200, 0); // swipe to the night-light page
        host.run(6000); // the hub's state is read every 5 s while the page shows
        NightLightColorView wheel = hub.findViewById(R.id.night_light_view);
        assertEquals("", Host.unreachableUnder(hub.getWindow().getDecorView()));
        // The wheel must lie within the screen so that the taps at its offsets land on it.
        assertFalse(Host.outside(wheel));
        Host.tap(wheel);
        host.until(() -> sensorHub().optInt("light") == 1);
        assertEquals(1, sensorHub().optInt("light"));
        Host.tap(wheel);
        host.until(() -> sensorHub().optInt("light") == 0);
        assertEquals(0, sensorHub().optInt("light"));
        // red on the ring (left of the middle): the light goes on in red, which the app keeps for the hub
        Host.tapAt(wheel, -180, 0);
        host.until(() -> sensorHub().optInt("light") == 1);
        assertEquals(1, sensorHub().optInt("light"));
        // The colour index is kept per hub under "night_light_color" plus its serial; -1 means
        // none was kept.
        assertEquals(1, Preferences.getParam(app, "night_light_color" + HUB, -1));
        assertEquals(wheel.getShowColor(1), ((ColorDrawable) hub.findViewById(R.id.night_light_switch_color).getBackground()).getColor());
        // yellow, up and to the left
        Host.tapAt(wheel, -127, -127);
        host.run(300);
        assertEquals(2, Preferences.getParam(app, "night_light_color" + HUB, -1));
        assertEquals(wheel.getShowColor(2), ((ColorDrawable) hub.findViewById(R.id.night_light_switch_color).getBackground()).getColor());
    }

    /** J67: add a flood sensor: pairing (229 op 0) while the screen polls 517, the new sensor is found, then named (222) */
    @Test
    public void j67PairANewSensor() throws Exception {
        Activity hub = openHub();
        host.click(R.id.add_new_sensor_rl, 300);
        host.await(ChooseAddNewSensorDeviceActivity.class);
        host.click(R.id.choose_flood, 300);
        host.await(AddNewSensorActivity.class);
        // The cloud holds a "pairing" entry on the hub while pairing is under way.
        assertTrue(host.cloud.device(HUB).has("pairing"));
        // The result screen opens only once the pairing screen's poll of 517 shows the new sensor.
        Activity found = host.await(AddNewSensorFailureOrSuccessActivity.class);
        assertEquals(View.VISIBLE, found.findViewById(R.id.add_success).getVisibility());
        host.click(R.id.ok_button, 300);
        host.await(ModifyDeviceSettingActivity.class);
        host.click(R.id.device_setting_name_rl, 300);
        ((EditText) Host.dialog().findViewById(R.id.dialog_edit_text_name)).setText("Cellar flood");
        confirm();
        host.click(R.id.modify_next_btn, 300);
        host.until(() -> sensor("18000708") != null && "Cellar flood".equals(sensor("18000708").optString("name")));
        assertEquals("Cellar flood", sensor("18000708").optString("name"));
    }

    /** J67 error: no sensor joins: after the 60 s the failure screen offers Retry; cancel on the pairing screen sends 229 op 2 */
    @Test
    public void j67PairingFailsAndIsCancelled() throws Exception {
        openHub();
        // With the hub's spare list empty, no sensor can join.
        host.cloud.device(HUB).put("spare", new JSONArray());
        host.click(R.id.add_new_sensor_rl, 300);
        host.click(R.id.choose_motion, 300);
        host.await(AddNewSensorActivity.class);
        // 61 s takes the clock past the 60 s pairing wait.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Activity failed = host.await(AddNewSensorFailureOrSuccessActivity.class);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.add_failed).getVisibility());
        assertEquals(app.getString(R.string.retry), ((TextView) failed.findViewById(R.id.ok_button)).getText().toString());
        host.click(R.id.ok_button, 300);
        Activity again = host.await(AddNewSensorActivity.class);
        assertTrue(host.cloud.device(HUB).has("pairing"));
        host.click(R.id.cancel_button, 300);
        host.until(again::isFinishing);
        assertTrue(again.isFinishing());
        // Cancelling clears the hub's "pairing" entry in the cloud.
        assertFalse(host.cloud.device(HUB).has("pairing"));
    }

    /** J68: a temperature sensor's history by hour, then by day (521): unit and the period shown */
    @Test
    public void j68TemperatureHistory() throws Exception {
        Activity hub = openHub();
        tapSensor(hub, "22.5℃");
        Activity temp = host.await(TemperatureSensorActivity.class);
        host.run(1000);
        TextView period = temp.findViewById(R.id.temperature_sense_date);
        assertEquals("℃", ((TextView) temp.findViewById(R.id.temperature_sense_unit)).getText().toString());
        String hours = period.getText().toString();
        // The period is shown as two whole hours, for example "05-14 09:00 to 05-15 09:00", with
        // any number of spaces around "to".
        assertTrue(hours, hours.matches("\\d\\d-\\d\\d \\d\\d:00 +to +\\d\\d-\\d\\d \\d\\d:00"));
        // the newest hour holds the reading: the cloud counts the hours back from the one the app names
        List<Integer> hourly = ((Map<String, TemperatureHistoryDataBean>) ReflectionHelpers.getField(temp, "historyDataBeans")).get(TemperatureSensorActivity.HOUR).getContent();
        // Twenty-four hourly values, oldest first; the newest, 1225, is the 22.5℃ reading (1225 /
        // 10 − 100).
        assertEquals(24, hourly.size());
        assertEquals(Integer.valueOf(1225), hourly.get(23));
        // -1 would mark an hour with no value.
        assertFalse(hourly.toString(), hourly.contains(-1));
        host.click(R.id.temperature_sense_day_rb, 1000);
        assertFalse(hours.equals(period.getText().toString()));
        // the phone turns: the same screen (it handles the turn itself) shows the chart across, then upright again
        host.rotate("land");
        // The same instance must survive the turn; a recreated screen would fail assertSame.
        assertSame(temp, host.shown);
        assertEquals(View.VISIBLE, temp.findViewById(R.id.temperature_land_rl).getVisibility());
        host.rotate("port");
        assertEquals(View.VISIBLE, temp.findViewById(R.id.temperature_port_ly).getVisibility());
    }

    /** J69: a motion sensor's trigger history (522): its events, newest first, a page more each time the end shows */
    @Test
    public void j69TriggerHistory() throws Exception {
        JSONArray events = new JSONArray();
        // Event times are in seconds.
        long now = System.currentTimeMillis() / 1000;
        // Eighteen events ten minutes apart, newest first: now, now − 600 and so on down to now −
        // 10200.
        for (int i = 0; i < 18; i++) events.put(new JSONObject().put("time", now - i * 600L).put("state", 1));
        host.cloud.device(HUB).getJSONObject("events").put("14000704", events);
        Activity hub = openHub();
        tapSensor(hub, "Hall motion");
        Activity motion = host.await(TriggerSensorGroupListActivity.class);
        host.run(1000);
        RecyclerView list = motion.findViewById(R.id.trigger_group_list_rv);
        String shown = Host.texts(list);
        // The newest time comes first and the one ten minutes older after it.
        assertTrue(shown, shown.indexOf(hhmm(now)) > 0 && shown.indexOf(hhmm(now - 600)) > shown.indexOf(hhmm(now)));
        // A page holds 15 events, so the remaining 3 need one more load.
        assertEquals(15, list.getChildCount()); // the first page, once
        scrollToEnd(list, 4);
        shown = Host.texts(list);
        for (int i = 0; i < 18; i++) assertTrue(hhmm(now - i * 600L) + shown, shown.contains(hhmm(now - i * 600L)));
        // Eighteen rows for eighteen events: a repeated page would show more.
        assertEquals(18, list.getChildCount()); // each event once: a page starts after the one before
    }

    /** J70: the door sensor: its state now, updated when the door opens (522 every 5 s), and its history below */
    @Test
    public void j70DoorSensor() throws Exception {
        Activity hub = openHub();
        tapSensor(hub, "Front door");
        Activity door = host.await(DoorSensorActivity.class);
        host.run(1000);
        View now = door.findViewById(R.id.door_sense_status_top);
        assertEquals(app.getString(R.string.close_door), ((TextView) now.findViewById(R.id.door_sensor_status)).getText().toString());
        scrollToEnd(door.findViewById(R.id.door_group_rv), 2); // its history below
        String all = Host.texts(door.getWindow().getDecorView());
        // Index 3 is read before the trigger below adds a newer event at the front.
        String oldest = hhmm(host.cloud.device(HUB).getJSONObject("events").getJSONArray("15000705").getJSONObject(3).getLong("time"));
        // The first and last index being equal means the history is shown only once.
        assertTrue(all, all.contains(oldest) && all.indexOf(oldest) == all.lastIndexOf(oldest)); // the history, shown once
        host.cloud.trigger(HUB, "15000705", 1);
        // Longer than the 5 s poll, so at least one poll sees the opening.
        host.run(5500);
        assertEquals(app.getString(R.string.open_door), ((TextView) now.findViewById(R.id.door_sensor_status)).getText().toString());
        long opened = host.cloud.device(HUB).getJSONObject("events").getJSONArray("15000705").getJSONObject(0).getLong("time");
        assertEquals(hhmm(opened), ((TextView) now.findViewById(R.id.door_sensor_time)).getText().toString());
    }

    /** the value rules: temperature is tenths offset by 100 (0 = no reading), humidity/pressure tenths, others raw */
    @Test
    public void sensorValueConversions() {
        // Temperature: 1225 / 10 − 100 = 22.5; 0 means no reading and stays 0.
        assertEquals(22.5, value("01000701", 1225), 1e-4);
        assertEquals(0.0, value("01000701", 0), 0);
        // Another temperature prefix, below zero: 950 / 10 − 100 = −5.0.
        assertEquals(-5.0, value("29000709", 950), 1e-4);
        // Humidity and pressure are tenths with no offset: 455 gives 45.5 and 10132 gives 1013.2.
        assertEquals(45.5, value("02000702", 455), 1e-4);
        assertEquals(1013.2, value("06000703", 10132), 1e-3);
        // Other sensors report raw values: 60 stays 60.
        assertEquals(60.0, value("E3000706", 60), 0);
    }

    private static double value(String id, int data) {
        SensorDetailsInfo s = new SensorDetailsInfo();
        s.setId(id);
        s.setData(data);
        // getData converts the stored value by the id's prefix.
        return s.getData();
    }

    private static String hhmm(long seconds) {
        // HH:mm in the default locale and time zone, as the screens format their times.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
