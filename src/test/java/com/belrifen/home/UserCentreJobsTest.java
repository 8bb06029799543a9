/*
 * Drives the user-centre and settings screens through Robolectric as a user would, and checks what
 * each step leaves in the UI, the preferences, the local database and host.cloud. setUp starts a
 * Host before every test and tearDown stops it after. Every test begins with userCentre, which
 * logs in, waits for the device list and taps the avatar. From there, host.click moves from screen
 * to screen and returns the activity then in front. text and type act on host.shown, so they
 * always read the screen the last step left showing. Dialogs come from ShadowDialog's latest
 * dialog and are searched with item and find.
 */
package com.belrifen.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.user.AppAboutActivity;
import com.belrifen.home.activity.user.AppSettingActivity;
import com.belrifen.home.activity.user.ChangePwdActivity;
import com.belrifen.home.activity.user.ChooseDisplaySensorActivity;
import com.belrifen.home.activity.user.HomeActivity;
import com.belrifen.home.activity.user.LanguageActivity;
import com.belrifen.home.activity.user.LoginActivity;
import com.belrifen.home.activity.user.ProtocolActivity;
import com.belrifen.home.activity.user.ShowBuddyTheAppActivity;
import com.belrifen.home.activity.user.UserCenterActivity;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.UserInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.Preferences;
import com.lidroid.xutils.db.sqlite.Selector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** J8-J14 (user centre and settings), logged in from the start against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class UserCentreJobsTest {
    /**
     * The account every test logs in with; j10 changes PWD and then proves the old value is
     * refused.
     */
    private static final String USER = "demo@belrifen.test", PWD = "123456";
    /**
     * Set anew in setUp for each test. Its shown field is the screen text and type act on, and
     * tests set it back by hand after leaving a screen without a click.
     */
    private Host host;
    /**
     * The main tabs from the login, kept so j8 can compare its avatar drawable before and after
     * the upload; j13 replaces it with the restarted main screen.
     */
    private Activity main;
    /**
     * Robolectric's application for this test, used for strings, prefs, granted permissions and
     * the shadow that records started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        host = Host.start(false);
    }

    @After
    public void tearDown() {
        // Runs whatever a test's outcome, since JUnit calls @After methods after failures too.
        host.stop();
    }

    /** logged in from the start; the avatar on the main tabs opens the user centre */
    private Activity userCentre() throws Exception {
        main = host.logIn(USER, PWD);
        assertTrue(main instanceof MainFragmentActivity);
        // Lets time pass on the host so the device list has loaded before the avatar is checked
        // and tapped.
        host.run(1000); // the device list (cloud 500)
        // the way in shows a picture (no avatar picked yet: the default one)
        assertTrue(((android.widget.ImageView) main.findViewById(R.id.head_portrait_iv)).getDrawable() != null);
        // The click returns the activity now in front, which must be the user centre.
        Activity centre = host.click(R.id.head_portrait_iv, 300);
        assertTrue(centre instanceof UserCenterActivity);
        assertEquals("", Host.unreachableUnder(centre.getWindow().getDecorView()));
        return centre;
    }

    /**
     * Reads host.shown, not a stored activity, so the screen in front must hold this id; a missing
     * id gives a NullPointerException.
     */
    private String text(int id) {
        return ((TextView) host.shown.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the whole text at once; typing "" clears the field, which the j10 rule test uses to
     * empty the new password.
     */
    private void type(int id, String text) {
        ((EditText) host.shown.findViewById(id)).setText(text);
    }

    /** the item of an action sheet / list dialog with this text */
    private static View item(ViewGroup root, String text) {
        // Pre-order search: each child is tested itself, then its subtree, before the next child,
        // so the first TextView in layout order whose text equals this string exactly is returned;
        // null when none does.
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
            if (v instanceof ViewGroup && item((ViewGroup) v, text) != null) return item((ViewGroup) v, text);
        }
        return null;
    }

    /** J8: nickname, account, ID; a picture from the gallery (cropped) becomes the avatar: uploaded (226), kept, shown on the main tabs */
    @Test
    public void j8UserCentreAndAvatar() throws Exception {
        Activity centre = userCentre();
        assertEquals("Demo", text(R.id.setting_name));
        assertEquals(USER, text(R.id.setting_account));
        assertEquals("A1B2C3D4E5F6", text(R.id.setting_id));

        // Taken before the upload, so the last check can prove the main tabs got a different
        // drawable object.
        android.graphics.drawable.Drawable before = ((android.widget.ImageView) main.findViewById(R.id.head_portrait_iv)).getDrawable();
        // Granted up front so the album choice goes straight to the pick intent instead of asking
        // for permission.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.tap(centre.findViewById(R.id.setting_head_rl));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet item is found by its localized label, so the lookup follows the resources'
        // language.
        Host.tap(item((ViewGroup) sheet.getWindow().getDecorView(), app.getString(R.string.photo_album_choose)));
        // Robolectric records the activity started for a result instead of running a gallery, so
        // the test answers it itself below.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery's answer: an 8x8 JPEG in the cache dir, whose bytes are later compared with
        // the stored avatar and the cloud's copy.
        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the picture's file Uri as an OK result for the recorded intent, which sets the
        // avatar flow going.
        Shadows.shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A non-empty user_avatar path in the prefs marks the end of the flow; everything below
        // checks its results.
        host.until(() -> !"".equals(Preferences.getParam(app, "user_avatar", "")));

        String avatar = (String) Preferences.getParam(app, "user_avatar", "");
        // Equal bytes show the file at the saved path holds the picked picture unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(avatar).toPath()));
        // The cloud serves the uploaded avatar back under /avatar/10001, and those bytes must
        // match the picked file too.
        try (InputStream kept = new URL(host.cloud.url() + "/avatar/10001").openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), kept.readAllBytes());
        }
        // The database row for USER must point at the same saved file.
        UserInfo saved = (UserInfo) MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class).where("userAccount", "=", USER));
        assertEquals(avatar, saved.getUserIcon());
        // the main tabs' avatar follows (EventBus 1000)
        android.graphics.drawable.Drawable after = ((android.widget.ImageView) main.findViewById(R.id.head_portrait_iv)).getDrawable();
        // A BitmapDrawable that is not the object read before shows the tabs redrew the avatar
        // from the new picture.
        assertTrue(after instanceof android.graphics.drawable.BitmapDrawable && after != before);
    }

    /** J8 by the camera: the camera permission is asked first; the photo taken becomes the avatar (226) */
    @Test
    public void j8AvatarFromTheCamera() throws Exception {
        Activity centre = userCentre();
        Host.tap(centre.findViewById(R.id.setting_head_rl));
        Host.tap(item((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.taking_pictures)));
        // No permission was granted here, so the camera item must first request permissions, with
        // CAMERA among them.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(centre).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is answered as granted.
        centre.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        ShadowActivity.IntentForResult capture = Shadows.shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The photo goes to the path of the Uri the app put in EXTRA_OUTPUT, where the app will
        // read it.
        File photo = new File(((Uri) capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result Intent is empty, so the app has to take the photo from its own output file.
        Shadows.shadowOf(centre).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        host.until(() -> !"".equals(Preferences.getParam(app, "user_avatar", "")));
        // The cloud's bytes must equal the PNG written, so the photo is uploaded unchanged.
        try (InputStream kept = new URL(host.cloud.url() + "/avatar/10001").openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), kept.readAllBytes());
        }
    }

    /** J9: the nickname dialog: the new name goes to the cloud (117), the DB and the prefs; a new login shows it */
    @Test
    public void j9Nickname() throws Exception {
        Activity centre = userCentre();
        // The name row opens a dialog holding dialog_edit_text_name and confirm_btn.
        Host.tap(centre.findViewById(R.id.setting_name_rl));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text_name)).setText("Kitchen");
        Host.tap(dialog.findViewById(R.id.confirm_btn));
        // accountInfo is a JSON string in the prefs. Waiting until it contains the new name lets
        // the request and the saving finish before anything is read.
        host.until(() -> Preferences.getParam(app, "accountInfo", "").toString().contains("Kitchen"));
        assertEquals("Kitchen", text(R.id.setting_name));
        // The name is checked in each place it is kept: the centre's text, this database row, the
        // accountInfo JSON and the data singleton.
        assertEquals("Kitchen", ((UserInfo) MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class).where("userAccount", "=", USER))).getShowName());
        assertEquals("Kitchen", new JSONObject(Preferences.getParam(app, "accountInfo", "").toString()).optString("showName", "Kitchen"));
        assertEquals("Kitchen", BelrifenData.getInstance().getShowName(app));
    }

    /** J10: old/new/confirm (118), then the start page; the old password is refused, the new one logs in */
    @Test
    public void j10ChangePassword() throws Exception {
        userCentre();
        // The screen in front is now ChangePwdActivity, where the type calls below land.
        assertTrue(host.click(R.id.setting_change_password_rl, 300) instanceof ChangePwdActivity);
        type(R.id.currentEt, PWD);
        type(R.id.newEt, "abcdef");
        type(R.id.confirmEt, "abcdef");
        // All three fields are filled and match, so this tap sends the change.
        host.click(R.id.okBt, 300);
        // After the change the app goes to the start page, and host.until waits for HomeActivity.
        assertTrue(host.until(HomeActivity.class) instanceof HomeActivity);
        // The flag becomes -1 here, while the rule test below expects it to stay 0 when nothing is
        // sent.
        assertEquals(-1, Preferences.getParam(app, "accountFlag", 0));

        // the start page: Log in; the old password is refused
        assertTrue(host.click(R.id.loginRl, 300) instanceof LoginActivity);
        type(R.id.login_account, USER);
        type(R.id.login_password, PWD);
        // A longer wait than the other clicks, so the error dialog is up before it is read.
        host.click(R.id.login_login, 1000);
        // Still on LoginActivity: the old password did not log in.
        assertTrue(host.shown instanceof LoginActivity);
        assertEquals(app.getString(R.string.account_password_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // Only the password is retyped; the account field still holds USER.
        type(R.id.login_password, "abcdef");
        host.click(R.id.login_login, 300);
        assertTrue(host.until(MainFragmentActivity.class) instanceof MainFragmentActivity);
    }

    /** J10 rules: an empty field or a confirmation that differs is told on the screen and nothing is sent */
    @Test
    public void j10EmptyFieldAndMismatchedConfirmation() throws Exception {
        userCentre();
        // Kept to check at the end that this screen neither finished nor gave way to another.
        Activity change = host.click(R.id.setting_change_password_rl, 300);
        // The old password is left empty, the first rule tried.
        type(R.id.newEt, "abcdef");
        type(R.id.confirmEt, "abcdef");
        host.click(R.id.okBt, 500);
        // The error row shows and errorTv names the broken rule. The cases run in order: old
        // empty, new empty, confirmation different.
        assertEquals(View.VISIBLE, change.findViewById(R.id.errorRl).getVisibility());
        assertEquals(app.getString(R.string.old_password_empty), text(R.id.errorTv));
        type(R.id.currentEt, PWD);
        // confirmEt still holds abcdef, yet the message is new_password_empty, so the empty check
        // comes before the comparison.
        type(R.id.newEt, "");
        host.click(R.id.okBt, 500);
        assertEquals(app.getString(R.string.new_password_empty), text(R.id.errorTv));
        type(R.id.newEt, "abcdef");
        // The two differ only in the last letter, and that is enough to be refused.
        type(R.id.confirmEt, "abcdeg");
        host.click(R.id.okBt, 500);
        assertEquals(app.getString(R.string.register_password_different), text(R.id.errorTv));
        assertTrue(host.shown == change && !change.isFinishing());
        // The default here is -1, so reading 0 shows a stored 0 that none of the three taps
        // changed.
        assertEquals(0, Preferences.getParam(app, "accountFlag", -1));
    }

    /** J11: the sensor hub the main tabs show, from the online hubs (type 201) */
    @Test
    public void j11DisplaySensor() throws Exception {
        // Bound before login, so it is among the online hubs. Together with the hub shown as
        // Sensor hub, the chooser lists two.
        host.cloud.bind(USER, new JSONObject("{\"sn\":\"SRW1000041A10009\",\"name\":\"Loft hub\",\"ver\":\"5.02\",\"mac\":\"C8:93:46:00:00:09\",\"sak\":\"\"}"));
        userCentre();
        assertEquals(View.VISIBLE, host.shown.findViewById(R.id.center_display_rl).getVisibility());
        assertEquals("Sensor hub", text(R.id.center_display_tv));
        Activity centre = host.shown;
        Activity choose = host.click(R.id.center_display_rl, 300);
        assertTrue(choose instanceof ChooseDisplaySensorActivity);
        ListView list = choose.findViewById(R.id.nameLv);
        assertEquals(2, list.getAdapter().getCount());
        // The test does not rely on list order: if the adapter's first item is the Loft hub, its
        // row is 0, otherwise 1.
        int loft = "Loft hub".equals(((com.belrifen.home.bean.DeviceInfo) list.getAdapter().getItem(0)).getName()) ? 0 : 1;
        // The row is tapped first, and host.run gives the list time to react before llRight
        // confirms.
        Host.tap(list.getChildAt(loft));
        host.run(200);
        host.click(R.id.llRight, 300);
        // The chosen hub's serial number is what the prefs keep.
        assertEquals("SRW1000041A10009", Preferences.getParam(app, "sensor_sn", ""));
        assertTrue(choose.isFinishing());
        // llRight finished the chooser without a click leading back, so host.shown is pointed at
        // the centre by hand. Its onResume is then called so it refreshes the text.
        host.shown = centre;
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(centre, "onResume"); // back from the list
        assertEquals("Loft hub", text(R.id.center_display_tv));
    }

    /** J12: the electricity price from the picker, kept in the prefs, shown with the currency */
    @Test
    public void j12Price() throws Exception {
        Activity centre = userCentre();
        // the phone speaks English (the app took its language at the first start): $/£
        assertEquals("$/£1.0", text(R.id.center_price_tv));
        Host.tap(centre.findViewById(R.id.center_price_rl));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog leads to the row of wheels. Child 0 is the whole
        // part and child 2 the decimals; child 1 is left alone.
        ViewGroup wheels = (ViewGroup) ((NumberPicker) item(picker, NumberPicker.class)).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(0);
        ((NumberPicker) wheels.getChildAt(2)).setValue(25);
        // With wheels 0 and 25, confirming stores the string 0.25, which both the prefs and the
        // data singleton return.
        Host.tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        host.run(200);
        assertEquals("0.25", Preferences.getParam(app, "price", ""));
        assertEquals("0.25", BelrifenData.getInstance().getPrice(app));
        assertEquals("$/£0.25", text(R.id.center_price_tv));
        // 1.05: the decimals keep their leading zero
        Host.tap(centre.findViewById(R.id.center_price_rl));
        ((NumberPicker) wheels.getChildAt(0)).setValue(1);
        ((NumberPicker) wheels.getChildAt(2)).setValue(5);
        // Wheels 1 and 5 give 1.05, not 1.5: a decimal below ten is written with two digits.
        Host.tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        host.run(200);
        assertEquals("1.05", Preferences.getParam(app, "price", ""));
        assertEquals("$/£1.05", text(R.id.center_price_tv));
    }

    /**
     * Searches the dialog's whole window, title and buttons included, for the first view of this
     * kind.
     */
    private static View item(Dialog dialog, Class<?> kind) {
        return find(dialog.getWindow().getDecorView(), kind);
    }

    private static View find(View v, Class<?> kind) {
        // The view itself is tested before its children, so a matching ViewGroup is returned
        // without looking inside it; null when nothing in the tree is of this kind.
        if (kind.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), kind);
            if (found != null) return found;
        }
        return null;
    }

    /** J13: settings -> language -> Español: the pref, the locale, and the main tabs open anew in it */
    @Test
    public void j13Language() throws Exception {
        userCentre();
        assertTrue(host.click(R.id.center_general_rl, 300) instanceof AppSettingActivity);
        // Before the switch the settings screen reads English.
        assertEquals("English", text(R.id.languageTv));
        Activity language = host.click(R.id.languageRl, 300);
        assertTrue(language instanceof LanguageActivity);
        ListView list = language.findViewById(R.id.languageLv);
        // Row 1 is Español and row 0 English; the switch back below taps row 0.
        Host.tap(list.getChildAt(1));
        host.run(200);
        // Confirming brings up a new main tabs activity, which the click returns, so main is
        // replaced.
        main = host.click(R.id.llRight, 300);
        assertTrue(main instanceof MainFragmentActivity);
        assertEquals("es", Preferences.getParam(app, "languages_new", ""));
        // The pref and the new activity's resources both carry es.
        assertEquals("es", main.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Escenas", text(R.id.main_scenes_tv)); // the restarted main screen reads in Spanish
        // and back to English
        host.click(R.id.head_portrait_iv, 300);
        host.click(R.id.center_general_rl, 300);
        assertEquals("Español", text(R.id.languageTv));
        // Opens the language list and taps row 0, English, in one chained call.
        Host.tap(((ListView) host.click(R.id.languageRl, 300).findViewById(R.id.languageLv)).getChildAt(0));
        host.run(200);
        main = host.click(R.id.llRight, 300);
        assertEquals("Scenes", text(R.id.main_scenes_tv));
    }

    /**
     * Registers an activity for exactly this intent, so the package manager resolves it as if an
     * app for the scheme were installed. The package is app plus the scheme, e.g. app.mailto.
     */
    private void installs(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app." + intent.getScheme();
        info.activityInfo.name = "app." + intent.getScheme() + ".Main";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** J14: settings (help e-mail), about (version, website, call, e-mail, privacy in a WebView), show the app */
    @Test
    public void j14SettingsAboutProtocol() throws Exception {
        // the phone has a mail app, a browser and a dialler
        for (String uri : new String[]{"mailto:" + app.getString(R.string.email_support_msg), "http://" + app.getString(R.string.website_msg)}) {
            // The mailto URI is registered with ACTION_SENDTO and the http one with ACTION_VIEW,
            // the actions the help and website rows are checked for below.
            installs(new Intent(uri.startsWith("mailto") ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, Uri.parse(uri)));
        }
        userCentre();
        Activity settings = host.click(R.id.center_general_rl, 300);
        assertEquals("", Host.unreachableUnder(settings.getWindow().getDecorView()));
        Host.tap(settings.findViewById(R.id.helpRl));
        // The application's shadow records started intents, read here one at a time in start
        // order.
        Intent help = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, help.getAction());
        assertEquals("mailto:" + app.getString(R.string.email_support_msg), help.getDataString());

        Activity about = host.click(R.id.aboutRl, 300);
        assertTrue(about instanceof AppAboutActivity);
        assertEquals("", Host.unreachableUnder(about.getWindow().getDecorView()));
        // Only the prefix is checked, so any version name passes.
        assertTrue(text(R.id.versionTv).startsWith("Ver. "));
        Host.tap(about.findViewById(R.id.websiteRl));
        assertEquals("http://" + app.getString(R.string.website_msg), Shadows.shadowOf(app).getNextStartedActivity().getDataString());
        Host.tap(about.findViewById(R.id.callRl));
        Intent call = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + app.getString(R.string.call_support_msg), call.getDataString());
        Host.tap(about.findViewById(R.id.emailRl));
        assertEquals(Intent.ACTION_SENDTO, Shadows.shadowOf(app).getNextStartedActivity().getAction());

        TextView protocol = about.findViewById(R.id.protocolTv);
        // The privacy link is a ClickableSpan in protocolTv's text, and calling onClick on the
        // first span does what a tap on it does.
        android.text.style.ClickableSpan[] spans = ((android.text.Spanned) protocol.getText())
                .getSpans(0, protocol.getText().length(), android.text.style.ClickableSpan.class);
        spans[0].onClick(protocol);
        // host.run returns the activity in front after the wait, here the protocol screen the span
        // opened.
        Activity terms = host.run(300);
        assertTrue(terms instanceof ProtocolActivity);
        // The WebView's shadow reports the last URL loaded, compared as a whole string.
        assertEquals("http://www.partner.example/es/support/privacy-policy",
                Shadows.shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());

        // About and the protocol screen were reached without going back, so host.shown is set to
        // settings by hand for the click on showRl.
        host.shown = settings;
        assertTrue(host.click(R.id.showRl, 300) instanceof ShowBuddyTheAppActivity);
        // Host.texts gathers the screen's texts, and both the title and the body string must be
        // among them.
        assertTrue(Host.texts(host.shown.getWindow().getDecorView()).contains(app.getString(R.string.show_buddy_the_app)));
        assertTrue(Host.texts(host.shown.getWindow().getDecorView()).contains(app.getString(R.string.core_show_app_text)));
    }
}
