/*
 * Edits a camera's do-not-disturb push setting: it shows the period received in a PushStatus
 * extra, lets the user pick a new period in another screen, and sends the result to the server.
 * Times arrive as minutes of the day and are shifted by an hour offset from
 * StaticUtils.getZoneOff1 for display; on saving, setPushStatus reverses that shift through
 * turnPositive. The hour and minute fields are the shared state between loading, the picker result
 * and the save request. A successful save closes the screen.
 */
package com.belrifen.home.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.common.DisturbPeriodActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.camera.PushStatus;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送设置
 */

public class CameraPushStatusSettingActivity extends BaseActivity {

    MyTitleBar titleBar;
    ToggleButton mFwdndTb;
    TextView mFwdndTimeTv;
    RelativeLayout mFwdndTimeRl;
    View mFwdndArrow;

    private DeviceInfo mDeviceInfo;

    /**
     * Hour offset added to the received times for display; kept in the range 0 to 23 once a
     * PushStatus is loaded, and still 0 if none was passed.
     */
    private int dstOffset;
    /**
     * Start and end of the period as shown on screen; they are what the picker receives and what
     * save converts back.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_push_status_setting);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.message_setting));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> setPushStatus());
    }

    @Override
    protected void inits() {
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        PushStatus pushStatus = (PushStatus) getIntent().getParcelableExtra("PUSH_STATUS");
        if (pushStatus != null) {
            mFwdndTb.setToggle(pushStatus.getEn() == 1);
            dstOffset = StaticUtils.getZoneOff1();
            // A negative offset is moved into 0 to 23, so the modulo below never produces a
            // negative hour.
            if (dstOffset < 0) {
                dstOffset = dstOffset + 24;
            }
            // The time list holds start at index 0 and end at index 1, in minutes. Example: offset
            // -5 becomes 19, and start 120 gives (19 + 2) % 24 = 21, minute 0, shown as 21:00.
            int start = (Integer) pushStatus.getTime().get(0);
            startHour = (dstOffset + start / 60) % 24;
            startMin = start % 60;
            int end = (Integer) pushStatus.getTime().get(1);
            endHour = (dstOffset + end / 60) % 24;
            endMin = end % 60;
            mFwdndTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin));
            // The period row and its arrow start out matching the loaded toggle state, and the
            // listener keeps them in step afterwards.
            if (mFwdndTb.getToggleOn()) {
                mFwdndTimeRl.setVisibility(View.VISIBLE);
                mFwdndArrow.setVisibility(View.VISIBLE);
            } else {
                mFwdndTimeRl.setVisibility(View.GONE);
                mFwdndArrow.setVisibility(View.GONE);
            }
            mFwdndTb.setOnToggleChanged(on -> {
                mFwdndTimeRl.setVisibility(on ? View.VISIBLE : View.GONE);
                mFwdndArrow.setVisibility(on ? View.VISIBLE : View.GONE);
            });
        }
    }

    @OnClick({R.id.ipc_push_fwdnd_time_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ipc_push_fwdnd_time_rl:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("startHour", startHour);
                bundle.putInt("startMin", startMin);
                bundle.putInt("endHour", endHour);
                bundle.putInt("endMin", endMin);
                intent.putExtras(bundle);
                intent.setClass(this,
                        DisturbPeriodActivity.class);
                startActivityForResult(intent, 1);
                StaticUtils.enterAnimation(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data, for example when the picker is left without returning anything, keeps
        // the current period. Extras that are missing read as 0.
        if (data == null) {
            return;
        }
        if (requestCode == 1 || resultCode == RESULT_OK) {
            startHour = data.getIntExtra("startHour", 0);
            startMin = data.getIntExtra("startMin", 0);
            endHour = data.getIntExtra("endHour", 0);
            endMin = data.getIntExtra("endMin", 0);
            mFwdndTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin));
        }
    }

    /**
     * 设置消息推送
     */
    public void setPushStatus() {
        RequestClient.setCameraPush(mContext, mDeviceInfo.getSn(), mFwdndTb.getToggleOn() ? 1 : 0,
                turnPositive((startHour - dstOffset) * 60) + startMin,
                turnPositive((endHour - dstOffset) * 60) + endMin,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(mContext, result)) {
                            onBackPressed();
                        }
                    }
                });
    }

    /**
     * 转化为0~1440之间的数
     */
    private int turnPositive(int value) {
        if (value < 0) {
            return value + 1440;
        } else if (value > 1440) {
            return value - 1440;
        } else {
            return value;
        }
    }
}
