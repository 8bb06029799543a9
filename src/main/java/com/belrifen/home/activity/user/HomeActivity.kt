/*
 * Serves as the start screen: it shows the app version and leads to login, sign-up or local device
 * mode. Sign-up is started for a result with request code 100. When it returns result code 100,
 * the login page opens with isFromRegister set to true. The page closes itself when a local
 * broadcast with action "exit_account_action" arrives.
 */
package com.belrifen.home.activity.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.activity.localMode.LocalDevicesActivity
import com.belrifen.home.tool.StaticUtils
import kotlinx.android.synthetic.main.activity_home.*

/**
 * 启动页
 */
class HomeActivity : BaseActivity() {

    override fun getLayout() {
        setContentView(R.layout.activity_home)
    }

    override fun setTitleBar() {

    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            //收到退出账号广播时关闭页面
            defaultFinish()
        }
    }
    override fun inits() {
        val intentFilter= IntentFilter()
        intentFilter.addAction("exit_account_action")
        // LocalBroadcastManager delivers only broadcasts sent in this process through the same
        // manager, so the sender must use it with the same action string.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,intentFilter)
        // For example, a version of 1.2.0 shows as "Ver.: 1.2.0".
        val ver = "Ver.: ${StaticUtils.getVersion(this)}"
        verTv.text = ver
        loginRl.setOnClickListener {
            start2LoginActivity(false)
        }
        signUpRl.setOnClickListener {
            start2Activity(RegisterActivity::class.java)
        }
        localModeTv.setOnClickListener {
            startActivity(LocalDevicesActivity::class.java)
            StaticUtils.enterAnimationBottom(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 100. Any other result, such as the user backing out of sign-up, opens
        // nothing.
        if (requestCode == 100 && 100 == resultCode) {
            start2LoginActivity(true)
        }
    }
    //启动页面并等待返回结果
    private fun start2Activity(mClass: Class<*>) {
        val intent = Intent()
        intent.setClass(this, mClass)
        startActivityForResult(intent, 100)
        StaticUtils.enterAnimation(mContext)
    }

    // The flag tells LoginActivity whether it was opened directly (false) or after registration
    // (true).
    private fun start2LoginActivity(isFromRegister: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("isFromRegister", isFromRegister)
        startActivity(LoginActivity::class.java, bundle)
        StaticUtils.enterAnimation(mContext)
    }
}
