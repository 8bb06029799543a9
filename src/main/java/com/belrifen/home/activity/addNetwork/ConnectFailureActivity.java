/*
 * Lists likely causes after a failed network setup, choosing the title and detail string arrays by
 * the add-net type that DeviceUtil derives from the sn extra. Tapping a row opens
 * AddNetErrorInfoActivity with that row's title and its key and value texts. Retry sends the
 * incoming intent back to ConnectWlanActivity or AddNetWorkActivity, the AP button sends it to
 * SwitchConnectActivity, and back returns to ChooseSmartDeviceActivity.
 */
package com.belrifen.home.activity.addNetwork;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;

import java.util.Arrays;
import java.util.List;

public class ConnectFailureActivity extends BaseActivity {
    /**
     * Bound by ConnectFailureActivity_ViewBinding; buttonVis hides mApBt and mLine.
     */
    ListView mLv;
    TextView mRetryBt;
    TextView mApBt;
    View mLine;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_connect_failure);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = findViewById(R.id.connect_failure_titleBar);
        myTitleBar.initViewsVisible(true, false, false, false, false, false);
        myTitleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        String sn = getIntent().getStringExtra("sn");
        int deviceAddNetType = DeviceUtil.Companion.getDeviceAddNetType(sn);

        int titleId, infoId;
        // 3: camera, 0: AP mode, others: easylink
        switch (deviceAddNetType) {
            case 3:
                titleId = R.array.ipcAddNetTitleErrorArray;
                infoId = R.array.ipcAddNetErrorArray;
                // The AP button and its divider are hidden for types 3 and 0, so only the default
                // path keeps them.
                buttonVis();
                break;
            case 0:
                titleId = R.array.apAddNetTitleErrorArray;
                infoId = R.array.apAddNetErrorArray;
                buttonVis();
                break;
            default:
                titleId = R.array.easylinkAddNetTitleErrorArray;
                infoId = R.array.easylinkAddNetErrorArray;
                break;
        }
        // The detail array holds two entries per title, a key and then a value, so it needs twice
        // as many entries as the title array.
        List<String> list = Arrays.asList(getResources().getStringArray(titleId));
        List<String> list2 = Arrays.asList(getResources().getStringArray(infoId));

        CommonAdapter<String> mAdapter = new CommonAdapter<String>(mContext, list, R.layout.item_add_net_failure) {
            @Override
            public void convert(ViewHolder holder, String info) {
                int position = holder.getPosition();
                holder.setText(R.id.item_add_net_failure_type_tv, info);
                // True for every row except the last, so the middle divider appears between rows
                // and the bottom divider only under the last row; with 4 rows, position 3 shows
                // the bottom line.
                boolean isBottom = list.size() - 1 != position;
                holder.setVisible(R.id.item_add_net_failure_middle_line, isBottom);
                holder.setVisible(R.id.item_add_net_failure_bottom_line, !isBottom);

            }
        };
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener((adapterView, view, i, l) -> {
            //进入错误信息界面
            Intent intent = new Intent();
            intent.putExtra("title", list.get(i));
            // Row i reads details 2i and 2i+1, so row 1 takes entries 2 and 3.
            intent.putExtra("key", list2.get(2 * i));
            intent.putExtra("value", list2.get(2 * i + 1));
            intent.setClass(this, AddNetErrorInfoActivity.class);
            startActivity(intent);
            StaticUtils.enterAnimation(this);
        });
    }

    private void buttonVis() {
        mApBt.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.failure_retry) {
            // Reusing the incoming intent carries all of its extras, including sn, back to the
            // retry screen; type 0 goes to ConnectWlanActivity.
            Intent intent = getIntent();
            String sn = intent.getStringExtra("sn");
            int addNetType = DeviceUtil.Companion.getDeviceAddNetType(sn);
            intent.setClass(mContext, addNetType == 0 ? ConnectWlanActivity.class : AddNetWorkActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            defaultFinish();
        } else if (view.getId() == R.id.failure_ap) {
            // The incoming intent and its extras also go to SwitchConnectActivity.
            Intent intent = getIntent();
            String sn = intent.getStringExtra("sn");
            intent.putExtra("sn", sn);
            intent.setClass(mContext, SwitchConnectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            defaultFinish();
        }
    }

    /**
     * Returns true for every key, so back goes through onBackPressed and other keys are consumed
     * without default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(mContext, ChooseSmartDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        defaultFinish();
    }
}
