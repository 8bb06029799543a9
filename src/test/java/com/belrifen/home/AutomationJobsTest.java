/*
 * Drives the Automation tab and its rule editor through taps on real views, with a Host started
 * fresh for each test. It checks results both on screen and in the rules the test cloud keeps for
 * the account. Tests put rules into that cloud list before logging in, then walk the screens with
 * helpers that find a row by its label text, tap the title bar's right button, set the wheels of
 * the latest picker dialog, and check that every control is reachable. The last test uses no UI:
 * it checks that scene and rule JSON built by JoinJson parses back through JSONParseUtils into
 * beans that serialize to the identical string.
 */
package com.belrifen.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belrifen.home.bean.device.AutomationBean;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.bean.device.SceneBean;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.JoinJson;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** J23-J25: the Automation tab, the rule editor and the trigger pickers, against the cloud stand-in (which keeps rules per account). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class AutomationJobsTest {
    /**
     * The sensor hub that owns the rules, the power strip used as the action target, and the
     * account the cloud keeps rules under; the round-trip test also takes two serials from
     * ScenesJobsTest.
     */
    static final String USER = "demo@belrifen.test", HUB = "SRW1000041A10007", STRIP = "SWW4000041A10002";
    /**
     * Started before each test and stopped after it, so no rule, toast or screen carries over from
     * one test to the next.
     */
    Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start(false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** logs in and opens the Automation tab */
    void open() throws Exception {
        host.logIn(USER, "123456");
        // The rule rows take their sensor names from the hub's sensors, so these must have loaded
        // before the tab opens.
        host.run(2000);                                          // the device list and the hub's sensors (517) have loaded
        host.click(R.id.main_automation_ly, 1500);
    }

    /** the rules the cloud keeps (533) */
    JSONArray rules() throws Exception {
        // Tests put rules straight into this array before open() and read it after UI actions to
        // see what the app sent.
        return host.cloud.kept(USER, 533).getJSONArray("rule");
    }

    static JSONObject rule(int id, String seid, int en, JSONArray dos) throws Exception {
        // One trigger on the given sensor with cond 2 and data 1, active all day ([0,1439] in
        // minutes is 00:00 to 23:59) and on all seven week days.
        return new JSONObject().put("sn", HUB).put("mode", 0).put("id", id).put("en", en).put("msg", 1).put("after", 0)
                .put("if", new JSONArray().put(new JSONObject().put("seid", seid).put("cond", 2).put("data", 1)))
                .put("do", dos).put("time", new JSONArray("[0,1439]")).put("week", new JSONArray("[1,1,1,1,1,1,1]"));
    }

    static JSONArray portAction(String ports) throws Exception {
        // One action on the strip, with one entry per port and no delay.
        return new JSONArray().put(new JSONObject().put("tagsn", STRIP).put("port", new JSONArray(ports)).put("delay", 0));
    }

    View in(String text, int id) {
        // Looks the label up by its text anywhere in the shown window.
        View label = Host.find(host.shown.getWindow().getDecorView(), text);
        // On failure the message lists the screen's texts, so a missing label can be traced.
        assertNotNull(text + " not in" + Host.texts(host.shown.getWindow().getDecorView()), label);
        View box = label;
        while (box.findViewById(id) == null) box = (View) box.getParent(); // the row (or group) that holds the label
        return box.findViewById(id);
    }

    /** the view with this id in the n-th row of the list with this id */
    View row(int list, int n, int id) {
        // n counts the list's current child views, so only rows laid out on screen can be reached.
        return ((ViewGroup) host.shown.findViewById(list)).getChildAt(n).findViewById(id);
    }

    void titleOk() throws Exception {
        // The title bar's right button, used here as "+" on the rule list and as save or OK on the
        // editors.
        Host.tap(host.shown.getWindow().getDecorView().findViewById(R.id.llRight));
        host.run(1500);
    }

    String screen() {
        return host.shown.getClass().getSimpleName() + Host.texts(host.shown.getWindow().getDecorView());
    }

    /** every control of the shown screen a finger can reach */
    void reachable() {
        // unreachableUnder gives an empty string when every control can be reached; otherwise the
        // failure shows what it returned.
        assertEquals("", Host.unreachableUnder(host.shown.getWindow().getDecorView()));
    }

    String text(int id) {
        return ((TextView) host.shown.findViewById(id)).getText().toString();
    }

    /** sets the wheels of the picker shown last (hours and minutes, or a number's index from its minimum) and taps OK */
    void pick(int... values) throws Exception {
        // Only the most recent dialog is used, so pick must follow the tap that opened the picker.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        // Values are indexes from each wheel's minimum, not the shown numbers: on the -10..60 ℃
        // wheel, 25 ℃ is index 35.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        Host.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        host.run(200);
    }

    static void wheels(View v, List<NumberPicker> out) {
        // Depth-first, so wheels are collected in layout order, hours before minutes.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    void toggle(String rowText) throws Exception {
        ToggleButton tb = (ToggleButton) in(rowText, R.id.item_automation_switch_tb);
        Host.tap(tb);                                            // a finger's tap: pressed while it clicks
        // Gives the 271 request time to be answered before the test checks its effect.
        host.run(800);
    }

    @Test
    public void j23_listEnableDisableDelete() throws Exception {
        // Rule 101 is enabled with a strip action and rule 102 is disabled with none; the names
        // shown come from the hub's sensors, not from the rules.
        rules().put(rule(101, "14000704", 1, portAction("[1,2,2,2]"))).put(rule(102, "15000705", 0, new JSONArray()));
        open();                                                  // 533
        reachable();
        // Each switch mirrors its rule's en flag.
        assertTrue(((ToggleButton) in("Hall motion", R.id.item_automation_switch_tb)).isChecked());
        assertFalse(((ToggleButton) in("Front door", R.id.item_automation_switch_tb)).isChecked());
        toggle("Hall motion");                                   // 271 mode 1, en 0
        // Only en changes; the rule stays listed.
        assertEquals(0, rules().getJSONObject(0).getInt("en"));
        Host.longPress(in("Front door", R.id.item_automation_rl));
        host.run(200);
        host.choose("Delete", 800);                              // 271 mode 2
        assertEquals(1, rules().length());
        assertNull(Host.find(host.shown.getWindow().getDecorView(), "Front door"));
        host.click(R.id.main_devices_ly, 1000);
        // Leaving the tab and coming back reloads the list, which shows that both the deletion and
        // the disabled state were stored and not only drawn.
        host.click(R.id.main_automation_ly, 1500);               // listed again from the cloud
        assertNull(Host.find(host.shown.getWindow().getDecorView(), "Front door"));
        assertFalse(((ToggleButton) in("Hall motion", R.id.item_automation_switch_tb)).isChecked());
    }

    /** J24 with J25: a new rule (hub, temperature above 25 ℃, 08:00-20:00 on weekdays, push message, a strip action, 5 s), then edited to a door event */
    @Test
    public void j24_j25_newRuleThenEdit() throws Exception {
        open();
        titleOk();                                               // "+" -> AutomationEditActivity
        assertTrue(screen(), screen().startsWith("AutomationEditActivity") && screen().contains(" | Add automation"));
        reachable();
        // Saving with no trigger is refused, and the editor stays open.
        titleOk();
        assertEquals("Please add a condition", ShadowToast.getTextOfLatestToast());

        host.click(R.id.automation_condition_add_iv, 800);       // -> GatewayList: the hubs only
        String shown = screen();
        assertTrue(shown, shown.startsWith("AutomationAddConditionGatewayListActivity") && shown.contains("Sensor hub") && !shown.contains("TV strip"));
        Host.tap(in("Sensor hub", R.id.item_scene_action_rl));
        host.run(800);                                           // -> SensorList: temperature, humidity, motion, door (no pressure, no bulb)
        assertEquals(4, ((ViewGroup) host.shown.findViewById(R.id.auto_add_cond_rv)).getChildCount());
        // Row 0 is the temperature sensor, going by the condition text asserted below.
        Host.tap(row(R.id.auto_add_cond_rv, 0, R.id.item_scene_action_rl));
        host.run(800);                                           // -> SensorDetail: below / above
        assertEquals("AutomationAddConditionSensorDetailActivity", host.shown.getClass().getSimpleName());
        reachable();
        assertNull(Host.find(host.shown.getWindow().getDecorView(), "OK"));  // nothing chosen yet
        // Row 1 is "above", which is saved as cond 1.
        Host.tap(row(R.id.auto_add_cond_rv, 1, R.id.item_detail_rl));
        pick(25 + 10);                                           // -10..60 ℃: 25
        assertEquals("25℃", ((TextView) row(R.id.auto_add_cond_rv, 1, R.id.item_detail_value)).getText().toString());
        titleOk();
        assertEquals("AutomationEditActivity", host.shown.getClass().getSimpleName());
        // The chosen trigger, with the default whole-day window.
        assertEquals("Temperature above 25 ℃", text(R.id.automation_condition_tv));
        assertEquals("00:00-23:59", text(R.id.automation_condition_time_tv));
        reachable();

        host.click(R.id.automation_condition_time_ib, 800);      // -> AutomationEditTimeActivity
        reachable();
        host.click(R.id.add_new_scene_start_time_rl, 200);
        // Hours and minutes wheels set to 08:00, which is saved as 8 × 60 = 480 minutes.
        pick(8, 0);
        host.click(R.id.add_new_scene_end_time_rl, 200);
        // 20:00, which is saved as 20 × 60 = 1200.
        pick(20, 0);
        int[] days = {R.id.add_new_scene_repeat_7, R.id.add_new_scene_repeat_1, R.id.add_new_scene_repeat_2, R.id.add_new_scene_repeat_3,
                R.id.add_new_scene_repeat_4, R.id.add_new_scene_repeat_5, R.id.add_new_scene_repeat_6};
        // Every day starts selected, so tapping all seven clears them.
        for (int day : days) Host.tap(host.shown.findViewById(day));  // no day left: refused
        titleOk();
        assertNotNull(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose at least one day"));
        // Dismissing the warning leaves the time editor open with no day chosen.
        host.choose("OK", 200);
        // days[0] and days[6] stay off, which is why the first and last week flags are saved as 0.
        for (int d = 1; d <= 5; d++) Host.tap(host.shown.findViewById(days[d]));   // Monday to Friday
        titleOk();
        assertEquals("08:00-20:00", text(R.id.automation_condition_time_tv));

        host.click(R.id.add_new_scene_actions_add, 800);         // -> SceneAddActionsActivity with the push message row
        host.click(R.id.add_actions_message_rl, 1500);
        // The push message is now one of the rule's actions, which is what makes the saved rule's
        // msg 1.
        assertEquals(View.VISIBLE, host.shown.findViewById(R.id.automation_actions_message_rl).getVisibility());
        host.click(R.id.add_new_scene_actions_add, 800);         // the message is taken: its row is gone
        assertEquals(View.GONE, host.shown.findViewById(R.id.add_actions_message_rl).getVisibility());
        Host.tap(in("TV strip", R.id.item_scene_action_rl));
        host.run(800);
        // Radio three sets a port to 0 and radio one sets it to 1; the ports not touched keep 2,
        // which gives [0,1,2,2].
        Host.tap(in("TV", R.id.radio_group_edit_rules_rg).findViewById(R.id.radio_group_edit_rules_three));      // off
        Host.tap(in("Console", R.id.radio_group_edit_rules_rg).findViewById(R.id.radio_group_edit_rules_one));   // on
        titleOk();
        assertTrue(screen(), screen().startsWith("AutomationEditActivity") && screen().contains("TV strip"));
        reachable();
        host.click(R.id.automation_delay_iv, 200);
        // Index 5 on the delay wheel shows "5 s" and is saved as after 5.
        pick(5);
        assertEquals("5 s", text(R.id.automation_delay_tv));
        titleOk();                                               // 271 mode 0, then back to the list
        host.run(1000);
        assertEquals("MainFragmentActivity", host.shown.getClass().getSimpleName());
        assertEquals(1, rules().length());
        JSONObject saved = rules().getJSONObject(0);
        assertEquals(HUB, saved.getString("sn"));
        // A new rule is sent with mode 0, enabled, with the message flag set and a 5 s delay.
        assertEquals("[0,1,1,5]", new JSONArray().put(saved.get("mode")).put(saved.get("en")).put(saved.get("msg")).put(saved.get("after")).toString());
        // cond 1 means above, and 25 ℃ is sent as 1250; the round-trip test sends -5 ℃ as 950, and
        // both fit 1000 + 10 × degrees.
        assertEquals("[{\"seid\":\"01000701\",\"cond\":1,\"data\":1250}]", saved.getJSONArray("if").toString());
        assertEquals(STRIP, saved.getJSONArray("do").getJSONObject(0).getString("tagsn"));
        assertEquals("[0,1,2,2]", saved.getJSONArray("do").getJSONObject(0).getJSONArray("port").toString());
        assertEquals("[480,1200]", saved.getJSONArray("time").toString());
        assertEquals("[0,1,1,1,1,1,0]", saved.getJSONArray("week").toString());

        // listed (533); tap it: the editor shows it; the temperature trigger is swapped for the door opening
        assertEquals(1, ((ViewGroup) host.shown.findViewById(R.id.automation_rv)).getChildCount());
        Host.tap(row(R.id.automation_rv, 0, R.id.item_automation_rl));
        host.run(800);
        assertEquals("Temperature above 25 ℃", text(R.id.automation_condition_tv));
        assertEquals("08:00-20:00", text(R.id.automation_condition_time_tv));
        // A long press on the trigger offers Delete, which empties the condition so a new one can
        // be added.
        Host.longPress(host.shown.findViewById(R.id.automation_condition_rl));
        host.run(200);
        host.choose("Delete", 200);
        host.click(R.id.automation_condition_add_iv, 800);
        Host.tap(in("Sensor hub", R.id.item_scene_action_rl));
        host.run(800);
        Host.tap(in("Front door", R.id.item_scene_action_rl));
        host.run(800);                                           // closed / opened
        // Row 1 of the door sensor is "opened", and no picker follows it.
        Host.tap(row(R.id.auto_add_cond_rv, 1, R.id.item_detail_rl));
        titleOk();
        assertEquals("Door/window opened", text(R.id.automation_condition_tv));
        titleOk();                                               // 271 mode 1: the same rule
        host.run(1000);
        assertEquals(1, rules().length());
        // Editing keeps the rule's id and sends mode 1, so the cloud replaces the rule instead of
        // adding a second one.
        assertEquals(saved.getInt("id"), rules().getJSONObject(0).getInt("id"));
        assertEquals(1, rules().getJSONObject(0).getInt("mode"));
        // The new trigger matches the door trigger that rule() builds: cond 2 and data 1.
        assertEquals("[{\"seid\":\"15000705\",\"cond\":2,\"data\":1}]", rules().getJSONObject(0).getJSONArray("if").toString());
        // The list row now carries the door sensor's name.
        assertNotNull(in("Front door", R.id.item_automation_rl));
        // opened again, its door trigger shows as chosen and is kept as it is
        Host.tap(in("Front door", R.id.item_automation_rl));
        host.run(800);
        assertTrue(screen(), screen().startsWith("AutomationEditActivity") && screen().contains(" | Edit automation"));
        host.click(R.id.automation_condition_rl, 800);
        // Reopening the trigger list marks the stored choice with a tick, and OK keeps it
        // unchanged.
        assertEquals(View.VISIBLE, row(R.id.auto_add_cond_rv, 1, R.id.item_detail_tick).getVisibility());
        titleOk();
        assertEquals("Door/window opened", text(R.id.automation_condition_tv));
    }

    /** the hub of a rule is offline: its switch goes back (500), its trigger cannot be opened, and the hub cannot be picked */
    @Test
    public void j23_j25_offlineHub() throws Exception {
        rules().put(rule(102, "15000705", 1, new JSONArray()));
        host.cloud.device(HUB).put("line", 0);
        open();
        // With this delay, the tap first flips the switch on screen, and the refusal then turns it
        // back.
        host.cloud.roundTripMillis = 150; // the refusal comes after the finger's press has ended, as over a real network
        toggle("Unknown device");                                // its sensors are not known while the hub is offline
        // Waits for the switch to come back on after the refusal arrives.
        host.until(() -> ((ToggleButton) in("Unknown device", R.id.item_automation_switch_tb)).isChecked());
        assertTrue(((ToggleButton) in("Unknown device", R.id.item_automation_switch_tb)).isChecked());
        // The cloud's copy is unchanged, so the rule is still enabled.
        assertEquals(1, rules().getJSONObject(0).getInt("en"));
        Host.tap(in("Unknown device", R.id.item_automation_rl));
        host.run(800);
        host.click(R.id.automation_condition_rl, 200);
        assertEquals("Device offline", ShadowToast.getTextOfLatestToast());
        // Cleared so the later assertion sees the toast from picking the hub, not the one from
        // this tap.
        ShadowToast.reset();
        Host.longPress(host.shown.findViewById(R.id.automation_condition_rl));
        host.run(200);
        host.choose("Delete", 200);                              // the trigger is deleted, then a hub is picked anew
        host.click(R.id.automation_condition_add_iv, 800);
        Host.tap(in("Sensor hub", R.id.item_scene_action_rl));
        host.run(500);
        assertEquals("Device offline", ShadowToast.getTextOfLatestToast());
        // The offline hub cannot be chosen, so the gateway list stays shown.
        assertEquals("AutomationAddConditionGatewayListActivity", host.shown.getClass().getSimpleName());
    }

    /** J24 rules: at most 12 rules (the 13th is refused) and 6 actions a rule (the 7th is refused) */
    @Test
    public void j24_twelveRulesSixActions() throws Exception {
        JSONArray six = new JSONArray();
        for (int i = 0; i < 6; i++) six.put(portAction("[1,2,2,2]").get(0));
        // Twelve rules fill the limit, and the first one, rule 200, already has six actions.
        for (int i = 0; i < 12; i++) rules().put(rule(200 + i, "14000704", 1, i == 0 ? six : portAction("[1,2,2,2]")));
        open();
        titleOk();                                               // "+"
        // The 13th rule is refused before the editor opens.
        assertEquals("You can add at most 12", ShadowToast.getTextOfLatestToast());
        assertEquals("MainFragmentActivity", host.shown.getClass().getSimpleName());
        Host.tap(row(R.id.automation_rv, 0, R.id.item_automation_rl));
        host.run(800);
        host.click(R.id.add_new_scene_actions_add, 800);
        // A 7th action on the first rule is refused, and the editor stays open.
        assertEquals("You can add at most 6 actions", ShadowToast.getTextOfLatestToast());
        assertEquals("AutomationEditActivity", host.shown.getClass().getSimpleName());
    }

    static SceneActionBean action(String sn) {
        // Only the target serial is set; every other field keeps the bean's default, and the
        // assertions below show what those defaults turn into.
        SceneActionBean a = new SceneActionBean();
        a.setTagsn(sn);
        return a;
    }

    /** what JoinJson builds for scenes (270) and rules (271), read back by JSONParseUtils from the cloud's answer (536, 533), builds the same again */
    @Test
    public void sceneAndRuleJsonRoundTrip() throws Exception {
        // One action for each of five targets: two on the hub, the strip, and one for each
        // ScenesJobsTest serial.
        SceneActionBean guard = action(HUB), hubBulb = action(HUB), strip = action(STRIP), lamp = action(ScenesJobsTest.MELODY),
                bulb = action(ScenesJobsTest.BULB);
        hubBulb.setId("E3000706");
        hubBulb.setData(60);
        // Only ports 0 and 1 are set, so the other two keep 2, as the port assertion shows.
        strip.getPort().set(0, 0);
        strip.getPort().set(1, 1);
        lamp.setSwitchX(2);
        lamp.setR(10);
        lamp.setG(20);
        lamp.setB(30);
        lamp.setBr(40);
        lamp.setSpk(5);
        lamp.setPoint(70);
        bulb.setSwitchX(3);
        bulb.setColor(1 << 24 | 0xFF8000);
        bulb.setBr(150);
        bulb.setEffect(2);
        SceneBean scene = new SceneBean();
        scene.setSid(0x0A0B0C05);
        scene.setName("Evening");
        scene.setAfter(30);
        scene.setTag(Arrays.asList(guard, hubBulb, strip, lamp, bulb));

        String sent = JoinJson.setScenes(Arrays.asList(scene));
        JSONArray tag = new JSONObject(sent).getJSONArray("scene").getJSONObject(0).getJSONArray("tag");
        // The hub action is sent with switch 1 although no switch was set on this bean.
        assertEquals("{\"tagsn\":\"" + HUB + "\",\"id\":\"E3000706\",\"switch\":1,\"data\":60,\"delay\":0}", tag.getString(1));
        assertEquals("[0,1,2,2]", tag.getJSONObject(2).getJSONArray("port").toString());   // as many as the strip has ports
        // In a scene the melody action carries flash 1; in the rule below it has none.
        assertEquals(1, tag.getJSONObject(3).getInt("flash"));
        List<SceneBean> back = JSONParseUtils.parseScenes(new JSONObject().put("code", 200).put("data", new JSONObject(sent)));
        // Parsed scenes are marked as added, so saving the list again sends them.
        assertTrue(back.get(0).isAdd());                         // read back, it is kept when the list is saved again
        // Serializing what was parsed reproduces the sent string exactly, field order included.
        assertEquals(sent, JoinJson.setScenes(back));

        AutomationBean rule = new AutomationBean();
        rule.setId(0x0A0B0C07);
        rule.setSn(HUB);
        rule.setMode(1);
        rule.setEn(0);
        rule.setMsg(1);
        rule.setAfter(10);
        AutomationBean.IfBean cond = new AutomationBean.IfBean();
        cond.setSeid("01000701");
        cond.setCond(0);
        // setShowData turns -5 ℃ into the stored value and returns it, giving 950 as asserted
        // below.
        cond.setData(cond.setShowData(-5));                      // below -5 ℃
        rule.setIfX(Arrays.asList(cond));
        rule.setDoX(Arrays.asList(hubBulb, strip, lamp, bulb));
        rule.setTime(Arrays.asList(480, 1200));
        rule.setWeek(Arrays.asList(0, 1, 1, 1, 1, 1, 0));

        String ruleSent = JoinJson.setAutomation(rule);
        JSONObject kept = new JSONObject(ruleSent);
        assertEquals("[{\"seid\":\"01000701\",\"cond\":0,\"data\":950}]", kept.getJSONArray("if").toString());
        assertFalse(kept.getJSONArray("do").getJSONObject(2).has("flash"));   // a rule's melody action has no flash
        // Dropped so the object fed back holds only the rule's own fields, as a listed rule would.
        kept.remove("protocol");
        AutomationBean ruleBack = JSONParseUtils.parseAutomation(new JSONObject().put("code", 200)
                .put("data", new JSONObject().put("rule", new JSONArray().put(kept)))).get(0);
        // getShowData turns 950 back into -5.
        assertEquals(-5, ruleBack.getIfX().get(0).getShowData(ruleBack.getIfX().get(0).getData()));
        // The rebuilt request matches the first one exactly, protocol field included.
        assertEquals(ruleSent, JoinJson.setAutomation(ruleBack));
    }
}
