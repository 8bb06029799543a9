/*
 * Handles the server reply to a device request made from DevicesFragment. After a successful reply
 * with a nonzero operation, it removes the device at the stored position from the fragment's list
 * and redraws the adapter. If the filtered list is then empty, it calls the fragment's visibility
 * method. The position is fixed at construction, so it must still point at the same device when
 * the reply arrives.
 */
package com.belrifen.home.fragment.device;

import android.app.Activity;

import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ResetDeviceCallback extends RequestCallback<JSONObject> {
    final int position;
    final Activity context;
    final int operation;
    final DevicesFragment devicesFragment;

    ResetDeviceCallback(DevicesFragment fragment, Activity activity, int shareOperation, int devicePosition) {
        devicesFragment = fragment;
        context = activity;
        operation = shareOperation;
        position = devicePosition;
    }

    @Override
    public void onResponse(JSONObject response) throws JSONException {
        if (JSONParseUtils.isSuccessRequest(context, response)) {
            // An operation of 0 leaves the list untouched, even after a successful reply.
            if (operation != 0) {
                DeviceInfo deviceInfo = devicesFragment.mDataList.get(position);
                if (DeviceUtil.Companion.isAllPower(deviceInfo.getDeviceType())) {
                    // Devices that pass isAllPower also have their stored icon name removed, using
                    // the entry before it leaves the list.
                    StaticUtils.removeIconName(context, deviceInfo);
                }
                devicesFragment.mDataList.remove(position);
                devicesFragment.adapter.setDataList(devicesFragment.mDataList);
                if (0 == devicesFragment.ListToStringArrayLine(devicesFragment.mDataList, 201).length) { //过滤掉其他设备
                    devicesFragment.visibility();
                }
            }
        }
    }


}
