/*
 * Shows the app settings screen: a back button in the title bar and four rows that open a help
 * email, the about page, the language page and ShowBuddyTheAppActivity. When the screen starts,
 * the saved language code is mapped to its display name for the language row.
 */
package com.belrifen.home.activity.user

import android.content.Intent
import android.net.Uri
import android.view.View

import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.tool.Preferences
import com.belrifen.home.tool.StaticUtils
import com.belrifen.home.view.MyTitleBar

import kotlinx.android.synthetic.main.activity_app_setting.*

/**
 * 应用设置页面
 */

class AppSettingActivity : BaseActivity() {
    override fun getLayout() {
        setContentView(R.layout.activity_app_setting)
    }

    override fun setTitleBar() {
        titleBar!!.initViewsVisible(true, true, false, true, false, true)
        titleBar!!.setLeftIcon(R.drawable.selector_back)
        titleBar!!.setAppTitle(getString(R.string.app_settings))
        titleBar!!.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun inits() {
        onClickEvent()
        // "es" is used when no language has been saved yet.
        var languagesp = Preferences.getParam(mContext, "languages_new", "es")
        var languageSet = resources.getStringArray(R.array.languageArray_position)
        var showArray = resources.getStringArray(R.array.languageArray_Show)
        // languageArray_position and languageArray_Show are read as parallel arrays. If the saved
        // code sits at index 2, showArray[2] is shown. If nothing matches, languageTv keeps its
        // layout text, and a shorter showArray would throw.
        for (i in languageSet.indices) {
            if (languagesp == languageSet[i]) {
                languageTv!!.text = showArray[i]
                break
            }
        }
    }

    private fun onClickEvent() {
        helpRl!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val uri = Uri.parse("mailto:" + getString(R.string.email_support_msg))
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                // When no mail app can handle the mailto intent, a dialog is shown instead. Unlike
                // the About screen, no exit animation is played here.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    StaticUtils.showCustomDialog(this@AppSettingActivity, R.string.no_email)
                }
            }
        })
        aboutRl!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(AppAboutActivity::class.java)
            }
        })
        languageRl!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(LanguageActivity::class.java)
            }
        })
        showRl!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(ShowBuddyTheAppActivity::class.java)
            }
        })
    }

}
