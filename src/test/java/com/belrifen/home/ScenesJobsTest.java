package com.belrifen.home;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrifen.home.activity.colorLight.ChooseThemeActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.lib.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.*;

/** J19-J22: the Scenes tab, its editor and the action screens, against the cloud stand-in (which keeps scenes per account). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class ScenesJobsTest {
    /**
     * Serial numbers of the seeded melody lamp and colour bulb, used to read their records from
     * the cloud; USER is the account whose kept scenes are read back.
     */
    static final String USER = "demo@belrifen.test", MELODY = "SPW1000001A10006", BULB = "CTW3000041A10005";
    Host host;

    @Before
    public void logIn() throws Exception {
        host = Host.start(false);
        host.logIn("demo@belrifen.test", "123456");
        host.run(2000);                                          // the device list has loaded
        // Every test starts here, on the Scenes tab, after the device list has had its time to
        // load.
        host.click(R.id.main_scenes_ly, 1500);
    }

    @After
    public void tearDown() {
        // Each test starts its own host, so each must stop it.
        host.stop();
    }

    /** the chosen tab's icon is coloured and the resting ones grey, so the eye sees which tab is open */
    @Test
    public void tabsShowWhichIsChosen() throws Exception {
        // The Scenes tab is open, so its icon differs from the resting Devices icon, and
        // Automation rests like Devices. After switching, Devices must take the colour Scenes had.
        int devices = colour(R.id.main_devices_iv), scenes = colour(R.id.main_scenes_iv);
        assertNotEquals(devices, scenes);
        assertEquals(devices, colour(R.id.main_automation_iv));
        host.click(R.id.main_devices_ly, 1000);
        assertEquals(scenes, colour(R.id.main_devices_iv));
    }

    int colour(int id) {
        // Reads the icon drawable's default fill colour. Any icon drawable other than a
        // GradientDrawable throws ClassCastException here.
        return ((GradientDrawable) ((ImageView) host.shown.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }

    /** the view with this id in the row (or tile) that shows this text */
    View in(String text, int id) {
        // The id is looked for under the label's parent only. If the control sits elsewhere, null
        // comes back and the tap after it fails.
        View label = Host.find(host.shown.getWindow().getDecorView(), text);
        // The message lists every text in the window, so a label that is absent can be told from
        // one that is worded differently.
        assertNotNull(text + " not in" + Host.texts(host.shown.getWindow().getDecorView()), label);
        return ((View) label.getParent()).findViewById(id);
    }

    void tap(String text, int id) throws Exception {
        Host.tap(in(text, id));
        // Time for the screen the tap opens to come up.
        host.run(800);
    }

    void titleOk() throws Exception {
        // The title bar's right button: "+" on the Scenes tab, save or OK on the editors.
        Host.tap(host.shown.getWindow().getDecorView().findViewById(R.id.llRight));
        host.run(1500);
    }

    String screen() {
        return host.shown.getClass().getSimpleName() + Host.texts(host.shown.getWindow().getDecorView());
    }

    /** every control of the shown screen a finger can reach */
    void reachable() {
        // unreachableUnder gives one line per control a finger cannot reach. Comparing with ""
        // prints those lines when the check fails.
        assertEquals("", Host.unreachableUnder(host.shown.getWindow().getDecorView()));
    }

    void longPress(String text, int id) throws Exception {
        Host.longPress(in(text, id));
        // Short wait: the menu stays on this screen, and host.choose picks from it.
        host.run(200);
    }

    @Test
    public void j19_to_j21_createRunEditDeleteCustomScene() throws Exception {
        String shown = screen();
        // The four fixed scenes are always listed, even before any custom scene exists.
        assertTrue(shown, shown.contains("At home") && shown.contains("Leave home") && shown.contains("SOS") && shown.contains("Dismiss alert"));
        reachable();
        titleOk();                                               // "+" -> SceneEditActivity (new)
        assertEquals("SceneEditActivity", host.shown.getClass().getSimpleName());
        reachable();
        titleOk();                                               // a custom scene needs an action
        // The save is refused and the editor stays open.
        assertEquals("Please add actions", ShadowToast.getTextOfLatestToast());
        host.click(R.id.scene_add_action_iv, 800);               // -> SceneAddActionsActivity: online devices, no camera
        shown = screen();
        assertTrue(shown, shown.contains("TV strip") && !shown.contains("Garage switch") && !shown.contains("Front camera"));
        reachable();
        tap("TV strip", R.id.item_scene_action_rl);              // -> SceneAddActionsPowerDetailActivity: one row per port
        reachable();
        // In each port's row, button three is off and button one is on.
        Host.tap(in("TV", R.id.radio_group_edit_rules_rg).findViewById(R.id.radio_group_edit_rules_three));      // off
        Host.tap(in("Console", R.id.radio_group_edit_rules_rg).findViewById(R.id.radio_group_edit_rules_one));   // on
        titleOk();                                               // the action comes back to the editor
        assertTrue(screen(), screen().startsWith("SceneEditActivity") && screen().contains("TV strip"));
        titleOk();                                               // 270
        assertTrue(screen(), screen().startsWith("MainFragmentActivity") && screen().contains("Custom"));

        Host.tap(in("Custom", R.id.item_scenes_iv));        // 272: the cloud carries the scene out
        host.run(800);
        // The strip's switch array in the cloud must show the ports as the scene set them.
        assertEquals("[0,1,1,0]", host.cloud.device("SWW4000041A10002").getJSONArray("switch").toString());

        longPress("Custom", R.id.item_scenes_iv);                // Settings -> the editor with the saved action
        host.choose("Settings", 800);
        assertTrue(screen(), screen().startsWith("SceneEditActivity") && screen().contains("TV strip"));
        host.click(R.id.scene_add_action_iv, 800);               // a hub action: its bulb off
        // A device already used in the scene is no longer offered.
        assertFalse(screen(), screen().contains("TV strip"));    // already in the scene
        tap("Sensor hub", R.id.item_scene_action_rl);            // -> SceneAddActionsSensorDetailActivity: guard mode, Hub bulb
        ListView lv = host.shown.findViewById(R.id.actions_detail_sensor_lv);
        // Row 0 is guard mode and row 1 is the Hub bulb.
        assertEquals(2, lv.getCount());
        Host.tap(lv.getChildAt(1));
        host.run(800);                                           // -> SceneAddActionsSensorDetailNextActivity
        reachable();
        // Short wait: the choice is made on the same screen.
        host.click(R.id.actions_close_light_rl, 100);
        titleOk();
        assertTrue(screen(), screen().contains("Hub bulb | Turn off"));
        host.click(R.id.scene_add_action_iv, 800);               // and the hub's guard mode on
        tap("Sensor hub", R.id.item_scene_action_rl);
        Host.tap(((ListView) host.shown.findViewById(R.id.actions_detail_sensor_lv)).getChildAt(0));
        host.run(800);
        host.click(R.id.actions_open_alert_rl, 100);
        titleOk();
        titleOk();                                               // 270 with the three actions
        Host.tap(in("Custom", R.id.item_scenes_iv));
        host.run(800);
        // 517 holds the hub's state. The first sub-device's switch is 0 (bulb off) and alarmstate
        // is 1 (guard on).
        JSONObject hub = host.cloud.device("SRW1000041A10007").getJSONObject("q").getJSONObject("517");
        assertEquals(0, hub.getJSONArray("dev").getJSONObject(0).getInt("switch"));
        assertEquals(1, hub.getInt("alarmstate"));

        longPress("Custom", R.id.item_scenes_iv);                // Delete: 270 without it
        host.choose("Delete", 1500);
        // Leaving the tab and coming back lists the scenes from the cloud again. The delete is
        // checked where it was kept, not only in the app's list.
        host.click(R.id.main_devices_ly, 1000);
        host.click(R.id.main_scenes_ly, 1500);                   // listed again from the cloud (536)
        assertFalse(screen(), screen().contains("Custom"));
    }

    @Test
    public void j19_fixedScenes() throws Exception {
        // The fixed scenes refuse the long press with a toast.
        longPress("SOS", R.id.item_scenes_iv);                   // SOS and Dismiss alert cannot be edited
        assertEquals("The mode is not available", ShadowToast.getTextOfLatestToast());
        // At home is not set up yet, so a tap asks first, and OK opens the editor.
        Host.tap(in("At home", R.id.item_scenes_iv));       // not set up yet: asks to set it up
        host.run(200);
        host.choose("OK", 800);
        assertTrue(screen(), screen().startsWith("SceneEditActivity") && screen().contains("At home"));
        titleOk();                                               // At home may be saved without actions
        assertTrue(screen(), screen().startsWith("MainFragmentActivity"));
    }

    /** J22: light actions in a new scene (270), listed again (536) and carried out (272) */
    @Test
    public void j22_lightActionsInAScene() throws Exception {
        titleOk();                                               // "+" -> SceneEditActivity
        host.click(R.id.scene_add_action_iv, 800);
        tap("Melody light", R.id.item_scene_action_rl);          // -> SceneAddActionsMelodyLightDetailActivity
        Activity melody = host.shown;
        reachable();
        Host.tap(melody.findViewById(R.id.action_light_status_on));
        View bar = melody.findViewById(R.id.action_light_colorBar);
        // A single DOWN at the bar's centre picks the colour there. The saved r, g, b of 0, 255,
        // 255 below follow from this point.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        ((SeekBar) melody.findViewById(R.id.action_light_bright_seek_bar)).setProgress(80);
        host.click(R.id.action_sound_rl, 800);                   // -> MelodyLightSettingAlertActivity
        ListView sounds = host.shown.findViewById(R.id.alert_sound_lv);
        // Row 3 reads "Sound 3". Choosing it plays it at once, before the scene is saved.
        Host.tap(sounds.getChildAt(3));                     // the lamp plays it (238 over the cloud)
        host.run(800);
        assertEquals(3, host.cloud.device(MELODY).getJSONObject("q").getJSONObject("238").getInt("spk"));
        titleOk();
        assertEquals("Sound 3", ((TextView) melody.findViewById(R.id.action_sound_value)).getText().toString());
        titleOk();
        assertTrue(screen(), screen().startsWith("SceneEditActivity") && screen().contains("Melody light | Turn on"));

        host.click(R.id.scene_add_action_iv, 800);
        // the bulb was dimmed meanwhile and the app has not its state yet (as right after the list is reloaded):
        // its detail asks the cloud (30401)
        host.cloud.device(BULB).getJSONObject("q").getJSONObject("30401").put("br", 120);
        // An empty WifiLightInfo on the bulb, in the list this screen passes on, is what makes the
        // detail ask the cloud. br 120 must then turn up in the saved action.
        for (DeviceInfo d : (List<DeviceInfo>) ReflectionHelpers.getField(host.shown, "mDeviceInfoList")) {
            if (d.getSn().equals(BULB)) d.setWifiLightInfo(new WifiLightInfo());
        }
        tap("Colour bulb", R.id.item_scene_action_rl);           // -> SceneAddActionsTemperatureLightDetailActivity
        Activity bulb = host.shown;
        reachable();
        host.click(R.id.action_temperature_power_rl, 800);       // Turn off / Turn on / Cut
        // Row 1 is "Turn on", in the order Turn off, Turn on, Cut.
        Host.tap(((ListView) host.shown.findViewById(R.id.actions_detail_sensor_lv)).getChildAt(1));
        titleOk();
        assertEquals("Turn on", ((TextView) bulb.findViewById(R.id.action_temperature_power)).getText().toString());
        host.click(R.id.action_temperature_color_rl, 800);       // -> ChooseThemeActivity: the ring's candle quarter (up left)
        assertTrue(screen(), host.shown instanceof ChooseThemeActivity);
        View wheel = host.shown.findViewById(R.id.choose_theme_view);
        // The wheel is drawn once on an off-screen bitmap before "points" is read, so the touch
        // lands where the drawn view places it.
        wheel.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.Point p = ReflectionHelpers.getField(wheel, "points");
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        host.run(200);
        // The first closes the colour screen, the second saves the bulb's action.
        titleOk();
        titleOk();
        assertTrue(screen(), screen().startsWith("SceneEditActivity") && screen().contains("Colour bulb | Turn on"));
        titleOk();                                               // 270

        JSONArray tag = host.cloud.kept(USER, 536).getJSONArray("scene").getJSONObject(0).getJSONArray("tag");
        // tag keeps the actions in the order they were added: lamp, then bulb.
        JSONObject lamp = tag.getJSONObject(0), light = tag.getJSONObject(1);
        assertEquals(MELODY, lamp.getString("tagsn"));
        // In order: switch on, the bar's r, g, b, brightness 80 from the seek bar, and sound 3.
        assertEquals("[1,0,255,255,80,3,50]", new JSONArray().put(lamp.get("switch")).put(lamp.get("r")).put(lamp.get("g"))
                .put(lamp.get("b")).put(lamp.get("br")).put(lamp.get("spk")).put(lamp.get("point")).toString());
        assertEquals(BULB, light.getString("tagsn"));
        // on, candle (3), with the bulb's colour and brightness as the cloud gave them
        assertEquals("[1,3,33521664,120]", new JSONArray().put(light.get("switch")).put(light.get("effect"))
                .put(light.get("color")).put(light.get("br")).toString());

        Host.tap(in("Custom", R.id.item_scenes_iv));        // 272: the lamp and the bulb take the scene
        host.run(800);
        JSONObject lampNow = host.cloud.device(MELODY).getJSONObject("q").getJSONObject("534");
        // Carrying out the scene writes the lamp's colour and brightness into its 534 record.
        assertEquals("[0,255,255,80]", new JSONArray().put(lampNow.get("r")).put(lampNow.get("g")).put(lampNow.get("b")).put(lampNow.get("br")).toString());
        assertEquals(3, host.cloud.device(BULB).getJSONObject("q").getJSONObject("30401").getInt("effect"));

        host.click(R.id.main_devices_ly, 1000);
        host.click(R.id.main_scenes_ly, 1500);                   // listed again (536): the saved action opens as saved
        longPress("Custom", R.id.item_scenes_iv);
        host.choose("Settings", 800);
        tap("Melody light", R.id.item_scene_action_rl);
        // After the reload, the action reopens with the sound, on state and brightness it was
        // saved with.
        assertEquals("Sound 3", ((TextView) host.shown.findViewById(R.id.action_sound_value)).getText().toString());
        assertEquals(R.id.action_light_status_on, ((RadioGroup) host.shown.findViewById(R.id.action_light_status_rg)).getCheckedRadioButtonId());
        assertEquals(80, ((SeekBar) host.shown.findViewById(R.id.action_light_bright_seek_bar)).getProgress());
    }

    /** J20 rules: at most 12 custom scenes (the 13th is refused) and 6 actions a scene (the 7th is refused) */
    @Test
    public void j20_twelveScenesSixActions() throws Exception {
        // The account's kept scenes are emptied, then filled with exactly 12, the most allowed.
        JSONArray scenes = host.cloud.kept(USER, 536).put("scene", new JSONArray()).getJSONArray("scene");
        JSONArray six = new JSONArray();
        // Six actions on one strip, all given to Scene 0 alone, so that scene is full.
        for (int p = 0; p < 6; p++) six.put(new JSONObject().put("tagsn", "SWW6000041A10003").put("port", new JSONArray("[1,2,2,2,2,2]")));
        for (int i = 0; i < 12; i++) scenes.put(new JSONObject().put("sid", 1000 + i).put("name", "Scene " + i).put("after", 0)
                .put("tag", i == 0 ? six : new JSONArray()));
        host.click(R.id.main_devices_ly, 1000);
        // The tab switch makes the app list the 12 scenes from the cloud.
        host.click(R.id.main_scenes_ly, 1500);
        titleOk();                                               // "+"
        assertEquals("You can add at most 12", ShadowToast.getTextOfLatestToast());
        // The 13th is refused at "+", and the list stays shown.
        assertTrue(screen(), screen().startsWith("MainFragmentActivity"));
        longPress("Scene 0", R.id.item_scenes_iv);
        host.choose("Settings", 800);
        host.click(R.id.scene_add_action_iv, 800);
        assertEquals("You can add at most 6 actions", ShadowToast.getTextOfLatestToast());
        // The 7th is refused, and the editor stays open.
        assertTrue(screen(), screen().startsWith("SceneEditActivity"));
    }
}
