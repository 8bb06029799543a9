/*
 * Bridges the UDP scan callbacks to LocalDevicesActivity. Found devices are wrapped in a message
 * with what 125 and sent to the activity's handler, which builds the list. A socket failure only
 * stops the pull-to-refresh spinner.
 */
package com.belrifen.home.activity.localMode

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout

import com.belrifen.home.R
import com.belrifen.home.bean.UdpDeviceInfo
import com.belrifen.home.listener.UdpDataCallBackListener
import com.belrifen.home.tool.logger.ILogger

class LocalDevicesScanListener : UdpDataCallBackListener {
    private var activity: LocalDevicesActivity

    constructor(activity: LocalDevicesActivity) {
        this.activity = activity
    }

    override fun socketException() {
        // post runs the spinner change on the view's UI thread, because the callback may arrive on
        // another thread.
        activity.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh)!!.post {
            if (!activity.mContext.isFinishing) {
                activity.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh)!!.isRefreshing = false
            }
        }
    }

    override fun callUdpData(list: List<UdpDeviceInfo>?) {
        ILogger.e("本地模式广播到的设备")
        val message = Message.obtain()
        // The handler reads this object as a List<UdpDeviceInfo> when it handles what 125.
        message.obj = list
        message.what = 125
        activity.mHandler.sendMessage(message)
    }
}
