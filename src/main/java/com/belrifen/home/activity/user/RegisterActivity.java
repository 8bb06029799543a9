/*
 * Collects email, nickname, password and confirmation, checks them in order, and sends the
 * registration request. On success the entered email and password go into a new UserInfo on the
 * BelrifenData singleton. The activity then finishes with result code 100. On failure the
 * response's code is shown in a dialog, unless the activity is finishing.
 */
package com.belrifen.home.activity.user;

import android.widget.EditText;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.UserInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;

import org.json.JSONObject;

/**
 * 注册: 邮箱, 昵称, 密码 -> cmd 109 (主服务器); 成功后 setResult(100), 由调用者自动登录
 */
public class RegisterActivity extends BaseActivity {

    private EditText mEmailEt, mNameEt, mPwdEt, mConfirmEt;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_user_register);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = findViewById(R.id.register_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.sign_up));
        titleBar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
        mEmailEt = findViewById(R.id.register_email);
        mNameEt = findViewById(R.id.register_name);
        mPwdEt = findViewById(R.id.register_password);
        mConfirmEt = findViewById(R.id.register_confirm);
        findViewById(R.id.register_ok).setOnClickListener(v -> eventRegister());
    }

    private void eventRegister() {
        // Checks stop at the first failure, in this order: email format, non-empty password, then
        // confirmation equal to the password. The nickname is not checked and may be sent empty.
        String email = getText(mEmailEt).trim();
        // Not trimmed and compared exactly with the raw confirmation text, so "abc " and "abc"
        // count as different.
        String pwd = getText(mPwdEt);
        if (!StaticUtils.matchEmail(email)) {
            StaticUtils.showCustomDialog(this, R.string.please_email_right);
        } else if (pwd.isEmpty()) {
            StaticUtils.showCustomDialog(this, R.string.sign_up_password_empty);
        } else if (!pwd.equals(getText(mConfirmEt))) {
            StaticUtils.showCustomDialog(this, R.string.register_password_different);
        } else {
            register(email, pwd, getText(mNameEt).trim());
        }
    }

    private void register(String email, String pwd, String name) {
        RequestClient.registerServer(this, email, pwd, name, Config.REGISTER_OEM, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    // Only the account and password are set on this new UserInfo; its other fields
                    // keep their defaults.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserAccount(email);
                    userInfo.setPassWord(pwd);
                    BelrifenData.getInstance().setUserInfo(userInfo);
                    // 100 is a custom result code, not RESULT_OK, so the caller has to test for
                    // 100 itself.
                    setResult(100);
                    defaultFinish();
                } else if (!mContext.isFinishing()) {
                    // Shows "Error " followed by the response's code field; a response with code 5
                    // shows "Error 5".
                    StaticUtils.showCustomDialog(mContext, "Error " + JSONParseUtils.getInt(response, "code"));
                }
            }
        });
    }
}
