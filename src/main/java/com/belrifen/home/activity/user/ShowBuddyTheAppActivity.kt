/*
 * Shows a static page whose content comes entirely from its layout, since inits does nothing. The
 * only behaviour is the title bar: it is given a title and a back icon, and its left button calls
 * onBackPressed.
 */
package com.belrifen.home.activity.user

import android.view.View
import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.view.MyTitleBar
import kotlinx.android.synthetic.main.activity_show_buddy_the_app.*

class ShowBuddyTheAppActivity : BaseActivity() {
    override fun getLayout() {
        setContentView(R.layout.activity_show_buddy_the_app)
    }

    override fun setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true)
        titleBar.setLeftIcon(R.drawable.selector_back)
        titleBar.appTitle = getString(R.string.show_buddy_the_app)
        // The left button goes through onBackPressed, so any back handling in BaseActivity also
        // applies here.
        titleBar.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(view: View?) {
                onBackPressed()
            }

        })
    }

    override fun inits() {

    }
}
