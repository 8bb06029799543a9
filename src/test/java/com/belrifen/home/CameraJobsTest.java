/*
 * Drives the app's camera screens under Robolectric, from login through live view, recording,
 * playback, album, settings and SD card, against a cloud whose device records the tests read and
 * edit through host.cloud. Each test opens the camera through openCamera or openLive, which log
 * in, tap the camera's row and wait for a first picture. A Host object runs the main looper,
 * reports the foreground activity as host.shown and performs taps, clicks, drags and rotations.
 * Most steps poll with until and then assert the same condition, because until gives up silently
 * after 15 s. The static camera session and the JVM-wide default time zone are shared across
 * tests, so setUp and tearDown reset both.
 */
package com.belrifen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.VideoView;

import com.belrifen.home.activity.camera.AlbumDetailActivity;
import com.belrifen.home.activity.camera.CameraDeviceSettingActivity;
import com.belrifen.home.activity.camera.CameraMainActivity;
import com.belrifen.home.activity.camera.CameraPushStatusSettingActivity;
import com.belrifen.home.activity.camera.LandLiveActivity;
import com.belrifen.home.activity.camera.PlayBackActivity;
import com.belrifen.home.activity.camera.SDCardFormatActivity;
import com.belrifen.home.activity.camera.VideoPlayActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.user.HomeActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.tool.StaticUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** J78-J89 (the IP camera) against the cloud and camera stand-ins, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class CameraJobsTest {
    /**
     * SN is the key under which host.cloud holds the camera's record; UID names the folder the app
     * saves this camera's snapshots and recordings into, as album reads it.
     */
    private static final String SN = "CMW1010060000101", UID = "BRFNCAM0000000000001";
    /**
     * Read once when the class loads, before any test changes the default zone, so tearDown can
     * put back the zone the JVM started with.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * Replaced in each setUp, so no activity or looper state carries from one test to the next.
     */
    private Host host;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Closing here as well as in tearDown matters because mCamera is static: it outlives both
        // the activity and the test that opened it.
        closeLastCamera();
        host = Host.start(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, 2 GB free
        // The three counts are total, free and available blocks registered for that directory, so
        // storage queries the app makes on it see room to save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        // Granting these on the application's shadow makes permission checks report them as
        // granted, so no request dialog comes between the taps.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Finishes whatever screen the test ended on before the host stops, so its lifecycle runs
        // down while the looper is still there.
        if (host.shown != null) host.shown.finish();
        host.stop();
        // Needed because j83 and j88 set Tokyo and New York as the default, and
        // TimeZone.setDefault holds for every later test in the JVM.
        TimeZone.setDefault(ZONE);
        closeLastCamera();
    }

    private static void closeLastCamera() {
        // A null check, since a test that failed before reaching the camera leaves nothing to
        // close.
        if (CameraMainActivity.mCamera != null) { // the camera screen of the last test is left open: close its session
            CameraMainActivity.mCamera.disconnect();
            CameraMainActivity.mCamera = null;
        }
    }

    /** logs in as AccountJobsTest does and taps the seeded camera in the device list */
    private Activity openCamera() throws Exception {
        // host.run returns the activity in front after running the given milliseconds; the app is
        // expected to open on HomeActivity.
        host.launch();
        assertTrue(host.run(2500) instanceof HomeActivity);
        // Opens the login form; the account and password are typed straight into the fields and
        // login is tapped.
        host.click(R.id.loginRl, 300);
        ((EditText) host.shown.findViewById(R.id.login_account)).setText("demo@belrifen.test");
        ((EditText) host.shown.findViewById(R.id.login_password)).setText("123456");
        host.click(R.id.login_login, 300);
        // Both parts are needed: the device list screen can be in front before the cloud's device
        // list has filled it.
        until(() -> host.shown instanceof MainFragmentActivity && Host.find(root(), "Front camera") != null);
        Host.tap(Host.find(root(), "Front camera")); // the camera's row
        until(() -> host.shown instanceof CameraMainActivity);
        assertTrue(host.shown instanceof CameraMainActivity);
        return host.shown;
    }

    /**
     * The decor view of the screen in front, so find, texts and the reachability check see the
     * whole window, title bar included.
     */
    private View root() {
        return host.shown.getWindow().getDecorView();
    }

    /** runs the app until the condition holds, at most 15 s of real time (the camera streams in real time) */
    private void until(BooleanSupplier done) throws Exception {
        // The deadline is 15 × 10⁹ ns. Each pass runs the app for 100 ms, so the loop checks the
        // condition about every 100 ms of app time, and returns without failing at the deadline.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) host.run(100);
    }

    /** the picture the live (or playback) monitor shows now */
    private static Bitmap frame(View monitor) {
        // Reads the monitor's private mFrame field; the tests treat null as no picture yet and a
        // bitmap's width as the stream quality in use.
        return ReflectionHelpers.getField(monitor, "mFrame");
    }

    private Activity openLive() throws Exception {
        Activity cam = openCamera();
        // The first picture can take several seconds of real streaming, hence the wait before the
        // assertion.
        until(() -> frame(cam.findViewById(R.id.live_software_monitor)) != null);
        assertNotNull("live picture", frame(cam.findViewById(R.id.live_software_monitor)));
        return cam;
    }

    /** a finger held on the view for the given time, at its centre */
    private void hold(View v, long millis) throws Exception {
        // Host.centre gives the view's centre in window coordinates, which is why both events go
        // to the root view: hit testing then finds the view as a real touch would.
        float[] c = Host.centre(v);
        long t = android.os.SystemClock.uptimeMillis();
        // Both events share the down time t; only the event time of the UP moves by millis, so the
        // view sees one gesture held that long.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        // Running the app between DOWN and UP lets handlers and streams act while the finger is
        // still down.
        host.run(millis);
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, c[0], c[1], 0));
    }

    private static String toast() {
        // The text of the most recent toast, or null if none was shown since the shadow was reset.
        return ShadowToast.getTextOfLatestToast();
    }

    private static File[] album(String kind) {
        // listFiles returns null when the folder does not exist yet, as before the first snapshot;
        // mapping that to an empty array lets callers compare lengths with 0 or 1 safely.
        File[] f = new File(Environment.getExternalStorageDirectory(), "ENERGEEKS/" + kind + "/" + UID).listFiles();
        return f == null ? new File[0] : f;
    }

    @Test
    public void j78LiveViewWithQuality() throws Exception {
        Activity cam = openLive();
        View monitor = cam.findViewById(R.id.live_software_monitor);
        // The rate label ends in KB/s only once traffic has been measured, so it shows the stream
        // is flowing.
        until(() -> ((TextView) cam.findViewById(R.id.live_port_bps_tv)).getText().toString().endsWith("KB/s"));
        assertTrue(((TextView) cam.findViewById(R.id.live_port_bps_tv)).getText().toString().endsWith("KB/s"));
        assertEquals(320, frame(monitor).getWidth()); // the screen asked for stream 5 (lowest) on opening
        assertEquals("", Host.unreachableUnder(root()));
        Host.tap(cam.findViewById(R.id.live_port_quality_tv));
        // The quality list opens in a popup window; its list view is found in the latest popup's
        // content.
        ListView choices = Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.energy_listView);
        Host.tap(choices.getChildAt(0)); // High: 800 with stream 1
        // Switching streams takes real time, so the width is polled until the 1280-wide picture
        // arrives.
        until(() -> frame(monitor).getWidth() == 1280);
        assertEquals("High", ((TextView) cam.findViewById(R.id.live_port_quality_tv)).getText().toString());
        assertEquals(1280, frame(monitor).getWidth());
        // The back button sits inside the included title bar, so it is found under live_land_title
        // rather than on the activity directly.
        Host.tap(cam.findViewById(R.id.live_land_title).findViewById(R.id.llLeftGoBack)); // back to the device list
        host.run(1000);
        assertTrue(String.valueOf(host.shown), host.shown instanceof MainFragmentActivity);
        // The camera screen must be destroyed, not just hidden, after going back.
        assertTrue(cam.isDestroyed());
    }

    @Test
    public void j79ListenAndPushToTalk() throws Exception {
        Activity cam = openLive();
        CheckBox listen = cam.findViewById(R.id.live_port_listen_cb);
        Host.tap(listen);
        assertTrue(listen.isChecked());
        // A 300 ms press on Speak; talking interrupts listening, and the following run gives the
        // screen time to turn listening back on.
        hold(cam.findViewById(R.id.live_port_speak_tv), 300);
        host.run(300);
        assertTrue("listening again after talking", listen.isChecked());
    }

    
    @Test
    public void j80RecordVideoAndSnapshot() throws Exception {
        Activity cam = openLive();
        Host.tap(cam.findViewById(R.id.live_port_snapshot_tv));
        // The gallery step comes after the file is written, so the wait covers both the file and
        // the scanner's record of it.
        until(() -> album("Snapshot").length == 1 && !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertEquals(1, album("Snapshot").length);
        // The path handed to the media scanner must be this exact file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(album("Snapshot")[0].getPath())); // handed to the gallery
        assertNotNull(BitmapFactory.decodeFile(album("Snapshot")[0].getPath())); // the live picture as a JPEG
        // Records about two seconds, enough for a non-empty MP4.
        record(cam, 2000);
        assertEquals(1, album("Recording").length);
        assertTrue(album("Recording")[0].getName().endsWith(".mp4") && album("Recording")[0].length() > 0);
    }

    /** taps Record, lets it record for the given time, taps it again */
    private void record(Activity cam, long millis) throws Exception {
        CheckBox record = cam.findViewById(R.id.live_port_recording_cb);
        Host.tap(record);
        // The recording overlay appears only once recording has started on the stream, which takes
        // real time.
        until(() -> cam.findViewById(R.id.live_port_recording_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cam.findViewById(R.id.live_port_recording_rl).getVisibility());
        // Thread.sleep lets real time pass for the stream while the looper is idle; the following
        // run processes what arrived meanwhile.
        Thread.sleep(millis);
        host.run(300);
        Host.tap(record);
        // Checked straight after the second tap, without running the app, so stopping must hide
        // the overlay at once.
        assertEquals(View.GONE, cam.findViewById(R.id.live_port_recording_rl).getVisibility());
    }

    @Test
    public void j81FullScreenLandscape() throws Exception {
        openLive();
        // cam is read before the click is made, so it holds the portrait camera screen, and land
        // the screen the click opened.
        Activity cam = host.shown, land = host.click(R.id.live_port_configuration_tv, 300);
        assertTrue(land instanceof LandLiveActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, land.getRequestedOrientation());
        host.rotate("land"); // the phone turns as asked
        assertSame(land, host.shown); // the screen handles it in place (configChanges), not started again
        // The landscape screen has its own monitor, which must get its own picture.
        until(() -> frame(land.findViewById(R.id.land_live_software_monitor)) != null);
        assertNotNull(frame(land.findViewById(R.id.land_live_software_monitor)));
        View title = land.findViewById(R.id.land_live_title_rl);
        // Each tap on the picture toggles the overlays: hidden, shown, hidden, then shown again so
        // the reachability check sees the buttons.
        assertEquals(View.INVISIBLE, title.getVisibility()); // the picture alone
        Host.tap(land.findViewById(R.id.land_live_software_monitor)); // a tap shows the overlays
        host.run(500);
        assertEquals(View.VISIBLE, title.getVisibility());
        Host.tap(land.findViewById(R.id.land_live_software_monitor)); // and hides them again
        host.run(500);
        assertEquals(View.INVISIBLE, title.getVisibility());
        Host.tap(land.findViewById(R.id.land_live_software_monitor)); // the overlays again
        host.run(500);
        assertEquals("", Host.unreachableUnder(root()));
        Host.tap(land.findViewById(R.id.land_live_back_iv)); // leaves full screen: asks for portrait
        // Leaving asks for portrait first; the rotation that follows then closes the landscape
        // screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, land.getRequestedOrientation());
        host.rotate("port");
        host.run(500);
        assertSame(cam, host.shown);
        // The camera screen is still in front right after the rotation; the landscape screen opens
        // only once the app runs.
        host.rotate("land"); // turning the phone on the live tab opens full screen, the camera screen stays
        assertSame(cam, host.shown);
        assertTrue(host.run(500) instanceof LandLiveActivity);
        host.rotate("port"); // and turning it back leaves it
        host.run(500);
        assertSame(cam, host.shown);
    }

    @Test
    public void j82MotionEventFromTheCloudOpensPlayback() throws Exception {
        Activity cam = openLive();
        // the camera logged a clip on connecting (its stand-in does); its motion push reaches the cloud, newest first
        long now = System.currentTimeMillis() / 1000;
        JSONArray motion = host.cloud.device(SN).getJSONObject("events").getJSONArray("motion");
        // Shifts every entry up by one, from the end down, so index 0 is free for the new event.
        // With [a, b]: i = 2 puts b at 2, giving [a, b, b]; i = 1 puts a at 1, giving [a, a, b];
        // the next line makes it [new, a, b].
        for (int i = motion.length(); i > 0; i--) motion.put(i, motion.get(i - 1));
        motion.put(0, new JSONObject().put("time", now).put("state", 1));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(cam, "mLiveFragment")).onRefresh(); // pulled
        RecyclerView list = cam.findViewById(R.id.camera_live_rv);
        // The same seconds, formatted as the list shows them, in the default zone.
        String shown = StaticUtils.timesDate((int) now, "yyyy-MM-dd HH:mm:ss");
        until(() -> row(list, shown) != null);
        // Child 0 is the top row, so the new event must come first.
        assertTrue(Host.texts(list.getChildAt(0)).contains(shown)); // the list is read again, not added to
        Host.tap(row(list, shown));
        Activity play = host.run(300);
        assertTrue(play instanceof PlayBackActivity);
        TextView status = play.findViewById(R.id.play_back_portrait_status_tv);
        // Playback is ready when a picture arrives and the button offers Pause, meaning it is
        // playing.
        until(() -> frame(play.findViewById(R.id.play_back_portrait_monitor)) != null && "Pause".contentEquals(status.getText()));
        assertEquals("Pause", status.getText().toString()); // 795 START gave a playback channel
        assertNotNull(frame(play.findViewById(R.id.play_back_portrait_monitor)));
    }

    /** the times the list's rows show, a row each, as shown */
    private static java.util.List<String> times(RecyclerView list) {
        // Rows without a timestamp, such as headers, add nothing, so the result holds one time per
        // event row.
        java.util.List<String> out = new java.util.ArrayList<>();
        // Matches the first 19-character time of the form 2-digit fields with dashes and colons in
        // a row's joined texts.
        java.util.regex.Pattern time = java.util.regex.Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d");
        // Only the list's attached children are read, so rows scrolled out of view are not
        // included.
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.regex.Matcher m = time.matcher(Host.texts(list.getChildAt(i)));
            if (m.find()) out.add(m.group());
        }
        return out;
    }

    /** the row of the list that shows this text */
    private static View row(RecyclerView list, String text) {
        // Returns the first attached row whose texts contain the text, or null, which until keeps
        // polling on.
        for (int i = 0; i < list.getChildCount(); i++) if (Host.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** J83 then J84: the SD card's events, one played back, paused and resumed (in a zone east of UTC) */
    @Test
    public void j83EventListAndJ84PlaybackPauseResume() throws Exception {
        // A zone east of UTC makes a wrong zone conversion show as a time outside the checked
        // range.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // Cut to whole seconds because the list shows seconds: if now is 12:00:00.750, before
        // becomes 12:00:00.000, so a clip logged at that second still passes before <= logged.
        long before = System.currentTimeMillis() / 1000 * 1000;
        Activity cam = openLive();
        host.click(R.id.camera_event_ly, 300);
        RecyclerView events = cam.findViewById(R.id.camera_event_rv);
        SwipeRefreshLayout pulled = cam.findViewById(R.id.camera_event_srl);
        // the last 24 h, then (the list's end in sight) the hour before them: a window with no clips
        until(() -> "No events found".equals(toast()));
        // The toast comes from the second, empty window; the run lets the list settle before it is
        // read.
        host.run(500);
        java.util.List<String> shown = times(events);
        assertTrue(shown.size() > 0);
        // A set drops repeats, so equal sizes mean no time appears twice.
        assertEquals(String.valueOf(shown), new java.util.HashSet<>(shown).size(), shown.size()); // each clip once
        assertEquals("", Host.unreachableUnder(root()));
        Host.pull(events);
        // The pull must start a refresh; the test then waits for it to finish.
        assertTrue(pulled.isRefreshing());
        until(() -> !pulled.isRefreshing());
        host.run(500);
        // The same times in the same order after the refresh, so a refresh replaces the list
        // rather than appending to it.
        assertEquals(shown, times(events)); // read again, each clip once
        // newest first: the clip the camera logged on this connection, in the phone's local time
        String row = Host.texts(events.getChildAt(0));
        // Takes the 19 characters from the first "20", the start of the year, and parses them in
        // the default zone, Tokyo, giving epoch milliseconds comparable with before.
        long logged = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(row.substring(row.indexOf("20"), row.indexOf("20") + 19)).getTime();
        assertTrue(row, before <= logged && logged <= System.currentTimeMillis());
        Host.tap(events.getChildAt(0));
        Activity play = host.run(300);
        assertTrue(play instanceof PlayBackActivity);
        TextView status = play.findViewById(R.id.play_back_portrait_status_tv);
        until(() -> "Pause".contentEquals(status.getText()));
        assertEquals("Pause", status.getText().toString()); // 795 START gave a playback channel
        // Each tap on the status button toggles it; its text names the action it offers next.
        host.click(R.id.play_back_portrait_status_tv, 100);
        until(() -> "Start".contentEquals(status.getText()));
        assertEquals("Start", status.getText().toString()); // paused
        host.click(R.id.play_back_portrait_status_tv, 100);
        until(() -> "Pause".contentEquals(status.getText()));
        assertEquals("Pause", status.getText().toString()); // playing on
        // The clip then plays to its end, reported by a toast.
        until(() -> "Playback finished".equals(toast()));
        assertEquals("Playback finished", toast());
    }

    /** the album groups by day: a snapshot of today and one kept from yesterday; select all; delete */
    @Test
    public void j85AlbumByDaySelectAllDelete() throws Exception {
        Activity cam = openLive();
        Host.tap(cam.findViewById(R.id.live_port_snapshot_tv));
        until(() -> album("Snapshot").length == 1);
        // A copy of today's snapshot in the same folder, named yesterday.jpg.
        File today = album("Snapshot")[0], yesterday = new File(today.getParent(), "yesterday.jpg");
        java.nio.file.Files.copy(today.toPath(), yesterday.toPath());
        // Moves its time back 24 × 3600 × 1000 = 86,400,000 ms, one day, so the album puts it
        // under the previous day.
        assertTrue(yesterday.setLastModified(today.lastModified() - 24 * 3600 * 1000L));
        host.click(R.id.camera_photo_ly, 500);
        RecyclerView grid = cam.findViewById(R.id.photo_rv);
        // Four children: a day title and one photo for each of the two days.
        until(() -> grid.getChildCount() == 4);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        assertEquals(" | " + day.format(today.lastModified()) + " | " + day.format(yesterday.lastModified()), Host.texts(grid)); // newest day first
        // The same title button toggles edit mode, then selects every photo.
        host.click(R.id.photo_title_right, 300); // edit
        host.click(R.id.photo_title_right, 300); // select all
        assertTrue(cam.findViewById(R.id.activity_camera_photo_delete_tv).isEnabled());
        host.click(R.id.activity_camera_photo_delete_tv, 300);
        // Confirming the dialog deletes; both files must be gone afterwards.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        host.run(500);
        assertEquals(0, album("Snapshot").length);
    }

    @Test
    public void j86PhotoViewerAndVideoPlayer() throws Exception {
        Activity cam = openLive();
        Host.tap(cam.findViewById(R.id.live_port_snapshot_tv));
        until(() -> album("Snapshot").length == 1);
        // Keeps the two snapshots more than a second apart, so their modification times differ and
        // sort in a fixed order.
        Thread.sleep(1100); // a second snapshot, taken a second later
        Host.tap(cam.findViewById(R.id.live_port_snapshot_tv));
        until(() -> album("Snapshot").length == 2);
        record(cam, 1000);
        host.click(R.id.camera_photo_ly, 500);
        RecyclerView photos = cam.findViewById(R.id.photo_rv);
        // Three children: the day's title and the two photos, the newest first.
        until(() -> photos.getChildCount() == 3);
        Host.tap(photos.getChildAt(1)); // the newest, under the day's title
        Activity viewer = host.run(500);
        assertTrue(viewer instanceof AlbumDetailActivity);
        // the title names the photo shown, then the one swiped to
        long[] taken = {album("Snapshot")[0].lastModified(), album("Snapshot")[1].lastModified()};
        // Sorted ascending, taken[1] is the newest photo, the one tapped, and taken[0] the older
        // one.
        java.util.Arrays.sort(taken);
        TextView title = viewer.findViewById(R.id.tvCenterTitle);
        assertEquals(StaticUtils.dateFormat("yyyy/MM/dd HH:mm:ss").format(taken[1]), title.getText().toString());
        // A drag of 200 px to the left moves the pager to the next photo, the older one.
        Host.drag(viewer.findViewById(R.id.album_detail_viewPager), 100, 0, -200, 0);
        host.run(300);
        assertEquals(StaticUtils.dateFormat("yyyy/MM/dd HH:mm:ss").format(taken[0]), title.getText().toString());
        viewer.finish();
        host.run(300);
        // Read before switching tabs, to reach the video list nested inside the photo tab.
        Object photoTab = ReflectionHelpers.getField(cam, "mPhotoFragment");
        host.click(R.id.photo_video_rb, 300);
        RecyclerView videos = ReflectionHelpers.getField(ReflectionHelpers.getField(photoTab, "mChildVideoFragment"), "mPhotoRv");
        // Two children: the day's title and the one recording.
        until(() -> videos.getChildCount() == 2);
        Host.tap(videos.getChildAt(1));
        Activity player = host.run(500);
        assertTrue(player instanceof VideoPlayActivity);
        VideoView video = player.findViewById(R.id.video_play_vv);
        // A MediaPlayer created here is passed to the prepared listener the VideoView holds, as if
        // the phone's player had opened the file.
        MediaPlayer phone = new MediaPlayer();
        Shadows.shadowOf(video).getOnPreparedListener().onPrepared(phone); // the phone's player opened the file
        ((MediaPlayer.OnVideoSizeChangedListener) ReflectionHelpers.getField(phone, "mOnVideoSizeChangedListener")).onVideoSizeChanged(phone, 320, 240);
        host.run(300);
        assertTrue(((CheckBox) player.findViewById(R.id.video_play_cb)).isChecked()); // playing
        assertEquals("", Host.unreachableUnder(root()));
        host.click(R.id.video_full_iv, 300); // full screen
        // Full screen asks for the sensor orientation, so the rotation below is what turns the
        // player.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, player.getRequestedOrientation());
        host.rotate("land");
        assertSame(player, host.shown); // handled in place: the player goes on, full screen
        // In full screen the tool bar is hidden; going back shows it again.
        assertEquals(View.GONE, player.findViewById(R.id.video_play_tools_ll).getVisibility());
        host.click(R.id.video_full_iv, 300); // and back
        host.rotate("port");
        assertSame(player, host.shown);
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_play_tools_ll).getVisibility());
        host.click(R.id.video_play_cb, 300); // pause
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_play_status).getVisibility());
        host.click(R.id.video_delete_iv, 300);
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        host.run(500);
        assertEquals(0, album("Recording").length);
    }

    private Activity openSettings() throws Exception {
        Activity cam = openLive();
        // The settings read the camera's storage sizes, so the screen is opened only once the
        // total size has arrived.
        until(() -> ((DeviceInfo) ReflectionHelpers.getField(cam, "mInfo")).getTotalSize() > 0); // 817 came
        Host.tap(cam.findViewById(R.id.llRight));
        Activity settings = host.run(500);
        assertTrue(settings instanceof CameraDeviceSettingActivity);
        assertEquals("", Host.unreachableUnder(root()));
        return settings;
    }

    @Test
    public void j87SettingsRenameAboutFirmwareReset() throws Exception {
        Activity settings = openSettings();
        assertEquals("Front camera", ((TextView) settings.findViewById(R.id.ipc_device_setting_name)).getText().toString());
        // The joined texts show the firmware version, and the update marker stays hidden.
        assertTrue(Host.texts(settings.getWindow().getDecorView()).contains("1.00")); // firmware 1.0, not on the LAN: no update
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.ipc_device_setting_update).getVisibility());
        host.click(R.id.ipc_device_setting_name_rl, 300);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_text_name)).setText("Porch camera");
        Host.tap(edit.findViewById(R.id.confirm_btn));
        // The new name goes to the cloud, which takes real time, so the cloud's record is polled.
        until(() -> "Porch camera".equals(host.cloud.device(SN).optString("name")));
        assertEquals("Porch camera", host.cloud.device(SN).optString("name")); // cloud 201
        assertEquals("Porch camera", ((TextView) settings.findViewById(R.id.ipc_device_setting_name)).getText().toString());
        Activity about = host.click(R.id.ipc_device_setting_about_rl, 500);
        String shown = Host.texts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains(SN) && shown.contains(UID));
        about.finish();
        host.run(300);
        host.click(R.id.device_setting_reset, 300);
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        // After the reset is confirmed, the app returns to the device list.
        until(() -> host.shown instanceof MainFragmentActivity);
        assertTrue(host.shown instanceof MainFragmentActivity);
        // device returns null because the camera's record is gone from the account.
        assertEquals(null, host.cloud.device(SN)); // cloud 120 op 2: the camera left the account
    }

    /** the window is kept in UTC minutes; the phone is west of UTC (New York, -5 h) */
    @Test
    public void j88MotionPushAndDoNotDisturb() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Times are minutes of the UTC day: 180 is 03:00 and 720 is 12:00, so five hours west the
        // window reads 22:00 to 07:00.
        host.cloud.device(SN).put("q", new JSONObject().put("30500", new JSONObject("{\"en\":1,\"time\":[180,720]}")));
        openSettings();
        Activity push = host.click(R.id.ipc_device_setting_message_rl, 500);
        assertTrue(push instanceof CameraPushStatusSettingActivity);
        assertEquals("", Host.unreachableUnder(root()));
        assertTrue(Host.texts(push.getWindow().getDecorView()).contains("22:00-07:00")); // 30500: on, 03:00-12:00 UTC
        host.click(R.id.ipc_push_fwdnd_time_rl, 500);
        host.click(R.id.startTimeRl, 300); // the start: 23:30
        Dialog picker = ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        // collect walks the dialog's views in order, so the first wheel is the hour and the second
        // the minute.
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(23);
        wheels.get(1).setValue(30);
        Host.tap(((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE));
        host.run(300);
        // The joined texts of the window screen, with the start now 23:30 and the end unchanged.
        assertTrue(Host.texts(root()).contains("Start time | 23:30 | End time | 07:00"));
        assertEquals("Set a do-not-disturb period", ((TextView) root().findViewById(R.id.tvCenterTitle)).getText().toString());
        assertEquals("", Host.unreachableUnder(root()));
        // OK returns to the push screen, which shows the new window before it is saved.
        host.click(R.id.llRight, 500); // OK: back with the window
        assertTrue(host.shown instanceof CameraPushStatusSettingActivity);
        assertTrue(Host.texts(push.getWindow().getDecorView()).contains("23:30-07:00"));
        Host.tap(push.findViewById(R.id.llRight)); // OK: cloud 260
        // The push screen finishes once the save completes.
        until(() -> push.isFinishing());
        // 23:30 in New York plus five hours is 04:30 UTC, 4 × 60 + 30 = 270 minutes; 07:00 stays
        // 12:00 UTC, 720.
        assertEquals("{\"en\":1,\"time\":[270,720]}", host.cloud.device(SN).getJSONObject("q").getJSONObject("30500").toString());
    }

    private static void collect(View v, java.util.List<NumberPicker> out) {
        // A NumberPicker is itself a ViewGroup; the else stops the walk at each picker, so only
        // the pickers are collected, not their inner views.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** 817 sizes (total @40, free @44, MB); 896/897 format */
    @Test
    public void j89SdCardCapacityAndFormat() throws Exception {
        Activity cam = openLive();
        host.click(R.id.camera_event_ly, 300); // the clips on the card listed
        RecyclerView events = cam.findViewById(R.id.camera_event_rv);
        // Listing the card's clips first means the free size below counts them.
        until(() -> times(events).size() > 0);
        until(() -> ((DeviceInfo) ReflectionHelpers.getField(cam, "mInfo")).getTotalSize() > 0); // 817 came
        host.click(R.id.camera_live_ly, 300); // the settings are on the live tab's title bar
        assertTrue(host.click(R.id.llRight, 500) instanceof CameraDeviceSettingActivity);
        Activity sd = host.click(R.id.ipc_device_setting_sdcard_rl, 500);
        assertTrue(sd instanceof SDCardFormatActivity);
        assertEquals("", Host.unreachableUnder(root()));
        TextView free = sd.findViewById(R.id.sdcard_available_tv);
        // The total, 7600 MB, does not change with the clips on the card.
        assertEquals("7600 MB", ((TextView) sd.findViewById(R.id.sdcard_capacity_tv)).getText().toString());
        int mb = Integer.parseInt(free.getText().toString().replace(" MB", ""));
        // Each clip takes 2 MB, so the gap to 7600 is even: three clips would leave 7594 MB.
        assertTrue(free.getText().toString(), mb < 7600 && (7600 - mb) % 2 == 0); // 2 MB a clip
        host.click(R.id.sdcard_format_bt, 300);
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        until(() -> "SD card formatted".equals(toast()));
        assertEquals("SD card formatted", toast()); // 897 result 0
        // After formatting, the free size is back to the full 7600 MB.
        assertEquals("7600 MB", free.getText().toString());
        // back on the events, a pull reads the erased card: no clip, and the list stops refreshing
        host.click(R.id.llLeftGoBack, 300);
        // Two backs: from the SD card screen to the settings, then to the camera screen.
        host.click(R.id.llLeftGoBack, 300);
        assertSame(cam, host.shown);
        host.click(R.id.camera_event_ly, 300);
        SwipeRefreshLayout pulled = cam.findViewById(R.id.camera_event_srl);
        Host.pull(events);
        // The refresh must end even though no clip comes back.
        until(() -> !pulled.isRefreshing());
        assertFalse(pulled.isRefreshing());
        assertEquals(0, times(events).size());
    }

    /** a camera the SDK cannot reach (a UID it does not know): the live screen says it is offline and offers Refresh */
    @Test
    public void cameraThatFailsToConnect() throws Exception {
        // The cloud record's sak field is changed to a value the SDK cannot reach.
        host.cloud.device(SN).put("sak", "NOSUCHCAMERA");
        Activity cam = openCamera();
        // Waits for the first toast; the run then lets the other one appear too.
        until(() -> toast() != null);
        host.run(300);
        assertTrue(ShadowToast.showedToast("Device offline")); // session state 4
        assertTrue(ShadowToast.showedToast("Request failed")); // the time-out reaches the screen in the foreground
        // Refresh is shown, and the monitor never gets a picture.
        assertEquals(View.VISIBLE, cam.findViewById(R.id.live_port_refresh).getVisibility());
        assertEquals(null, frame(cam.findViewById(R.id.live_software_monitor)));
    }
}
