package com.belrifen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belrifen.home.activity.colorLight.ChooseThemeActivity;
import com.belrifen.home.activity.colorLight.EditWifiLightRuleActivity;
import com.belrifen.home.activity.colorLight.SmartLightActivity;
import com.belrifen.home.activity.colorLight.WifilightSettingActivity;
import com.belrifen.home.activity.colorLight.MusicModelActivity;
import com.belrifen.home.activity.colorLight.ShakeModelActivity;
import com.belrifen.home.activity.colorLight.SunLightActivity;
import com.belrifen.home.fragment.colorlight.ColorLightScheduleFragment;
import com.belrifen.home.fragment.colorlight.ColorTempFragment;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.user.HomeActivity;
import com.belrifen.home.lib.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.TimeZone;

/** J47-J57 (the colour light) from the device list against the cloud stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class LightJobsTest {
    static final String BULB = "CTW3000041A10005";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start(false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** logs the demo account in (as AccountJobsTest does) and taps the device with this name in the list */
    static Activity openDevice(Host host, String name) throws Exception {
        host.launch();
        host.until(() -> host.shown instanceof HomeActivity);
        host.click(R.id.loginRl, 300);
        ((EditText) host.shown.findViewById(R.id.login_account)).setText("demo@belrifen.test");
        ((EditText) host.shown.findViewById(R.id.login_password)).setText("123456");
        host.click(R.id.login_login, 300);
        host.until(() -> host.shown instanceof MainFragmentActivity && row(host.shown, name) != null);
        host.run(host.devices == null ? 1500 : 2500); // the lights' state (30401) arrives; the LAN search answers after 2 s
        Host.tap(row(host.shown, name));
        return host.run(500);
    }

    /** the device-list row showing this name */
    static View row(Activity main, String name) {
        View list = main.findViewById(R.id.recyclerView);
        if (list == null) return null;
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = g.getChildAt(i).findViewById(R.id.device_name_tv);
            if (t != null && name.contentEquals(t.getText())) return g.getChildAt(i).findViewById(R.id.device_list_item_rl);
        }
        return null;
    }

    private JSONObject state() throws Exception {
        return host.cloud.device(BULB).getJSONObject("q").getJSONObject("30401");
    }

    /** taps a view at (x, y), as a finger down and up */
    static void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** drags a seek bar to this value, as the user's finger does */
    static void drag(View bar, int progress) {
        ((SeekBar) bar).setProgress(progress);
        Shadows.shadowOf((SeekBar) bar).getOnSeekBarChangeListener().onProgressChanged((SeekBar) bar, progress, true);
    }

    /** J47: the colour bulb's screen: the wheel's centre switches off and on, the ring picks a colour, the bar sets the brightness (cloud 253) */
    @Test
    public void j47SwitchColourBrightness() throws Exception {
        Activity light = openDevice(host, "Colour bulb");
        assertTrue(String.valueOf(light), light instanceof SmartLightActivity);
        assertEquals("Colour bulb", ((TextView) light.findViewById(R.id.tvCenterTitle)).getText().toString());
        assertEquals("", Host.unreachableUnder(light.getWindow().getDecorView()));
        View wheel = light.findViewById(R.id.colorView1);
        int w = Config.clrlay.width;
        tap(wheel, w / 2f, w / 2f);
        host.run(500);
        assertEquals(0, state().getInt("switch"));
        tap(wheel, w / 2f, w / 2f);
        host.run(500);
        assertEquals(1, state().getInt("switch"));
        tap(wheel, w * 0.85f, w / 2f);
        host.run(500);
        int colour = state().getInt("color");
        assertEquals(1, colour >> 24); // an RGB colour, from the wheel's picture
        drag(light.findViewById(R.id.seekbright), 30);
        host.run(500);
        assertEquals(60, state().getInt("br"));
        assertEquals(colour, state().getInt("color"));
    }

    /** J47 rules: the screen opens on the bulb's state (30401 br 200 is the bar's 100); the bar's bottom sends br 2, not 0 */
    @Test
    public void j47BrightnessRules() throws Exception {
        Activity light = openDevice(host, "Colour bulb");
        assertEquals(100, ((SeekBar) light.findViewById(R.id.seekbright)).getProgress());
        drag(light.findViewById(R.id.seekbright), 0);
        host.until(() -> state().getInt("br") != 200);
        assertEquals(2, state().getInt("br"));
    }

    /** J48: the white panel: colour temperature on the dial, the light's own switch there, and the preset modes */
    @Test
    public void j48ColourTemperatureAndModes() throws Exception {
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.caise_change));
        ColorTempFragment f = ReflectionHelpers.getField(light, "mColorTempFragment");
        f.setType(3, 3600); // the dial's callback for its fourth step
        host.run(1000);
        assertEquals(3600, state().getInt("color"));
        Host.tap(light.findViewById(R.id.mode_cloose_btn));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.readmode_tv));
        host.run(500);
        assertEquals(6500, state().getInt("color"));
        assertEquals(200, state().getInt("br"));
        Host.tap(light.findViewById(R.id.switch_open_close_iv));
        host.run(500);
        assertEquals(0, state().getInt("switch"));
    }

    /** taps the view showing this text in the latest dialog */
    static void clickInDialog(String text) {
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue(text, found != null);
        Host.tap(found);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** J49: favourite colours: "+" keeps the light's colour (prefs LightList), a tap applies one, a long press deletes it */
    @Test
    public void j49FavouriteColours() throws Exception {
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.light_mode_cloose_btn));
        assertEquals(View.VISIBLE, light.findViewById(R.id.scrolllayout).getVisibility());
        Host.tap(light.findViewById(2003)); // "+" after red, green, blue
        host.run(200);
        String saved = light.getSharedPreferences("LightList", 0).getString("colorlist", "");
        assertTrue(saved, saved.endsWith(",{\"color\":" + (0xFF000000 | 0xFF8000) + ",\"br\":200}]"));
        Host.tap(light.findViewById(2000)); // red
        host.until(() -> state().optInt("color") == 0x1FF0000);
        assertEquals(0x1FF0000, state().getInt("color"));
        Host.longPress(light.findViewById(2003));
        clickInDialog(light.getString(R.string.delete));
        assertEquals(3, new JSONArray(light.getSharedPreferences("LightList", 0).getString("colorlist", "")).length());
        Host.longPress(light.findViewById(2000)); // the three built-in colours stay
        assertEquals(3, ((ViewGroup) light.findViewById(R.id.btnlayout)).getChildCount() - 1);
    }

    /** J50: the wheel's picture from the album: the gallery gives a photo, the system's crop writes it where the app asks,
     *  the wheel shows it (a tap on the ring sends the photo's colour, cloud 253); "Default" brings the built-in wheel back */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel's colours are the picture's pixels
    public void j50WheelPictureFromAlbum() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.light_color_right1_iv));
        clickInDialog(light.getString(R.string.photo_album_choose));
        Intent pick = Shadows.shadowOf(light).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "teal.png");
        Bitmap teal = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        teal.eraseColor(0xFF2080C0);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            teal.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(light).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = Shadows.shadowOf(light).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        Files.copy(photo.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        Shadows.shadowOf(light).receiveResult(crop, Activity.RESULT_OK, null);
        String kept = light.getSharedPreferences("LightList", 0).getString("picpath", "");
        assertTrue(kept, kept.startsWith(light.getFilesDir().getPath()));
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(kept).toPath())));
        View wheel = light.findViewById(R.id.colorView1);
        int w = Config.clrlay.width;
        tap(wheel, w * 0.85f, w / 2f);
        host.until(() -> state().getInt("color") != 0x1FF8000);
        assertEquals(0x12080C0, state().getInt("color"));
        Host.tap(light.findViewById(R.id.light_color_right1_iv));
        clickInDialog(light.getString(R.string.default1));
        assertEquals("null", light.getSharedPreferences("LightList", 0).getString("picpath", ""));
        tap(wheel, w * 0.85f, w / 2f);
        host.until(() -> state().getInt("color") != 0x12080C0);
        assertEquals(1, state().getInt("color") >> 24);
        assertTrue(state().getInt("color") != 0x12080C0);
    }

    /** J51: effects tab: colour cycle on (effect 2), candle (3) takes over, strobe (4) on and off again (0) */
    @Test
    public void j51Effects() throws Exception {
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.main_effects));
        host.run(500);
        assertEquals("", Host.unreachableUnder(light.getWindow().getDecorView()));
        Host.tap(light.findViewById(R.id.cycle_iv));
        host.run(500);
        assertEquals(2, state().getInt("effect"));
        Host.tap(light.findViewById(R.id.flicker_iv));
        host.run(500);
        assertEquals(3, state().getInt("effect"));
        Host.tap(light.findViewById(R.id.strobe_iv));
        host.run(500);
        assertEquals(4, state().getInt("effect"));
        Host.tap(light.findViewById(R.id.strobe_iv));
        host.run(500);
        assertEquals(0, state().getInt("effect"));
    }

    /** J52: daylight from the phone's position (lat/long x100, cloud 253 effect 1); the sun screen: the sun dragged to the ring's side sets 4600 K */
    @Test
    public void j52DaylightAndSun() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(50.45);
        here.setLongitude(30.52);
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.main_effects));
        host.run(500);
        Host.tap(light.findViewById(R.id.daylight_iv));
        host.until(() -> state().getInt("effect") == 1);
        assertEquals(1, state().getInt("effect"));
        assertEquals(5045, state().getJSONObject("data").getInt("lat"));
        assertEquals(3052, state().getJSONObject("data").getInt("long"));
        Activity sun = host.click(R.id.daylight_ll, 500);
        assertTrue(String.valueOf(sun), sun instanceof SunLightActivity);
        assertTrue(((TextView) sun.findViewById(R.id.sunrise_tv)).getText().toString().matches("\\d\\d:\\d\\dAM"));
        View sunView = sun.findViewById(R.id.sunView);
        sunView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sunView.getWidth() - 1, sunView.getWidth() / 2f, 0));
        host.until(() -> state().getInt("color") == 4600);
        assertEquals(4600, state().getInt("color"));
    }

    /** stands in for the phone's microphone: the level MediaRecorder.getMaxAmplitude() reads */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static volatile int level;

        @Implementation
        protected int getMaxAmplitude() {
            return level;
        }
    }

    /** J53: music mode: silence sends nothing; a loud room (70 dB) gives the light random colours, always on (cloud 253) */
    @Test
    @org.robolectric.annotation.Config(shadows = Microphone.class)
    public void j53LightFollowsTheMicrophone() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone.level = 0;
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.main_effects));
        host.run(500);
        Activity music = host.click(R.id.music_iv, 1500);
        assertTrue(String.valueOf(music), music instanceof MusicModelActivity);
        assertEquals(0x1FF8000, state().getInt("color"));
        Microphone.level = 3200;
        for (int t = 0; t < 100 && state().getInt("color") == 0x1FF8000; t++) host.run(100);
        assertEquals(1, state().getInt("color") >> 24);
        assertTrue(state().getInt("color") != 0x1FF8000);
        assertEquals(1, state().getInt("switch"));
        Microphone.level = 0;
        Thread.sleep(600); // the mic thread reads the level every 500 ms
        host.click(R.id.ivlLeftGoBack, 300);
    }

    /** J54: shake mode: a shake of the phone (accelerometer) sends a random colour, effect 0 (cloud 253) */
    @Test
    public void j54ShakeForAColour() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(sm).addSensor(accelerometer);
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.main_effects));
        host.run(500);
        Activity shake = host.click(R.id.shake_iv, 500);
        assertTrue(String.valueOf(shake), shake instanceof ShakeModelActivity);
        Shadows.shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        host.run(500);
        assertEquals(0x1FF8000, state().getInt("color")); // the phone lies still
        Shadows.shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        Thread.sleep(100); // the shake listener reads the phone's own clock
        Shadows.shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{60, 50, -20}).build());
        host.until(() -> state().getInt("color") != 0x1FF8000);
        assertEquals(1, state().getInt("color") >> 24);
        assertTrue(state().getInt("color") != 0x1FF8000);
        assertEquals(0, state().getInt("effect"));
        host.run(500); // the app gets the answer
    }

    /** J55: timer tab: 5 minutes to switch off (cloud 204, read back by 515), then stop */
    @Test
    public void j55CountdownTimer() throws Exception {
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.main_timer));
        host.run(500);
        assertEquals("", Host.unreachableUnder(light.getWindow().getDecorView()));
        Host.tap(light.findViewById(R.id.light_timer_5m));
        host.run(500);
        JSONObject timer = host.cloud.device(BULB).getJSONObject("q").getJSONObject("515").getJSONArray("port").getJSONObject(0);
        assertEquals(300, timer.getInt("delay"));
        assertEquals(0, timer.getInt("switch"));
        assertEquals(View.VISIBLE, light.findViewById(R.id.light_timer_tickView_rl).getVisibility());
        Host.tap(light.findViewById(R.id.light_timer_status_stop));
        host.run(500);
        assertEquals(0, host.cloud.device(BULB).getJSONObject("q").getJSONObject("515").getJSONArray("port").getJSONObject(0).length());
        Thread.sleep(1000); // the keys' double-tap guard counts the phone's real milliseconds
        host.cloud.roundTripMillis = 300; // the answer to a key comes after the user has left the bulb
        Host.tap(light.findViewById(R.id.light_timer_5m));
        light.onBackPressed();
        host.run(3000);
        assertEquals(300, host.cloud.device(BULB).getJSONObject("q").getJSONObject("515").getJSONArray("port").getJSONObject(0).getInt("delay"));
        assertTrue(host.shown != light);
    }

    /** J55 when the bulb has no timer yet (515 answers no port): 5 minutes starts the countdown all the same */
    @Test
    public void j55TimerWhenTheBulbHasNone() throws Exception {
        host.cloud.device(BULB).getJSONObject("q").put("515", new JSONObject().put("port", new JSONArray()));
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.main_timer));
        host.run(500);
        Host.tap(light.findViewById(R.id.light_timer_5m));
        host.run(500);
        assertEquals(300, host.cloud.device(BULB).getJSONObject("q").getJSONObject("515").getJSONArray("port").getJSONObject(0).getInt("delay"));
        assertEquals(View.VISIBLE, light.findViewById(R.id.light_timer_tickView_rl).getVisibility());
    }

    private JSONArray rules() throws Exception {
        return host.cloud.device(BULB).getJSONObject("q").getJSONObject("30402").getJSONArray("rule");
    }

    /** J56: schedule tab "+": a Monday rule that switches on with a colour from ChooseThemeActivity (cloud 252), listed (30402), disabled, deleted */
    @Test
    public void j56ScheduleRules() throws Exception {
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.main_schedule));
        host.run(1500);
        Activity edit = host.click(R.id.ivRightComplete, 300);
        assertTrue(String.valueOf(edit), edit instanceof EditWifiLightRuleActivity);
        assertEquals("", Host.unreachableUnder(edit.getWindow().getDecorView()));
        for (int id : new int[]{R.id.light_edit_power_cb, R.id.edit_rules_repeat_mon}) {
            if (!((CompoundButton) edit.findViewById(id)).isChecked()) Host.tap(edit.findViewById(id));
        }
        assertEquals(View.GONE, edit.findViewById(R.id.light_edit_rules_date).getVisibility());
        Activity theme = host.click(R.id.light_color_rl, 300);
        assertTrue(String.valueOf(theme), theme instanceof ChooseThemeActivity);
        // the finger takes the pointer from where it is to a point of the picture inside the ring
        View wheel = theme.findViewById(R.id.choose_theme_view);
        wheel.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888))); // the screen shows it
        android.graphics.Point p = ReflectionHelpers.getField(wheel, "points");
        int cx = wheel.getWidth() / 2, cy = wheel.getHeight() / 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx + wheel.getWidth() / 8f, cy, 0));
        host.run(200);
        Host.tap(theme.findViewById(R.id.llRight));
        Shadows.shadowOf(edit).receiveResult(Shadows.shadowOf(edit).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(theme).getResultCode(), Shadows.shadowOf(theme).getResultIntent());
        host.shown = edit;
        host.click(R.id.light_save_tv, 500);
        assertTrue(edit.isFinishing());
        JSONObject rule = rules().getJSONObject(0);
        assertEquals(1, rule.getInt("switch"));
        assertEquals(1, rule.getInt("en"));
        assertEquals(0, rule.getInt("effect"));
        assertEquals(1, rule.getInt("color") >> 24);
        assertEquals("[0,1,0,0,0,0,0]", rule.getJSONArray("week").toString());
        assertEquals(0, rule.getInt("day"));
        // back on the list (pull to refresh): the rule is there; its switch disables it, a long press deletes it
        host.shown = light;
        ColorLightScheduleFragment list = ReflectionHelpers.getField(light, "mLightScheduleFragment");
        list.onRefresh();
        host.run(1500);
        ViewGroup rows = light.findViewById(R.id.light_schedule_recyclerView);
        assertEquals(1, rows.getChildCount());
        Host.tap(rows.getChildAt(0).findViewById(R.id.schedule_item_enable_switch));
        host.run(500);
        assertEquals(0, rules().getJSONObject(0).getInt("en"));
        Host.longPress(rows.getChildAt(0).findViewById(R.id.schedule_item_ly));
        clickInDialog(light.getString(R.string.delete));
        host.run(500);
        assertEquals(0, rules().length());
        assertEquals(View.VISIBLE, light.findViewById(R.id.light_prompt_add_schedule_tv).getVisibility());
    }

    /** J56 rules: a saved Monday and Tuesday rule, opened and Tuesday unticked, stays weekly (no date, day 0) on Monday */
    @Test
    public void j56EditRepeatingRule() throws Exception {
        host.cloud.device(BULB).getJSONObject("q").put("30402", new JSONObject().put("rule", new JSONArray().put(new JSONObject()
                .put("id", 1).put("en", 1).put("switch", 1).put("effect", 0).put("color", 2700).put("br", 200).put("day", 0)
                .put("time", 8 * 60).put("fade", 0).put("data", new JSONObject().put("long", 0).put("lat", 0))
                .put("week", new JSONArray("[0,1,1,0,0,0,0]")))));
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.main_schedule));
        host.run(1500);
        Host.tap(((ViewGroup) light.findViewById(R.id.light_schedule_recyclerView)).getChildAt(0).findViewById(R.id.schedule_item_ly));
        Activity edit = host.run(300);
        assertTrue(String.valueOf(edit), edit instanceof EditWifiLightRuleActivity);
        Host.tap(edit.findViewById(R.id.edit_rules_repeat_tue));
        assertEquals(View.GONE, edit.findViewById(R.id.light_edit_rules_date).getVisibility());
        host.click(R.id.light_save_tv, 500);
        assertEquals("[0,1,0,0,0,0,0]", rules().getJSONObject(0).getJSONArray("week").toString());
        assertEquals(0, rules().getJSONObject(0).getInt("day"));
    }

    /** J56 rule: with twelve rules the "+" is gone, so no thirteenth can be added */
    @Test
    public void j56NoThirteenthRule() throws Exception {
        JSONArray twelve = new JSONArray();
        host.cloud.device(BULB).getJSONObject("q").put("30402", new JSONObject().put("rule", twelve));
        for (int i = 0; i < 12; i++) twelve.put(new JSONObject().put("id", i + 1).put("en", 1).put("switch", 1).put("effect", 0)
                .put("color", 2700).put("br", 200).put("day", 0).put("time", 60 * i).put("fade", 0)
                .put("data", new JSONObject().put("long", 0).put("lat", 0)).put("week", new JSONArray("[1,1,1,1,1,1,1]")));
        Activity light = openDevice(host, "Colour bulb");
        Host.tap(light.findViewById(R.id.main_schedule));
        host.run(2000);
        assertEquals(12, ((ViewGroup) light.findViewById(R.id.light_schedule_recyclerView)).getChildCount());
        assertEquals(View.GONE, light.findViewById(R.id.ivRightComplete).getVisibility());
    }

    /** J56 rules: the list shows the times as the light keeps them: a weekly rule's minutes of the day, and a one-off
     *  rule's day as the wall clock's date and time (here in a zone with summer time, UTC+2 in July) */
    @Test
    public void j56RuleTimesInTheList() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            int oneOff = (int) LocalDateTime.of(2030, 7, 15, 7, 30).toEpochSecond(ZoneOffset.UTC);
            JSONArray rules = new JSONArray();
            host.cloud.device(BULB).getJSONObject("q").put("30402", new JSONObject().put("rule", rules));
            for (int[] r : new int[][]{{1, 0, 21 * 60 + 30, 1}, {2, oneOff, 0, 0}}) rules.put(new JSONObject().put("id", r[0])
                    .put("en", 1).put("switch", 1).put("effect", 0).put("color", 2700).put("br", 200).put("day", r[1])
                    .put("time", r[2]).put("fade", 0).put("data", new JSONObject().put("long", 0).put("lat", 0))
                    .put("week", new JSONArray(r[3] == 1 ? "[0,1,1,1,1,1,0]" : "[0,0,0,0,0,0,0]")));
            Activity light = openDevice(host, "Colour bulb");
            Host.tap(light.findViewById(R.id.main_schedule));
            host.run(1500);
            ViewGroup rows = light.findViewById(R.id.light_schedule_recyclerView);
            assertEquals("21:30", ((TextView) rows.getChildAt(0).findViewById(R.id.schedule_item_time)).getText().toString());
            assertEquals("07:30", ((TextView) rows.getChildAt(1).findViewById(R.id.schedule_item_time)).getText().toString());
            assertEquals("2030/07/15", ((TextView) rows.getChildAt(1).findViewById(R.id.schedule_item_date)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** J57: settings from the colour tab's title: rename (cloud 201), about, factory reset (120 op 2) back to the list */
    @Test
    public void j57LightSettings() throws Exception {
        Activity light = openDevice(host, "Colour bulb");
        Activity settings = host.click(R.id.ivRightComplete, 300);
        assertTrue(String.valueOf(settings), settings instanceof WifilightSettingActivity);
        assertEquals("5.05", ((TextView) settings.findViewById(R.id.wifilight_setting_version_tv)).getText().toString());
        Host.tap(settings.findViewById(R.id.wifilight_setting_name_rl));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_text_name)).setText("Desk bulb");
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        host.run(500);
        assertEquals("Desk bulb", host.cloud.device(BULB).getString("name"));
        assertEquals("Desk bulb", ((TextView) settings.findViewById(R.id.wifilight_setting_name)).getText().toString());
        assertEquals("DevicesAboutActivity", host.click(R.id.wifilight_setting_about_rl, 300).getClass().getSimpleName());
        host.shown = settings;
        Host.tap(settings.findViewById(R.id.wifilight_setting_reset));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertTrue(host.run(500) instanceof MainFragmentActivity);
        assertEquals(null, host.cloud.device(BULB));
    }
}
