/*
 * Runs the login screen for email accounts. init fills the form from the saved account list and
 * the "accountDefault" preference. The login button checks the input and starts a chain of
 * requests: querySlaveServerAddress, then queryLoginKey, then LoginServer, then
 * LoginStartMainActivity. That last step saves the account to the database and preferences and
 * opens the main screen. The steps share Config.SERVER_URL, a preference keyed by the account text
 * that caches the server URL, the BelrifenData singleton and one load dialog. The load dialog is
 * opened at the start of the chain and closed by whichever callback ends it. After registering,
 * the screen restarts itself with "isFromRegister" and logs in by itself.
 */
package com.belrifen.home.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.volley.VolleyError;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.adapter.AccountListAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.SlaveServerInfo;
import com.belrifen.home.bean.UserInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.JoinJson;
import com.belrifen.home.tool.CustomAnimation;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.CircularImageView;
import com.belrifen.home.view.MyTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;

/**
 * Handles focus changes on both input fields to recolour their underlines. The Google API client
 * callbacks only write log lines.
 */
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.login_account)
    EditText mAccountEt;
    @BindView(R.id.login_password)
    EditText mPwdEt;
    @BindView(R.id.cb_visible)
    CheckBox mVisibleCb;
    @BindView(R.id.automatic_login_cb)
    CheckBox automaticLoginCb;
    @BindView(R.id.login_protocol)
    TextView mProtocolTv;
    @BindView(R.id.login_avatar)
    CircularImageView avatarIv;
    @BindView(R.id.login_password_clean)
    Button loginPasswordClean;
    @BindView(R.id.login_account_clean)
    Button loginAccountClean;
    @BindView(R.id.login_account_select)
    ImageButton loginAccountSelect;
    @BindView(R.id.account_line)
    View accountLine;
    @BindView(R.id.password_line)
    View passwordLine;


    /**
     * Account entry chosen in init from the "accountDefault" preference and used to pre-fill the
     * form.
     */
    private UserInfo mInfo;
    private String prefix = "";
    /**
     * Position in mUserInfoList picked from the account dropdown, or -1 when none was picked.
     * eventLogin copies that entry's id, and the dropdown adapter receives it.
     */
    int mFlag = -1;
    /**
     * Saved accounts loaded once in init. The dropdown, eventLogin and LoginStartMainActivity all
     * index into this list.
     */
    List<UserInfo> mUserInfoList;
    /**
     * Written to the "ThirdPartyName" preference when a login completes.
     */
    private String mThirdName = "";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that onActivityResult matches to recognise a Google sign-in result.
     */
    private static int RC_SIGN_IN = 10001;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_CANCEL = 2;
    /**
     * Message 1 carries a UserInfo and goes straight to queryLoginKey, skipping the server-address
     * lookup. Returning false also lets the Handler's own handleMessage run.
     */
    private Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case 1:
                UserInfo userInfo = (UserInfo) msg.obj;
                queryLoginKey(mContext, userInfo, true);
                break;
        }
        return false;
    });



    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = findViewById(R.id.login_titleBar);
        titleBar.initViewsVisible(true, false, true, true, true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.sign_up));

        titleBar.setOnLeftButtonClickListener(v -> onBackPressed());
        // Registration opens with request code 100, so a result of 100 from it reaches
        // onActivityResult and restarts this screen.
        titleBar.setOnRightButtonClickListener(v -> start2Activity(RegisterActivity.class));
    }

    @Override
    protected void inits() {
        init();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_login);
    }

    /**
     * Wires the field listeners first, so the text set below already updates the clear buttons. It
     * then restores the default account, handles the after-registration case, and sets up the
     * protocol text and avatar.
     */
    private void init() {
        mAccountEt.addTextChangedListener(new MyTextWatcher(mAccountEt));
        mPwdEt.addTextChangedListener(new MyTextWatcher(mPwdEt));
        mAccountEt.setOnFocusChangeListener(this);
        mPwdEt.setOnFocusChangeListener(this);

        mUserInfoList = StaticUtils.getUserCount(this);
        // The dropdown arrow only appears when at least one account is saved.
        loginAccountSelect.setVisibility(mUserInfoList.size() > 0 ? View.VISIBLE : View.INVISIBLE);

        int accountDefault = (Integer) Preferences.getParam(this, "accountDefault", -1);
        // The stored index is used only if it falls inside the list. With two saved accounts, only
        // 0 or 1 selects one; the default -1 or a stale larger value leaves the form empty.
        if (mUserInfoList.size() > 0 && accountDefault <= mUserInfoList.size() - 1 && accountDefault >= 0) {
            mInfo = mUserInfoList.get(accountDefault);
            mAccountEt.setText(mInfo.getUserAccount());
            mPwdEt.setText(mInfo.getPassWord());
        }

        Bundle bundle = getIntent().getExtras();

        // Extras may be absent, for example on a normal launch. A missing bundle counts as not
        // coming from registration.
        boolean isFromRegister = bundle != null && bundle.getBoolean("isFromRegister", false);
        if (isFromRegister) {
            loginAccountSelect.setVisibility(View.INVISIBLE);
            // The account comes from BelrifenData's current user rather than the saved list. The
            // dropdown is hidden in this case.
            UserInfo userInfo = BelrifenData.getInstance().getUser(mContext);
            mAccountEt.setText(userInfo.getUserAccount());
            mAccountEt.setSelection(userInfo.getUserAccount().length());
            mPwdEt.setText(userInfo.getPassWord());
            // The load dialog opens now, and the queued message triggers queryLoginKey 350 ms
            // later. That request's callbacks later close the dialog.
            Message message = Message.obtain();
            message.obj = userInfo;
            message.what = 1;
            Tip.showLoadDialog(mContext);
            mHandler.sendMessageDelayed(message, 350);
        }
        // Checked shows the password as plain text and unchecked masks it again. After the swap
        // the cursor is moved back to the end of any text.
        mVisibleCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mPwdEt.setTransformationMethod(isChecked ?
                    HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance());
            if (mPwdEt.getText().length() > 0) {
                mPwdEt.setSelection(mPwdEt.getText().length());
            }
        });
        setProtocol();

        // The avatar URL is the one saved by LoginStartMainActivity on the last login. An empty
        // value or a Glide load error shows the default icon.
        String user_avatar = (String) Preferences.getParam(mContext, "user_avatar", "");
        if (!"".equals(user_avatar)) {
            Glide.with(this).load(user_avatar).error(R.drawable.ic_login_avatar).into(avatarIv);
        } else {
            avatarIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_login_avatar));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 设置用户协议
     */
    private void setProtocol() {
        // The plain protocol text comes first, then the privacy text is appended as one clickable
        // span. LinkMovementMethod is what lets the span receive taps, and a highlight colour of 0
        // removes the tint on touch.
        mProtocolTv.setText(getString(R.string.protocol1));
        SpannableString privacy = new SpannableString(getString(R.string.privacy));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(ProtocolActivity.class, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(LoginActivity.this.mContext.getResources().getColor(R.color.colorHintNormal));
            }
        };
        // The span covers the whole privacy string, from 0 to its length, so any tap on it opens
        // ProtocolActivity.
        privacy.setSpan(clickableSpan, 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProtocolTv.append(privacy);

        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocolTv.setHighlightColor(0);
    }



    /**
     * Routes taps by view id. Selecting an account spins the arrow before opening the dropdown,
     * and the popup's dismiss listener turns it back.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.login_login:
                eventLogin();
                break;
            case R.id.login_account_select:
                CustomAnimation.rotateAnimation(loginAccountSelect);
                eventAccountSelect(mUserInfoList);
                break;
            case R.id.login_forget_password:
                startActivity(ForgetUserPwdActivity.class);
                break;
            case R.id.login_account_clean:
                mAccountEt.setText("");
                break;
            case R.id.login_password_clean:
                mPwdEt.setText("");
                break;
        }
    }

    /**
     * GoogleConnectionCallbacks回调
     */
    @Override
    public void onConnected(Bundle bundle) {
        ILogger.e("onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        ILogger.e("onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ILogger.e("onConnectionFailed");
    }

    /**
     * Builds a fresh UserInfo from the form as a password login, not a third-party one. The id is
     * taken from the dropdown entry only when one was picked. Input is checked before any network
     * request.
     */
    private void eventLogin() {
        UserInfo userInfo = new UserInfo();
        if (mFlag >= 0 && mUserInfoList != null && mUserInfoList.size() > 0) {
            userInfo.setId(mUserInfoList.get(mFlag).getId());
        }
        userInfo.setUserAccount(mAccountEt.getText().toString());
        userInfo.setPassWord(mPwdEt.getText().toString());
        userInfo.setAutomaticLogin(automaticLoginCb.isChecked());
        userInfo.setThirdLogin(false);
        userInfo.setUserIcon("");

        // An empty account fails here as well as one that does not match the email pattern. The
        // isFinishing check stops a dialog from being shown on an activity that is closing.
        if (TextUtils.isEmpty(userInfo.getUserAccount()) || !StaticUtils.matchEmail(userInfo.getUserAccount())) {
            if (!mContext.isFinishing()) {
                StaticUtils.showCustomDialog(this, R.string.please_email_right);
            }
            return;
        }

        if (userInfo.getPassWord().isEmpty()) {
            if (!mContext.isFinishing()) {
                StaticUtils.showCustomDialog(this, R.string.sign_up_password_empty);
            }
            return;
        }


        // The first step of the login chain. It shows the load dialog, and later steps rely on it
        // being open.
        querySlaveServerAddress(mContext, userInfo, true);
    }

    /**
     * Builds a dropdown of saved accounts exactly as wide as the account field, anchored just
     * below its underline. The background drawable together with outside-touchable lets a tap
     * outside close it. Picking a row fills account, password and auto-login from that entry,
     * records its position in mFlag and closes the popup.
     */
    private void eventAccountSelect(List<UserInfo> infoList) {
        LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
        View mPopupWindow = inflater.inflate(R.layout.popup_window_energy, new LinearLayout(this), false);
        ListView listView = (ListView) mPopupWindow.findViewById(R.id.energy_listView);
        listView.setAdapter(new AccountListAdapter(LoginActivity.this, infoList, mFlag));
        final PopupWindow window = new PopupWindow(mAccountEt);
        window.setWidth(mAccountEt.getWidth());
        window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setContentView(mPopupWindow);
        window.showAsDropDown(accountLine, 0, 0);

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            mFlag = position;
            String userAccount = mUserInfoList.get(position).getUserAccount();
            mAccountEt.setText(userAccount);
            mAccountEt.setSelection(userAccount.length());
            automaticLoginCb.setChecked(mUserInfoList.get(position).isAutomaticLogin());
            mPwdEt.setText(mUserInfoList.get(position).getPassWord());
            if (window.isShowing()) {
                window.dismiss();
            }
        });

        // Every dismissal, whether by picking a row or tapping outside, rotates the arrow back.
        window.setOnDismissListener(() -> {
            CustomAnimation.rotateBackAnimation(loginAccountSelect);
        });
    }

    /**
     * Returns the database id of the first saved account whose text equals the argument. It
     * returns 0 when the list is null or nothing matches.
     */
    private int getCurrentId(String userAccount) {
        if (mUserInfoList == null) return 0;
        for (int i = 0; i < mUserInfoList.size(); i++) {
            if (userAccount.equals(mUserInfoList.get(i).getUserAccount())) {
                return mUserInfoList.get(i).getId();
            }
        }
        return 0;
    }


    /**
     * Asks which server serves this account and stores the answer in Config.SERVER_URL before
     * requesting a login key. The user is stored in BelrifenData first. The cached URL for this
     * account is read before the request and serves as the fallback.
     */
    private void querySlaveServerAddress(Activity context, UserInfo info, boolean bShowProgressDialog) {
        if (bShowProgressDialog) {
            Tip.showLoadDialog(context);
        }
        BelrifenData.getInstance().setUserInfo(info);
        String url = (String) Preferences.getParam(context, info.getUserAccount(), "");
        RequestClient.querySlaveServerAddress(context, 100, info.getUserAccount(), new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Code 200 with no "data" reuses the cached URL, which is "" if none was
                    // stored. Otherwise the URL comes from the parsed SlaveServerInfo. Either way
                    // it is saved under the account text for the next login.
                    if (code == 200) {
                        JSONObject data = response.optJSONObject("data");
                        if (data == null) {
                            Config.SERVER_URL = url;
                        } else {
                            Config.SERVER_URL = new Gson().fromJson(data.toString(), SlaveServerInfo.class).getUrl();
                        }
                        Preferences.setParam(LoginActivity.this, info.getUserAccount(), Config.SERVER_URL);
                        queryLoginKey(context, info, true);
                    } else if (code == 402) {
                        if (info.isThirdLogin()) {
                            queryLoginKey(context, info, true);
                        } else {
                            Tip.closeLoadDialog();
                            if (!mContext.isFinishing()) {
                                StaticUtils.showCustomDialog(context, R.string.account_password_error);
                            }
                        }

                    } else {
                        Tip.closeLoadDialog();
                        if (!mContext.isFinishing()) {
                            StaticUtils.showCustomDialog(context, R.string.time_out);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tip.closeLoadDialog();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Tip.closeLoadDialog();
            }
        });
    }

    /**
     * Requests the login key for the account. Code 200 passes the key to LoginServer with 1 for a
     * third-party login and 0 otherwise.
     */
    private void queryLoginKey(Activity context, UserInfo info, boolean bShowProgressDialog) {
        // Sets the global isQueryLoginKey flag before the request is sent.
        Config.isQueryLoginKey = true;
        RequestClient.queryLoginKey(context, info.getUserAccount(), new RequestCallback<JSONObject>(false, bShowProgressDialog) {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        JSONObject data = JSONParseUtils.getJSONObject(response, "data");
                        String key = JSONParseUtils.getString(data, "key");
                        LoginServer(context, info, key, info.isThirdLogin() ? 1 : 0);
                    } else if (code == 401) {
                        Preferences.setParam(context, info.getUserAccount(), "");
                        querySlaveServerAddress(context, info, false);
                    } else {
                        // The remaining codes close the dialog. Only 402 and 406 show a message.
                        Tip.closeLoadDialog();
                        if (code == 402) {

                            if (!mContext.isFinishing()) {
                                StaticUtils.showCustomDialog(context, R.string.account_password_error);
                            }
                        } else if (code == 406) {
                            if (!mContext.isFinishing()) {
                                StaticUtils.showCustomDialog(context, R.string.login_error1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!mContext.isFinishing()) {
                        StaticUtils.showCustomDialog(context, R.string.account_password_error);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A network failure removes the cached URL for this account. The next
                // querySlaveServerAddress then falls back to "" if the server sends no data.
                Preferences.removeParam(context, info.getUserAccount());
                Tip.closeLoadDialog();
            }
        });
    }

    /**
     * Sends account, password, key, the push ids from MyApplication and the third-party flag. On
     * success it builds the session user from the reply's "data". onFinish closes the load dialog.
     */
    private void LoginServer(Activity context, UserInfo info, String key, int isThirdLogin) {
        RequestClient.loginServer(context, info.getUserAccount(), info.getPassWord(), key, MyApplication.getInstance().getUserIdAndChannelId(), isThirdLogin, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) {
                boolean successRequest = JSONParseUtils.isSuccessRequest(context, false, response);
                if (successRequest) {
                    JSONObject data = response.optJSONObject("data");
                    // The server reply gives the base object. Account, password, auto-login,
                    // third-party flag and the local database id are then copied from the
                    // request's UserInfo.
                    UserInfo userInfo = new Gson().fromJson(data.toString(), UserInfo.class);
                    userInfo.setUserAccount(info.getUserAccount());
                    userInfo.setPassWord(info.getPassWord());
                    userInfo.setIsAutoLogin(info.isAutomaticLogin());
                    userInfo.setThirdLogin(info.isThirdLogin());
                    userInfo.setId(info.getId());
                    if (userInfo.isThirdLogin()) {
                        userInfo.setUserIcon(info.getUserIcon());
                        userInfo.setShowName(info.getShowName());
                    } else if ("".equals(userInfo.getShowName())) {
                        String userName = userInfo.getUserAccount().substring(0, userInfo.getUserAccount().indexOf("@"));
                        userInfo.setShowName(userName);
                    }
                    LoginStartMainActivity(userInfo);
                } else {
                    int code = JSONParseUtils.getInt(response, "code");
                    if (code == 402) {
                        if (!mContext.isFinishing()) {
                            StaticUtils.showCustomDialog(context, R.string.account_password_error);
                        }
                    } else {
                        // Codes other than 402 are shown as "Error " plus the number, for example
                        // "Error 500".
                        StaticUtils.showCustomDialog(context, "Error " + code);
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Preferences.removeParam(context, info.getUserAccount());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Tip.closeLoadDialog();
            }
        });
    }

    /**
     * Saves the logged-in user locally and opens the main screen. The raw icon URL is kept in
     * userIcon for the "user_avatar" preference, while the user object gets the parsed form.
     */
    private void LoginStartMainActivity(UserInfo userInfo) {
        String userIcon = userInfo.getUserIcon();
        try {
            if (!"".equals(userIcon)) {
                userInfo.setUserIcon(StaticUtils.parseUrl(userIcon));
            }
            int accountFlag = -1;
            int accountDefault = -1;
            // A saved account with the same text keeps its row id and is updated in place. The
            // preference indices are then id - 1, so id 3 becomes index 2, which is what init
            // reads back as "accountDefault". accountFlag is set only when auto-login is on.
            UserInfo user = MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class).where("userAccount", "=", userInfo.getUserAccount()));
            if (user != null) {
                userInfo.setId(user.getId());
                MyApplication.dbUtils.update(userInfo);
                if (userInfo.isAutomaticLogin()) {
                    accountFlag = userInfo.getId() - 1;
                }
                accountDefault = userInfo.getId() - 1;
            } else {
                // A new password account will be appended to the list, so its index is the current
                // list size. With two saved accounts it becomes index 2. A new third-party account
                // leaves both indices at -1.
                MyApplication.dbUtils.save(userInfo);
                if (!userInfo.isThirdLogin()) {
                    accountFlag = mUserInfoList.size();
                    accountDefault = accountFlag;
                }
            }
            Preferences.setParam(mContext, "ThirdPartyName", mThirdName);
            Preferences.setParam(mContext, "accountFlag", accountFlag);
            Preferences.setParam(mContext, "accountDefault", accountDefault);
            // Turns "automatic_login" off and caches the server URL under the account text, so the
            // next querySlaveServerAddress has a fallback.
            Preferences.setParam(mContext, "automatic_login", false);
            Preferences.setParam(mContext, userInfo.getUserAccount(), Config.SERVER_URL);
            Preferences.setParam(mContext, "user_avatar", userIcon);
            BelrifenData.getInstance().setUserInfo(userInfo);
            String user_json = JoinJson.joinUserInfoJson(userInfo);
            Preferences.setParam(this, "accountInfo", user_json);
        } catch (DbException e) {
            ILogger.d("数据库错误");
            e.printStackTrace();
        }
        // The local "exit_account_action" broadcast goes out before the main screen starts. This
        // screen then finishes, so back does not return to it.
        Intent intent = new Intent("exit_account_action");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        Intent intentActivity = new Intent();
        intentActivity.setClass(mContext, MainFragmentActivity.class);
        startActivityForResult(intentActivity, 100);
        StaticUtils.enterAnimation(this);
        finish();
    }

    /**
     * Starts the given activity with request code 100 so its result comes back to
     * onActivityResult.
     */
    private void start2Activity(Class cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result 100 mean the screen opened with code 100 sent result 100. This
        // screen then reopens itself with "isFromRegister" so the new account logs in by itself.
        if (requestCode == 100 && 100 == resultCode) {
            start2LoginActivity(true);
        } else if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            ILogger.e("handleSignInResult:" + result.isSuccess());
            GoogleSignInAccount acct = result.getSignInAccount();
            ILogger.e(acct.getDisplayName() + "  " + acct.getEmail());
        }
    }

    private void start2LoginActivity(boolean isFromRegister) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromRegister", isFromRegister);
        startActivity(LoginActivity.class, bundle);
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * Colours the focused field's underline and resets the other one. The clear button, and for
     * the password the visibility checkbox, shows only while the field is focused and not empty.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.login_account:
                accountLine.setBackgroundResource(R.color.colorMain);
                passwordLine.setBackgroundResource(R.color.line);
                if (hasFocus && !mAccountEt.getText().toString().isEmpty()) {
                    loginAccountClean.setVisibility(View.VISIBLE);
                } else {
                    loginAccountClean.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.login_password:
                passwordLine.setBackgroundResource(R.color.colorMain);
                accountLine.setBackgroundResource(R.color.line);
                if (hasFocus && !mPwdEt.getText().toString().isEmpty()) {
                    loginPasswordClean.setVisibility(View.VISIBLE);
                    mVisibleCb.setVisibility(View.VISIBLE);
                } else {
                    loginPasswordClean.setVisibility(View.INVISIBLE);
                    mVisibleCb.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates the clear button and visibility checkbox as the text changes, but only for the
     * focused field. onFocusChange handles the same widgets when focus moves, so the two together
     * keep them in step.
     */
    public class MyTextWatcher implements TextWatcher {
        private EditText editId;

        public MyTextWatcher(EditText editID) {
            this.editId = editID;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editId == mAccountEt) {
                if (editId.hasFocus()) {
                    if (s.length() == 0) {
                        loginAccountClean.setVisibility(View.INVISIBLE);
                    } else {
                        loginAccountClean.setVisibility(View.VISIBLE);
                    }
                }
            } else if (editId == mPwdEt) {
                if (editId.hasFocus()) {
                    if (s.length() == 0) {
                        loginPasswordClean.setVisibility(View.INVISIBLE);
                        mVisibleCb.setVisibility(View.INVISIBLE);
                    } else {
                        loginPasswordClean.setVisibility(View.VISIBLE);
                        mVisibleCb.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
