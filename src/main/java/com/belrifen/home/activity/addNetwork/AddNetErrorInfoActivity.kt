/*
 * Shows one key/value detail screen. Its title, key and value come from the starting intent's
 * "title", "key" and "value" string extras, and the title bar's left icon goes back.
 */
package com.belrifen.home.activity.addNetwork

import android.view.View

import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.view.MyTitleBar
import kotlinx.android.synthetic.main.activity_connect_failure_info.*

class AddNetErrorInfoActivity : BaseActivity() {

    override fun getLayout() = setContentView(R.layout.activity_connect_failure_info)

    override fun setTitleBar() {
        mTitleBar.initViewsVisible(true, true, false, false, false, true)
        mTitleBar.setLeftIcon(R.drawable.selector_back)
        mTitleBar.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(view: View?) {
                onBackPressed()
            }
        })
    }

    // The extras are read once at setup. If an extra is absent, getStringExtra returns null, and
    // that null goes straight to the title bar or text view.
    override fun inits() {
        val intent = intent
        mTitleBar.setAppTitle(intent.getStringExtra("title"))
        mKeyTv.text = intent.getStringExtra("key")
        mValueTv.text = intent.getStringExtra("value")
    }
}
