/*
 * Lists devices reachable on the local network in a pull-to-refresh list and controls them
 * directly over UDP. A refresh starts a PassRouterUpgradeUdp scan that is given a listener
 * wrapping this activity. The query methods then ask each device in mDataList for power, light or
 * sensor data and report back through mHandler, which runs on the main looper. Row taps open a
 * detail screen chosen by device type, and switch taps toggle a bulb or plug, then post
 * UDP_WATT_MAIN or UDP_CONTROL_MAIN. Config.isLocalMode is set in inits and cleared on back.
 */
package com.belrifen.home.activity.localMode

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.google.gson.Gson
import com.belrifen.home.R
import com.belrifen.home.activity.addNetwork.UpdateDeviceActivity
import com.belrifen.home.activity.base.BaseActivity
import com.belrifen.home.activity.base.MyApplication
import com.belrifen.home.activity.camera.CameraMainActivity
import com.belrifen.home.activity.colorLight.SmartLightActivity
import com.belrifen.home.activity.melodyLight.MelodyLightMainActivity
import com.belrifen.home.activity.plug.PowerPlugMainActivity
import com.belrifen.home.activity.sensor.SmartSensorMainActivity
import com.belrifen.home.adapter.device.MainDeviceAdapter
import com.belrifen.home.bean.DeviceInfo
import com.belrifen.home.bean.SensorDetailsInfo
import com.belrifen.home.bean.WifiLightInfo
import com.belrifen.home.constant.device.DeviceType
import com.belrifen.home.constant.device.DeviceUtil
import com.belrifen.home.lib.Config
import com.belrifen.home.listener.UdpUtilsControlListener
import com.belrifen.home.net.JSONParseUtils
import com.belrifen.home.net.UdpUtilsControl
import com.belrifen.home.service.PassRouterUpgradeUdp
import com.belrifen.home.tool.Preferences
import com.belrifen.home.tool.StaticUtils
import com.belrifen.home.tool.Tip
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_local_main.*

import org.json.JSONObject

/**
 * Screen host for local-mode devices and the refresh target of its own SwipeRefreshLayout.
 */
class LocalDevicesActivity : BaseActivity(),SwipeRefreshLayout.OnRefreshListener{

    internal lateinit var mAdapter: MainDeviceAdapter
    internal lateinit var regid: String
    /**
     * Holds the last successful plug-switch reply, since the UDP_CONTROL_MAIN message carries only
     * the device, state and position; reading it before any success throws because it is lateinit.
     */
    internal lateinit var temResponse: JSONObject
    private var mPassRouterUpgradeUdp1: PassRouterUpgradeUdp? = null
    /**
     * Target plug state of the latest controlSwitch call, shared across calls, so a second tap
     * before the first reply overwrites it.
     */
    var state: Int = 0
    private val REQUEST_FRAGMENT_CODE = 101
    /**
     * Every callback indexes this list by adapter position, so its order must match the rows the
     * adapter shows.
     */
    var mDataList: ArrayList<DeviceInfo> = ArrayList()
    internal val UDP_WATT_MAIN = 127
    /**
     * Bound to the main looper so handler work touches views on the UI thread, whichever thread
     * the UDP callbacks run on.
     */
    internal val mHandler = LocalDevicesHandler(this, Looper.getMainLooper())

    override fun setTitleBar() {

    }

    override fun getLayout() {
        setContentView(R.layout.activity_local_main)
    }

    override fun inits() {
        Config.isLocalMode = true
        // The stored value is cast to String, so a non-string under "regid_key" would throw here.
        regid = Preferences.getParam(mContext, "regid_key", "") as String
        initAdapter()
        mHeadIv.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Queues message 222 on each resume; onItemClick clears the whole queue when leaving for
        // some detail screens.
        mHandler.sendEmptyMessage(222)
    }

