/*
 * Lets the user choose the app language from a list and applies the choice. It relies on two
 * parallel arrays: languageArray_position holds language codes, and languageArray_Show holds
 * display names in the same order. inits finds the index of the stored code, kept in preference
 * "languages_new" with default "es", and ticks that row. Tapping a row only moves the tick. The
 * confirm button saves the code at the ticked index, applies it, and reopens MainFragmentActivity.
 */
package com.belrifen.home.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.activity.device.MainFragmentActivity
import com.belrifen.home.adapter.base.CommonAdapter
import com.belrifen.home.adapter.base.ViewHolder
import com.belrifen.home.tool.LanguageUtil
import com.belrifen.home.tool.Preferences
import com.belrifen.home.tool.StaticUtils
import com.belrifen.home.view.MyTitleBar
import kotlinx.android.synthetic.main.activity_language.*

/**
 * 语言选择页面
 */
class LanguageActivity : BaseActivity() {
    // This field is filled in inits, and the confirm handler's !! depends on inits having run
    // before the button is pressed.
    private var position1: Array<String>? = null
    override fun getLayout() {
        setContentView(R.layout.activity_language)
    }

    override fun setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true)
        titleBar.setLeftIcon(R.drawable.selector_back)
        titleBar.appTitle = getString(R.string.language)
        titleBar.rightTitle = getString(R.string.ok)
        titleBar.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(view: View?) {
                onBackPressed()
            }
        })
        titleBar.setOnRightButtonClickListener(object : MyTitleBar.OnRightButtonClickListener {
            override fun OnRightButtonClick(view: View?) {
                // The code is taken by the same index as the display row, so the two arrays must
                // stay aligned entry for entry.
                Preferences.setParam(mContext, "languages_new", position1!![position])
                LanguageUtil.initLanguage(mContext)
                val it = Intent()
                it.setClass(mContext, MainFragmentActivity::class.java)
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainFragmentActivity is already on the back
                // stack, the activities above it, this one included, are removed.
                it.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
                val bundle=Bundle()
                // The avatar is read from preferences with a default of an empty string and passed
                // on as the "avatar" extra.
                val avatar = Preferences.getParam(mContext, "user_avatar", "") as String
                bundle.putString("avatar", avatar)
                it.putExtras(bundle)
                startActivity(it)
                StaticUtils.exitAnimation(mContext)
            }
        })
    }

    // This is the index of the ticked row. It starts at 0, so if the stored code is not in the
    // array, the first row is ticked.
    var position: Int = 0
    override fun inits() {
        val languages = Preferences.getParam(mContext, "languages_new", "es") as String
        val positionArray = resources.getStringArray(R.array.languageArray_position)
        position1 = positionArray
        // The loop stops at the first match. For example, if "es" sits at index 2 of the array,
        // position becomes 2.
        loop@for (i in positionArray.indices) {
            when (languages) {
                positionArray[i] -> {
                    position = i
                    break@loop
                }
            }
        }
        val languageArray = resources.getStringArray(R.array.languageArray_Show)
        val list = listOf(*languageArray)
        val languageAdapter = object : CommonAdapter<String>(mContext, list, R.layout.item_language) {
            override fun convert(holder: ViewHolder, s: String) {
                val pos = holder.position
                holder.setText(R.id.item_language_name_tv, s)
                // Only the selected row shows the tick. The middle divider appears on every row
                // except the last, and the bottom divider only on the last; with four rows, index
                // 3 gets the bottom line.
                holder.setVisible(R.id.item_language_tick_iv, position == pos)
                holder.setVisible(R.id.item_language_middle_line, list.size - 1 !=pos)
                holder.setVisible(R.id.item_language_bottom_line, list.size - 1 == pos)
            }
        }
        languageLv.adapter = languageAdapter
        // A tap only redraws the tick. Nothing is saved until the confirm button is pressed.
        languageLv.setOnItemClickListener { _, _, i, _ ->
            position = i
            languageAdapter.notifyDataSetChanged()
        }
    }
}
