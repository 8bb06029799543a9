/*
 * Lets the user edit a period's start and end times, given in hours and minutes, and returns them
 * to the calling activity. The four fields start from intent extras, and tapping either row opens
 * a cyclic hours/minutes picker that overwrites the matching pair and its label. The title bar's
 * right button calls save. Save refuses a period whose start equals its end, and otherwise returns
 * all four values with RESULT_OK. The companion keys carry the values both in and out, so callers
 * must use the same names.
 */
package com.belrifen.home.activity.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.tool.StaticUtils
import com.belrifen.home.tool.Tip
import com.belrifen.home.view.MyTitleBar
import com.belrifen.home.view.PickerViewNum
import com.belrifen.home.view.PickerViewTime
import kotlinx.android.synthetic.main.activity_disturb_period_activity.*

import java.util.Calendar
import java.util.Date

class DisturbPeriodActivity : BaseActivity(), PickerViewNum.OnCancelListener {

    /**
     * These are the period bounds. Picker callbacks write them, and save reads them. After a pick,
     * hours are 0–23 and minutes 0–59.
     */
    private var startHour: Int = 0
    private var startMin: Int = 0
    private var endHour: Int = 0
    private var endMin: Int = 0

    override fun getLayout() = setContentView(R.layout.activity_disturb_period_activity)

    override fun setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true)
        titleBar.setLeftIcon(R.drawable.selector_back)
        titleBar.setAppTitle(getString(R.string.price_hint))
        titleBar.setRightTitle(getString(R.string.ok))
        titleBar.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(v: View?) {
                // This path does not call setResult itself.
                defaultFinish()
            }
        })
        titleBar.setOnRightButtonClickListener(object : MyTitleBar.OnRightButtonClickListener {
            override fun OnRightButtonClick(v: View?) {
                save()
            }
        })
    }


    override fun inits() {
        val intent = intent
        // A missing extra defaults to 0, so an empty intent shows 00:00 for both times. The %02d
        // format pads each value, so hour 9 and minute 5 display as "09:05".
        startHour = intent.getIntExtra(START_HOUR, 0)
        startMin = intent.getIntExtra(START_MIN, 0)
        endHour = intent.getIntExtra(END_HOUR, 0)
        endMin = intent.getIntExtra(END_MIN, 0)

        startTimeTv.text = StaticUtils.stringFormat("%02d:%02d", startHour, startMin)
        endTimeTv.text = StaticUtils.stringFormat("%02d:%02d", endHour, endMin)

        startTimeRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // initPickerView treats 1 as the start time and any other value as the end time.
                initPickerView(1)
            }
        })
        endTimeRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initPickerView(2)
            }
        })
    }

    /**
     * 加载TimeView控件
     */
    private fun initPickerView(type: Int) {
            var pickerViewTime = PickerViewTime(this,PickerViewTime.Type.HOURS_MINS)
            // Only the last two arguments vary. The picker opens on the stored hour and minute of
            // the bound being edited.
            pickerViewTime.setTime(0, 0, 0, if (type == 1) startHour else endHour, if (type == 1) startMin else endMin)
            pickerViewTime.setCyclic(true)
            pickerViewTime.setCancelable(true)
            pickerViewTime.setLable(mContext, false, false, false, true, true)
            pickerViewTime.setOnTimeSelectListener(object : PickerViewTime.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?) {
                    // Both Calendars hold the same selected date. Hours are read as HOUR_OF_DAY,
                    // so a 21:30 pick stores 21 and 30 and the label shows "21:30".
                    var hour = Calendar.getInstance()
                    hour.time = date
                    var min = Calendar.getInstance()
                    min.time = date

                    if (type == 1){
                        startHour = hour.get(Calendar.HOUR_OF_DAY)
                        startMin = min.get(Calendar.MINUTE)
                        startTimeTv.text = StaticUtils.dateFormat("HH:mm").format(date)
                    }else{
                        endHour = hour.get(Calendar.HOUR_OF_DAY)
                        endMin = min.get(Calendar.MINUTE)
                        endTimeTv.text = StaticUtils.dateFormat("HH:mm").format(date)
                    }
                }

            })
            // Cancelling leaves the stored times and labels unchanged.
            pickerViewTime.setOnCancelListener(object : PickerViewTime.OnCancelListener {
                override fun onCancelSelect(flag: Boolean) {
                }
            })
            pickerViewTime.show()

    }


    private fun save(){
        // A start equal to the end, such as 22:00 to 22:00, is refused with a toast and the screen
        // stays open. A start later than the end, such as 22:00 to 07:00, is accepted.
        if (startHour == endHour && startMin == endMin){
            Tip.showToast(mContext, R.string.price_hint)
        }else{
            var intent = Intent()
            var bundle = Bundle()
            bundle.putInt(START_HOUR, startHour)
            bundle.putInt(START_MIN, startMin)
            bundle.putInt(END_HOUR, endHour)
            bundle.putInt(END_MIN, endMin)
            intent.putExtras(bundle)
            // The result is set before leaving, so the caller receives RESULT_OK with the four
            // ints under the companion keys.
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
    }

    /**
     * This is required by PickerViewNum.OnCancelListener and does nothing.
     */
    override fun onCancelSelect(flag: Boolean) {
    }

    companion object {
        /**
         * The same key names are read in inits and written in save.
         */
        const val REQUEST_CODE_DISTURB_PERIOD = 1
        const val START_HOUR = "startHour"
        const val START_MIN = "startMin"
        const val END_HOUR = "endHour"
        const val END_MIN = "endMin"
    }
}
