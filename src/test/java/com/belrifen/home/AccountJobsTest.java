package com.belrifen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.user.ForgetUserPwdActivity;
import com.belrifen.home.activity.user.HomeActivity;
import com.belrifen.home.activity.user.LoginActivity;
import com.belrifen.home.activity.user.RegisterActivity;
import com.belrifen.home.activity.user.UserCenterActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.UserInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.RequestParams;
import com.belrifen.home.service.SessionTokenService;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J1-J7 (start and account) against the cloud stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its size, so taps land as a finger's do
public class AccountJobsTest {
    /**
     * j3 expects this pair to log in, and requestFormAndPasswordHash hashes this PWD.
     */
    private static final String USER = "demo@belrifen.test", PWD = "123456";
    private Host host;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A new host for each test; tearDown stops it, so no test sees another test's state.
        host = Host.start(false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** the app's statics outlive one test's application (and would stop the next test's splash) */
    /** start page -> Log in; types the account and password and taps Log in */
    private Activity logIn(String user, String pwd, boolean auto) throws Exception {
        host.launch();
        // The splash waits 2 s (j2), so after 2.5 s the start page is shown.
        assertTrue(host.run(2500) instanceof HomeActivity);
        Activity login = host.click(R.id.loginRl, 300);
        assertTrue(login instanceof LoginActivity);
        // An empty string means no view on the screen was reported unreachable.
        assertEquals("", Host.unreachableUnder(login.getWindow().getDecorView()));
        type(R.id.login_account, user);
        type(R.id.login_password, pwd);
        CheckBox autoCb = login.findViewById(R.id.automatic_login_cb);
        // A tap toggles the box, so it is tapped only when it differs from the wanted state.
        if (autoCb.isChecked() != auto) Host.tap(autoCb);
        host.click(R.id.login_login, 300);
        // until returns whatever screen is shown if the main screen never comes; j3WrongPassword
        // relies on getting the login screen back.
        return host.until(MainFragmentActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) host.shown.findViewById(id)).setText(text);
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        // Fails the test when no dialog was shown.
        return ((TextView) d.findViewById(R.id.message)).getText().toString();
    }

    /** the answer code of a session command (cloud 500, the device list) sent as the app sends it */
    private int sessionCommand() throws Exception {
        // An array so the callback can write the code; 0 means no answer yet.
        int[] code = {0};
        RequestClient.postRequest(app, 500, "{\"protocol\":3,\"dev\":\"" + USER + "\"}", new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                code[0] = response.optInt("code");
                // Passed on with false as the app does, so a 401 still starts SessionTokenService
                // (j7) but no toast is shown.
                JSONParseUtils.isSuccessRequest(app, false, response);
            }
        });
        // Polls up to 20 times 100 ms, 2 s in all; returns 0 when no answer came.
        for (int t = 0; t < 20 && code[0] == 0; t++) host.run(100);
        return code[0];
    }

    /** J1: with the saved auto-login account the splash logs in silently and opens the main screen */
    @Test
    public void j1SplashLogsInWithTheSavedAccount() throws Exception {
        UserInfo saved = new UserInfo();
        saved.setUserAccount(USER);
        saved.setPassWord(PWD);
        saved.setAutomaticLogin(true);
        MyApplication.dbUtils.save(saved);
        // 0 is the flag a login leaves (j3); logging out sets -1 (j6).
        Preferences.setParam(app, "accountFlag", 0);

        host.launch();
        assertTrue(host.until(MainFragmentActivity.class) instanceof MainFragmentActivity);
        assertTrue(Preferences.getParam(app, "accountInfo", "").toString().contains(USER));
        // After the silent login the app's server URL points at the cloud the host runs.
        assertEquals(host.cloud.url() + "/services/ajax.html", Config.SERVER_URL);
    }

    /** J2: no saved account: after 2 s the start page with the version and Log in / Sign up / Local mode */
    @Test
    public void j2StartPageAfterTheSplash() throws Exception {
        // MyApplication's start: push id, account DB, device catalogue (assets/deviceInfo.xml)
        assertFalse(Preferences.getParam(app, Config.JPUSH_CHANNEL_ID, "").toString().isEmpty());
        assertNotNull(MyApplication.dbUtils);
        assertFalse(((MyApplication) app).getDeviceSnInfos().isEmpty());
        host.launch();
        // At 1.5 s the splash is still up and at 2.5 s the start page is, bracketing the 2 s
        // delay.
        assertFalse(host.run(1500) instanceof HomeActivity);
        Activity home = host.run(1000);
        assertTrue(home instanceof HomeActivity);
        String texts = Host.texts(home.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Ver.: ") && texts.contains(app.getString(R.string.sign_up)));
        assertEquals("", Host.unreachableUnder(home.getWindow().getDecorView()));
        assertTrue(host.click(R.id.signUpRl, 200) instanceof RegisterActivity);
        // The click moved host.shown to the sign-up screen; it goes back to the start page so
        // localModeTv is found there.
        host.shown = home;
        assertTrue(host.click(R.id.localModeTv, 200).getClass().getSimpleName().equals("LocalDevicesActivity"));
    }

    /** J2: back on the splash leaves the app: the start page does not open after it */
    @Test
    public void j2BackOnTheSplash() throws Exception {
        Activity splash = host.launch();
        host.run(500);
        // Back is acted on at the key up that follows a down, so both are sent as a key press
        // would send them.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
        // 2.5 s outlasts the splash's 2 s delay; the message names the screen shown then.
        assertFalse(String.valueOf(host.run(2500)), host.shown instanceof HomeActivity);
    }

    /** J3: log in with e-mail and password (auto-login on): main screen, account saved for the picker and the splash */
    @Test
    public void j3LogIn() throws Exception {
        assertTrue(logIn(USER, PWD, true) instanceof MainFragmentActivity);
        // The -1 default tells a missing flag from a stored 0.
        assertEquals(0, Preferences.getParam(app, "accountFlag", -1));
        // Exactly one saved account row, the one just logged in.
        assertEquals(1, MyApplication.dbUtils.findAll(Selector.from(UserInfo.class)).size());
        // the login screen again: the saved-account picker is there, the password can be shown
        Activity login = host.open(new Intent(app, LoginActivity.class).putExtra("isFromRegister", false));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_account_select).getVisibility());
        assertEquals(USER, ((EditText) login.findViewById(R.id.login_account)).getText().toString());
        Host.tap(login.findViewById(R.id.login_password)); // the password field in use shows its eye
        CheckBox visible = login.findViewById(R.id.cb_visible);
        // Tapped only when unchecked, so the box ends checked and the password shows in plain
        // text.
        if (!visible.isChecked()) Host.tap(visible);
        assertTrue(((EditText) login.findViewById(R.id.login_password)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);
    }

    /** J3 error: a wrong password is told in a dialog and the login screen stays */
    @Test
    public void j3WrongPassword() throws Exception {
        // The main screen never comes, so logIn hands back the login screen still shown.
        assertTrue(logIn(USER, "654321", false) instanceof LoginActivity);
        assertEquals(app.getString(R.string.account_password_error), dialogMessage());
        // A failed login saves no account.
        assertEquals(0, MyApplication.dbUtils.findAll(Selector.from(UserInfo.class)).size());
    }

    /** J4: sign up (cloud 109), then the app logs the new account in by itself */
    @Test
    public void j4SignUpThenLoggedIn() throws Exception {
        host.launch();
        Activity home = host.run(2500);
        Activity register = host.click(R.id.signUpRl, 300);
        type(R.id.register_email, "new@belrifen.test");
        type(R.id.register_name, "New");
        type(R.id.register_password, "secret1");
        type(R.id.register_confirm, "secret1");
        host.click(R.id.register_ok, 300);
        host.until(register::isFinishing);
        assertTrue(register.isFinishing());
        // Robolectric does not pass the result back by itself: the sign-up screen's result code is
        // handed to the start page's onActivityResult here.
        Shadows.shadowOf(home).receiveResult(new Intent(home, RegisterActivity.class),
                Shadows.shadowOf(register).getResultCode(), null);
        assertTrue(host.until(MainFragmentActivity.class) instanceof MainFragmentActivity);
        assertEquals("new@belrifen.test", BelrifenData.getInstance().getAccount(app));
        assertEquals("New", BelrifenData.getInstance().getShowName(app));
    }

    /** J5: forgot password: code by e-mail (113), new password with it (118), then log in with the new password */
    @Test
    public void j5ForgotPasswordThenLogInWithTheNewOne() throws Exception {
        host.launch();
        host.run(2500);
        Activity login = host.click(R.id.loginRl, 300);
        Activity forget = host.click(R.id.login_forget_password, 300);
        assertTrue(forget instanceof ForgetUserPwdActivity);
        type(R.id.forget_pwd_email, USER);
        host.click(R.id.forget_pwd_ok, 300);
        // The first toast is the one telling that the code was sent.
        host.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.forget_pwd_code_sent), ShadowToast.getTextOfLatestToast());
        // The code the cloud issued for this address.
        type(R.id.forget_pwd_code, host.cloud.lastResetCode(USER));
        type(R.id.forget_pwd_password, "abcdef");
        host.click(R.id.forget_pwd_ok, 300);
        host.until(forget::isFinishing);
        assertTrue(forget.isFinishing());

        // The login screen is still under the finished reset screen; typing goes there again.
        host.shown = login;
        type(R.id.login_account, USER);
        type(R.id.login_password, "abcdef");
        host.click(R.id.login_login, 300);
        assertTrue(host.until(MainFragmentActivity.class) instanceof MainFragmentActivity);
    }

    /** J6: main tabs' avatar -> user centre -> log out, confirmed: cloud 104, accountFlag -1, start page */
    @Test
    public void j6LogOut() throws Exception {
        Activity main = logIn(USER, PWD, true);
        assertTrue(host.click(R.id.head_portrait_iv, 500) instanceof UserCenterActivity);
        host.click(R.id.app_logout_rl, 200);
        // Confirms the log-out dialog.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        // the app brings the main screen back to the top (CLEAR_TOP | SINGLE_TOP): it gets the intent anew
        Intent back = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("exit_account_action", false));
        // onNewIntent is protected, hence the reflection call; Robolectric only records the
        // started intent and does not deliver it.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        assertTrue(host.run(500) instanceof HomeActivity);
        assertEquals(-1, Preferences.getParam(app, "accountFlag", 0));
        assertEquals(401, sessionCommand()); // cloud 104 ended the session
    }

    /** J7: the session ends; the next session command gets 401, SessionTokenService logs in again, later commands work */
    @Test
    public void j7SessionRenewed() throws Exception {
        logIn(USER, PWD, false);
        host.cloud.expireSessions();
        assertEquals(401, sessionCommand());
        // The 401 queued a start of SessionTokenService; Robolectric records it but does not run
        // it, so the test runs it below.
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SessionTokenService.class.getName(), service.getComponent().getClassName());
        // The old cookie, so the wait below ends only on a different, non-empty one.
        Object expired = Preferences.getParam(app, "Cookie", "");
        Robolectric.buildIntentService(SessionTokenService.class, service).create().startCommand(0, 1);
        host.until(() -> !Preferences.getParam(app, "Cookie", "").equals("") && !Preferences.getParam(app, "Cookie", "").equals(expired));
        assertEquals(200, sessionCommand());
    }

    /** the code rules: 200 ok; 401 renews the session; 400/500 toasts when asked; 402/406 false; no answer toasts */
    @Test
    public void replyCodes() throws Exception {
        assertTrue(JSONParseUtils.isSuccessRequest(app, new JSONObject("{\"code\":200}")));
        // 401 is not success and starts SessionTokenService, checked on the next line.
        assertFalse(JSONParseUtils.isSuccessRequest(app, new JSONObject("{\"code\":401}")));
        assertEquals(SessionTokenService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(JSONParseUtils.isSuccessRequest(app, new JSONObject("{\"code\":500}")));
        assertEquals(app.getString(R.string.device_off_line), ShadowToast.getTextOfLatestToast());
        // Clears the toast record, so the silent 500 and the 402 and 406 below are seen to show
        // none.
        ShadowToast.reset();
        // The false flag keeps the 500 silent.
        assertFalse(JSONParseUtils.isSuccessRequest(app, false, new JSONObject("{\"code\":500}")));
        assertFalse(JSONParseUtils.isSuccessRequest(app, new JSONObject("{\"code\":402}")));
        assertFalse(JSONParseUtils.isSuccessRequest(app, new JSONObject("{\"code\":406}")));
        assertEquals(0, ShadowToast.shownToastCount());
        // null stands for no answer: it toasts and starts no service.
        assertFalse(JSONParseUtils.isSuccessRequest(app, null));
        assertEquals(app.getString(R.string.net_is_normal), ShadowToast.getTextOfLatestToast());
        // The 401's start was taken off the queue above, so null means nothing since then started
        // the service.
        assertEquals(null, Shadows.shadowOf(app).getNextStartedService());
    }

    /** the request form (everything in the query string) and the password hashes (middle 16 hex digits of MD5) */
    @Test
    public void requestFormAndPasswordHash() {
        RequestParams params = new RequestParams();
        params.url = "https://server.cloudhome.example/services/ajax.html?cmd=100";
        params.addParam("json", "{\"username\":\"a b@c\"}");
        // The json value is form-encoded: '{' as %7B, '"' as %22, ':' as %3A, '@' as %40 and the
        // space as '+'.
        assertEquals("https://server.cloudhome.example/services/ajax.html?cmd=100&json=%7B%22username%22%3A%22a+b%40c%22%7D",
                params.toString());
        // md5("123456") = e10adc39 49ba59abbe56e057 f20f883e
        assertEquals("49ba59abbe56e057", StaticUtils.getMD5Str(PWD));
        // login sends md5_16(md5_16(password) + nonce), here with the nonce "00ff"
        assertEquals("a93505f0c138a076", StaticUtils.getMD5Str(StaticUtils.getMD5Str(PWD) + "00ff"));
    }
}
