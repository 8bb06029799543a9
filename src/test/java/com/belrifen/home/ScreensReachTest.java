/*
 * Opens every activity declared in the app's manifest, one after another, on the Robolectric host.
 * Each gets the intent extras its callers give it, and any control a finger can't reach, or any
 * crash, goes into one report that must stay empty. The test logs in, waits for the device list,
 * picks named devices and hub sensors from it, and builds a map from activity class to intent
 * filler; open() looks each screen up in that map before starting it. After each screen, the top
 * activity is finished until the main screen shows again. A second test checks that icon-only
 * buttons expose their words.
 */
package com.belrifen.home;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.belrifen.home.activity.addNetwork.*;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.activity.camera.*;
import com.belrifen.home.activity.colorLight.*;
import com.belrifen.home.activity.common.DisturbPeriodActivity;
import com.belrifen.home.activity.device.*;
import com.belrifen.home.activity.melodyLight.*;
import com.belrifen.home.activity.plug.*;
import com.belrifen.home.activity.sensor.*;
import com.belrifen.home.activity.user.*;
import com.belrifen.home.bean.*;
import com.belrifen.home.bean.album.Photo;
import com.belrifen.home.bean.album.PhotoInfo;
import com.belrifen.home.bean.camera.CustomCommand;
import com.belrifen.home.bean.camera.PushStatus;
import com.belrifen.home.bean.colorLight.wifilightScheduleInfo;
import com.belrifen.home.bean.device.AutomationBean;
import com.belrifen.home.tool.StaticUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every screen of the manifest, opened as its callers open it, has no control a finger can't reach. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, as on the phone
public class ScreensReachTest {
    /**
     * Fills one screen's intent. Its method may throw checked exceptions, so a filler can call
     * open(), as the push status filler does.
     */
    interface Fill { void into(Intent i) throws Exception; }

    /**
     * Started fresh by each test and stopped in tearDown.
     */
    private Host host;
    /**
     * The main screen's device list, read once after login; device() searches it, so it must be
     * set before any filler runs.
     */
    private List<DeviceInfo> devices;
    /**
     * The hub's paired sensors; sensor() searches them by getFirstTowID.
     */
    private List<SensorDetailsInfo> sensors;

    @After
    public void tearDown() {
        host.stop();
        // CameraMainActivity.mCamera is static, so it outlives the activities and the host.
        // Disconnecting and clearing it keeps one test's camera session from reaching the next.
        if (CameraMainActivity.mCamera != null) CameraMainActivity.mCamera.disconnect();
        CameraMainActivity.mCamera = null;
    }

    private DeviceInfo device(String name) {
        // The first device whose name matches exactly wins. A missing name fails the test at once
        // with that name as the message, instead of passing null extras to screens later.
        for (DeviceInfo d : devices) if (name.equals(d.getName())) return d;
        throw new AssertionError(name);
    }

    private SensorDetailsInfo sensor(int type) {
        // Matches the type against getFirstTowID and returns the first hit; a missing type fails
        // with the type as the message.
        for (SensorDetailsInfo s : sensors) if (s.getFirstTowID() == type) return s;
        throw new AssertionError(type);
    }

    @Test
    public void everyScreenCanBeWorkedByTouch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host = Host.start(true);
        // Storage reads as mounted, and the camera, microphone and storage permissions are
        // granted, before any screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = host.logIn("demo@belrifen.test", "123456");
        // Polls up to 50 times, 100 ms each (about 5 s of host time), until at least 8 devices are
        // listed. If the list never fills, the loop just ends and the device() lookups below fail
        // with the missing name.
        for (int t = 0; t < 50 && ((MainFragmentActivity) main).getDeviceInfos().size() < 8; t++) host.run(100);
        devices = ((MainFragmentActivity) main).getDeviceInfos();
        DeviceInfo plug = device("TV strip"), bulb = device("Colour bulb"), melody = device("Melody light"),
                hub = device("Sensor hub"), camera = device("Front camera");
        sensors = hub.getSensorDetailsInfo().getSensorDetailsInfos();
        // A copy as an ArrayList, which is Serializable, so the whole list can go into intents as
        // one extra.
        ArrayList<DeviceInfo> all = new ArrayList<>(devices);
        SensorDetailsInfo siren = new SensorDetailsInfo(); // a strobe siren paired to the hub (the seed has none)
        siren.setId("E4000711");
        siren.setName("Siren");
        // The first device kind the application knows; its mMarkSn serves as the "sn" extra for
        // the network setup screens.
        DeviceSnInfo kind = ((MyApplication) app).getDeviceSnInfos().get(0);
        // a snapshot and a recording in the camera's album
        File shot = new File("target/screens-reach.png");
        // Writes a blank 32×24 PNG so photo.path names a real file. Try-with-resources closes the
        // stream before the path is used.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoInfo photo = new PhotoInfo();
        photo.path = shot.getAbsolutePath();
        // Wraps the one photo in a single album day group, the shape AlbumDetailActivity's
        // "PhotoList" extra takes.
        Photo day = new Photo();
        day.albumTime = "2024-01-01";
        day.mPhotoInfoList = new ArrayList<>(Arrays.asList(photo));

