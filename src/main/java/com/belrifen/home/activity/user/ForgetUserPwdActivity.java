/*
 * Runs a two-step password reset behind one button. While mEmail is null, the button validates the
 * email and asks the server to send a code. On success the email is stored and its field locked,
 * the code and new-password fields appear, and the button text becomes submit. From then on the
 * button sends the stored email, the code and the new password, and the screen finishes on
 * success. Failures show a dialog unless the activity is finishing.
 */
package com.belrifen.home.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.MyTitleBar;

import org.json.JSONObject;

/**
 * 忘记密码: 1. 邮箱 -> cmd 113 (验证码发到邮箱); 2. 验证码 + 新密码 -> cmd 118 (主服务器)
 */
public class ForgetUserPwdActivity extends BaseActivity {

    private EditText mEmailEt, mCodeEt, mPwdEt;
    private Button mOkBt;
    /* 验证码已发送的邮箱, 未发送时为 null */
    private String mEmail;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_user_forget_pwd);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = findViewById(R.id.forget_pwd_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.forget_pwd_title));
        titleBar.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
        mEmailEt = findViewById(R.id.forget_pwd_email);
        mCodeEt = findViewById(R.id.forget_pwd_code);
        mPwdEt = findViewById(R.id.forget_pwd_password);
        mOkBt = findViewById(R.id.forget_pwd_ok);
        // mEmail is the step flag: it is set only in sendCode's success callback, so the second
        // step cannot start until the server has accepted an email.
        mOkBt.setOnClickListener(v -> {
            if (mEmail == null) {
                sendCode();
            } else {
                setNewPwd();
            }
        });
    }

    private void sendCode() {
        // Trimmed before matching and sending, so surrounding spaces neither fail the check nor
        // reach the server.
        String email = getText(mEmailEt).trim();
        if (!StaticUtils.matchEmail(email)) {
            StaticUtils.showCustomDialog(this, R.string.please_email_right);
            return;
        }
        RequestClient.setBackUserPwd(this, email, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    // Stored only on success, so a failed request leaves the screen in step one
                    // and the next tap sends the code request again.
                    mEmail = email;
                    // Locking the field keeps what the user sees equal to the mEmail that
                    // setNewPwd will send.
                    mEmailEt.setEnabled(false);
                    mCodeEt.setVisibility(View.VISIBLE);
                    mPwdEt.setVisibility(View.VISIBLE);
                    mOkBt.setText(R.string.submit);
                    Tip.showToast(mContext, R.string.forget_pwd_code_sent);
                } else if (!mContext.isFinishing()) {
                    StaticUtils.showCustomDialog(mContext, R.string.request_failed);
                }
            }
        });
    }

    private void setNewPwd() {
        String code = getText(mCodeEt).trim();
        // Unlike the code, the password is not trimmed, so leading and trailing spaces are kept
        // and a password of only spaces passes the empty check.
        String pwd = getText(mPwdEt);
        if (code.isEmpty()) {
            StaticUtils.showCustomDialog(this, R.string.forget_pwd_code_empty);
            return;
        }
        if (pwd.isEmpty()) {
            StaticUtils.showCustomDialog(this, R.string.new_password_empty);
            return;
        }
        // Sends the stored mEmail rather than the current field text, which is disabled by now
        // anyway.
        RequestClient.setEditUserForgetPwd(this, mEmail, code, pwd, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    defaultFinish();
                } else if (!mContext.isFinishing()) {
                    StaticUtils.showCustomDialog(mContext, R.string.amend_failed);
                }
            }
        });
    }
}
