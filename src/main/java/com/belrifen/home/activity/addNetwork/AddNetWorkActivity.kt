/*
 * Shows the pairing hint screen for one kind of device and sends the user on to the matching
 * pairing step. inits resolves a DeviceSnInfo, then takes from its SN prefix the add-network type
 * and the device type. Those choose the icon, the name and prompt text, and which activity the
 * Next button opens. Ticking the hint checkbox enables Next and unticking it disables it. The QR
 * scanner path comes back through onActivityResult, which forwards the scanner's result intent to
 * ConnectWlanActivity.
 */
package com.belrifen.home.activity.addNetwork

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CompoundButton

import com.belrifen.home.R
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.activity.base.MyApplication
import com.belrifen.home.bean.DeviceSnInfo
import com.belrifen.home.constant.device.DeviceType
import com.belrifen.home.constant.device.DeviceUtil
import com.belrifen.home.tool.StaticUtils
import com.belrifen.home.view.MyTitleBar
import kotlinx.android.synthetic.main.activity_add_net_hint.*

class AddNetWorkActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    // Holds the catalogue's SN prefix (mMarkSn) for this kind of device, which is what every later
    // step receives as "sn".
    private var mSn: String? = null
    // Chooses the branch taken by Next: 0, 1 or 2, or 3; any other value makes Next do nothing.
    private var mAddNetType = 0
    private var mType = 0

    override fun getLayout() = setContentView(R.layout.activity_add_net_hint)

    override fun setTitleBar() {
        mTitleBar.initViewsVisible(true, true, false, false, false, true)
        mTitleBar.setLeftIcon(R.drawable.selector_back)
        mTitleBar.setOnLeftButtonClickListener(object : MyTitleBar.OnLeftButtonClickListener {
            override fun onLeftButtonClick(view: View?) {
                onBackPressed()
            }
        })
    }

    override fun inits() {
        val intent = intent

        // The intent must carry extras, or the !! throws. Without a "deviceSnInfo" extra, the "sn"
        // extra must be present and some catalogue entry must share its device type; otherwise
        // first() throws NoSuchElementException.
        val deviceSnInfo: DeviceSnInfo = intent.extras!!.getSerializable("deviceSnInfo") as DeviceSnInfo?
                ?: (application as MyApplication).getDeviceSnInfos().first { it.deviceType == DeviceUtil.getDeviceType(intent.getStringExtra("sn")!!) }

        mSn = deviceSnInfo.mMarkSn
        // Both values come from the catalogue entry's prefix, not from its deviceType field, so
        // the entry found by type is then re-read through its own prefix.
        mAddNetType = DeviceUtil.getDeviceAddNetType(mSn!!)
        mType = DeviceUtil.getDeviceType(mSn!!)

        // The icon is the drawable named imagePath plus "_reset", looked up by
        // StaticUtils.setBackGroundResource; for example, an imagePath of "plug" gives
        // "plug_reset".
        mIconIv.setImageDrawable(ContextCompat.getDrawable(mContext, StaticUtils.setBackGroundResource(deviceSnInfo.imagePath + "_reset")))
        // Device type codes decide the name and the pairing prompt shown
        when {
            // Branches are tested in order and the first match wins; a type that matches none
            // keeps the name and prompt the layout gives them.
            mType == DeviceType.CAMERA -> {
                mNameTv.setText(R.string.ip_camera)
                mPromptTv.setText(R.string.add_camera_title)
            }
            mType == DeviceType.MELODY_LIGHT -> {
                mNameTv.setText(R.string.color_temperature)
                mPromptTv.setText(R.string.melody_add_net)
            }
            mType == DeviceType.SMART_BULB -> {
                mNameTv.setText(R.string.color_temperature)
                mPromptTv.setText(R.string.temperature_light_add_net)
            }
            mType == DeviceType.SENSOR -> {
                mNameTv.setText(R.string.smart_scene)
                mPromptTv.setText(R.string.power_add_net)
            }
            // This is tested before the plug and switch branch, so any type that isAllMorePower
            // accepts gets the power-strip name.
            DeviceUtil.isAllMorePower(mType) -> {
                mNameTv.setText(R.string.power_strip)
                mPromptTv.setText(R.string.power_add_net)
            }
            mType == DeviceType.POWER_PLUG || mType == DeviceType.POWER_SWITCH -> {
                mNameTv.setText(R.string.Power_Plug)
                mPromptTv.setText(R.string.power_add_net)
            }
            mType == DeviceType.SMART_STRIP -> {
                mNameTv.setText(R.string.smart_strip)
                mPromptTv.setText(R.string.smart_strip_add_net)
            }
        }

        mHintCb.setOnCheckedChangeListener(this)
        mNextTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mAddNetType == 0) {
                    startActivity(SwitchConnectActivity::class.java, "sn", mSn)
                } else if (mAddNetType == 1 || mAddNetType == 2) {
                    val rBundle = Bundle()
                    rBundle.putString("sn", mSn)
                    startActivity(ConnectWlanActivity::class.java, rBundle)
                } else if (mAddNetType == 3) {
                    val scannerIntent = Intent()
                    scannerIntent.setClass(this@AddNetWorkActivity, ScannerQRCodeActivity::class.java)
                    scannerIntent.putExtra("isCamera", true)
                    // Request code 1000 must match the check in onActivityResult, or the scan
                    // result is dropped.
                    startActivityForResult(scannerIntent, 1000)
                    StaticUtils.enterAnimation(this@AddNetWorkActivity)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1001 from the scanner goes on. The returned intent is reused with its
        // extras and retargeted to ConnectWlanActivity, so whatever the scanner put in it reaches
        // that screen.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data == null) return
            data.setClass(this, ConnectWlanActivity::class.java)
            startActivity(data)
        }
    }

    // Next is enabled and drawn black only while the hint box is ticked; otherwise it is disabled
    // and grey.
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            mNextTv.isEnabled = true
            mNextTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack))
        } else {
            mNextTv.isEnabled = false
            mNextTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray))
        }
    }
}
