/*
 * Shows a grid of device types for network setup and opens AddNetWorkActivity with the chosen
 * DeviceSnInfo. inits reads the requested device type and the country, builds the list from the
 * application's device entries, and attaches the adapter. Each cell shows the device name with an
 * icon that is looked up by name among the drawable resources.
 */
package com.belrifen.home.activity.addNetwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.GridView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.bean.DeviceSnInfo;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChooseSmartDeviceActivity extends BaseActivity {
    MyTitleBar mTitleBar;
    GridView currentGv;

    private List<DeviceSnInfo> data;
    private int mCountry;
    private CommonAdapter<DeviceSnInfo> mCurrentAdapter;
    private List<DeviceSnInfo> mCurrentList;
    /**
     * Taken from the getDeviceType extra, or 101 when the extra is absent; only the filtered path
     * of getData reads it.
     */
    int mDeviceType = 0;
    static final String DEVICE_TYPE = "getDeviceType";

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_choose_smart_device);
    }

    @Override
    protected void setTitleBar() {
        //设置标题和左侧按钮的图片和事件
        mTitleBar.initViewsVisible(true, true, false, false, false, true);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        mTitleBar.setAppTitle(getString(R.string.choose_devices_type));
        mTitleBar.setOnLeftButtonClickListener(view -> onBackPressed());

    }

    @Override
    protected void inits() {
        Intent intent = getIntent();
        mDeviceType = intent.getIntExtra(DEVICE_TYPE, 101);

        mTitleBar.setAppTitle(getString(R.string.choose_devices_type));
        mCountry = StaticUtils.getCountry(getResources());

        // Passing true keeps every entry, so mCountry and mDeviceType do not affect this grid.
        mCurrentList = getData(true);

        initAdapter();
    }

    private void initAdapter() {
        mCurrentAdapter = new CommonAdapter<DeviceSnInfo>(mContext, mCurrentList, R.layout.item_smart_device_list) {
            @Override
            public void convert(ViewHolder holder, DeviceSnInfo deviceSnInfo) {
                holder.setText(R.id.device_list_name, deviceSnInfo.deviceName);

                try {
                    // Reflection turns imagePath into a drawable id. A name with no matching
                    // drawable field throws, and the cell then gets no new icon.
                    int id = R.drawable.class.getDeclaredField(deviceSnInfo.imagePath).getInt(null);
                    holder.setTextViewCompoundDrawablesWithIntrinsicBounds(R.id.device_list_name, null,
                            ContextCompat.getDrawable(mContext, id), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        currentGv.setAdapter(mCurrentAdapter);
        currentGv.setOnItemClickListener((adapterView, view, i, l) -> {
            //跳转到连接某个路由器界面
            DeviceSnInfo deviceSnInfo = mCurrentAdapter.getItem(i);
            Bundle bundle = new Bundle();
            bundle.putSerializable("deviceSnInfo", deviceSnInfo);
            startActivity(AddNetWorkActivity.class, bundle);
        });
    }

    //拿到要录入的设备完整的sn码
    private List<DeviceSnInfo> getData(boolean current) {
        // The application's list is fetched once and cached in data for later calls.
        if (data == null) {
            data = ((MyApplication) getApplication()).getDeviceSnInfos();
        }
        List<DeviceSnInfo> slots = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DeviceSnInfo deviceSnInfo = data.get(i);
            if (current) {
                slots.add(deviceSnInfo);
            } else {
                // In filtered mode an entry is kept only if its country, its type and uiShow == 1
                // all match; for example, a matching country with uiShow 0 is skipped.
                if (mCountry != deviceSnInfo.county) {
                    continue;
                }
                if (deviceSnInfo.deviceType != mDeviceType) {
                    continue;
                }
                if (deviceSnInfo.uiShow != 1) {
                    continue;
                }
                slots.add(deviceSnInfo);
            }
        }
        return slots;
    }
}
