/*
 * Lets the user pick one condition for a single sensor and returns it as an IfBean. inits reads
 * the sensor and an optional existing IfBean from the intent. It builds the rows through
 * initValue, which also picks the initially selected row, and hands both to the adapter. Tapping a
 * row records the choice, and for sensor IDs with a numeric range it opens a PickerViewNum whose
 * listener writes the picked value into that row. save turns the chosen row and its value into
 * cond and data on mIfBean and returns it with result code 1, which the sensor list screen
 * expects.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.device.AutomationAddConditionSensorDetailAdapter;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.device.AutomationBean;
import com.belrifen.home.bean.device.KeyValueBean;
import com.belrifen.home.constant.SensorType;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewNum;

import java.util.ArrayList;
import java.util.List;

public class AutomationAddConditionSensorDetailActivity extends BaseActivity implements RecyclerListClickListener {

    @BindView(R.id.auto_add_cond_title)
    MyTitleBar titleBar;
    @BindView(R.id.auto_add_cond_rv)
    RecyclerView mRecyclerView;

    private SensorDetailsInfo mSensorInfo;
    private AutomationBean.IfBean mIfBean;
    private List<KeyValueBean> mBeans;
    private AutomationAddConditionSensorDetailAdapter mAdapter;
    /**
     * Index of the selected row in mBeans. save reads it both as the cond and as the row whose
     * value becomes data.
     */
    private int choosePosition;
    /**
     * Each range array is {min, max} for the picker. Element 0 is also the offset that converts
     * between stored values and picker values.
     */
    private final int[] temperatureRange = {-10, 60};
    private final int[] humidityRange = {5, 95};
    private final int[] noiseRange = {30, 130};

    private PickerViewNum numPv;
    /**
     * Selection before the current tap, restored if the picker is cancelled.
     */
    private int lastChoosePosition;
    /**
     * Values for the row that the saved cond does not point at, and for both rows when no IfBean
     * was passed in.
     */
    private final int temperatureDefault = 20, humidityDefault = 60, noiseDefault = 50;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_automation_add_condition);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> save());
    }

    @Override
    protected void inits() {
        Intent intent = getIntent();
        mSensorInfo = (SensorDetailsInfo) intent.getSerializableExtra("devices");
        mIfBean = intent.getParcelableExtra("automation_if_action");
        // A new condition has nothing to save yet, so OK stays hidden until a row or value is
        // picked. An existing one can be confirmed unchanged.
        if (mIfBean == null) {
            mIfBean = new AutomationBean.IfBean();
            titleBar.setRightTvVisibility(false);
        } else titleBar.setRightTvVisibility(true);

        titleBar.setAppTitle(StaticUtils.getSensorName(mContext, mSensorInfo.getFirstTowID(), mSensorInfo.getName(), mSensorInfo.getState()));
        mBeans = new ArrayList<>();
        initValue(mBeans);
        // choosePosition must already be set by initValue here, so the adapter opens with the
        // saved row highlighted.
        mAdapter = new AutomationAddConditionSensorDetailAdapter(mContext, mBeans, mSensorInfo.getFirstTowID(), choosePosition);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
    }

    @Override
    public void onBackPressed() {
        // While the picker is open, back only closes it and the screen stays.
        if (numPv != null && numPv.isShowing()) {
            numPv.dismiss();
            return;
        }
        super.onBackPressed();
    }

    /**
     * RecyclerListClickListener接口
     *
     * @param position list pos
     */
    @Override
    public void onItemClick(int position) {
        choosePosition = position;
        // Saved before the adapter's selection changes, so a cancelled picker can put the
        // highlight back.
        lastChoosePosition = mAdapter.getChoosePosition();
        mAdapter.setChoosePosition(position);

        // One picker is created lazily and reused. Each setNum call replaces its listeners.
        if (numPv == null) numPv = new PickerViewNum(this);
        int value = mBeans.get(position).getValue();
        switch (mSensorInfo.getFirstTowID()) {
            default:
                break;
            case 3:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 228:
                titleBar.setRightTvVisibility(true);
                break;
            case 1:
            case 41:
                // The picker gets the value as an offset from the range minimum. A stored 20 with
                // range {-10, 60} is passed as 30, and the listener adds -10 back.
                setNum(value - temperatureRange[0], temperatureRange[0], temperatureRange[1], "℃");
                break;
            case 2:
            case 42:
                setNum(value - humidityRange[0], humidityRange[0], humidityRange[1], "");
                break;
            case 4:
                setNum(value - noiseRange[0], noiseRange[0], noiseRange[1], "db");
                break;
        }
    }

    /**
     * value is already offset by the caller, and min and max are the raw range ends passed to the
     * picker.
     */
    private void setNum(int value, int min, int max, String units) {
        numPv.setNum(value, min, max);
        numPv.setLabel(units);
        numPv.show();
        numPv.setOnNumSelectListener(lastValue -> {
            switch (mSensorInfo.getFirstTowID()) {
                default:
                    // For IDs without a range the picked value is discarded and stored as 0.
                    lastValue = 0;
                    break;
                case 1:
                case 41:
                    lastValue += temperatureRange[0];
                    break;
                case 2:
                case 42:
                    lastValue += humidityRange[0];
                    break;
                case 4:
                    lastValue += noiseRange[0];
                    break;
            }

            // Writes into the row chosen on this tap. The adapter then gets the same list back to
            // redraw.
            mBeans.get(choosePosition).setValue(lastValue);
            mAdapter.setDataList(mBeans);
            titleBar.setRightTvVisibility(true);
        });
        // Cancelling restores both the field and the adapter highlight to the row chosen before
        // the tap.
        numPv.setOnCancelListener(dialogInterface -> mAdapter.setChoosePosition(choosePosition = lastChoosePosition));
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onSwitch(int position, boolean isOn) {

    }

    private void initValue(List<KeyValueBean> values) {
        // data is read through getShowData, the counterpart of setShowData used in save, so the
        // rows hold display values.
        int data = mIfBean.getShowData(mIfBean.getData());
        int cond = mIfBean.getCond();
        switch (mSensorInfo.getFirstTowID()) {
            default:
                break;
            case 1:
            case 41:
                KeyValueBean valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.temperature_below));
                // A cond of 0 puts the saved value in the below row, and a cond of 1 puts it in
                // the above row. The other row gets the default.
                valueBean1.setValue(cond == 0 ? data : temperatureDefault);
                values.add(valueBean1);

                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.temperature_above));
                valueBean1.setValue(cond == 1 ? data : temperatureDefault);
                values.add(valueBean1);
                break;
            case 2:
            case 42:
                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.humidity_below));
                valueBean1.setValue(cond == 0 ? data : humidityDefault);
                values.add(valueBean1);

                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.humidity_above));
                valueBean1.setValue(cond == 1 ? data : humidityDefault);
                values.add(valueBean1);
                break;
            case 4:
                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.noise_below));
                valueBean1.setValue(cond == 0 ? data : noiseDefault);
                values.add(valueBean1);

                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.noise_above));
                valueBean1.setValue(cond == 1 ? data : noiseDefault);
                values.add(valueBean1);
                break;
            case 20:
                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.someone_moved));
                valueBean1.setValue(0);
                values.add(valueBean1);
                break;
            case 21:
                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.door_window_close));
                valueBean1.setValue(0);
                values.add(valueBean1);

                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.door_window_open));
                valueBean1.setValue(1);
                values.add(valueBean1);
                break;
            case 3:
                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.light_dark));
                // Both rows of this ID start at 0 unless the saved cond selects them. save ignores
                // the row values for this ID.
                valueBean1.setValue(cond == 0 ? data : 0);
                values.add(valueBean1);

                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.light_bright));
                valueBean1.setValue(cond == 1 ? data : 0);
                values.add(valueBean1);
                break;
            case 23:
                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.have_smoke));
                valueBean1.setValue(0);
                values.add(valueBean1);
                break;
            case 24:
                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.is_leaking));
                valueBean1.setValue(0);
                values.add(valueBean1);
                break;
            case 25:
                valueBean1 = new KeyValueBean();
                valueBean1.setKey(getString(R.string.onclick_door_bell));
                valueBean1.setValue(0);
                values.add(valueBean1);
                break;
        }
        // A cond of 2 stores the row index in data, clamped to the last row. With data 1, ID 21
        // selects row 1, while ID 20 with a single row selects min(1, 0) = 0. Any other cond is
        // used directly as the row index.
        choosePosition = cond == 2 ? Math.min(data, values.size() - 1) : cond;
    }

    private void save() {
        mIfBean.setSeid(mSensorInfo.getId());
        // IDs that SensorType reports as triggers always store cond 2. Others store the selected
        // row index, so 0 means below and 1 means above.
        if (SensorType.Companion.isTrigger(mSensorInfo.getFirstTowID())) {
            mIfBean.setCond(2);
        } else {
            mIfBean.setCond(choosePosition);
        }
        if (SensorType.Companion.isOnlyCondition(mSensorInfo.getFirstTowID())) {
            // Order matters here: the ID 3 branch reads the cond that was just set. It stores 10
            // when cond is 0 and 20 otherwise.
            mIfBean.setData(1);
        } else if (mSensorInfo.getFirstTowID() == 3) {
            mIfBean.setData(mIfBean.getCond() == 0 ? 10 : 20);
        } else {
            // Other IDs store the selected row's value after conversion through setShowData.
            mIfBean.setData(mIfBean.setShowData(mBeans.get(choosePosition).getValue()));
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("automation_if_action", mIfBean);
        intent.putExtras(bundle);
        // Result code 1, not RESULT_OK, is what the sensor list and gateway list screens test for.
        setResult(1, intent);
        onBackPressed();
    }
}