    override fun onStop() {
        super.onStop()
        // Stops the scan started by onRefresh and drops pending message 100 so neither keeps
        // running while the screen is hidden.
        if (mPassRouterUpgradeUdp1 != null) mPassRouterUpgradeUdp1!!.onDestroy()
        mHandler.removeMessages(100)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Local mode is turned off only on this path, not in onStop.
        Config.isLocalMode = false
        onDefaultFinish()
        StaticUtils.exitAnimationBottom(this)
    }
    override fun onRefresh() {
        // Each pull creates a new scan object with mode argument 0 and replaces the reference that
        // onStop later destroys.
        mPassRouterUpgradeUdp1 = PassRouterUpgradeUdp(LocalDevicesScanListener(this), 0, mContext)
        mPassRouterUpgradeUdp1!!.start()
    }
    private fun initAdapter() {
        val mApplication = mContext.application as MyApplication
        mSwipeRefresh.setColorSchemeResources(
            R.color.colorMain,
            R.color.mainColor_pressed
        )
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color)
        mSwipeRefresh.size = SwipeRefreshLayout.DEFAULT
        mSwipeRefresh.setOnRefreshListener(this)
        // The adapter starts from the application's device list, while clicks resolve positions
        // against mDataList.
        mAdapter = MainDeviceAdapter(mContext, mApplication.getDeviceSnInfos())
        mRecyclerView.setAdapter(mAdapter)
        mRecyclerView.setLayoutManager(LinearLayoutManager(mContext))
        mAdapter.setCallBackListener(object : MainDeviceAdapter.CallBack {
            lateinit var mLightInfo: WifiLightInfo

            override fun onItemClick(position: Int) {
                val mInfo = mDataList[position]
                val deviceType = mInfo.deviceType
                if (deviceType == DeviceType.SENSOR) {
                    start2Activity(SmartSensorMainActivity::class.java, mInfo)
                    // Removing every callback and message (the null token) stops queued handler
                    // work before the detail screen opens; the light branch below skips this step.
                    mHandler.removeCallbacksAndMessages(null)
                } else if (deviceType == DeviceType.MELODY_LIGHT) {
                    start2Activity(MelodyLightMainActivity::class.java, mInfo)
                    mHandler.removeCallbacksAndMessages(null)
                } else if (deviceType == DeviceType.CAMERA) {
                    cameraPermission(mInfo)
                    // Runs right after the permission request is issued, not after the user
                    // answers it.
                    mHandler.removeCallbacksAndMessages(null)
                } else if (deviceType == DeviceType.SMART_BULB ||
                    deviceType == DeviceType.SMART_STRIP
                ) {
                    mLightInfo = mInfo.wifiLightInfo
                    // A bulb or strip opens only once its light info has a serial number;
                    // otherwise a toast is shown.
                    if (!TextUtils.isEmpty(mLightInfo.sn)) {
                        val deviceInfo: DeviceInfo
                        deviceInfo = mInfo
                        startLightActivity(SmartLightActivity::class.java, mLightInfo, deviceInfo)
                    } else {
                        Toast.makeText(mContext, R.string.net_is_normal, Toast.LENGTH_SHORT).show()
                    }

                } else {
                    // Any type not matched above is treated as a power plug.
                    StaticUtils.setIconName(mContext, mInfo)
                    start2Activity(PowerPlugMainActivity::class.java, mInfo)
                    mHandler.removeCallbacksAndMessages(null)
                }
            }

            override fun onItemLongClick(position: Int) {

            }

            override fun onClickSwitch(position: Int) {
                val mInfo = mDataList[position]
                val deviceType = mInfo.deviceType
                // Bulbs toggle through their light data, and everything else through the plug's
                // switch channels.
                if (DeviceUtil.isSmartBulb(deviceType)) {
                    setWifiLightSwitch(position, mInfo)
                } else {
                    controlSwitch(position, mInfo)
                }
            }

            override fun onClickUpdate(position: Int) {
                val mInfo = mDataList[position]
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, mInfo.name, mInfo.sn, mInfo.localIp)
            }
        })
    }
    /**
     * Check for permissions before entering the camera page
     */
    private fun cameraPermission(deviceInfo: DeviceInfo) {
        // RxPermissions emits true only when the camera permission is granted; a denial shows the
        // rationale toast instead of opening the camera screen.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(android.Manifest.permission.CAMERA).subscribe(object : Consumer<Boolean> {
            override fun accept(aBoolean: Boolean) {
                if (aBoolean) {
                    start2Activity(CameraMainActivity::class.java, deviceInfo)
                } else {
                    Tip.showToast(mContext, R.string.permission_rationale)
                }
            }
        })
    }

    internal fun manualGetDeviceList() {
        // The spinner is shown through post so it runs once the layout has handled the view, and
        // setting isRefreshing does not call onRefresh, so onRefresh is invoked directly.
        mSwipeRefresh.post(object : Runnable {
            override fun run() {
                mSwipeRefresh.isRefreshing = true
            }
        })
        onRefresh()
    }

    internal fun queryNowWatt() {
        var i = 0
        // The size is read once, so the loop covers the entries present when it starts.
        val size = mDataList.size
        while (i < size) {
            val mInfo = mDataList[i]
            if (DeviceUtil.isAllPower(mInfo.deviceType)) {
                // Errors are ignored, so a silent device keeps its old values.
                UdpUtilsControl.getNowWatt(mInfo.sn, mInfo.localIp, object : UdpUtilsControlListener {
                    override fun onSuccess(response: JSONObject) {
                        // Parsed values go into the mInfo object itself, before the handler is
                        // told to refresh.
                        JSONParseUtils.parsePowerPlugDataUdp(response, mInfo)
                        val message = Message.obtain()
                        message.what = UDP_WATT_MAIN
                        message.obj = response
                        mHandler.sendMessage(message)
                    }

                    override fun onError() {

                    }
                })
            }
            i++
        }
    }

    internal fun queryLightInfo() {
        var i = 0
        val size = mDataList.size
        while (i < size) {
            val mInfo = mDataList[i]
            if (DeviceUtil.isSmartBulb(mInfo.deviceType)) {
                // Bulbs are polled through getSensorData at info.ip, not localIp.
                UdpUtilsControl.getSensorData(
                    mInfo.sn,
                    mInfo.ip,
                    object : UdpUtilsControlListener {
                        override fun onSuccess(response: JSONObject) {
                            val wifiLightInfo = Gson().fromJson(
                                response.toString(),
                                WifiLightInfo::class.java
                            )
                            // Every entry with the reply's serial number gets the new light info,
                            // so duplicate serials all update.
                            for (j in mDataList.indices) {

                                if (mDataList.get(j).sn == wifiLightInfo.sn) {
                                    mDataList.get(j).wifiLightInfo=wifiLightInfo
                                }
                            }
                            val message = Message.obtain()
                            message.what = UDP_WATT_MAIN
                            message.obj = response
                            mHandler.sendMessage(message)
                        }

                        override fun onError() {

                        }
                    })
            }
            i++
        }
    }

    internal fun querySensorInfo() {
        var i = 0
        val size = mDataList.size
        while (i < size) {
            val mInfo = mDataList[i]

            // The type is derived from the serial number here, not read from deviceType.
            if (DeviceUtil.getDeviceType(mInfo.sn) == DeviceType.SENSOR) {
                UdpUtilsControl.getSensorData(
                    mInfo.sn,
                    mInfo.ip,
                    object : UdpUtilsControlListener {
                        override fun onSuccess(response: JSONObject) {
                            JSONParseUtils.parseSensorDetailsData(response, mInfo)
                            updateSensorInfo(mInfo.sensorDetailsInfo.sensorDetailsInfos)
                        }
                        override fun onError() {

                        }
                    })
                // Returns after the first sensor, so only one sensor is queried per call and its
                // readings fill the single panel.
                return
            }
            i++
        }
    }
    private fun setWifiLightSwitch(position: Int, info: DeviceInfo) {
        // Toggles by treating only 1 as on: switchx 1 gives 0, and 0 or any other value gives 1.
        val change = if (info.wifiLightInfo.data.switchx == 1){
            0
        } else {
            1
        }
        // The effect is reset on the shared object before sending, so it stays 0 even if the
        // request fails.
        info.wifiLightInfo.data.effect=0
        val wifiLightInfo = info.wifiLightInfo
        UdpUtilsControl.controlLightSwitch(wifiLightInfo, change, info.ip, object :
            UdpUtilsControlListener {
            override fun onSuccess(response: JSONObject) {
                info.wifiLightInfo.data.switchx = change
                mDataList[position] = info
                mHandler.sendEmptyMessage(UDP_WATT_MAIN)
            }

            override fun onError() {
                // Errors also trigger a refresh, so the row redraws with its unchanged state.
                mHandler.sendEmptyMessage(UDP_WATT_MAIN)
            }
        })
    }

    private fun controlSwitch(position: Int, info: DeviceInfo) {
        val powerPlugInfo = info.powerPlugInfo
        // A plug with no reported channels cannot be toggled, so the list is only redrawn.
        if (powerPlugInfo.switchX.size == 0) {
            mAdapter.setDataList(mDataList)
            return
        }
        // Only channel 0 decides the new state: 0 gives 1, and 1 or null gives 0.
        val switchX: Int? = powerPlugInfo.switchX[0]
        state = if (switchX == 0) {
            1
        } else {
            0
        }

        UdpUtilsControl.controlSwitch(info.sn, 0, state, info.localIp, object : UdpUtilsControlListener {
            override fun onSuccess(response: JSONObject?) {
                val message = Message.obtain()
                message.what = UDP_CONTROL_MAIN
                message.obj = info
                message.arg1 = state
                message.arg2 = position
                // The reply is stored outside the message and asserted non-null, so a null reply
                // throws here.
                temResponse = response!!
                mHandler.sendMessage(message)
            }

            override fun onError() {

                mAdapter.setDataList(mDataList)
            }
        })
    }

    internal fun controlSwitchSuccess(response: JSONObject, deviceInfo: DeviceInfo, position: Int, state: Int) {
        // Channels are updated only on code 200; a reply without "code" makes getInt throw a
        // JSONException.
        if (response.getInt("code") == 200) {
            val switchX2 = deviceInfo.powerPlugInfo.switchX
            // Every channel is set to the same state, for example switchX [0,0,1] with state 1
            // becomes [1,1,1].
            for (j in switchX2.indices) {
                deviceInfo.powerPlugInfo.switchX[j] = state
            }
            mDataList[position] = deviceInfo
            mAdapter.setDataList(mDataList)
        }
    }

    private fun start2Activity(cls: Class<*>, deviceInfo: DeviceInfo) {
        val bundle = Bundle()
        val intent = Intent()
        intent.setClass(mContext, cls)
        // Detail screens read the device from the "esi_Device_Info" extra.
        bundle.putSerializable("esi_Device_Info", deviceInfo)
        intent.putExtras(bundle)
        // Uses request code 101 so a result can come back, unlike startLightActivity, which uses
        // plain startActivity.
        startActivityForResult(intent, REQUEST_FRAGMENT_CODE)
        StaticUtils.enterAnimation(mContext)
    }

    private fun startLightActivity(cls: Class<*>, lightInfo: WifiLightInfo, deviceInfo: DeviceInfo) {
        val bundle = Bundle()
        val intent = Intent()
        intent.setClass(mContext, cls)
        bundle.putSerializable("esi_Device_Info", deviceInfo)
        // The light screen also gets the light info separately under "wifi_light_info".
        bundle.putSerializable("wifi_light_info", lightInfo)
        intent.putExtras(bundle)
        StaticUtils.enterAnimation(mContext)
        startActivity(intent)
    }
    internal fun visibility(){
        // Skips the view lookup once the activity is finishing, because a late callback may still
        // arrive.
        if(mContext.isFinishing) {
            return
        }
        // The !! throws if the layout has no mTemRl.
        findViewById<RelativeLayout>(R.id.mTemRl)!!.visibility=View.INVISIBLE
    }
    private fun updateSensorInfo(sensorDetailsInfos: List<SensorDetailsInfo>) {
        // Posting to a view runs the update on the UI thread, since this is reached from a UDP
        // success callback.
        mPressureTv.post(object : Runnable {
            override fun run() {
                mTemRl.visibility = View.VISIBLE
                // IDs 1, 2 and 6 fill the temperature, humidity and pressure fields; other IDs are
                // ignored, and the panel becomes visible even if none match.
                for (sensorDetailsInfo in sensorDetailsInfos) {
                    val fullDataNum = sensorDetailsInfo.data
                    if (sensorDetailsInfo.firstTowID== 1) {
                        // The %.1f pattern keeps one decimal, so 23.46 reads as 23.5 with the
                        // unit, if stringFormat applies it like String.format.
                        mTemperatureTv.text = changeFontSize(fullDataNum.toFloat(), "%.1f℃")
                    } else if (sensorDetailsInfo.firstTowID== 2) {
                        mHumidityTv.text = changeFontSize(fullDataNum.toFloat(), "%.1f%%")
                    } else if (sensorDetailsInfo.firstTowID== 6) {
                        mPressureTv.text = changeFontSize(fullDataNum.toFloat(), "%.1fmbar")
                    }
                }
            }
        })

    }
    private fun changeFontSize(value: Float, format: String): Spannable {
        // Formats the value first, then hands the text to StaticUtils.changeFontSize with the
        // fixed arguments 14 and 1.
        return StaticUtils.changeFontSize(14, StaticUtils.stringFormat(format, value), 1, mContext)
    }
    companion object {

        const val USER_CENTER_REQUEST_CODE = 1001
        /**
         * Must stay distinct from UDP_WATT_MAIN (127) so the handler can tell a plug-switch result
         * from a plain refresh.
         */
        const val UDP_CONTROL_MAIN = 126
    }
}
