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
import com.belrifen.home.activity.melodyLight.EditMelodyLightRuleActivity;
import com.belrifen.home.fragment.melodylight.LightScheduleFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J58-J62 (the melody light) from the device list against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class MelodyLightJobsTest {
    static final String LAMP = "SPW1000001A10006";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start(false);
    }

    @After
    public void tearDown() {
        host.stop();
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
        assertEquals("", Host.unreachableUnder(lamp.getWindow().getDecorView()));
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
        Host.tap(lamp.findViewById(R.id.lighting_iv));
        host.run(500);
        assertEquals(255, state().getInt("g"));
        assertEquals(200, state().getInt("br"));
    }

    /** J58 rules: the colour tab shows the lamp's state (534) whenever it comes back: on, at 70 in its colour; switched
     *  off elsewhere: grey, bar at 0 */
    @Test
    public void j58LampStateShown() throws Exception {
        Activity lamp = LightJobsTest.openDevice(host, "Melody light");
        host.run(500);
        SeekBar bar = lamp.findViewById(R.id.bright_seek_bar);
        assertEquals(70, bar.getProgress());
        assertEquals(android.graphics.Color.rgb(255, 170, 80), (int) ReflectionHelpers.getField(lamp.findViewById(R.id.color_view), "mColor"));
        state().put("switch", 0);
        host.click(R.id.light_title_right_tv, 300).finish(); // to the settings and back
        host.run(800);
        assertEquals(lamp, host.shown);
        assertEquals(0, bar.getProgress());
        assertEquals(android.graphics.Color.GRAY, (int) ReflectionHelpers.getField(lamp.findViewById(R.id.color_view), "mColor"));
    }

    /** J60: timer tab: 1 minute (cloud 204, read back by 515), then stop */
    @Test
    public void j60CountdownTimer() throws Exception {
        Activity lamp = LightJobsTest.openDevice(host, "Melody light");
        Host.tap(lamp.findViewById(R.id.light_timer_fragment_rb));
        host.run(800);
        assertEquals("", Host.unreachableUnder(lamp.getWindow().getDecorView()));
        Host.tap(lamp.findViewById(R.id.light_timer_1m));
        host.run(500);
        JSONObject timer = state515();
        assertEquals(60, timer.getInt("delay"));
        assertEquals(0, timer.getInt("switch")); // the lamp is on: the timer switches it off
        Host.tap(lamp.findViewById(R.id.light_timer_status_stop));
        host.run(500);
        assertEquals(0, state515().length());
        Thread.sleep(1000); // the keys' double-tap guard counts the phone's real milliseconds
        host.cloud.roundTripMillis = 300; // the answer to a key comes after the user has left the lamp
        Host.tap(lamp.findViewById(R.id.light_timer_1m));
        lamp.onBackPressed();
        host.run(3000);
        assertEquals(60, state515().getInt("delay"));
        assertTrue(host.shown != lamp);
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
        assertEquals("", Host.unreachableUnder(settings.getWindow().getDecorView()));
        Host.tap(settings.findViewById(R.id.light_device_setting_name_rl));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_text_name)).setText("Bedside");
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        host.run(500);
        assertEquals("Bedside", host.cloud.device(LAMP).getString("name"));
        Host.tap(settings.findViewById(R.id.light_device_setting_save_color));
        host.run(500);
        assertEquals(1, state().getInt("save"));
        assertEquals("DevicesAboutActivity", host.click(R.id.light_device_setting_about_rl, 300).getClass().getSimpleName());
        host.shown = settings;
        Host.tap(settings.findViewById(R.id.light_device_setting_reset));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertTrue(host.run(500) instanceof MainFragmentActivity);
        assertEquals(null, host.cloud.device(LAMP));
    }

    private org.json.JSONArray rules535() throws Exception {
        return host.cloud.device(LAMP).getJSONObject("q").getJSONObject("535").getJSONArray("rule");
    }

    /** J61: schedule tab: add a Monday rule (cloud 235 op 0), edit it (op 1), switch it off in the list, delete it; no thirteenth */
    @Test
    public void j61Schedules() throws Exception {
        Activity lamp = LightJobsTest.openDevice(host, "Melody light");
        Host.tap(lamp.findViewById(R.id.light_schedule_fragment_rb));
        host.run(1500);
        Activity edit = host.click(R.id.light_title_right_tv, 300);
        assertTrue(String.valueOf(edit), edit instanceof EditMelodyLightRuleActivity);
        Host.tap(((android.view.ViewGroup) edit.findViewById(R.id.melody_rule_week_rv)).getChildAt(1).findViewById(R.id.edit_rules_repeat));
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.melody_rule_date).getVisibility());
        LightJobsTest.drag(edit.findViewById(R.id.melody_rule_bright_seek), 80);
        final Activity adding = edit;
        host.click(R.id.llRight, 0);
        host.until(adding::isFinishing); // the phone waits for the cloud's answer
        assertTrue(edit.isFinishing());
        JSONObject rule = rules535().getJSONObject(0);
        assertEquals("[0,1,0,0,0,0,0]", rule.getJSONArray("week").toString());
        assertEquals(80, rule.getInt("br"));
        assertEquals(1, rule.getInt("en"));
        host.shown = lamp;
        LightScheduleFragment list = ReflectionHelpers.getField(lamp, "mScheduleFragment");
        list.onRefresh();
        host.run(1500);
        android.view.ViewGroup rows = lamp.findViewById(R.id.light_schedule_recyclerView);
        assertEquals(1, rows.getChildCount());
        Host.tap(rows.getChildAt(0).findViewById(R.id.schedule_item_ly));
        edit = host.run(300);
        assertTrue(String.valueOf(edit), edit instanceof EditMelodyLightRuleActivity);
        Host.tap(edit.findViewById(R.id.melody_rule_off_rb));
        final Activity editing = edit;
        host.click(R.id.llRight, 0);
        host.until(editing::isFinishing);
        assertEquals(1, rules535().length());
        assertEquals(0, rules535().getJSONObject(0).getInt("switch"));
        host.shown = lamp;
        list.onRefresh();
        host.run(1500);
        Host.tap(rows.getChildAt(0).findViewById(R.id.schedule_item_enable_switch));
        host.run(500);
        assertEquals(0, rules535().getJSONObject(0).getInt("en"));
        Host.longPress(rows.getChildAt(0).findViewById(R.id.schedule_item_ly));
        LightJobsTest.clickInDialog(lamp.getString(R.string.delete));
        host.run(500);
        assertEquals(0, rules535().length());
        // twelve rules: the title's "+" says so instead of opening the editor
        for (int i = 0; i < 12; i++) rules535().put(new JSONObject(rule.toString()).put("id", i + 1));
        list.onRefresh();
        host.run(1500);
        assertEquals(12, rows.getChildCount());
        Host.tap(lamp.findViewById(R.id.light_title_right_tv));
        host.run(300);
        assertEquals(lamp, host.shown);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** the phone's media store: two mp3 rows of more than 30 s (what MusicLoader asks for), backed by real files */
    public static class Songs extends android.content.ContentProvider {
        static java.io.File[] files;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] columns, String w, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            for (int i = 0; i < files.length; i++) {
                Object[] row = {i + 1L, "Song " + (i + 1), files[i].getPath(), "Band", 60000L, files[i].length(), "audio/mpeg"};
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String w, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String w, String[] a) { return 0; }
    }

    private JSONObject lampOnLan() {
        return host.devices.devices.get(LAMP);
    }

    /** J59: music tab: the phone's mp3s play on the lamp (LAN 240 with the app's own song server's URL), pause, next, volume (236) */
    @Test
    public void j59PlayPhoneSongsOnTheLamp() throws Exception {
        host.stop();
        host = Host.start(false);
        // the lamp is told the song's URL over the LAN only, at "http://<lamp ip>?cmd=240": its HTTP port is 80
        host.devices = standin.DeviceStandIn.start("0.0.0.0", 8888, 80);
        java.io.File music = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        Songs.files = new java.io.File[]{new java.io.File(music, "one.mp3"), new java.io.File(music, "two.mp3")};
        byte[] song = new byte[480000]; // 30 s of the lamp's playing: it does not reach the end during the test
        new java.util.Random(1).nextBytes(song);
        for (java.io.File f : Songs.files) java.nio.file.Files.write(f.toPath(), song);
        org.robolectric.Robolectric.buildContentProvider(Songs.class).create("media");
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity lamp = LightJobsTest.openDevice(host, "Melody light");
        // the system runs the service the lamp's screen starts
        android.content.Intent start = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(2, start.getParcelableArrayListExtra("songListInfo").size());
        com.belrifen.home.service.MusicPlayService service = org.robolectric.Robolectric
                .buildService(com.belrifen.home.service.MusicPlayService.class, start).create().startCommand(0, 1).get();
        java.util.List<com.belrifen.home.bean.PlayStatus> lamps = ReflectionHelpers.getField(service, "mPlayStatusList");
        for (int t = 0; t < 100 && "".equals(lamps.get(0).getLocalIp()); t++) host.run(100); // the lamp's UDP heartbeat
        Host.tap(lamp.findViewById(R.id.light_music_fragment_rb));
        host.run(500);
        Host.tap(lamp.findViewById(R.id.music_status_iv));
        host.until(() -> lampOnLan().optInt("location") > 0);
        assertTrue(lampOnLan().getInt("location")> 0); // the lamp fetched the song from the phone's server
        // the song server serves the file the lamp was given, and nothing for a missing one
        String cached = com.belrifen.home.tool.FileUtil.writeImageToSD2(LAMP);
        java.net.URL url = new java.net.URL("http://127.0.0.1:7766/" + com.belrifen.home.tool.StaticUtils.encode(cached));
        try (java.io.InputStream in = url.openStream()) {
            assertTrue(java.util.Arrays.equals(song, in.readAllBytes()));
        }
        java.net.HttpURLConnection missing = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:7766/%2Fno%2Fsuch.mp3").openConnection();
        assertEquals(404, missing.getResponseCode());
        // the playing bar and its pop-up show the song
        host.until(() -> "Song 1".contentEquals(((TextView) lamp.findViewById(R.id.song_title_tv)).getText()));
        assertEquals("Song 1", ((TextView) lamp.findViewById(R.id.song_title_tv)).getText().toString());
        // pause: the lamp stops where it is
        Host.tap(lamp.findViewById(R.id.music_status_iv));
        host.run(1000);
        int at = lampOnLan().getInt("location");
        host.run(1000);
        assertEquals(at, lampOnLan().getInt("location"));
        // next: the second song plays from its start
        Host.tap(lamp.findViewById(R.id.music_next_iv));
        host.until(() -> "Song 2".contentEquals(((TextView) lamp.findViewById(R.id.song_title_tv)).getText()));
        assertEquals("Song 2", ((TextView) lamp.findViewById(R.id.song_title_tv)).getText().toString());
        // the "playing" bar's pop-up: the song and its progress; its mode button sets the service's mode (single loop);
        // its pause stops the lamp and the progress
        Host.tap(lamp.findViewById(R.id.light_color_fragment_rb)); // the music tab has no "playing" button: the others do
        host.run(300);
        Host.tap(lamp.findViewById(R.id.light_playing_tv));
        android.widget.PopupWindow playing = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View p = playing.getContentView();
        assertEquals("Song 2", ((TextView) p.findViewById(R.id.current_play_title_tv)).getText().toString());
        assertEquals("01:00", ((TextView) p.findViewById(R.id.current_play_duration_tv)).getText().toString());
        SeekBar progress = p.findViewById(R.id.current_play_progress);
        host.until(() -> progress.getProgress() > 0);
        assertTrue(progress.getProgress() > 0);
        Host.tap(p.findViewById(R.id.current_play_mode_iv));
        host.run(100);
        com.belrifen.home.bean.PlayStatus now = ReflectionHelpers.getField(service, "mPlayStatus");
        assertEquals(1, now.getPlayMode());
        assertEquals(lamp.getString(R.string.light_music_mode_single), p.findViewById(R.id.current_play_mode_iv).getContentDescription());
        Host.tap(p.findViewById(R.id.current_play_status_iv));
        host.run(1000);
        int stopped = lampOnLan().getInt("location"), shown = progress.getProgress();
        host.run(2000);
        assertEquals(stopped, lampOnLan().getInt("location"));
        assertEquals(shown, progress.getProgress());
        playing.dismiss();
        // volume from the music tab's title button (236)
        Host.tap(lamp.findViewById(R.id.light_music_fragment_rb));
        host.run(300);
        Host.tap(lamp.findViewById(R.id.light_title_right_tv));
        android.widget.PopupWindow pop = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SeekBar volume = pop.getContentView().findViewById(R.id.light_volume_seek);
        volume.setProgress(75);
        Shadows.shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        host.run(800);
        assertEquals(75, lampOnLan().getInt("volume"));
    }
}
