/*
 * Shows a door sensor's detail screen with two fragments, one for the sensor and one for its
 * group, both built from the launching intent's extras. The title comes from the sensor info, and
 * dragging the DragLayout to its next page sends a REMOVER_MESSAGE broadcast.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.fragment.sensor.DoorSensorFragment;
import com.belrifen.home.fragment.sensor.DoorSensorGroupFragment;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.sensor.DragLayout;

public class DoorSensorActivity extends BaseActivity {

    /**
     * Argument key under which the sensor id is passed to both fragments.
     */
    public static final String ID = "ID";

    MyTitleBar titleBar;
    DragLayout mDray;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_door);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                defaultFinish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        mDray.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                // Sent as a broadcast intent with no extras; receivers registered for
                // REMOVER_MESSAGE react to it.
                DoorSensorActivity.this.sendBroadcast(new Intent("REMOVER_MESSAGE"));
            }
        });
    }

    @Override
    protected void inits() {
        // Both sensor_info and esi_Device_Info must be present, since they are cast and
        // dereferenced without checks.
        Bundle bundle = getIntent().getExtras();
        SensorDetailsInfo info = (SensorDetailsInfo) bundle
                .getSerializable("sensor_info");
        titleBar.setAppTitle(StaticUtils.getSensorName(mContext, info.getFirstTowID(), info.getName(), info.getState()));
        DeviceInfo deviceInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        DoorSensorFragment sensorFragment = new DoorSensorFragment();
        // The intent's own extras bundle gets sn and ID added and is then set as the arguments of
        // both fragments, so the two share one Bundle object.
        bundle.putString("sn", deviceInfo.getSn());
        bundle.putString(ID, info.getId());
        sensorFragment.setArguments(bundle);
        DoorSensorGroupFragment groupFragment = new DoorSensorGroupFragment();
        groupFragment.setArguments(bundle);
        // Both fragments go into their own containers in a single transaction.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.door_fl, sensorFragment)
                .add(R.id.door_group_fl, groupFragment)
                .commit();
    }

}
