/*
 * Lists the sensor types that can be added to a device. When one is tapped, it calls
 * editProbeManage for that device's serial, and only on success opens AddNewSensorActivity with
 * the chosen type index and the same DeviceInfo. init takes the device from the launching intent
 * and registers a receiver, so a "GO_CHOOSE_ACTIVITY" broadcast closes this screen; onDestroy
 * unregisters it. Nine tiles map to indexes 0 through 8 in onClick, and the index reaches the next
 * screen only through the bundle.
 */
package com.belrifen.home.activity.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAddNewSensorDeviceActivity extends BaseActivity {

    @BindView(R.id.choose_sensor_titleBar)
    MyTitleBar titleBar;

    @BindView(R.id.choose_motion)
    RelativeLayout mMotion;

    @BindView(R.id.choose_door)
    RelativeLayout mDoor;

    @BindView(R.id.choose_smoke)
    RelativeLayout mSmoke;

    @BindView(R.id.choose_door_bell)
    RelativeLayout mDoorBell;

    @BindView(R.id.choose_humid)
    RelativeLayout mHumid;

    @BindView(R.id.choose_flood)
    RelativeLayout mFlood;

    private DeviceInfo mInfo;

    /**
     * Lets other screens close this one by broadcasting the action, and any other action is
     * ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("GO_CHOOSE_ACTIVITY")){
                defaultFinish();
            }
        }
    };

    /**
     * Bundle key under which addProbe passes the chosen type index.
     */
    public static final String POSITION = "POSITION";

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_choose_add_new_sensor_device);
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false,
                true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.choose_sensor_device));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in init; unregistering a receiver that was never registered
        // throws, so the two calls must stay together.
        unregisterReceiver(mReceiver);
    }

    @OnClick({R.id.choose_motion, R.id.choose_door, R.id.choose_smoke,
            R.id.choose_door_bell, R.id.choose_humid, R.id.choose_flood,
            R.id.choose_smart_bulb_rl, R.id.choose_remote_control_rl,
            R.id.choose_strobe_siren_rl})
    public void onClick(View v) {
        // Each tile yields a fixed index, e.g. tapping the flood tile passes 5, and an id outside
        // this list does nothing.
        switch (v.getId()) {
            case R.id.choose_motion:
                addProbe(0);
                break;

            case R.id.choose_door:
                addProbe(1);
                break;

            case R.id.choose_smoke:
                addProbe(2);
                break;

            case R.id.choose_door_bell:
                addProbe(3);
                break;

            case R.id.choose_humid:
                addProbe(4);
                break;

            case R.id.choose_flood:
                addProbe(5);
                break;

            case R.id.choose_smart_bulb_rl:
                addProbe(6);
                break;

            case R.id.choose_remote_control_rl:
                addProbe(7);
                break;

            case R.id.choose_strobe_siren_rl:
                addProbe(8);
                break;
        }
    }

    protected void init(){
        // The extras must hold the device under this key, because addProbe later reads its serial.
        mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");

        final IntentFilter filter = new IntentFilter();
        filter.addAction("GO_CHOOSE_ACTIVITY");
        registerReceiver(mReceiver, filter);
    }

    /**
     * 添加探针
     *
     * @param position 0移动 1门窗 2烟雾 3门铃 4湿度 5水泛 6灯泡 7遥控 8信号灯
     */
    private void addProbe(final int position) {
        // Sends the same 0 and empty string for every type, since the chosen position is not part
        // of the request; only a successful reply moves on, so a failure leaves the user on this
        // screen.
        RequestClient.editProbeManage(mContext, mInfo.getSn(), 0, "", new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(POSITION, position);
                    bundle.putSerializable("esi_Device_Info", mInfo);
                    // The DeviceInfo is forwarded under the same key this screen read it from.
                    startActivity(AddNewSensorActivity.class, bundle);
                    StaticUtils.enterAnimation(mContext);
                }
            }
        });
    }
}
