/*
 * Shows a device's serial number, SAK, MAC and IP, all read from the DeviceInfo passed as
 * "esi_Device_Info". When DeviceUtil classifies the serial number as a camera, the MAC and IP rows
 * are hidden and the SAK label is changed to the UID string.
 */
package com.belrifen.home.activity.plug;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.view.MyTitleBar;

public class DevicesAboutActivity extends BaseActivity {
    @BindView(R.id.about_sn_msg_tv)
    TextView aboutSnMsgTv;//SN号
    @BindView(R.id.about_sak_msg_tv)
    TextView aboutSakMsgTv;//SAK
    @BindView(R.id.about_mac_msg_tv)
    TextView aboutMacMsgTv;//MAC
    @BindView(R.id.about_ip_msg_tv)
    TextView aboutIpMsgTv;//IP
    @BindView(R.id.about_sak)
    TextView mSak;
    @BindView(R.id.about_mac_rl)
    RelativeLayout mMacRl;
    @BindView(R.id.about_ip_rl)
    RelativeLayout mIpRl;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_devices_about);
    }

    @Override
    protected void setTitleBar() {
       MyTitleBar titleBar=findViewById(R.id.device_about_titleBar);
       titleBar.initViewsVisible(true,true,false,true,false,true);
       titleBar.setAppTitle(getString(R.string.setting_about));
       titleBar.setLeftIcon(R.drawable.selector_back);
       titleBar.setOnLeftButtonClickListener(v->onBackPressed());
    }

    @Override
    protected void inits() {
       DeviceInfo deviceInfo=(DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        // The device type is worked out from the serial number, not from any stored type field.
        if (DeviceUtil.Companion.getDeviceType(deviceInfo.getSn()) == DeviceType.CAMERA) {
            mMacRl.setVisibility(View.GONE);
            mIpRl.setVisibility(View.GONE);
            // Only the label changes; the value beside it still comes from getSak.
            mSak.setText(getString(R.string.uid));
        }

       // All four values are filled in for every device type, including the rows hidden for
       // cameras.
       aboutSnMsgTv.setText(deviceInfo.getSn());
       aboutSakMsgTv.setText(deviceInfo.getSak());
       aboutMacMsgTv.setText(deviceInfo.getMac());
       aboutIpMsgTv.setText(deviceInfo.getIp());
    }
}
