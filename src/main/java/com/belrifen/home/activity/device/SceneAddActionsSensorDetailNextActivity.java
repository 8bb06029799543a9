/*
 * Lets the user pick the action a scene performs on a sensor device: an alert on/off choice, or
 * for one kind of action a light open/close/cut choice with a brightness slider. inits builds or
 * restores a SceneActionBean from the intent, shows one section and preselects from its switchX.
 * The row clicks and the slider then edit that same bean, and eventSave hands it back to the
 * caller. Selection and stored value stay in step because each visibility helper also writes
 * switchX.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.view.MyTitleBar;

public class SceneAddActionsSensorDetailNextActivity extends BaseActivity {

    MyTitleBar titleBar;
    ImageView mOpenAlertIv;
    ImageView mCloseAlertIv;
    LinearLayout mAlertLy;
    ImageView mOpenLightIv;
    ImageView mCloseLightIv;
    ImageView mCutLightIv;
    LinearLayout mLightLy;
    SeekBar mBrightBar;
    RelativeLayout mBrightnessRl;
    /**
     * The action under edit, shared by inits, the click handlers, the slider listener and
     * eventSave.
     */
    private SceneActionBean mDoBean;
    private SensorDetailsInfo mSensorDetailsInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_sensor_next);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> finish());
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        // The devices and SENSOR_DETAILS_INFO extras are read without null checks, so callers must
        // supply them; scene_action is optional and marks an existing action.
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        mSensorDetailsInfo = (SensorDetailsInfo) getIntent().getSerializableExtra("SENSOR_DETAILS_INFO");
        mDoBean = getIntent().getParcelableExtra("scene_action");
        titleBar.setAppTitle(deviceInfo.getName());
        // A new action targets the device's sn and takes the sensor's id only when it is
        // non-empty, which decides below which section shows.
        if (mDoBean == null) {
            mDoBean = new SceneActionBean();
            mDoBean.setTagsn(deviceInfo.getSn());
            if (!TextUtils.isEmpty(mSensorDetailsInfo.getId())) {
                mDoBean.setId(mSensorDetailsInfo.getId());
            }
        }

        if (TextUtils.isEmpty(mDoBean.getId())) {// without an id only the alert options are shown
            mLightLy.setVisibility(View.GONE);
            // Any switchX other than 1 selects close, and setAlertVisibility then stores 0.
            if (mDoBean.getSwitchX() == 1) {
                setAlertVisibility(View.VISIBLE, View.GONE);
            } else {
                setAlertVisibility(View.GONE, View.VISIBLE);
            }
        } else {
            // Only a getFirstTowID() of 227 prefills the light section; another value with a
            // non-empty id leaves both sections as laid out.
            if (mDoBean.getFirstTowID() == 227) {
                mAlertLy.setVisibility(View.GONE);
                // switchX 1 selects open, 3 selects cut, anything else selects close, stored as 0.
                if (mDoBean.getSwitchX() == 1) {
                    setLightVisibility(View.VISIBLE, View.GONE, View.GONE);
                } else if (mDoBean.getSwitchX() == 3) {
                    setLightVisibility(View.GONE, View.GONE, View.VISIBLE);
                } else {
                    setLightVisibility(View.GONE, View.VISIBLE, View.GONE);
                }
                mBrightBar.setProgress(mDoBean.getData());
            }
        }
        // Registered after the setProgress above, so that call does not write back; each later
        // change is stored as the action's data.
        mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDoBean.setData(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Called by the binding's click listeners; each case moves the selection and, through the
     * helpers, the stored switchX.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actions_open_alert_rl:
                setAlertVisibility(View.VISIBLE, View.GONE);
                break;
            case R.id.actions_close_alert_rl:
                setAlertVisibility(View.GONE, View.VISIBLE);
                break;
            case R.id.actions_open_light_rl:
                setLightVisibility(View.VISIBLE, View.GONE, View.GONE);
                break;
            case R.id.actions_close_light_rl:
                setLightVisibility(View.GONE, View.VISIBLE, View.GONE);
                break;
            case R.id.actions_cut_light_rl:
                setLightVisibility(View.GONE, View.GONE, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the bean with result code 1; the back arrow finishes with no result.
     */
    private void eventSave() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scene_action", mDoBean);
        intent.putExtras(bundle);
        setResult(1, intent);
        onBackPressed();
    }

    /**
     * 0 is View.VISIBLE, so showing the open mark stores switchX 1 and showing the close mark
     * stores 0.
     */
    private void setAlertVisibility(int open, int close) {
        mOpenAlertIv.setVisibility(open);
        mCloseAlertIv.setVisibility(close);
        mDoBean.setSwitchX(open == 0 ? 1 : 0);
    }

    /**
     * The first visible argument decides switchX: open 1, close 0, otherwise 3. The brightness row
     * follows the open mark, so brightness is adjustable only while open is chosen.
     */
    private void setLightVisibility(int open, int close, int cut) {
        mOpenLightIv.setVisibility(open);
        mCloseLightIv.setVisibility(close);
        mCutLightIv.setVisibility(cut);
        mBrightnessRl.setVisibility(open);
        if (open == 0) {
            mDoBean.setSwitchX(1);
        } else if (close == 0) {
            mDoBean.setSwitchX(0);
        } else {
            mDoBean.setSwitchX(3);
        }
    }
}
