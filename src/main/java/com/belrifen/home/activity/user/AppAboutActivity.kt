/*
 * Shows the about screen: a back button in the title bar, a "Ver. x" label, and three rows that
 * open the website, the dialer and a mail app. It also shows privacy text that opens
 * ProtocolActivity when tapped. The website and email rows first check resolveActivity and show a
 * dialog when no app can handle the intent. The call row checks StaticUtils.isCall instead.
 */
package com.belrifen.home.activity.user

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.tool.StaticUtils
import com.belrifen.home.view.MyTitleBar

import kotlinx.android.synthetic.main.activity_app_about.*

/**
 * 关于Activity
 */

class AppAboutActivity : BaseActivity() {
    override fun getLayout() {
        setContentView(R.layout.activity_app_about)
    }

    override fun setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true)
        titleBar.setLeftIcon(R.drawable.selector_back)
        titleBar.setAppTitle(getString(R.string.setting_about))
        titleBar.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun inits() {
        onClickEvent()
        versionTv.text = "Ver. ${StaticUtils.getVersion(mContext)}"
        setProtocol()
    }

    private fun onClickEvent() {
        websiteRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val uri = Uri.parse("http://" + getString(R.string.website_msg))
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Without this check, startActivity would throw ActivityNotFoundException on
                // devices that have no browser.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                    StaticUtils.exitAnimation(mContext)
                } else {
                    StaticUtils.showCustomDialog(this@AppAboutActivity, R.string.no_ie)
                }
            }
        })
        callRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!StaticUtils.isCall(this@AppAboutActivity)) {
                    StaticUtils.showCustomDialog(this@AppAboutActivity, R.string.about_hint1)
                } else {
                    // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                    // needed.
                    startActivity(Intent.ACTION_DIAL, "tel:" + getString(R.string.call_support_msg))
                }
            }
        })
        emailRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val uri = Uri.parse("mailto:" + getString(R.string.email_support_msg))
                // ACTION_SENDTO with a mailto URI matches only apps that handle email.
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                    StaticUtils.exitAnimation(mContext)
                } else {
                    StaticUtils.showCustomDialog(this@AppAboutActivity, R.string.no_email)
                }
            }
        })
    }

    private fun setProtocol() {
        // A single ClickableSpan covers the whole string, from index 0 to its length.
        val spannableString = SpannableString(getString(R.string.privacy))
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(ProtocolActivity::class.java, 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Calling super first keeps the default link styling; only the colour is then
                // replaced with colorHintNormal.
                ds.color = ContextCompat.getColor(mContext, R.color.colorHintNormal)
            }
        }, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // append keeps any text protocolTv already holds and adds the clickable privacy text after
        // it.
        protocolTv.append(spannableString)
        // A ClickableSpan gets taps only with LinkMovementMethod; the transparent highlight hides
        // the tap flash.
        protocolTv.movementMethod = LinkMovementMethod.getInstance()
        protocolTv.highlightColor = Color.TRANSPARENT
    }
}
