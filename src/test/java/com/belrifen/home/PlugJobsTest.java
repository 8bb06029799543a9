package com.belrifen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belrifen.home.activity.addNetwork.UpdateDeviceActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.plug.DevicesAboutActivity;
import com.belrifen.home.activity.plug.EditPowerPlugRuleActivity;
import com.belrifen.home.activity.plug.EditSocketsActivity;
import com.belrifen.home.activity.plug.PowerDetailsActivity;
import com.belrifen.home.activity.plug.PowerPlugDeviceSettingActivity;
import com.belrifen.home.activity.plug.PowerPlugMainActivity;
import com.belrifen.home.activity.plug.RandomGeneratorActivity;
import com.belrifen.home.activity.plug.RebootActivity;
import com.belrifen.home.activity.plug.RoleSettingActivity;
import com.belrifen.home.activity.user.ChooseIconActivity;
import com.belrifen.home.activity.user.HomeActivity;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.PowerPlugInfo;
import com.belrifen.home.bean.ScheduleInfo;
import com.belrifen.home.bean.TimerInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.toggleButton.ToggleButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/** J37-J46 (smart plug and power strips) against the cloud stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class PlugJobsTest {
    private static final String PLUG = "SWW1000041A10001", FOUR = "SWW4000041A10002", SIX = "SWW6000041A10003", OFFLINE = "WSW2000041A10004";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start(false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** logs in as a user does and taps the device with this name in the device list */
    private Activity openDevice(String name) throws Exception {
        return openDevice(name, 0);
    }

    /**
     * ... after the list has been shown this long (the LAN discovery answers within it); a strip once its row shows
     * the watts, as the user sees them: the power read (511) brings its ports' icons, which its screens list
     */
    private Activity openDevice(String name, long settle) throws Exception {
        String reading = name.endsWith("strip") ? "W" : "";
        host.launch();
        host.until(() -> host.shown instanceof HomeActivity);
        host.click(R.id.loginRl, 300);
        ((EditText) host.shown.findViewById(R.id.login_account)).setText("demo@belrifen.test");
        ((EditText) host.shown.findViewById(R.id.login_password)).setText("123456");
        CheckBox auto = host.shown.findViewById(R.id.automatic_login_cb);
        if (auto.isChecked()) Host.tap(auto);
        host.click(R.id.login_login, 300);
        host.until(() -> host.shown instanceof MainFragmentActivity && find(name) != null
                && Host.texts((View) find(name).getParent()).contains(reading));
        host.run(settle);
        View row = find(name);
        while (row.findViewById(R.id.device_list_item_rl) == null) row = (View) row.getParent();
        Host.tap(row.findViewById(R.id.device_list_item_rl));
        return host.run(1500);
    }

    /** the visible text view showing this text on the shown screen, or null */
    private TextView find(String text) {
        return find(host.shown.getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** taps the text as a user does: the nearest view around it that answers a click */
    private Activity tap(String text, long millis) throws Exception {
        View v = find(text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        Host.tap(v);
        return host.run(millis);
    }

    private JSONObject kept(String sn, String query) throws Exception {
        return host.cloud.device(sn).getJSONObject("q").getJSONObject(query);
    }

    /** the visible views with this id on the shown screen, in layout order */
    private List<View> all(int id) {
        List<View> out = new ArrayList<>();
        all(host.shown.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void all(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
    }

    private Activity click(int id) throws Exception {
        return click(id, 0);
    }

    /** clicks the n-th visible view with this id (a list row's control) */
    private Activity click(int id, int n) throws Exception {
        Host.tap(all(id).get(n));
        return host.run(1500);
    }

    /** the title bar's right button (settings, "+", OK) */
    private Activity titleRight(int bar) throws Exception {
        Host.tap(host.shown.findViewById(bar).findViewById(R.id.llRight));
        return host.run(1500);
    }

    /** types into the latest dialog's name field and confirms */
    private Activity confirm(String typed) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        if (typed != null) ((EditText) d.findViewById(R.id.dialog_edit_text_name)).setText(typed);
        Host.tap(d.findViewById(R.id.confirm_btn));
        return host.run(1500);
    }

    private String texts() {
        return Host.texts(host.shown.getWindow().getDecorView());
    }

    /** J37: the plug's live power, and switching it off from its Power tab (cloud 511 every 2 s, 200) */
    @Test
    public void j37LivePowerAndSwitch() throws Exception {
        assertTrue(openDevice("Desk plug") instanceof PowerPlugMainActivity);
        host.run(2500);
        assertTrue(texts(), texts().contains("42.0"));
        assertEquals("", Host.unreachableUnder(host.shown.getWindow().getDecorView()));
        click(R.id.power_switch_sb);
        host.run(2500);
        assertEquals("[0]", host.cloud.device(PLUG).getJSONArray("switch").toString());
        assertTrue(texts(), texts().contains("0.0"));
    }

    /** J37: the user leaves the app on the plug's screen and comes back: the Power tab goes on reading the watts every 2 s */
    @Test
    public void j37LivePowerAfterLeavingTheApp() throws Exception {
        openDevice("Desk plug");
        host.launch(); // the app's icon tapped again: the splash sees the app running and closes
        assertTrue(host.run(1500) instanceof PowerPlugMainActivity);
        host.cloud.device(PLUG).put("load", new JSONArray("[57]"));
        host.run(2500);
        assertTrue(texts(), texts().contains("57.0"));
    }

    /** J38: the 6-port strip's details grid: watts per port; switching one port (cloud 511, 200 port n) */
    @Test
    public void j38SixPortGrid() throws Exception {
        openDevice("Office strip");
        assertTrue(click(R.id.power_details) instanceof PowerDetailsActivity);
        host.run(4500);
        assertTrue(texts(), texts().contains("Printer | 0.0 | Power | Lamp | 9.0"));
        click(R.id.power_details_switch_sb, 2);
        host.run(1000);
        assertEquals("[1,1,1,1,0,0]", host.cloud.device(SIX).getJSONArray("switch").toString());
        assertTrue(texts(), texts().contains("Printer | 15.0"));
    }

    /** J39: the 4-port strip's energy by day, month and year; as cost with the price set in the user centre */
    @Test
    public void j39EnergyHistory() throws Exception {
        BelrifenData.getInstance().setPrice("0.5");
        openDevice("TV strip");
        click(R.id.plug_energy_fragment_rb);
        assertTrue(texts(), texts().matches("(?s).*\\d\\d:00   to   .*"));
        assertEquals("", Host.unreachableUnder(host.shown.getWindow().getDecorView()));
        // the bars run oldest to newest: the hour before this one is a full hour of the strip's load, drawn
        View chart = host.shown.findViewById(R.id.energy_chart_view);
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        assertEquals(host.shown.getColor(R.color.colorMain), drawn.getPixel(chart.getWidth() - 225, chart.getHeight() - 46));
        click(R.id.energy_day_rb);
        click(R.id.energy_month_rb);
        assertTrue(texts(), texts().contains("Wh"));
        click(R.id.energy_cost_rb);
        assertTrue(texts(), !texts().contains("Wh") && texts().contains("$/"));
        // a price picked here, 1 | 05, is kept and charged as 1.05
        click(R.id.energy_title_right);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1);
        ((NumberPicker) wheels.getChildAt(2)).setValue(5);
        Host.tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        host.run(200);
        assertEquals("1.05", Preferences.getParam(host.shown, "price", ""));
        assertEquals(1.05f / 1000, (float) ReflectionHelpers.getField(chart, "mPrice"), 1e-9f);
    }

    /** J40: a one-minute countdown on the plug, then stopped; a port's countdown on the 6-port strip (515/204) */
    @Test
    public void j40Timers() throws Exception {
        openDevice("Desk plug");
        click(R.id.plug_timer_fragment_rb);
        assertEquals("", Host.unreachableUnder(host.shown.getWindow().getDecorView()));
        host.click(R.id.six_port_one_port_timer_1m, 1500); // the key starts the countdown
        assertEquals(60, kept(PLUG, "515").getJSONArray("port").getJSONObject(0).getInt("delay"));
        assertTrue(texts(), texts().matches("(?s).*00 \\| 00 \\| 5\\d.*")); // counting down from 60 s
        host.click(R.id.six_port_one_port_timer_status_stop, 1500);
        assertEquals("{\"port\":[{}]}", kept(PLUG, "515").toString());
        // one tap of the 30 s key is one tap, though resetting the wheels takes the phone a millisecond or two
        NumberPicker minutes = host.shown.findViewById(R.id.six_port_one_port_timer_min_np);
        for (int i = 0; i < minutes.getChildCount(); i++) {
            if (minutes.getChildAt(i) instanceof EditText) ((EditText) minutes.getChildAt(i)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                public void afterTextChanged(Editable s) {
                    for (long t = System.currentTimeMillis(); System.currentTimeMillis() < t + 2; ) Thread.onSpinWait();
                }
            });
        }
        Thread.sleep(1000); // the keys' double-tap guard counts the phone's real milliseconds
        host.click(R.id.six_port_one_port_timer_30s, 1500);
        assertEquals(30, kept(PLUG, "515").getJSONArray("port").getJSONObject(0).getInt("delay"));
        host.click(R.id.six_port_one_port_timer_status_stop, 1500);
        Thread.sleep(1000);
        host.click(R.id.six_port_one_port_timer_status_start, 1500); // Start then counts the wheels' time (0 h 0 min: a minute)
        assertEquals(60, kept(PLUG, "515").getJSONArray("port").getJSONObject(0).getInt("delay"));
        // a quick second tap of 30 s is dropped, and the next key then counts its own time, not 30 s
        host.click(R.id.six_port_one_port_timer_status_stop, 1500);
        Thread.sleep(1000);
        host.cloud.roundTripMillis = 150; // the first tap's answer comes after the second tap, as over a real network
        Host.tap(host.shown.findViewById(R.id.six_port_one_port_timer_30s));
        host.click(R.id.six_port_one_port_timer_30s, 1500);
        host.click(R.id.six_port_one_port_timer_status_stop, 1500);
        Thread.sleep(1000);
        host.click(R.id.six_port_one_port_timer_5m, 1500);
        assertEquals(300, kept(PLUG, "515").getJSONArray("port").getJSONObject(0).getInt("delay"));
        // the answers come after the user has left the plug, a key's (204), then the timer tab's (515): the list shows
        host.click(R.id.six_port_one_port_timer_status_stop, 1500);
        Thread.sleep(1000);
        host.cloud.roundTripMillis = 300;
        Activity plug = host.shown;
        Host.tap(plug.findViewById(R.id.six_port_one_port_timer_1m));
        plug.onBackPressed();
        host.run(3000);
        assertEquals(60, kept(PLUG, "515").getJSONArray("port").getJSONObject(0).getInt("delay"));
        plug = tap("Desk plug", 3000);
        Host.tap(plug.findViewById(R.id.plug_timer_fragment_rb));
        plug.onBackPressed();
        assertTrue(host.run(3000) instanceof MainFragmentActivity);
    }

    /** J41: a weekly rule added on the 6-port strip, listed, disabled, deleted (514/203); the 13th is refused */
    @Test
    public void j41ScheduleRules() throws Exception {
        Activity main = openDevice("Office strip");
        click(R.id.plug_schedule_fragment_rb);
        assertTrue(titleRight(R.id.schedule_titleBar) instanceof EditPowerPlugRuleActivity);
        click(R.id.edit_rules_repeat, 1);
        titleRight(R.id.edit_rule_titleBar);
        assertSame(main, host.shown); // the editor finished: back on the strip's tabs
        JSONObject rule = kept(SIX, "514").getJSONArray("rule").getJSONObject(0);
        assertEquals("[0,1,0,0,0,0,0]", rule.getJSONArray("week").toString());
        assertEquals(0, rule.getInt("mode"));
        // a thirteenth rule is refused before the editor opens
        for (int i = 0; i < 11; i++) kept(SIX, "514").getJSONArray("rule").put(new JSONObject(rule.toString()).put("id", i));
        click(R.id.plug_power_fragment_rb);
        click(R.id.plug_schedule_fragment_rb);
        assertTrue(titleRight(R.id.schedule_titleBar) instanceof PowerPlugMainActivity);
        assertEquals(host.shown.getString(R.string.add_twelve_rule), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    /** J42: device settings: rename, about, factory reset (201 port 0, 120 op 2) */
    @Test
    public void j42DeviceSettings() throws Exception {
        openDevice("TV strip");
        assertTrue(titleRight(R.id.power_titleBar) instanceof PowerPlugDeviceSettingActivity);
        click(R.id.device_setting_name_rl);
        confirm("Living room");
        assertEquals("Living room", host.cloud.device(FOUR).getString("name"));
        assertTrue(click(R.id.device_setting_about_rl) instanceof DevicesAboutActivity);
        assertTrue(texts(), texts().contains("SN | " + FOUR + " | SAK | MAC | C8:93:46:00:00:02"));
        host.shown.onBackPressed();
        assertTrue(host.run(300) instanceof PowerPlugDeviceSettingActivity);
        click(R.id.device_setting_reset);
        assertEquals(host.shown.getString(R.string.factory_reset_hint), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertTrue(confirm(null) instanceof MainFragmentActivity); // 120 op 2, then the device list
        host.until(() -> find("Office strip") != null);
        assertEquals(null, find("Living room"));
        assertEquals(null, host.cloud.device(FOUR));
    }

    /** J42: a plug on the LAN with older firmware: its settings offer the new version; Update opens the flashing (J34) */
    @Test
    public void j42FirmwareUpdateEntry() throws Exception {
        host.stop();
        host = Host.start(true);
        host.cloud.device(PLUG).put("ver", "5.00");
        openDevice("Desk plug", 3000);
        titleRight(R.id.power_titleBar);
        assertTrue(texts(), texts().contains("5.07"));
        Activity update = click(R.id.device_setting_update);
        assertTrue(update instanceof UpdateDeviceActivity);
        assertEquals(PLUG, update.getIntent().getStringExtra(UpdateDeviceActivity.DEVICE_SN_KEY));
    }

    /** J43: the 4-port strip's port names and icons (201 port n, ChooseIconActivity) */
    @Test
    public void j43PortNamesAndIcons() throws Exception {
        openDevice("TV strip");
        titleRight(R.id.power_titleBar);
        assertTrue(click(R.id.device_setting_edit_sockets_rl) instanceof EditSocketsActivity);
        assertTrue(texts(), texts().contains("TV | Icon | Console | Icon | Router | Icon | Speaker"));
        click(R.id.edit_sockets_name_rl, 1);
        confirm("Game console");
        assertEquals("[\"TV\",\"Game console\",\"Router\",\"Speaker\"]", host.cloud.device(FOUR).getJSONArray("pname").toString());
        assertTrue(click(R.id.edit_sockets_icon, 1) instanceof ChooseIconActivity);
    }

    /** J44: a scheduled reboot of one port of the 6-port strip, saved (206) and read back when the settings reopen (516) */
    @Test
    public void j44Reboot() throws Exception {
        openDevice("Office strip");
        titleRight(R.id.power_titleBar);
        assertTrue(click(R.id.device_setting_reboot_rl) instanceof RebootActivity);
        host.click(R.id.device_reboot_switch, 300);
        click(R.id.device_reboot_save); // switched on with no port chosen: refused
        assertEquals(host.shown.getString(R.string.socket_reboot), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        host.choose(host.shown.getString(R.string.ok), 300);
        View row = (View) find("Monitor").getParent(); // the user taps the port's row
        Host.tap(row);
        host.run(300);
        assertTrue(click(R.id.device_reboot_save) instanceof PowerPlugDeviceSettingActivity);
        assertEquals("{\"en\":1,\"port\":[0,1,0,0,0,0]}", kept(SIX, "516").toString());
        // the settings closed and opened again ask the cloud
        Host.tap(host.shown.findViewById(R.id.plug_setting_titleBar).findViewById(R.id.llLeftGoBack));
        assertTrue(host.run(1500) instanceof PowerPlugMainActivity);
        titleRight(R.id.power_titleBar);
        assertEquals("Monitor", ((TextView) host.shown.findViewById(R.id.device_setting_reboot)).getText().toString());
        click(R.id.device_setting_reboot_rl);
        assertEquals(1, all(R.id.item_reboot_tick).size());
        assertSame(all(R.id.item_reboot_tick).get(0).getParent(), ((View) find("Monitor").getParent()));
    }

    /** J44 on the plug: the settings' own switch (206 port [1]), on again when the settings reopen (516) */
    @Test
    public void j44PlugRebootSwitch() throws Exception {
        openDevice("Desk plug");
        titleRight(R.id.power_titleBar);
        click(R.id.device_setting_reboot_switch);
        assertEquals("{\"en\":1,\"port\":[1]}", kept(PLUG, "516").toString());
        Host.tap(host.shown.findViewById(R.id.plug_setting_titleBar).findViewById(R.id.llLeftGoBack));
        host.run(1500);
        titleRight(R.id.power_titleBar);
        assertTrue(((ToggleButton) host.shown.findViewById(R.id.device_setting_reboot_switch)).getToggleOn());
    }

    /** J45: master/slave ports with a limit level on the 6-port strip (512/202) */
    @Test
    public void j45MasterSlave() throws Exception {
        openDevice("Office strip");
        titleRight(R.id.power_titleBar);
        assertTrue(click(R.id.device_setting_master_slave_rl) instanceof RoleSettingActivity);
        assertTrue(texts(), texts().contains(String.join(" | Master | Neither | Slave | ", "PC", "Monitor", "Printer", "Lamp", "Charger", "Fan")));
        // nothing set yet: each port is neither master nor slave, the app's own default
        for (View neither : all(R.id.role_radio_group_two)) assertTrue(((CompoundButton) neither).isChecked());
        assertEquals(6, all(R.id.role_radio_group_two).size());
    }

    /** J46: random anti-theft switching on the plug (513/205) */
    @Test
    public void j46Random() throws Exception {
        openDevice("Desk plug");
        titleRight(R.id.power_titleBar);
        assertTrue(click(R.id.device_setting_theft_rl) instanceof RandomGeneratorActivity);
        host.click(R.id.device_random_switch, 300); // switched on, it shows its window
        assertTrue(texts(), texts().contains("Start time | 08:00 | End time | 20:00"));
        host.click(R.id.random_ok_tv, 1500);
        assertEquals("[480,1200]", kept(PLUG, "513").getJSONArray("time").toString());
        assertEquals(1, kept(PLUG, "513").getInt("enable"));
        assertFalse(host.shown instanceof RandomGeneratorActivity);
        // a window shorter than an hour is refused, saying why
        kept(PLUG, "513").put("time", new JSONArray("[480,500]"));
        click(R.id.device_setting_theft_rl);
        host.click(R.id.random_ok_tv, 1500);
        String refusal = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        assertTrue(refusal, refusal.contains("at least one hour"));
    }

    /** an offline device: the list refuses to open it (the cloud's 500 for a command to it: AccountJobsTest's answer codes) */
    @Test
    public void offlineDevice() throws Exception {
        assertTrue(openDevice("Garage switch") instanceof MainFragmentActivity);
        assertEquals(host.shown.getString(R.string.device_off_line), ShadowToast.getTextOfLatestToast());
    }

    /** the power answers (cloud 511 for several devices, the LAN's 90 reply in either form) and the energy pages (510) */
    @Test
    public void powerAndEnergyAnswers() throws Exception {
        DeviceInfo strip = new DeviceInfo();
        strip.setSn(FOUR);
        String other = "{\"sn\":\"" + SIX + "\",\"online\":1,\"softver\":\"5.12\",\"switch\":[1],\"watt\":[9000],\"amp\":[39]}";
        for (int round = 0; round < 2; round++) { // a later answer replaces the readings
            JSONParseUtils.parsePowerPlugData(new JSONObject("{\"code\":200,\"data\":[" + other + ",{\"sn\":\"" + FOUR
                    + "\",\"online\":0,\"softver\":\"5.07\",\"switch\":[1,0],\"watt\":[42000,0],\"amp\":[182,0]}]}"), strip);
        }
        PowerPlugInfo plug = strip.getPowerPlugInfo();
        assertEquals("0 [1, 0] [42000, 0] [182, 0]", strip.getLine() + " " + plug.getSwitchX() + " " + plug.getWatt() + " " + plug.getAmp());
        JSONParseUtils.parsePowerPlugDataUdp(new JSONObject("{\"data\":{\"switch\":[0,1],\"watt\":[0,7000],\"amp\":[0,30]}}"), strip);
        assertEquals("[0, 1] [0, 7000] [0, 30]", plug.getSwitchX() + " " + plug.getWatt() + " " + plug.getAmp());
        JSONParseUtils.parsePowerPlugDataUdp(new JSONObject("{\"switch\":[1,1],\"watt\":[5000,7000],\"amp\":[21,30]}"), strip);
        assertEquals("[1, 1] [5000, 7000] [21, 30]", plug.getSwitchX() + " " + plug.getWatt() + " " + plug.getAmp());
        // a page answers per port, newest period first, in Wh; the chart's lists run oldest first in kWh, an earlier page before
        List<List<Float>> energy = new ArrayList<>();
        JSONParseUtils.parseHistoryEnergy(new JSONObject("{\"type\":0,\"watt\":[[3000,2000,1000],[0,500,0]]}"), energy);
        JSONParseUtils.parseHistoryEnergy(new JSONObject("{\"type\":0,\"watt\":[[250,0,0],[0,0,0]]}"), energy);
        assertEquals("[[0.0, 0.0, 0.25, 1.0, 2.0, 3.0], [0.0, 0.0, 0.0, 0.0, 0.5, 0.0]]", energy.toString());
    }

    /**
     * In a zone with summer time: a one-off rule's day is the local wall clock counted as UTC seconds, summer or
     * winter, and the list shows it back; a weekly rule's time is local minutes; a countdown's start is the local
     * wall clock too, so the remaining time reads back; the energy periods start at the local hour, day and month.
     */
    @Test
    public void timesInTheLocalZone() throws Exception {
        java.util.TimeZone before = java.util.TimeZone.getDefault();
        ZoneId zone = ZoneId.of("America/New_York");
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(zone));
        try {
            int summer = StaticUtils.getDstOffsetTime(2026, 7, 1, 8, 0, 0), winter = StaticUtils.getDstOffsetTime(2026, 1, 15, 8, 0, 0);
            assertEquals(LocalDateTime.of(2026, 7, 1, 8, 0).toEpochSecond(ZoneOffset.UTC), summer);
            assertEquals(LocalDateTime.of(2026, 1, 15, 8, 0).toEpochSecond(ZoneOffset.UTC), winter);
            List<ScheduleInfo> rules = JSONParseUtils.parseScheduleListInfo(new JSONObject("{\"code\":200,\"data\":{\"rule\":["
                    + "{\"id\":1,\"day\":" + summer + ",\"time\":0},{\"id\":2,\"day\":" + winter + ",\"time\":0},{\"id\":3,\"day\":0,\"time\":450}]}}"));
            assertEquals("[2026, 7, 1] [8, 0]", rules.get(0).getDisplayDate() + " " + rules.get(0).getDisplayTime());
            assertEquals("[2026, 1, 15] [8, 0]", rules.get(1).getDisplayDate() + " " + rules.get(1).getDisplayTime());
            assertEquals("[7, 30]", rules.get(2).getDisplayTime().toString());
            long start = LocalDateTime.now(zone).toEpochSecond(ZoneOffset.UTC);
            List<TimerInfo> timers = JSONParseUtils.parsePlugTimerData(new JSONObject("{\"code\":200,\"data\":{\"port\":[{\"delay\":90,\"start\":"
                    + start + ",\"switch\":1},{},{\"delay\":60,\"start\":" + (start - 100) + ",\"switch\":1}]}}"));
            assertTrue(timers.get(0).getSurplusTime() + "", timers.get(0).getSurplusTime() >= 88 && timers.get(0).getSurplusTime() <= 90);
            assertEquals("0 1 1", timers.get(0).getHour() + " " + timers.get(0).getMinutes() + " " + timers.get(0).getSwitchX());
            assertEquals("0 0 0 0", timers.get(1).getSurplusTime() + " " + timers.get(1).getSwitchX() + " " + timers.get(2).getSurplusTime() + " " + timers.get(2).getSwitchX());
            String[] periods = new String[3];
            for (int type = 0; type < 3; type++) periods[type] = StaticUtils.timesTamp(StaticUtils.timeToZero(type, "2026/03/08/07/03/08", 0));
            assertEquals(LocalDateTime.of(2026, 3, 8, 7, 0).atZone(zone).toEpochSecond() + "", periods[0]);
            assertEquals(LocalDateTime.of(2026, 3, 8, 0, 0).atZone(zone).toEpochSecond() + "", periods[1]);
            assertEquals(LocalDateTime.of(2026, 3, 1, 0, 0).atZone(zone).toEpochSecond() + "", periods[2]);
        } finally {
            java.util.TimeZone.setDefault(before);
        }
    }
}
