/*
 * Lists the sensor-type devices passed in by the caller and starts the sensor list screen for the
 * tapped one. When that screen returns a chosen condition, the returned intent is passed on to
 * this screen's caller with the device's sn added. `mDeviceInfo` carries the tapped device from
 * onItemClick to onActivityResult.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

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

public class AutomationAddConditionGatewayListActivity extends BaseActivity implements RecyclerListClickListener {

    @BindView(R.id.auto_add_cond_title)
    MyTitleBar titleBar;
    @BindView(R.id.auto_add_cond_rv)
    RecyclerView mRecyclerView;

    /**
     * Holds only the devices whose sn maps to DeviceType.SENSOR. Adapter positions index into this
     * list, not into the incoming "devices" list.
     */
    private List<DeviceInfo> mSensorInfoList = new ArrayList<>();
    private DeviceInfo mDeviceInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_automation_add_condition);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.set_start_condition));
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        Intent intent = getIntent();
        @SuppressWarnings("unchecked")
        List<DeviceInfo> infoArrayList = (List<DeviceInfo>) intent.getSerializableExtra("devices");
        // The incoming list is filtered by the device type derived from each sn. Other device
        // types never appear as rows.
        for (DeviceInfo deviceInfo : infoArrayList) {
            if (DeviceUtil.Companion.getDeviceType(deviceInfo.getSn()) == DeviceType.SENSOR)
                mSensorInfoList.add(deviceInfo);
        }
        MyApplication application = (MyApplication) getApplication();
        SceneAddActionsAdapter adapter = new SceneAddActionsAdapter(mContext, mSensorInfoList, application.getDeviceSnInfos());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onItemClick(int position) {
        mDeviceInfo = mSensorInfoList.get(position);
        // A line value of 0 blocks offline devices with a toast, and no child screen is opened.
        if (mDeviceInfo.getLine() == 0) {
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", mDeviceInfo);
        intent.putExtras(bundle);
        // The whole DeviceInfo is handed to the sensor list screen under "devices", which reads it
        // back as a DeviceInfo.
        intent.setClass(this, AutomationAddConditionSensorListActivity.class);
        startActivityForResult(intent, 1);
        StaticUtils.enterAnimation(this);
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onSwitch(int position, boolean isOn) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // The child screen ends with result code 1 rather than RESULT_OK, so that is the code
        // checked here. A plain back press from it carries no data and returns early above.
        if (requestCode == 1 && resultCode == 1) {
            // mDeviceInfo is the device tapped last, set in onItemClick before the child screen
            // was started.
            data.putExtra("sn", mDeviceInfo.getSn());
            setResult(RESULT_OK, data);
            defaultFinish();
        }
    }
}
