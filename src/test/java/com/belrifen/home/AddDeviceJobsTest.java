package com.belrifen.home;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrifen.home.tool.Preferences;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mining.app.zxing.camera.CameraManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;

import static org.junit.Assert.*;

/** J26-J34: adding a device (kind, QR, Wi-Fi, AP mode, search/bind/confirm, failure help, naming) and firmware update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class AddDeviceJobsTest {
    Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start(true);
        // Joins HomeWiFi before any screen reads the Wi-Fi name.
        joinWifi("HomeWiFi");
        // the user allows location (to read the Wi-Fi name) and the camera when asked
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA);
        // Every seeded device starts bound to the value later checks expect after binding (612,
        // 711); tests that need an unbound device remove or skip its entry.
        for (String sn : host.devices.devices.keySet()) host.devices.bound.put(sn, "a1b2c3d4e5f6");
    }

    @After
    public void tearDown() {
        // clearProperty returns the path cameraSees set, if any; the picture file is deleted so
        // none is left for the next test.
        String picture = System.clearProperty(CameraManager.IMAGE_PROPERTY);
        if (picture != null) new File(picture).delete();
        host.stop();
    }

    /** What the phone's camera sees (belrifen.qr.image): a QR code with this text made by zxing, or a white page (null). */
    private static void cameraSees(String text) throws Exception {
        // A new BitMatrix has every bit clear, so null gives an all-white 300 by 300 page.
        BitMatrix m = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] px = new int[300 * 300];
        // Row-major: x = i % 300, y = i / 300; e.g. i = 301 is (1, 1).
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        // The process id in the name keeps JVMs running at once from writing the same file.
        File f = new File(System.getProperty("java.io.tmpdir"), "belrifen-qr-" + ProcessHandle.current().pid() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CameraManager.IMAGE_PROPERTY, f.getPath());
    }

    /** The scanner is shown: the system creates its preview surface, the camera looks at a white page. */
    private void scannerStarts() throws Exception {
        assertEquals("ScannerQRCodeActivity", host.shown.getClass().getSimpleName());
        cameraSees(null);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(host.shown.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
        // Iterates a copy, so callbacks that add or remove callbacks do not break the loop.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
        host.run(600);
    }

    /** The text of the QR code in this picture, read by zxing; transparent pixels show the screen's white. */
    private static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // RGBLuminanceSource ignores alpha, so a transparent 0x00000000 pixel would otherwise read
        // as black.
        for (int i = 0; i < px.length; i++) if (Color.alpha(px[i]) == 0) px[i] = Color.WHITE;
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** From the start: log in with the seed's account and tap "add device" on the main screen. */
    private Activity openAddDevice() throws Exception {
        // Read from the working directory; the first account in the seed is used.
        JSONObject account = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/cloud-seed.json"))))
                .getJSONArray("accounts").getJSONObject(0);
        host.logIn(account.getString("username"), account.getString("password"));
        return host.click(R.id.main_add_device, 500);
    }

    /** Taps the device kind with this name in the catalogue grid. */
    private Activity pick(String kind) throws Exception {
        GridView grid = host.shown.findViewById(R.id.device_current_gv);
        // Only laid-out children are searched, so a kind scrolled out of the grid is not found;
        // the error lists the sizes to tell why.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Host.texts(grid.getChildAt(i)).contains(kind)) {
                Host.tap(grid.getChildAt(i));
                return host.run(300);
            }
        }
        throw new AssertionError(kind + " not in" + Host.texts(grid) + host.shown + grid.getChildCount() + " " + grid.getAdapter().getCount() + " " + grid.getWidth() + "x" + grid.getHeight() + " title " + host.shown.findViewById(R.id.choose_smart_titleBar).getHeight() + " root " + host.shown.getWindow().getDecorView().getHeight());
    }

    /** Ticks "the device is reset" on the hint and taps next. */
    private Activity nextFromHint() throws Exception {
        // Next stays disabled until the box is ticked (j26).
        host.click(R.id.mHintCb, 100);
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
        // Sticky, so receivers registered after this still get the last connectivity state.
        app.sendStickyBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty when no dialog was shown or the last one is dismissed.
        return d != null && d.isShowing() ? Host.texts(d.getWindow().getDecorView()) : "";
    }

    @Test
    public void j26_pickKindAndSeeItsHint() throws Exception {
        Activity choose = openAddDevice();
        assertEquals("ChooseSmartDeviceActivity", choose.getClass().getSimpleName());
        String kinds = Host.texts(choose.getWindow().getDecorView());
        assertTrue(kinds, kinds.contains("Choose the device type | Smart Plug | Power Strip | Power Strip 4"));
        assertEquals("", Host.unreachableUnder(choose.getWindow().getDecorView()));
        Activity hint = pick("Power Strip");
        assertEquals("AddNetWorkActivity", hint.getClass().getSimpleName());
        // Texts are joined with " | "; the screen's title comes from the kind picked.
        assertEquals(" | Cancel | Power strip | Power on the plug and wait until its light flashes fast | The light flashes as described | Next", Host.texts(hint.getWindow().getDecorView()));
        assertEquals("", Host.unreachableUnder(hint.getWindow().getDecorView()));
        assertFalse(hint.findViewById(R.id.mNextTv).isEnabled());
        host.click(R.id.mHintCb, 100);
        assertTrue(hint.findViewById(R.id.mNextTv).isEnabled());
        // every kind the catalogue lists has its pairing hint: a name and what to do
        hint.onBackPressed();
        GridView grid = host.run(300).findViewById(R.id.device_current_gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String kind = Host.texts(grid.getChildAt(i));
            Host.tap(grid.getChildAt(i));
            Activity each = host.run(300);
            assertFalse(kind, ((TextView) each.findViewById(R.id.mNameTv)).getText().toString().isEmpty());
            assertFalse(kind, ((TextView) each.findViewById(R.id.mPromptTv)).getText().toString().isEmpty());
            // Back to the grid before the next kind is tapped.
            each.onBackPressed();
            host.run(300);
        }
    }

    /** A new plug, reset and waiting for EasyLink, not yet on the LAN nor in any account. */
    private void newPlugInPairingMode() throws Exception {
        // Added after setUp's bind loop, so this plug has no binding; "pairing" true puts it in
        // pairing mode.
        host.devices.devices.put("SWW1000041A10009", new JSONObject().put("sn", "SWW1000041A10009").put("name", "Smart plug")
                .put("ver", "5.07").put("mac", "C8:93:46:00:00:09").put("sak", "").put("switch", new org.json.JSONArray("[0]"))
                .put("load", new org.json.JSONArray("[30]")).put("pairing", true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j28_j31_j33_j27_enterWifiSearchBindConfirmNameThenScanAnother() throws Exception {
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
        Host.tap(d.findViewById(R.id.confirm_btn));
        host.run(1500);
        assertEquals("Kettle", host.cloud.device("SWW1000041A10009").getString("name"));
        assertTrue(Host.texts(modify.getWindow().getDecorView()).contains("Kettle"));
        // J27: add another: the scanner reads the next device's QR code (its SN) and shows that kind's hint
        host.click(R.id.modify_next_btn, 300);
        Host.tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_device_yes));
        host.run(300);
        scannerStarts();
        // The scanner saw the white page first; this SN's kind shows the same hint as picking
        // "Power Strip" in j26.
        cameraSees("SWW6000041A10011");
        Activity hint = host.run(1500);
        assertEquals("AddNetWorkActivity", hint.getClass().getSimpleName());
        assertEquals(" | Cancel | Power strip | Power on the plug and wait until its light flashes fast | The light flashes as described | Next", Host.texts(hint.getWindow().getDecorView()));
    }

    @Test
    public void j28_foundPlugWithOldFirmwareGetsTheUpdate() throws Exception {
        newPlugInPairingMode();
        // put returns the device's own object, so plug follows the changes the update makes.
        JSONObject plug = host.devices.devices.get("SWW1000041A10009").put("ver", "2.1");
        openAddDevice();
        pick("Smart Plug");
        Activity wlan = nextFromHint();
        ((EditText) wlan.findViewById(R.id.wifi_pwd_ed)).setText("secret-pass");
        assertEquals("SearchDeviceActivity", host.click(R.id.camera_next_bt, 300).getClass().getSimpleName());
        // found with firmware 2.1: the search sends it the firmware the app offers for its kind
        float newVer = com.belrifen.home.lib.Config.getNewVer("SWW1000041A10009");
        host.run(10000);
        // Waits for the exact float; the assertion after it allows 0.001.
        host.until(() -> Float.parseFloat(plug.getString("ver")) == newVer);
        assertEquals(newVer, Float.parseFloat(plug.getString("ver")), 0.001f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j27_j30_scanTheCameraThenShowItTheWifiAsQrCode() throws Exception {
        openAddDevice();
        pick("IP Camera");
        nextFromHint();
        scannerStarts();
        // the torch on and off
        TextView flash = host.shown.findViewById(R.id.mipca_flash_tv);
        host.click(R.id.mipca_flash_tv, 200);
        assertEquals("Close", flash.getText().toString());
        host.click(R.id.mipca_flash_tv, 200);
        assertEquals("Open", flash.getText().toString());
        // the camera's label: UID_SN; the scanner keeps both and hands the SN back to the hint, which asks for the Wi-Fi
        cameraSees("BELRCAM0000000000123_CMW1010060000123");
        Activity wlan = host.run(1500);
        assertEquals("ConnectWlanActivity", wlan.getClass().getSimpleName());
        assertEquals("BELRCAM0000000000123", Preferences.getParam(wlan, "camera_UId", ""));
        assertEquals("CMW1010060000123", Preferences.getParam(wlan, "camera_SN", ""));
        joinWifi("HomeWiFi");
        host.run(200);
        ((EditText) wlan.findViewById(R.id.wifi_pwd_ed)).setText("secret-pass");
        // J30: a QR code with the Wi-Fi details for the camera's lens, at full brightness
        Activity qr = host.click(R.id.camera_next_bt, 500);
        assertEquals("CameraQRCodeActivity", qr.getClass().getSimpleName());
        // A window brightness of 1 is full brightness.
        assertEquals(1f, qr.getWindow().getAttributes().screenBrightness, 0.001f);
        Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
        assertEquals("{\"ssid\":\"HomeWiFi\",\"pwd\":\"secret-pass\",\"uid\":\"BELRCAM0000000000123\"}", decode(shown));
        assertEquals("SearchDeviceActivity", host.click(R.id.camera_next_bt, 300).getClass().getSimpleName());
    }

    @Test
    public void j29_apModePickTheRouterFromTheDevicesScan() throws Exception {
        // the melody light (AP kind) answers LAN HTTP on port 80 (the app's device URLs carry no port); not yet bound
        host.devices.stop();
        // A new device host replaces the one from setUp; its cloud link and bindings are set again
        // below.
        host.devices = DeviceStandIn.start("0.0.0.0", 8888, 80);
        host.devices.cloud = host.cloud;
        // All but the melody light are bound, so it is found unbound and gets bound in the flow.
        for (String sn : host.devices.devices.keySet()) if (!sn.equals("SPW1000001A10006")) host.devices.bound.put(sn, "a1b2c3d4e5f6");
        // The router list at 702 holds two rows; row 1 is this network (705).
        host.devices.air.put(new JSONObject().put("ssid", "Upstairs").put("range", 60).put("security", 4));
        openAddDevice();
        pick("Melody Light");
        nextFromHint();
        joinWifi("MelodyLight-0006");
        host.run(200);
        // found on its hotspot (discovery); its Wi-Fi scan (LAN HTTP 2) fills the router list
        Activity wlan = host.click(R.id.bottom_switch_connect_bt, 2000);
        assertEquals("ConnectWlanActivity", wlan.getClass().getSimpleName());
        TextView ssid = wlan.findViewById(R.id.wifi_name_ed);
        assertEquals("HomeWiFi", ssid.getText().toString());
        host.click(R.id.select_wifi_ib, 200);
        ListView routers = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wifi_list_lv);
        assertEquals(2, routers.getAdapter().getCount());
        Host.tap(routers.getChildAt(1));
        host.run(200);
        assertEquals("Upstairs", ssid.getText().toString());
        ((EditText) wlan.findViewById(R.id.wifi_pwd_ed)).setText("upstairs-pass");
        // bound (HTTP 005), given the router (HTTP 001), then seen online by the cloud (500)
        assertEquals("SearchDeviceActivity", host.click(R.id.camera_next_bt, 300).getClass().getSimpleName());
        Activity success = host.run(20000);
        assertEquals("ConnectSuccessActivity", success.getClass().getSimpleName());
        assertEquals("a1b2c3d4e5f6", host.devices.bound.get("SPW1000001A10006"));
        assertEquals("{\"ssid\":\"Upstairs\",\"password\":\"upstairs-pass\"}", host.devices.devices.get("SPW1000001A10006").get("wifi").toString());
    }

    /** A plug's search with no plug in pairing mode: the 3 minutes pass, the failure screen shows. */
    private Activity searchTimesOut() throws Exception {
        openAddDevice();
        pick("Smart Plug");
        Activity wlan = nextFromHint();
        joinWifi("HomeWiFi");
        host.run(200);
        ((EditText) wlan.findViewById(R.id.wifi_pwd_ed)).setText("secret-pass");
        assertEquals("SearchDeviceActivity", host.click(R.id.camera_next_bt, 300).getClass().getSimpleName());
        // 181 one-second steps pass the 180 s search timeout with one to spare; the short sleep
        // lets background threads run between steps.
        for (int s = 0; s < 181; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(5);
        }
        Activity failure = host.run(300);
        assertEquals("ConnectFailureActivity", failure.getClass().getSimpleName());
        return failure;
    }

    @Test
    public void j32_searchTimesOutReadWhyThenApMode() throws Exception {
        Activity failure = searchTimesOut();
        // The reason rows in order; row 1 is "5 GHz Wi-Fi", opened below.
        assertEquals(" | Cancel | Wrong Wi-Fi password | 5 GHz Wi-Fi | Device not in pairing mode | Retry | AP mode", Host.texts(failure.getWindow().getDecorView()));
        ListView reasons = failure.findViewById(R.id.connect_failure_error_lv);
        assertEquals("", Host.unreachableUnder(failure.getWindow().getDecorView()));
        Host.tap(reasons.getChildAt(1));
        Activity info = host.run(300);
        assertEquals("AddNetErrorInfoActivity", info.getClass().getSimpleName());
        assertEquals(" | Cancel | 5 GHz Wi-Fi | The router offers only 5 GHz Wi-Fi. | The device joins 2.4 GHz Wi-Fi only.", Host.texts(info.getWindow().getDecorView()));
        info.onBackPressed();
        // Back returns to the same failure screen, not a new one.
        assertSame(failure, host.run(300));
        Activity ap = host.click(R.id.failure_ap, 300);
        assertEquals("SwitchConnectActivity", ap.getClass().getSimpleName());
        assertTrue(Host.texts(ap.getWindow().getDecorView()).contains("Connect the phone to the Wi-Fi network SmartPlug"));
    }

    @Test
    public void j32_retryShowsTheKindsHintAgain() throws Exception {
        searchTimesOut();
        Activity hint = host.click(R.id.failure_retry, 300);
        assertEquals("AddNetWorkActivity", hint.getClass().getSimpleName());
        // Smart Plug's hint names "Power plug", unlike the Power Strip hint in j26.
        assertEquals(" | Cancel | Power plug | Power on the plug and wait until its light flashes fast | The light flashes as described | Next", Host.texts(hint.getWindow().getDecorView()));
    }

    @Test
    public void j34_updatesOldFirmwareFoundInApMode() throws Exception {
        // a melody light (AP kind) with old firmware, not yet bound; the phone is on its hotspot
        JSONObject light = host.devices.devices.get("SPW1000001A10006");
        light.put("ver", "2.1");
        // Unbound, so the flow binds it again and offers the update.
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
        // Accepts the update offer.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        Activity update = host.run(3000);
        assertEquals("UpdateDeviceActivity", update.getClass().getSimpleName());
        // one 512-byte packet and the end packet (length + 16-bit sum), each acknowledged by the device
        assertEquals(2, ((com.belrifen.home.view.RoundProgressBar) update.findViewById(R.id.round_progressbar)).getProgress());
        assertEquals(" | Melody light | Done", Host.texts(update.getWindow().getDecorView()));
        // the light now runs the firmware it was given: the version the app offers for its kind
        assertEquals(com.belrifen.home.lib.Config.getNewVer("SPW1000001A10006"), Float.parseFloat(light.getString("ver")), 0.001f);
    }
}
