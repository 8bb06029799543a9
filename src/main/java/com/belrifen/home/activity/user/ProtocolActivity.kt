/*
 * Shows either the terms of service or the privacy policy in a WebView. setTitleBar reads the "id"
 * intent extra into flag: 0, the default, means terms, and any other value means privacy. The
 * title and the URL are both chosen from flag. If inits ran before setTitleBar, flag would still
 * be 0 and the terms page would load.
 */
package com.belrifen.home.activity.user

import android.view.View
import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.tool.Preferences
import com.belrifen.home.view.MyTitleBar
import kotlinx.android.synthetic.main.activity_protocol.*

/**
 * 服务协议
 */
class ProtocolActivity : BaseActivity() {
    private var flag: Int = 0
    override fun getLayout() {
        setContentView(R.layout.activity_protocol)
    }

    override fun setTitleBar() {
        // Any non-zero id, not just 1, selects the privacy page.
        flag = intent.getIntExtra("id", 0)
        titleBar.initViewsVisible(true, true, false, true, false, true)
        titleBar.setLeftIcon(R.drawable.selector_back)
        titleBar.appTitle = if (flag == 0) getString(R.string.ourTerm) else getString(R.string.privacy)
        titleBar.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(view: View?) {
                onBackPressed()
            }
        })
    }

    override fun inits() {
        val languages = Preferences.getParam(mContext, "languages_new", "es") as String
        val positionArray = resources.getStringArray(R.array.languageArray_position)
        val url = if (flag == 0) {
            "http://www.vendor.example/Terms/agreement/"
        } else {
            "http://www.partner.example/es/support/privacy-policy"
        }
        webView.loadUrl(url)
    }
}
