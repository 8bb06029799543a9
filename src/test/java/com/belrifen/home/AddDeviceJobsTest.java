package com.belrifen.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;

/** J26-J34: adding a device (kind, QR, Wi-Fi, AP mode, search/bind/confirm, failure help, naming) and firmware update. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest {
    Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start(true);
        com.belrifen.home.activity.device.MainFragmentActivity.isActive = false; // a fresh start of the app
        joinWifi("HomeWiFi");
        // the user allows location (to read the Wi-Fi name) and the camera when asked
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA);
        for (String sn : host.devices.devices.keySet()) host.devices.bound.put(sn, "a1b2c3d4e5f6");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** From the start: log in with the seed's account and tap "add device" on the main screen. */
    private Activity openAddDevice() throws Exception {
        JSONObject account = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/cloud-seed.json"))))
                .getJSONArray("accounts").getJSONObject(0);
        host.launch();
        host.run(2500);
        host.click(R.id.loginRl, 300);
        ((EditText) host.shown.findViewById(R.id.login_account)).setText(account.getString("username"));
        ((EditText) host.shown.findViewById(R.id.login_password)).setText(account.getString("password"));
        host.click(R.id.login_login, 2000);
        return host.click(R.id.main_add_device, 500);
    }

    /** Taps the device kind with this name in the catalogue grid. */
    private Activity pick(String kind) throws Exception {
        GridView grid = host.shown.findViewById(R.id.device_current_gv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Host.texts(grid.getChildAt(i)).contains(kind)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return host.run(300);
            }
        }
        throw new AssertionError(kind + " not in" + Host.texts(grid) + host.shown + grid.getChildCount() + " " + grid.getAdapter().getCount() + " " + grid.getWidth() + "x" + grid.getHeight() + " title " + host.shown.findViewById(R.id.choose_smart_titleBar).getHeight() + " root " + host.shown.getWindow().getDecorView().getHeight());
    }

    /** Ticks "the device is reset" on the hint and taps next. */
    private Activity nextFromHint() throws Exception {
        ((android.widget.CheckBox) host.shown.findViewById(R.id.mHintCb)).setChecked(true);
        return host.click(R.id.mNextTv, 300);
    }

    /** The phone joins a Wi-Fi network: connected, that SSID, and the system's sticky connectivity broadcast. */
    private static void joinWifi(String ssid) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        org.robolectric.Shadows.shadowOf(wm.getConnectionInfo()).setSSID(ssid);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? Host.texts(d.getWindow().getDecorView()) : "";
    }

    @Test
    public void j26_pickKindAndSeeItsHint() throws Exception {
        Activity choose = openAddDevice();
        assertEquals("ChooseSmartDeviceActivity", choose.getClass().getSimpleName());
        String kinds = Host.texts(choose.getWindow().getDecorView());
        assertTrue(kinds, kinds.contains("Choose the device type | Smart Plug | Power Strip | Power Strip 4"));
        Activity hint = pick("Power Strip");
        assertEquals("AddNetWorkActivity", hint.getClass().getSimpleName());
        assertEquals(" | Power strip | Power on the plug and wait until its light flashes fast | Next", Host.texts(hint.getWindow().getDecorView()));
        assertFalse(hint.findViewById(R.id.mNextTv).isEnabled());
        ((android.widget.CheckBox) hint.findViewById(R.id.mHintCb)).setChecked(true);
        assertTrue(hint.findViewById(R.id.mNextTv).isEnabled());
    }

    /** A new plug, reset and waiting for EasyLink, not yet on the LAN nor in any account. */
    private void newPlugInPairingMode() throws Exception {
        host.devices.devices.put("SWW1000041A10009", new JSONObject().put("sn", "SWW1000041A10009").put("name", "Smart plug")
                .put("ver", "5.07").put("mac", "C8:93:46:00:00:09").put("sak", "").put("switch", new org.json.JSONArray("[0]"))
                .put("load", new org.json.JSONArray("[30]")).put("pairing", true));
    }

    @Test
    public void j28_j31_j33_enterWifiSearchBindConfirmAndName() throws Exception {
        newPlugInPairingMode();
        openAddDevice();
        pick("Smart Plug");
        Activity wlan = nextFromHint();
        assertEquals("ConnectWlanActivity", wlan.getClass().getSimpleName());
        joinWifi("HomeWiFi");
        host.run(200);
        assertTrue(Host.texts(wlan.getWindow().getDecorView()).contains("HomeWiFi"));
        ((EditText) wlan.findViewById(R.id.wifi_pwd_ed)).setText("secret-pass");
        Activity search = host.click(R.id.camera_next_bt, 300);
        assertEquals("SearchDeviceActivity", search.getClass().getSimpleName());
        // EasyLink hands the Wi-Fi over, the plug joins, is found by the broadcast, bound (UDP 73), seen by the cloud (500)
        Activity success = host.run(20000);
        assertEquals("ConnectSuccessActivity", success.getClass().getSimpleName());
        assertEquals("{\"ssid\":\"HomeWiFi\",\"password\":\"secret-pass\"}", host.devices.devices.get("SWW1000041A10009").get("wifi").toString());
        assertEquals("a1b2c3d4e5f6", host.devices.bound.get("SWW1000041A10009"));
        assertEquals(1, host.cloud.device("SWW1000041A10009").getInt("line"));
        // J33: name it; the cloud keeps the name (201)
        Activity modify = host.click(R.id.bottom_pic_bt, 300);
        assertEquals("ModifyDeviceSettingActivity", modify.getClass().getSimpleName());
        host.click(R.id.device_setting_name_rl, 300);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_edit_text_name)).setText("Kettle");
        d.findViewById(R.id.confirm_btn).performClick();
        host.run(1500);
        assertEquals("Kettle", host.cloud.device("SWW1000041A10009").getString("name"));
        assertTrue(Host.texts(modify.getWindow().getDecorView()).contains("Kettle"));
    }

    @Test
    public void j34_updatesOldFirmwareFoundInApMode() throws Exception {
        // a melody light (AP kind) with old firmware, not yet bound; the phone is on its hotspot
        JSONObject light = host.devices.devices.get("SPW1000001A10006");
        light.put("ver", "2.1");
        host.devices.bound.remove("SPW1000001A10006");
        openAddDevice();
        pick("Melody Light");
        Activity ap = nextFromHint();
        assertEquals("SwitchConnectActivity", ap.getClass().getSimpleName());
        joinWifi("MelodyLight-0006");
        host.run(200);
        assertTrue(Host.texts(ap.getWindow().getDecorView()).endsWith("Connected | MelodyLight-0006"));
        host.click(R.id.bottom_switch_connect_bt, 1500);
        assertTrue(dialogTexts(), dialogTexts().contains("Updating the device firmware"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Activity update = host.run(3000);
        assertEquals("UpdateDeviceActivity", update.getClass().getSimpleName());
        // one 512-byte packet and the end packet (length + 16-bit sum), each acknowledged by the device
        assertEquals(2, ((com.belrifen.home.view.RoundProgressBar) update.findViewById(R.id.round_progressbar)).getProgress());
        assertEquals(" | Melody light | Done", Host.texts(update.getWindow().getDecorView()));
    }
}
