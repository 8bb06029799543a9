/*
 * Lists the sensor entries a scene action can target and hands the selected one to a follow-up
 * screen. Entries come from the device's sensor details, keeping those with first ID 227 that are
 * not yet chosen. A guard-mode entry is put first when the alarm is not chosen. A result code 1
 * from the follow-up screen is forwarded unchanged to this screen's caller, and this screen then
 * closes, so the chosen action travels back through both screens.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SceneAddActionsSensorDetailActivity extends BaseActivity {

    @BindView(R.id.actions_detail_title)
    MyTitleBar titleBar;
    @BindView(R.id.actions_detail_sensor_lv)
    ListView mLv;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));

        titleBar.setOnLeftButtonClickListener(v -> finish());
    }

    @Override
    protected void inits() {
        DeviceInfo device = (DeviceInfo) getIntent().getSerializableExtra("devices");
        titleBar.setAppTitle(device.getName());

        List<SensorDetailsInfo> list = device.getSensorDetailsInfo().getSensorDetailsInfos();
        List<SensorDetailsInfo> items = new ArrayList<>();
        for (SensorDetailsInfo item : list) {
            if (item.getFirstTowID() == 227 && !item.isChoose()) {
                items.add(item);
            }
        }

        if (!device.getSensorDetailsInfo().isAlarmChoose()) {
            // The guard entry carries only a name; its other fields keep their defaults when
            // passed on.
            SensorDetailsInfo guard = new SensorDetailsInfo();
            guard.setName(getString(R.string.guard_mode));
            items.add(0, guard);
        }

        CommonAdapter adapter = new CommonAdapter<SensorDetailsInfo>(mContext, items, R.layout.item_language) {
            @Override
            public void convert(ViewHolder holde, SensorDetailsInfo s) {
                // The middle divider goes on every row but the last, and the bottom divider on the
                // last only; with three items, rows 0 and 1 get the middle line and row 2 the
                // bottom one.
                int position = holde.getPosition();
                holde.setText(R.id.item_language_name_tv, s.getName());

                ImageView state = holde.getView(R.id.item_language_tick_iv);
                state.setImageResource(R.drawable.ic_arrow_right);

                holde.setVisible(R.id.item_language_middle_line, items.size() - 1 != position);
                holde.setVisible(R.id.item_language_bottom_line, items.size() - 1 == position);
            }
        };
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener((parent, v, position, id) -> {
            // items is the list the adapter shows, so the click position indexes it directly,
            // guard entry included.
            startDetailActivity(device, SceneAddActionsSensorDetailNextActivity.class, items.get(position));
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled follow-up screen, leaves this list open.
        if (requestCode == 1) {
            if (resultCode == 1) {
                setResult(1, data);
                onBackPressed();
            }
        }
    }

    private void startDetailActivity(DeviceInfo deviceInfo, Class cls, SensorDetailsInfo info) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);

        Bundle bundle = new Bundle();
        bundle.putSerializable("devices", deviceInfo);
        bundle.putSerializable("SENSOR_DETAILS_INFO", info);
        intent.putExtras(bundle);

        // Request code 1 ties the follow-up screen's result to onActivityResult.
        startActivityForResult(intent, 1);
        StaticUtils.enterAnimation(this);
    }

}
