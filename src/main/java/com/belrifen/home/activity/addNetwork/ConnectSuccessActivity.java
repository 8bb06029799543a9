/*
 * Shows the success screen after a device joins the network. Back returns to MainFragmentActivity,
 * and the bottom button opens ModifyDeviceSettingActivity with the incoming extras plus
 * modify_device set to 1000.
 */
package com.belrifen.home.activity.addNetwork;

import android.content.Intent;
import android.os.Bundle;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;

public class ConnectSuccessActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_connect_success);
    }

    @Override
    protected void inits() {

    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = findViewById(R.id.connect_success_titleBar);
        myTitleBar.initViewsVisible(false, false, false, true, false, false);
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    /**
     * Runs onBackPressed first, which already starts MainFragmentActivity, and then starts
     * ModifyDeviceSettingActivity. The intent's extras must be non-null for putInt to work.
     */
    public void onClick() {
        onBackPressed();
        Bundle bundle = getIntent().getExtras();
        bundle.putInt("modify_device", 1000);
        startActivity(ModifyDeviceSettingActivity.class, bundle);
    }

    /**
     * Unlike the other screens here, this does not call defaultFinish; it starts
     * MainFragmentActivity with CLEAR_TOP and SINGLE_TOP and then plays the exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(this, MainFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        StaticUtils.exitAnimation(this);
    }
}
