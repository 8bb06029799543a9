/*
 * Collects a contact email and feedback text and submits them to the server together with the
 * device model, Android release, app name and version, and a locale tag. Tapping the title bar's
 * submit button validates the two fields and calls sendFeedBackInfo, which hands the data to
 * RequestClient. The response callback either shows a toast and closes the page or shows an error
 * dialog.
 */
package com.belrifen.home.activity.user

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.api.RequestCallback
import com.belrifen.home.api.RequestClient
import com.belrifen.home.net.JSONParseUtils
import com.belrifen.home.tool.StaticUtils
import com.belrifen.home.tool.Tip
import com.belrifen.home.view.MyTitleBar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_help_and_feed_back.*
import org.json.JSONObject

/**
 * 查看帮助和反馈页面
 */
class HelpAndFeedBackActivity : BaseActivity() {
    override fun getLayout() {
        setContentView(R.layout.activity_help_and_feed_back)
    }
    override fun setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true)
        titleBar.appTitle = getString(R.string.help_and_feedback)
        titleBar.setLeftIcon(R.drawable.selector_back)
        titleBar.rightTitle = getString(R.string.submit)
        titleBar.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(view: View?) {
                onBackPressed()
            }
        })
        titleBar.setOnRightButtonClickListener(object : MyTitleBar.OnRightButtonClickListener {
            override fun OnRightButtonClick(view: View?) {
                // Both fields are trimmed, so input of spaces alone counts as empty and triggers
                // the prompt dialog.
                val mail = emailEt.text.toString().trim()
                val content = contentEt.text.toString().trim()
                // The email is checked before the content, so when both are empty only the email
                // prompt appears. Once both are filled, the locale is sent as language and country
                // joined by a hyphen; for example, en and US give en-US.
                when {
                    TextUtils.isEmpty(mail) -> //弹窗提示请输入邮箱
                        StaticUtils.showCustomDialog(mContext, R.string.help_hint2)
                    TextUtils.isEmpty(content) -> //弹窗提示请输入反馈内容
                        StaticUtils.showCustomDialog(mContext, R.string.help_hint3)
                    else -> sendFeedBackInfo(mContext, mail, content, Build.MODEL, Build.VERSION.RELEASE, StaticUtils.getAppNameAndVersion(mContext), Locale.getDefault().language + "-" + Locale.getDefault().country)
                }
            }
        })
    }

    override fun inits() {

    }
    private fun sendFeedBackInfo(context: Activity, mail: String, content: String, model: String, OSVer: String, appVer: String, local: String) {
        RequestClient.sendHelpBackInfoServer(context, mail, content, model, OSVer, appVer, local, object : RequestCallback<JSONObject>() {
            override fun onResponse(response: JSONObject) {
                // A failed request goes to the dialog branch, so the page stays open and the
                // user's text is kept for another try.
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                    //提示发送成功，关闭页面
                    Tip.showToast(mContext, R.string.help_hint4)
                    onDefaultFinish()
                } else {
                    // The response can arrive after the user has already left, so the dialog is
                    // shown only while this activity is not finishing.
                    if (!mContext.isFinishing) {
                        StaticUtils.showCustomDialog(mContext, R.string.help_hint5)
                    }
                }
            }
        })
    }
}
