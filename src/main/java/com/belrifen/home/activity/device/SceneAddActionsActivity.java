/*
 * Lists the devices a scene or automation action can target, leaving out cameras, and opens a
 * type-specific detail screen for a tapped online device. That screen's result comes back through
 * onActivityResult and is passed to this screen's caller with RESULT_OK; onViewClicked instead
 * returns result code 4 with "isMessage" true. The message row shows only in automation mode when
 * the "isMessage" extra is false.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.adapter.device.SceneAddActionsAdapter;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SceneAddActionsActivity extends BaseActivity implements RecyclerListClickListener {

    RecyclerView mActionRv;
    MyTitleBar mTitle;
    RelativeLayout mMessageRl;
    View mMessageRlView;

    private SceneAddActionsAdapter mAdapter;
    private List<DeviceInfo> mDeviceInfoList;
    /**
     * isAutomation comes from the "automation" extra; isMessage comes from "isMessage" and is read
     * only in automation mode.
     */
    private boolean isAutomation, isMessage;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_action);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, false, true, false, true);
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setRightTitle(getString(R.string.ok));
        mTitle.setAppTitle(getString(R.string.add_actions));
        mTitle.setOnLeftButtonClickListener(v -> onBackPressed());
    }

    @Override
    protected void inits() {
        isAutomation = getIntent().getBooleanExtra("automation", false);
        if (!isAutomation) {
            mMessageRl.setVisibility(View.GONE);
            mMessageRlView.setVisibility(View.GONE);
        }

        // The caller must send a "devices" list, because addAll on null throws
        // NullPointerException. Removing from the copy while iterating the original keeps the
        // looped list unchanged, and remove drops the first equal entry, so each camera pass
        // removes one.
        List<DeviceInfo> deviceInfos = (List<DeviceInfo>) getIntent().getSerializableExtra("devices");
        mDeviceInfoList = new ArrayList<>();
        mDeviceInfoList.addAll(deviceInfos);
        for (DeviceInfo info : deviceInfos) {
            if (info.getDeviceType() == DeviceType.CAMERA) {
                mDeviceInfoList.remove(info);
            }
        }

        MyApplication myApplication = ((MyApplication) getApplication());

        mAdapter = new SceneAddActionsAdapter(mContext, mDeviceInfoList, myApplication.getDeviceSnInfos());
        mActionRv.setLayoutManager(new LinearLayoutManager(this));
        mActionRv.setAdapter(mAdapter);
        mAdapter.setListener(this);

        if (isAutomation) {
            isMessage = getIntent().getBooleanExtra("isMessage", false);
            mMessageRl.setVisibility(isMessage ? View.GONE : View.VISIBLE);
            mMessageRlView.setVisibility(isMessage ? View.GONE : View.VISIBLE);

        }
    }

    @Override
    public void onItemClick(int position) {
        DeviceInfo deviceInfo = mDeviceInfoList.get(position);
        if (deviceInfo.getLine() == 0) {
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }
        int deviceType = deviceInfo.getDeviceType();
        if (DeviceUtil.Companion.isAllPower(deviceType)) {//power plug
            startDetailActivity(deviceInfo, SceneAddActionsPowerDetailActivity.class);
        } else if (deviceType == DeviceType.SENSOR) {//sensor
            startDetailActivity(deviceInfo, SceneAddActionsSensorDetailActivity.class);
        } else if (deviceType == DeviceType.MELODY_LIGHT) {//melody light
            startDetailActivity(deviceInfo, SceneAddActionsMelodyLightDetailActivity.class);
        } else if (DeviceUtil.Companion.isSmartBulb(deviceType)) {//wifi light
            startDetailActivity(deviceInfo, SceneAddActionsTemperatureLightDetailActivity.class);
        }
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onSwitch(int position, boolean isOpen) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 from startDetailActivity with result code 1 is forwarded; RESULT_OK (-1)
        // or any other code from a detail screen leaves this screen open.
        if (requestCode == 1 && resultCode == 1) {
            setResult(RESULT_OK, data);
            onBackPressed();
        }
    }

    /**
     * Passes the single DeviceInfo under the same "devices" key this screen reads its list from,
     * and uses request code 1 so onActivityResult accepts the reply.
     */
    private void startDetailActivity(DeviceInfo deviceInfo, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Returns result code 4 with "isMessage" true, distinct from the RESULT_OK used for device
     * actions, then closes this screen.
     */
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra("isMessage", true);
        setResult(4, intent);
        onBackPressed();
    }
}
