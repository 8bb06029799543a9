package com.belrifen.home;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** J19-J22: the Scenes tab, its editor and the action screens, against the cloud stand-in (which keeps scenes per account). */
@RunWith(RobolectricTestRunner.class)
public class ScenesJobsTest {
    Host host;

    @Before
    public void logIn() throws Exception {
        host = Host.start(false);
        host.logIn("demo@belrifen.test", "123456");
        host.run(2000);                                          // the device list has loaded
        host.click(R.id.main_scenes_ly, 1500);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** the view with this id in the row (or tile) that shows this text */
    View in(String text, int id) {
        View label = Host.find(host.shown.getWindow().getDecorView(), text);
        assertNotNull(text + " not in" + Host.texts(host.shown.getWindow().getDecorView()), label);
        return ((View) label.getParent()).findViewById(id);
    }

    void tap(String text, int id) throws Exception {
        in(text, id).performClick();
        host.run(800);
    }

    void titleOk() throws Exception {
        host.shown.getWindow().getDecorView().findViewById(R.id.llRight).performClick();
        host.run(1500);
    }

    String screen() {
        return host.shown.getClass().getSimpleName() + Host.texts(host.shown.getWindow().getDecorView());
    }

    void longPress(String text, int id) throws Exception {
        in(text, id).performLongClick();
        host.run(200);
    }

    @Test
    public void j19_to_j21_createRunEditDeleteCustomScene() throws Exception {
        String shown = screen();
        assertTrue(shown, shown.contains("At home") && shown.contains("Leave home") && shown.contains("SOS") && shown.contains("Dismiss alert"));
        titleOk();                                               // "+" -> SceneEditActivity (new)
        assertEquals("SceneEditActivity", host.shown.getClass().getSimpleName());
        titleOk();                                               // a custom scene needs an action
        assertEquals("Please add actions", ShadowToast.getTextOfLatestToast());
        host.click(R.id.scene_add_action_iv, 800);               // -> SceneAddActionsActivity: online devices, no camera
        shown = screen();
        assertTrue(shown, shown.contains("TV strip") && !shown.contains("Garage switch") && !shown.contains("Front camera"));
        tap("TV strip", R.id.item_scene_action_rl);              // -> SceneAddActionsPowerDetailActivity: one row per port
        ((RadioGroup) in("TV", R.id.radio_group_edit_rules_rg)).check(R.id.radio_group_edit_rules_three);      // off
        ((RadioGroup) in("Console", R.id.radio_group_edit_rules_rg)).check(R.id.radio_group_edit_rules_one);   // on
        titleOk();                                               // the action comes back to the editor
        assertTrue(screen(), screen().startsWith("SceneEditActivity") && screen().contains("TV strip"));
        titleOk();                                               // 270
        assertTrue(screen(), screen().startsWith("MainFragmentActivity") && screen().contains("Custom"));

        in("Custom", R.id.item_scenes_iv).performClick();        // 272: the cloud carries the scene out
        host.run(800);
        assertEquals("[0,1,1,0]", host.cloud.device("SWW4000041A10002").getJSONArray("switch").toString());

        longPress("Custom", R.id.item_scenes_iv);                // Settings -> the editor with the saved action
        host.choose("Settings", 800);
        assertTrue(screen(), screen().startsWith("SceneEditActivity") && screen().contains("TV strip"));
        host.click(R.id.scene_add_action_iv, 800);               // a hub action: its bulb off
        assertFalse(screen(), screen().contains("TV strip"));    // already in the scene
        tap("Sensor hub", R.id.item_scene_action_rl);            // -> SceneAddActionsSensorDetailActivity: guard mode, Hub bulb
        ListView lv = host.shown.findViewById(R.id.actions_detail_sensor_lv);
        assertEquals(2, lv.getCount());
        lv.performItemClick(null, 1, 1);
        host.run(800);                                           // -> SceneAddActionsSensorDetailNextActivity
        host.click(R.id.actions_close_light_rl, 100);
        titleOk();
        assertTrue(screen(), screen().contains("Hub bulb | Turn off"));
        titleOk();                                               // 270 with both actions
        in("Custom", R.id.item_scenes_iv).performClick();
        host.run(800);
        assertEquals(0, host.cloud.device("SRW1000041A10007").getJSONObject("q").getJSONObject("517").getJSONArray("dev").getJSONObject(0).getInt("switch"));

        longPress("Custom", R.id.item_scenes_iv);                // Delete: 270 without it
        host.choose("Delete", 1500);
        host.click(R.id.main_devices_ly, 1000);
        host.click(R.id.main_scenes_ly, 1500);                   // listed again from the cloud (536)
        assertFalse(screen(), screen().contains("Custom"));
    }

    @Test
    public void j19_fixedScenes() throws Exception {
        longPress("SOS", R.id.item_scenes_iv);                   // SOS and Dismiss alert cannot be edited
        assertEquals("The mode is not available", ShadowToast.getTextOfLatestToast());
        in("At home", R.id.item_scenes_iv).performClick();       // not set up yet: asks to set it up
        host.run(200);
        host.choose("OK", 800);
        assertTrue(screen(), screen().startsWith("SceneEditActivity") && screen().contains("At home"));
        titleOk();                                               // At home may be saved without actions
        assertTrue(screen(), screen().startsWith("MainFragmentActivity"));
    }
}