        // how each screen's callers fill its intent (screens they start with no extras are not listed)
        Map<Class<?>, Fill> how = new HashMap<>();
        how.put(AddNetErrorInfoActivity.class, i -> i.putExtra("title", "Tip").putExtra("key", "Wi-Fi").putExtra("value", "2.4 GHz only"));
        how.put(AddNetWorkActivity.class, i -> i.putExtra("deviceSnInfo", kind));
        how.put(CameraQRCodeActivity.class, i -> i.putExtra("SSId", "home").putExtra("wifi_pwd", "12345678"));
        how.put(ConnectFailureActivity.class, i -> i.putExtra("sn", kind.mMarkSn));
        how.put(ConnectSuccessActivity.class, i -> i.putExtra("esi_Device_Info", plug));
        how.put(ConnectWlanActivity.class, i -> i.putExtra("sn", kind.mMarkSn));
        how.put(ModifyDeviceSettingActivity.class, i -> i.putExtra("esi_Device_Info", plug).putExtra("modify_device", 1000));
        // SearchDeviceActivity gets SSID and password Base64-encoded, unlike CameraQRCodeActivity
        // above, which gets them plain. With DEFAULT flags the encoded text ends in a newline.
        how.put(SearchDeviceActivity.class, i -> i.putExtra("SSId", Base64.encodeToString("home".getBytes(), Base64.DEFAULT))
                .putExtra("wifi_pwd", Base64.encodeToString("12345678".getBytes(), Base64.DEFAULT))
                .putExtra("deviceUrl", "").putExtra("sn", kind.mMarkSn).putExtra("security", 0));
        how.put(SwitchConnectActivity.class, i -> i.putExtra("sn", kind.mMarkSn));
        how.put(UpdateDeviceActivity.class, i -> i.putExtra(UpdateDeviceActivity.DEVICE_NAME_KEY, plug.getName())
                .putExtra(UpdateDeviceActivity.DEVICE_SN_KEY, plug.getSn()).putExtra(UpdateDeviceActivity.DEVICE_IP_KEY, plug.getLocalIp()));
        how.put(AlbumDetailActivity.class, i -> i.putExtra("PhotoList", new ArrayList<>(Arrays.asList(day)))
                .putExtra("section", 0).putExtra("position", 0).putExtra("type", 0));
        how.put(CameraDeviceSettingActivity.class, i -> i.putExtra("esi_Device_Info", camera));
        how.put(CameraMainActivity.class, i -> i.putExtra("esi_Device_Info", camera));
        // This filler opens CameraDeviceSettingActivity itself and reads its private mPushStatus
        // by reflection, so the push status screen gets what the settings screen received from the
        // cloud. It leaves an extra activity on the stack, which the back-out loop finishes too.
        how.put(CameraPushStatusSettingActivity.class, i -> i.putExtra("esi_Device_Info", camera) // the settings' answer from the cloud
                .putExtra("PUSH_STATUS", (PushStatus) ReflectionHelpers.getField(open(CameraDeviceSettingActivity.class, how), "mPushStatus")));
        how.put(LandLiveActivity.class, i -> i.putExtra("esi_Device_Info", camera));
        how.put(PlayBackActivity.class, i -> i.putExtra("event_time2", CustomCommand.STimeDay.parseContent(2024, 1, 1, 2, 10, 0, 0)));
        how.put(SDCardFormatActivity.class, i -> i.putExtra("esi_Device_Info", camera));
        how.put(VideoPlayActivity.class, i -> i.putExtra("photoInfo", photo));
        how.put(BelrifenPhotoActivity.class, i -> i.putExtra("fromwho", "colortemp"));
        how.put(EditWifiLightRuleActivity.class, i -> i.putExtra("WifiInfo", bulb.getWifiLightInfo()).putExtra("isscheduleadd", true));
        how.put(MusicModelActivity.class, i -> i.putExtra("lightInfo", bulb.getWifiLightInfo()).putExtra("esi_Device_Info", bulb));
        how.put(ShakeModelActivity.class, i -> i.putExtra("lightInfo", bulb.getWifiLightInfo()).putExtra("esi_Device_Info", bulb));
        how.put(SmartLightActivity.class, i -> i.putExtra("wifi_light_info", bulb.getWifiLightInfo()).putExtra("esi_Device_Info", bulb));
        how.put(SunLightActivity.class, i -> i.putExtra("llong", 0.0).putExtra("lat", 0.0)
                .putExtra("lightInfo", bulb.getWifiLightInfo()).putExtra("esi_Device_Info", bulb));
        how.put(WifilightSettingActivity.class, i -> i.putExtra("esi_Device_Info", bulb));
        how.put(ChooseThemeActivity.class, i -> i.putExtra("sn", bulb.getSn()).putExtra("isAdd", true)
                .putExtra("guizebean", new wifilightScheduleInfo.DataBeanM.RuleBean()));
        how.put(DisturbPeriodActivity.class, i -> i.putExtra("startHour", 22).putExtra("startMin", 0).putExtra("endHour", 7).putExtra("endMin", 0));
        how.put(AutomationAddActionsTemperatureLightDetailPowerActivity.class, i -> i.putExtra("pos", 0));
        how.put(AutomationAddConditionGatewayListActivity.class, i -> i.putExtra("devices", all));
        how.put(AutomationAddConditionSensorDetailActivity.class, i -> i.putExtra("devices", sensor(0x14)));
        how.put(AutomationAddConditionSensorListActivity.class, i -> i.putExtra("devices", hub));
        how.put(AutomationEditActivity.class, i -> i.putExtra("devices", all));
        how.put(AutomationEditTimeActivity.class, i -> i.putExtra("automation", new AutomationBean()));
        how.put(SceneAddActionsActivity.class, i -> i.putExtra("devices", all));
        how.put(SceneAddActionsMelodyLightDetailActivity.class, i -> i.putExtra("devices", melody));
        how.put(SceneAddActionsPowerDetailActivity.class, i -> i.putExtra("devices", plug));
        how.put(SceneAddActionsSensorDetailActivity.class, i -> i.putExtra("devices", hub));
        how.put(SceneAddActionsSensorDetailNextActivity.class, i -> i.putExtra("devices", hub).putExtra("SENSOR_DETAILS_INFO", sensor(0xE3)));
        how.put(SceneAddActionsTemperatureLightDetailActivity.class, i -> i.putExtra("devices", bulb));
        // The scene list goes in as a Parcelable array list, not a Serializable extra, and starts
        // empty.
        how.put(SceneEditActivity.class, i -> i.putParcelableArrayListExtra("scenes", new ArrayList<>()).putExtra("scenes_position", 100).putExtra("devices", all));
        how.put(EditMelodyLightRuleActivity.class, i -> i.putExtra("isAdd", true).putExtra("esi_Device_Info", melody));
        how.put(MelodyLightDeviceSettingActivity.class, i -> i.putExtra("esi_Device_Info", melody));
        how.put(MelodyLightMainActivity.class, i -> i.putExtra("esi_Device_Info", melody));
        how.put(MelodyLightSettingAlertActivity.class, i -> i.putExtra("sn", melody.getSn()).putExtra("spk", 0).putExtra("esi_Device_Info", melody));
        how.put(DevicesAboutActivity.class, i -> i.putExtra("esi_Device_Info", plug));
        how.put(EditPowerPlugRuleActivity.class, i -> i.putExtra("isAdd", true).putExtra("esi_Device_Info", plug));
        how.put(EditSocketsActivity.class, i -> i.putExtra("esi_Device_Info", plug));
        how.put(LimitActivity.class, i -> i.putExtra("tick", 0));
        how.put(PowerDetailsActivity.class, i -> i.putExtra("esi_Device_Info", plug));
        how.put(PowerPlugDeviceSettingActivity.class, i -> i.putExtra("esi_Device_Info", plug));
        // Before the plug goes into the intent, StaticUtils.setIconName runs on it with the
        // currently shown activity.
        how.put(PowerPlugMainActivity.class, i -> {
            StaticUtils.setIconName(host.shown, plug);
            i.putExtra("esi_Device_Info", plug);
        });
        how.put(RandomGeneratorActivity.class, i -> i.putExtra("esi_Device_Info", plug));
        // Four port values, matching the four entries the random ports screen is handed.
        how.put(RandomPortsSettingActivity.class, i -> i.putIntegerArrayListExtra("portList", new ArrayList<>(Arrays.asList(1, 0, 1, 0))).putExtra("esi_Device_Info", plug));
        how.put(RebootActivity.class, i -> i.putExtra("esi_Device_Info", plug));
        how.put(RoleSettingActivity.class, i -> i.putExtra("esi_Device_Info", plug));
        how.put(TimerActivity.class, i -> i.putExtra("esi_Device_Info", plug).putExtra("plugTimer", new TimerInfo()).putExtra("position", 0));
        how.put(AddNewSensorActivity.class, i -> i.putExtra("POSITION", 0).putExtra("esi_Device_Info", hub));
        how.put(AddNewSensorFailureOrSuccessActivity.class, i -> i.putExtra("sensor_info", hub)
                .putExtra("SENSOR_DETAILS_INFO", sensor(0x14)).putExtra("POSITION", 0));
        how.put(AlertModeStrobeSirenSettingActivity.class, i -> i.putExtra("alert_mode_action", new AlarmModeBean()).putExtra("sensor_action", siren));
        how.put(AlertModeTimeActivity.class, i -> i.putExtra("alert_mode_action", new AlarmModeBean()));
        how.put(BulbSettingActivity.class, i -> i.putExtra("sensor_info", sensor(0xE3)).putExtra("esi_Device_Info", hub));
        how.put(ChooseAddNewSensorDeviceActivity.class, i -> i.putExtra("sensor_info", sensors.get(0)).putExtra("esi_Device_Info", hub));
        how.put(ClockModeActivity.class, i -> i.putExtra("string", hub.getSn()));
        how.put(ClockModeRingActivity.class, i -> i.putExtra("SPK", 0).putExtra("sn", hub.getSn()));
        how.put(DoorBellSoundActivity.class, i -> i.putExtra("DOOR_BELL_SOUND", 0).putExtra("esi_Device_Info", hub));
        how.put(DoorSensorActivity.class, i -> i.putExtra("sensor_info", sensor(0x15)).putExtra("esi_Device_Info", hub));
        how.put(EditClockModeActivity.class, i -> i.putExtra("CLOCK_MODE_BEAN", new ClockModeBean()).putExtra("POSITION", 1).putExtra("sn", hub.getSn()));
        // The cast picks putExtra's Serializable overload, which a value typed only as List does
        // not match.
        how.put(MessageSettingActivity.class, i -> i.putExtra("esi_Device_Info", hub).putExtra("sensor_info", (Serializable) sensors));
        how.put(NightLightModeActivity.class, i -> i.putExtra("night_light_action", new NightLightBean())
                .putExtra("sensor_info", (Serializable) sensors).putExtra("devices", hub));
        how.put(NightLightModeChooseSensorActivity.class, i -> i.putExtra("devices", hub)
                .putExtra("MOTIONS_SENSOR_LIST", new ArrayList<>(Arrays.asList(sensor(0x14)))));
        how.put(SensorDeviceSettingActivity.class, i -> i.putExtra("esi_Device_Info", hub));
        how.put(SmartSensorMainActivity.class, i -> i.putExtra("esi_Device_Info", hub));
        how.put(TemperatureSensorActivity.class, i -> i.putExtra("sensor_info", sensor(0x01)).putExtra("esi_Device_Info", hub));
        how.put(TriggerSensorGroupListActivity.class, i -> i.putExtra("sensor_info", sensor(0x14)).putExtra("esi_Device_Info", hub));
        how.put(AlertModeActivity.class, i -> i.putExtra("alert_mode_action", new AlarmModeBean())
                .putExtra("sensor_info", (Serializable) sensors).putExtra("sn", hub.getSn()).putExtra("name", hub.getName()));
        how.put(AlertModeChooseSensorActivity.class, i -> i.putExtra("sensor_list_action", new ArrayList<>(Arrays.asList(sensor(0x14), sensor(0x15)))));
        how.put(ChooseIconActivity.class, i -> i.putExtra("esi_Device_Info", plug).putExtra("port", 1));
        how.put(LoginActivity.class, i -> i.putExtra("isFromRegister", false));
        how.put(UserCenterActivity.class, i -> i.putExtra("esi_Device_Info", all));
        how.put(ChooseDisplaySensorActivity.class, i -> i.putExtra("esi_Device_Info", all));
        how.put(ProtocolActivity.class, i -> i.putExtra("id", 1));
        // the camera's own screens run on the session its main screen opened
        List<Class<?>> overCamera = Arrays.asList(AlbumDetailActivity.class,
                LandLiveActivity.class, PlayBackActivity.class, SDCardFormatActivity.class, VideoPlayActivity.class);

