/*
 * Shows the sub-sensors of one device, minus several IDs, and starts the detail screen for the
 * tapped entry. When the detail screen returns with code 1, its intent, holding the built
 * condition, is handed back unchanged to this screen's caller. The sensor list is read from the
 * "devices" extra in inits and indexed by adapter position in onItemClick.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.device.AutomationAddConditionSensorListAdapter;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AutomationAddConditionSensorListActivity extends BaseActivity implements RecyclerListClickListener {

    @BindView(R.id.auto_add_cond_title)
    MyTitleBar titleBar;
    @BindView(R.id.auto_add_cond_rv)
    RecyclerView mRecyclerView;

    private List<SensorDetailsInfo> mSensorDetailsInfos = new ArrayList<>();

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_automation_add_condition);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        Intent intent = getIntent();
        DeviceInfo deviceInfo = (DeviceInfo) intent.getSerializableExtra("devices");
        titleBar.setAppTitle(deviceInfo.getName());
        // Without sensor details the list stays empty and no rows are shown.
        if (deviceInfo.getSensorDetailsInfo() != null)
            mSensorDetailsInfos = deviceInfo.getSensorDetailsInfo().getSensorDetailsInfos();
        // The loop runs over a copy because removing from the list being iterated would throw
        // ConcurrentModificationException.
        List<SensorDetailsInfo> infos = new ArrayList<>();
        infos.addAll(mSensorDetailsInfos);
        for (SensorDetailsInfo info : infos) {
            int firstTowId = info.getFirstTowID();
            // These IDs are dropped from the list, and ID 25 is dropped only when its state is 1.
            // Because of this, adapter positions match the filtered list.
            if ((firstTowId == 25 && info.getState() == 1) ||
                    firstTowId == 6 ||
                    firstTowId == 5 ||
                    firstTowId == 228 ||
                    firstTowId == 225 ||
                    firstTowId == 227)
                mSensorDetailsInfos.remove(info);
        }

        AutomationAddConditionSensorListAdapter adapter = new AutomationAddConditionSensorListAdapter(mContext, mSensorDetailsInfos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * RecyclerListClickListener接口
     *
     * @param position pos
     */
    @Override
    public void onItemClick(int position) {
        SensorDetailsInfo sensorInfo = mSensorDetailsInfos.get(position);
        // Offline sub-sensors get a toast instead of opening the detail screen.
        if (sensorInfo.getOnline() == 0) {
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The detail screen reads this SensorDetailsInfo under "devices". It gets no
        // "automation_if_action" extra, so it starts a new condition.
        bundle.putSerializable("devices", sensorInfo);
        intent.putExtras(bundle);
        intent.setClass(this, AutomationAddConditionSensorDetailActivity.class);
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
        if (requestCode == 1 && resultCode == 1) {
            // The detail intent, which holds the IfBean under "automation_if_action", is passed up
            // with code 1. The gateway list screen checks for that code and adds the sn.
            setResult(1, data);
            defaultFinish();
        }
    }
}
