/*
 * Lets the user pick a ring sound for an alarm and returns the choice to the caller. The list
 * opens on the SPK index from the intent. Tapping a row asks the device with the "sn" serial to
 * play that sound, and only a successful play marks the row as chosen. The title bar's confirm
 * button returns the chosen row as SPK.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.sensor.GuardModeChooseRingListAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockModeRingActivity extends BaseActivity {
    MyTitleBar titleBar;
    ListView mLv;

    private GuardModeChooseRingListAdapter mAdapter;

    //关闭加载框
    private Handler mHandler = new Handler(message -> {
        // Any message closes the loading dialog; playVoice sends one 500 ms after a successful
        // preview.
        Tip.closeLoadDialog();
        return false;
    });

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.guard_lain));
        titleBar.setRightTitle(getString(R.string.ok));

        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            // Row 0 is returned as 0 and row n as n + 1, so row 2 gives SPK 3; the caller's own
            // intent is reused as the result.
            bundle.putInt("SPK", mAdapter.getItem() == 0 ? 0 : (mAdapter.getItem() + 1));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            defaultFinish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvents();
        inits();
    }

    @Override
    protected void inits() {
        int spk = getIntent().getIntExtra("SPK", 0);
        String[] ringList = getResources().getStringArray(R.array.sensor_ring);
        // An SPK past the end of the ring list falls back to row 0; with five rings, 7 becomes 0.
        spk = spk < ringList.length ? spk : 0;
        initList(ringList, spk);
    }

    private void initList(final String[] ringList, int position) {
        mAdapter = new GuardModeChooseRingListAdapter(this, ringList, position);
        mLv.setAdapter(mAdapter);
    }

    private void initEvents() {
        mLv.setOnItemClickListener((adapterView, view, i, l) -> playVoice(getIntent().getStringExtra("sn"), i));
    }

    private void playVoice(final String sn, final int spk) {
        // Row 0 is sent to the device as 255 and row n as n + 1, so row 3 plays sound 4.
        RequestClient.setPreDepositSound(mContext, sn, spk == 0 ? 255 : (spk + 1), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    mAdapter.chooseItem(spk);
                    mHandler.sendEmptyMessageDelayed(1, 500);
                }
            }

        });
    }

}
