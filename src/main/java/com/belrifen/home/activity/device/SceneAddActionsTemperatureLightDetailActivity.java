/*
 * Edits the scene action for a color-temperature light: a power choice picked on a separate screen
 * and, while power is not the first entry, a color or lighting effect picked on a theme screen.
 * inits builds or restores a SceneActionBean, filling a new one's color and brightness from the
 * device's cached light state or, when that cache has no sn, from a network query. Results from
 * the two picker screens land in onActivityResult, which updates the bean and the swatch.
 * eventSave turns the power index back into a switchX and returns the bean.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.colorLight.ChooseThemeActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.bean.colorLight.wifilightScheduleInfo;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewNum;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SceneAddActionsTemperatureLightDetailActivity extends BaseActivity {

    MyTitleBar titleBar;
    TextView mPower;
    TextView mColor;
    RelativeLayout mColorRl;

    private int temperatureValue;
    private int colorValue;
    private int delayTime;
    private PickerViewNum numPv;
    private int[] temperatureValueArray;
    private List<String> powers;
    private SceneActionBean mDoBean;
    private WifiLightInfo mWifiInfo;
    /**
     * True when no scene_action extra was passed; a late network reply overwrites color and
     * brightness only for a new action.
     */
    private boolean isAdd;
    /**
     * Index into powers: switchX 0 and 1 map to themselves and switchX 3 maps to 2.
     */
    private int pos;
    private int color;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_temperature_light);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> {
            defaultFinish();
        });
        titleBar.setOnRightButtonClickListener(view -> {
            eventSave();
        });
    }

    @Override
    protected void inits() {
        // devices is required and its WifiLightInfo is read without a null check.
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
        mDoBean = getIntent().getParcelableExtra("scene_action");
        titleBar.setAppTitle(deviceInfo.getName());
        temperatureValueArray = getResources().getIntArray(R.array.temperatureColorArray);
        powers = Arrays.asList(getResources().getStringArray(R.array.addActionsTemperatureLightPowerArray));
        mWifiInfo = deviceInfo.getWifiLightInfo();

        if (mDoBean == null) {
            isAdd = true;
            mDoBean = new SceneActionBean();
            String sn = deviceInfo.getSn();
            mDoBean.setTagsn(sn);
            // An empty sn on the cached state means no usable state, so it is fetched; the reply
            // arrives after this method has painted the swatch.
            if (TextUtils.isEmpty(mWifiInfo.getSn())) {
                queryWifiLightNowData(sn);
            } else {
                WifiLightInfo.DataBeanX beanX = mWifiInfo.getData();
                color = beanX.getColor();
                mDoBean.setColor(beanX.getColor());
                mDoBean.setBr(beanX.getBr());
            }
        } else {
            isAdd = false;
            if (TextUtils.isEmpty(mWifiInfo.getSn())) {
                queryWifiLightNowData(mDoBean.getTagsn());
            }
        }
        // Worked case: a saved switchX of 3 gives pos 2, the third power label; eventSave maps 2
        // back to 3.
        pos = mDoBean.getSwitchX();
        if (pos == 3) {
            pos = 2;
        }
        mPower.setText(powers.get(pos));
        // The color row accepts clicks only while power is not the first entry.
        mColorRl.setEnabled(pos != 0 ? true : false);
        color = mDoBean.getColor();
        // A top byte of exactly 1 is swapped for full opacity before drawing; other values are
        // drawn as stored.
        if (color >> 24 == 1) {
            color = togetLocaluseColor(color);
        } else color = mDoBean.getColor();
        mColor.setBackgroundDrawable(StaticUtils.changeToCorner(color, mContext));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Power picker result: pos is stored in switchX as the raw index until eventSave converts
        // it, and a pos of 0 greys the swatch instead of showing the color.
        if (requestCode == 35 && resultCode == RESULT_OK) {
            pos = data.getIntExtra("pos", 0);
            mDoBean.setSwitchX(pos);
            mPower.setText(powers.get(pos));
            mColorRl.setEnabled(pos != 0 ? true : false);
            {
                if (pos == 0) {
                    mColor.setBackgroundDrawable(StaticUtils.changeToCorner(getResources().getColor(R.color.gray_round), mContext));
                } else {
                    color = mDoBean.getColor();
                    if (color >> 24 == 1) {
                        color = togetLocaluseColor(mDoBean.getColor());
                    } else color = mDoBean.getColor();
                    mColor.setBackgroundDrawable(StaticUtils.changeToCorner(color, mContext));
                }
            }

        } else if (6911 == requestCode && resultCode == 6922) {
            wifilightScheduleInfo.DataBeanM.RuleBean ruleBean = (wifilightScheduleInfo.DataBeanM.RuleBean) data.getSerializableExtra("guizebean");
            mDoBean.setColor(ruleBean.getColor());
            mDoBean.setBr(ruleBean.getBr());
            mDoBean.setEffect(ruleBean.getEffect());
            if (ruleBean.getEffect() == 0) {
                color = mDoBean.getColor();
                if (color >> 24 == 1) {
                    color = togetLocaluseColor(mDoBean.getColor());
                } else color = mDoBean.getColor();
                mColor.setBackgroundDrawable(StaticUtils.changeToCorner(color, mContext));
            } else {
                int modeState = ruleBean.getEffect();
                setanotherPic(modeState);

            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Seeds the theme screen with the light's sn, the LongX and Lat values of the cached
            // light data, and the action's brightness and color.
            case R.id.action_temperature_color_rl:

                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("sn", mDoBean.getTagsn());
                wifilightScheduleInfo.DataBeanM.RuleBean ruleBean = new wifilightScheduleInfo.DataBeanM.RuleBean();
                wifilightScheduleInfo.DataBeanM.RuleBean.DataBean data = new wifilightScheduleInfo.DataBeanM.RuleBean.DataBean();
                // mWifiInfo may still be the cached state if the query has not returned; its data
                // and nested data must be present.
                WifiLightInfo.DataBeanX dbx = mWifiInfo.getData();

                data.setLongX(dbx.getData().getLongX());
                data.setLat(dbx.getData().getLat());
                ruleBean.setData(data);
                ruleBean.setBr(mDoBean.getBr());
                ruleBean.setColor(mDoBean.getColor());

                bundle.putSerializable("guizebean", ruleBean);
                intent1.putExtras(bundle);
                intent1.setClass(mContext, ChooseThemeActivity.class);
                startActivityForResult(intent1, 0x1AFF);
                StaticUtils.enterAnimation(mContext);
                break;
            case R.id.action_temperature_power_rl:
                Intent intent = new Intent();
                // Opens the power list at the current index; the answer returns under request code
                // 35.
                intent.setClass(mContext, AutomationAddActionsTemperatureLightDetailPowerActivity.class);
                intent.putExtra("pos", pos);
                startActivityForResult(intent, 35);
                break;
            default:
                break;
        }
    }

    /**
     * A successful reply replaces mWifiInfo for later color-row clicks; otherwise nothing here
     * changes.
     */
    private void queryWifiLightNowData(String sn) {
        RequestClient.getWifiLightState(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    Gson gson = new Gson();
                    mWifiInfo = gson.fromJson(jsonObject.toString(), WifiLightInfo.class);
                    if (isAdd) {
                        WifiLightInfo.DataBeanX beanX = mWifiInfo.getData();
                        mDoBean.setColor(beanX.getColor());
                        mDoBean.setBr(beanX.getBr());
                    }
                }
            }
        });
    }

    /**
     * Effects 1 to 4 each show a fixed picture; any other value leaves the swatch as it was.
     */
    private void setanotherPic(int modeState) {

        if (modeState == 1) {
            mColor.setBackground(getResources().getDrawable(R.drawable.daylight_bg));
        } else if (modeState == 2) {
            mColor.setBackground(getResources().getDrawable(R.drawable.color_cycle_bg));
        } else if (modeState == 3) {
            mColor.setBackground(getResources().getDrawable(R.drawable.candle_bg));
        } else if (modeState == 4) {
            mColor.setBackground(getResources().getDrawable(R.drawable.strobe_bg));
        }
    }

    private void eventSave() {
        // Turns the list index back into switchX (2 becomes 3) before returning the bean with
        // result code 1.
        mDoBean.setSwitchX(pos == 2 ? 3 : pos);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scene_action", mDoBean);
        intent.putExtras(bundle);
        setResult(1, intent);
        onBackPressed();
    }

    /**
     * Example: 0x01FF8000 has top byte 1, so it becomes 0xFFFF8000, keeping red, green and blue;
     * 0xFFFF8000 shifts to -1 and is returned unchanged.
     */
    private int togetLocaluseColor(int color) {
        if (color >> 24 == 1) {
            return Color.argb(0xff, Color.red(color), Color.green(color), Color.blue(color));
        } else
            return color;
    }
}
