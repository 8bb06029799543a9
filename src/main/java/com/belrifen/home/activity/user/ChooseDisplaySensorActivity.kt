/*
 * Lets the user pick which device's data to display from a list passed in the launching intent. On
 * start it preselects the entry whose sn matches the saved "sensor_sn" preference, falling back to
 * the first entry when none matches. Tapping a row only moves the tick mark. The choice is written
 * to preferences only when the title bar's OK button is pressed.
 */
package com.belrifen.home.activity.user

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.adapter.base.CommonAdapter
import com.belrifen.home.adapter.base.ViewHolder
import com.belrifen.home.bean.DeviceInfo
import com.belrifen.home.tool.Preferences
import com.belrifen.home.tool.StaticUtils
import com.belrifen.home.view.MyTitleBar

import kotlinx.android.synthetic.main.activity_choose_display_sensor.*

class ChooseDisplaySensorActivity : BaseActivity() {

    // Index of the ticked row. It stays 0 when no saved sn matches, so the first device is ticked
    // by default.
    private var mPosition: Int = 0
    var mInfos: List<DeviceInfo>? = null

    override fun getLayout() {
        setContentView(R.layout.activity_choose_display_sensor)
    }

    override fun setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true)
        titleBar.setLeftIcon(R.drawable.selector_back)
        titleBar.setAppTitle(getString(R.string.data_display))
        titleBar.setRightTitle(getString(R.string.ok))
        titleBar.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(view: View) {
                onBackPressed()
            }
        })
        titleBar.setOnRightButtonClickListener(object : MyTitleBar.OnRightButtonClickListener {
            override fun OnRightButtonClick(view: View) {
                // The bound check keeps an empty list from being indexed. With zero devices
                // mPosition is 0, nothing is saved and the screen still closes.
                if (mPosition < mInfos!!.size) {
                    Preferences.setParam(mContext, "sensor_sn", mInfos!![mPosition].sn)
                }
                onBackPressed()
            }
        })
    }

    override fun inits() {
        val intent = intent
        val bundle = intent.extras
        // The device list must arrive under the "esi_Device_Info" extra; a missing extras bundle
        // fails on the !! here.
        mInfos = StaticUtils.cast(bundle!!.getSerializable("esi_Device_Info"))
        val sn = Preferences.getParam(mContext, "sensor_sn", "") as String
        for (i in 0 until mInfos!!.size) {
            if (TextUtils.equals(mInfos!![i].sn, sn)) {
                mPosition = i
                break
            }
        }
        val adapter = object : CommonAdapter<DeviceInfo>(mContext, mInfos, R.layout.item_language) {
            override fun convert(holder: ViewHolder, deviceInfo: DeviceInfo) {
                val position = holder.position
                holder.setText(R.id.item_language_name_tv, deviceInfo.name)
                holder.setVisible(R.id.item_language_tick_iv, mPosition == position)
                // Every row except the last gets the middle separator, and only the last gets the
                // bottom line. With 3 devices, rows 0 and 1 show the middle line and row 2 shows
                // the bottom line.
                holder.setVisible(R.id.item_language_middle_line, mInfos!!.size - 1 != position)
                holder.setVisible(R.id.item_language_bottom_line, mInfos!!.size - 1 == position)
            }
        }
        nameLv.adapter = adapter
        nameLv.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only the in-memory selection changes here; redrawing the list moves the tick,
                // and nothing is persisted until OK is pressed.
                mPosition = position
                adapter.notifyDataSetChanged()
            }
        })
    }
}
