/*
 * Lists a power strip's ports with a tick on each selected one and lets the user toggle them,
 * never leaving none selected. The port flags arrive in the launching intent, are changed in place
 * on each tap and go back to the caller with result code 101 when the screen is left by back key
 * or title bar.
 */
package com.belrifen.home.activity.plug;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class RandomPortsSettingActivity extends BaseActivity {
    MyTitleBar titleBar;
    ListView mRandomPortsLv;
    private DeviceInfo mDeviceInfo;
    /**
     * One 0/1 flag per port, index-aligned with the device's port names and icon names.
     */
    List<Integer> mPorts;
    @Override
    protected void inits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        mPorts = bundle.getIntegerArrayList("portList");
        mDeviceInfo = (DeviceInfo)bundle. getSerializable("esi_Device_Info");
        // Without device info the list gets no adapter, and back returns the port list unchanged.
        if (mDeviceInfo == null) {
            return;
        }
        CommonAdapter<Integer> adapter = new CommonAdapter<Integer>(this, mPorts, R.layout.item_reboot) {
            @Override
            public void convert(ViewHolder holder, Integer port) {
                // Name and icon are taken by row position, so the port name and icon name lists
                // must be at least as long as mPorts.
                holder.setText(R.id.item_reboot_name, mDeviceInfo.getPname().get(holder.getPosition()));
                holder.setImageResource(R.id.item_reboot_icon, StaticUtils.getIdByName(mDeviceInfo.getPowerPlugInfo().getpIconNameList().get(holder.getPosition())));
                holder.setVisible(R.id.item_reboot_tick,port==1);
            }
        };
        mRandomPortsLv.setAdapter(adapter);
        mRandomPortsLv.setOnItemClickListener((parent, view, position, id) -> {
            // Flips the tapped port between 0 and 1.
            mPorts.set(position, (Integer) adapter.getItem(position) == 1 ? 0 : 1);
            // If that left no port on, the tap is undone: [0,1,0] tapped at index 1 would become
            // all zeros, so index 1 is set back to 1 and the list is not refreshed.
            if (!mPorts.contains(1)) {
                mPorts.set(position, 1);
            } else {
                adapter.setData(mPorts);
            }
            ILogger.e(mPorts.toString());
        });

    }

    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        mIntent.setClass(mContext, RandomPortsSettingActivity.class);
        bundle.putIntegerArrayList("portList", (ArrayList<Integer>) mPorts);
        mIntent.putExtras(bundle);
        // Result code 101 is what the caller checks before reading portList.
        setResult(101, mIntent);
        finish();
        StaticUtils.exitAnimation(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also returns the current selection to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_random_ports_setting);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, false);
        titleBar.setAppTitle(getString(R.string.ports));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }
}