        // One line per failure, each prefixed with the screen's simple name, so a single run
        // reports every screen at once.
        StringBuilder problems = new StringBuilder();
        int opened = 0;
        // Reads the activities of the app's own package from the manifest through PackageManager,
        // and loads each class by its declared name.
        for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            Class<?> screen = Class.forName(a.name);
            try {
                // Camera screens run on the session the camera main screen opens, so that screen
                // is opened first, under the one being checked.
                if (overCamera.contains(screen)) open(CameraMainActivity.class, how);
                Activity shown = open(screen, how);
                opened++;
                // unreachableUnder returns newline-separated findings, or "" when all is
                // reachable. Splitting "" gives one empty string, which the isEmpty check skips,
                // so a clean screen adds nothing.
                for (String line : Host.unreachableUnder(shown.getWindow().getDecorView()).split("\n")) {
                    if (!line.isEmpty()) problems.append(screen.getSimpleName()).append(": ").append(line).append('\n');
                }
            } catch (Throwable e) {
                problems.append(screen.getSimpleName()).append(": crashed: ").append(where(e)).append('\n');
            }
            // Finishes the top activity and runs 100 ms, up to 10 times, until main is shown; then
            // it runs 300 ms more and stops. A camera screen opened over CameraMainActivity, for
            // example, takes two passes. A crash while finishing is recorded, and the loop keeps
            // trying.
            for (int n = 0; n < 10; n++) { // back to the main screen
                try {
                    if (host.shown == main) { host.run(300); break; }
                    host.shown.finish();
                    host.run(100);
                } catch (Throwable e) {
                    problems.append(screen.getSimpleName()).append(": crashed on leaving: ").append(where(e)).append('\n');
                }
            }
        }
        // Prints how many screens opened and every problem, so the count is visible even when the
        // test passes.
        System.out.println("screens opened: " + opened + "\n" + problems);
        // Comparing against "" puts the whole report into the failure message.
        assertEquals("", problems.toString());
    }

    /** A button that shows by its image alone has its word where the finger touches it: the main screen's add image,
     *  the title bar's back icon set from code (on some 80 screens), which takes the word of its drawable's name */
    @Test
    public void iconButtonsShowTheirWords() throws Exception {
        host = Host.start(true);
        Activity main = host.logIn("demo@belrifen.test", "123456");
        // The add image's parent must read exactly " | Add", so the word sits on the view that
        // takes the touch.
        assertEquals(" | Add", Host.texts((View) main.findViewById(R.id.main_add_device).getParent()));
        Activity centre = host.click(R.id.head_portrait_iv, 500);
        View back = centre.findViewById(R.id.llLeftGoBack);
        // The back control set from code must read " | Back".
        assertEquals(" | Back", Host.texts(back));
        Host.tap(back);
        // run() returns the shown activity, so this checks that tapping back returned to the main
        // screen.
        assertEquals(main, host.run(500));
    }

    /** The exception and the app's frames it came through. */
    private static String where(Throwable e) {
        // Starts from the exception's own text and then adds selected stack frames.
        StringBuilder at = new StringBuilder(e.toString());
        for (StackTraceElement f : e.getStackTrace()) {
            // Stops at the first Host frame, so the harness and test runner frames below it are
            // left out.
            if (f.getClassName().equals(Host.class.getName())) break;
            // Keeps only frames in the app's package. For a crash in a screen's onCreate reached
            // through Host.open, that gives the exception plus that onCreate frame.
            if (f.getClassName().startsWith("com.belrifen.home.")) at.append(" at ").append(f);
        }
        return at.toString();
    }

    private Activity open(Class<?> screen, Map<Class<?>, Fill> how) throws Exception {
        // The intent's context is the currently shown activity, as if a caller there started the
        // screen.
        Intent i = new Intent(host.shown, screen);
        // A screen with no filler starts with an empty intent, as its callers start it.
        if (how.containsKey(screen)) how.get(screen).into(i);
        Activity shown = host.open(i);
        // Runs 1000 ms so the screen's loading and cloud answers settle before its views are
        // checked.
        host.run(1000);
        return shown;
    }
}
