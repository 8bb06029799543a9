/*
 * Routes messages on the given looper back into LocalDevicesActivity, choosing the action by
 * msg.what. Code 125 carries a UDP scan result. It keeps only devices whose regid matches the
 * activity's, turns them into DeviceInfo, orders them by sorted serial number, replaces mDataList,
 * hands it to the adapter and then sends 100. Code 100 queries power, light and sensor state and
 * re-posts itself 5000 ms later, so polling goes on until those messages are removed. The
 * remaining codes report a switch-control result, start a manual list fetch, or redraw the adapter
 * from mDataList.
 */
package com.belrifen.home.activity.localMode

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout

import com.belrifen.home.R
import com.belrifen.home.bean.DeviceInfo
import com.belrifen.home.bean.UdpDeviceInfo
import com.belrifen.home.constant.device.DeviceUtil
import com.belrifen.home.lib.Config
import com.belrifen.home.tool.StaticUtils

class LocalDevicesHandler : Handler {
    private var activity: LocalDevicesActivity

    constructor(activity: LocalDevicesActivity, looper: Looper) : super(looper) {
        this.activity = activity
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // 126: switch control result
        if (msg.what == LocalDevicesActivity.UDP_CONTROL_MAIN) {
            // msg.obj must be a DeviceInfo, or the cast throws. arg2 is passed before arg1, so
            // senders must fill them in the order controlSwitchSuccess expects.
            activity.controlSwitchSuccess(activity.temResponse, msg.obj as DeviceInfo, msg.arg2, msg.arg1)
        } else if (msg.what == 222) {
            activity.manualGetDeviceList()
        }
        // 100: poll power, light and sensor state every 5 seconds
        else if (msg.what == 100) {
            // Every new scan sends 100 again, so removing any pending 100 first keeps a single
            // polling chain instead of one more chain per scan.
            removeMessages(100)
            activity.queryNowWatt()
            activity.queryLightInfo()
            activity.querySensorInfo()
            sendEmptyMessageDelayed(100, 5000)
        }
        // 125: devices found by the UDP broadcast
        else if (msg.what == 125) {
            activity.visibility()
            if (!activity.mContext.isFinishing) {
                activity.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh)!!.isRefreshing = false
            }
            // A fresh list on each scan means a device missing from this broadcast drops out of
            // the screen.
            activity.mDataList = ArrayList()
            val list = ArrayList<DeviceInfo>()
            val mUdpDataList = StaticUtils.cast(msg.obj) as List<UdpDeviceInfo>
            val sn = ArrayList<String>()
            for (i in mUdpDataList.indices) {
                if (mUdpDataList[i].regid == activity.regid) {
                    val deviceInfo = DeviceInfo()
                    deviceInfo.sn = mUdpDataList[i].sn
                    deviceInfo.ver = mUdpDataList[i].ver
                    deviceInfo.ip = mUdpDataList[i].url
                    deviceInfo.localIp = mUdpDataList[i].url
                    deviceInfo.line = 1
                    deviceInfo.name = mUdpDataList[i].name
                    deviceInfo.deviceType = DeviceUtil.getDeviceType(mUdpDataList[i].sn)
                    deviceInfo.newVer = Config.getNewVer(deviceInfo.sn)
                    // ver must parse as a float, or toFloat throws NumberFormatException. For
                    // example, ver "1.2" against a newVer of 1.5 marks the device as outdated.
                    deviceInfo.isNewVer = deviceInfo.ver.toFloat() < deviceInfo.newVer
                    deviceInfo.sak = mUdpDataList[i].sak
                    deviceInfo.isUdpControl = true
                    deviceInfo.isRound = true
                    StaticUtils.setIconName(activity.mContext, deviceInfo)
                    sn.add(mUdpDataList[i].sn)
                    list.add(deviceInfo)
                }
            }
            // order the devices by their sorted serial numbers
            val listSort = StaticUtils.listSort(sn)
            // For each sorted serial, every device carrying that serial is appended, so the output
            // follows the order listSort returns.
            for (i in listSort.indices) {
                for (j in list.indices) {
                    if (listSort[i] == list[j].sn) {
                        activity.mDataList.add(list[j])
                    }
                }
            }
            activity.mAdapter.setDataList(activity.mDataList)

            // Polling starts only after a device list has been built.
            sendEmptyMessage(100)
        }
        else if (msg.what == activity.UDP_WATT_MAIN) {
            if (!activity.mContext.isFinishing) {
                activity.mAdapter.setDataList(activity.mDataList)
            }
        }
    }
}
