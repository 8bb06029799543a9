/*
 * Edits the port states and restore delay of one scene action for a power device. A single-port
 * device uses one open/close group. Other devices show one included row per port name, each with a
 * three-way group whose tag holds its port index. Every group reports to onCheckedChanged, which
 * writes into the action's port list at once. The delay is kept in a field and copied into the
 * action only when the right title button saves and returns it under "scene_action" with result
 * code 1.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewNum;

import java.util.List;

public class SceneAddActionsPowerDetailActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.actions_detail_title)
    MyTitleBar titleBar;

    @BindView(R.id.actions_detail_one_port_open_rb)
    RadioButton mOnePortOpenRb;
    @BindView(R.id.actions_detail_one_port_close_rb)
    RadioButton mOnePortCloseRb;
    @BindView(R.id.actions_detail_one_port_rg)
    RadioGroup mOnePortRg;

    @BindView(R.id.actions_detail_delay_time)
    TextView mTimeTv;
    @BindView(R.id.actions_detail_delay_time_hint)
    TextView mTimeHintTv;

    /**
     * Six rows are prepared whatever the device; inits shows only as many rows as the device has
     * port names, which must not exceed six.
     */
    private TextView[] portNameTv = new TextView[6];
    private RadioGroup[] portRg = new RadioGroup[6];
    private View[] includeVw = new View[6];

    private SceneActionBean mDoBean;
    /**
     * Delay in seconds chosen in the picker; it reaches the action only in eventSave.
     */
    private int delayTime;
    private PickerViewNum numPv;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_power);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));

        titleBar.setOnLeftButtonClickListener(v -> onBackPressed());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    @Override
    protected void inits() {

        // Views and listeners are set up before the action is read, so the checks below pass
        // through onCheckedChanged and rewrite each port entry from the chosen button.
        initViews();
        initEvents();
        DeviceInfo info = (DeviceInfo) getIntent().getSerializableExtra("devices");
        mDoBean = getIntent().getParcelableExtra("scene_action");
        titleBar.setAppTitle(info.getName());
        if (mDoBean == null) {
            mDoBean = new SceneActionBean();
            mDoBean.setTagsn(info.getSn());
        }


        int type = info.getDeviceType();
        List<Integer> port = mDoBean.getPort();
        delayTime = mDoBean.getDelay();
        if (DeviceUtil.Companion.isAllOnePower(type)) {
            // A port value of 0 checks close and any other value checks open; the listener then
            // stores 1 for open, so a stored 2 becomes 1.
            mOnePortRg.check(port.get(0) == 0 ? R.id.actions_detail_one_port_close_rb : R.id.actions_detail_one_port_open_rb);
        } else {
            mOnePortRg.setVisibility(View.GONE);
            List<String> pns = info.getPname();
            for (int i = 0; i < pns.size(); i++) {
                includeVw[i].setVisibility(View.VISIBLE);
                portNameTv[i].setVisibility(View.VISIBLE);
                portNameTv[i].setText(pns.get(i));
                // 0 maps to button three, 1 to button one and anything else to button two, which
                // the listener saves as 2, so a stored 5 comes back as 2; the port list needs at
                // least as many entries as there are names.
                portRg[i].check(port.get(i) == 0 ? R.id.radio_group_edit_rules_three : port.get(i) == 1 ? R.id.radio_group_edit_rules_one : R.id.radio_group_edit_rules_two);
            }
        }
        setDelayTime(delayTime);

    }

    @OnClick(R.id.actions_detail_delay_time_rl)
    public void onClick() {
        //delay time choice
        setPickerView();
        numPv.show();
    }

    /**
     * 初始化PickerView通用参数
     */
    private void setPickerView() {
        if (numPv == null)
            numPv = new PickerViewNum(mContext);

        // Seeds the picker with the current delay each time it opens, within 0 to 60 seconds.
        numPv.setNum(delayTime, 0, 60);
        numPv.setLabel(getString(R.string.sec));
        numPv.setOnNumSelectListener(num -> {
            delayTime = num;
            setDelayTime(num);
        });
        numPv.setOnCancelListener(object -> {
        });
    }

    private void setDelayTime(int time) {
        // For 15 this shows 15 followed by the seconds label, and the hint string receives the
        // same number.
        mTimeTv.setText(StaticUtils.stringFormat("%d%s", time, getString(R.string.sec)));
        mTimeHintTv.setText(StaticUtils.stringFormat(getString(R.string.delay_recover_choose_msg), time));
    }

    private void initViews() {
        //main port views, included layouts have consecutive ids
        for (int i = 0; i < portNameTv.length; i++) {
            includeVw[i] = findViewById(2131296373 + i);
            portNameTv[i] = includeVw[i].findViewById(R.id.radio_group_edit_rules_name);
            portRg[i] = includeVw[i].findViewById(R.id.radio_group_edit_rules_rg);
            // The tag carries the row index that onCheckedChanged uses to choose the port entry.
            portRg[i].setTag(i);
        }
    }


    private void eventSave() {
        mDoBean.setDelay(delayTime);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scene_action", mDoBean);
        intent.putExtras(bundle);

        setResult(1, intent);
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        switch (radioGroup.getId()) {
            case R.id.actions_detail_one_port_rg:
                // i is the id of the newly checked button; the single group maps open to 1 and
                // close to 0.
                mDoBean.getPort().set(0, i == R.id.actions_detail_one_port_open_rb ? 1 : 0);
                break;
            default:
                List<Integer> port = mDoBean.getPort();
                int index = (int) radioGroup.getTag();
                port.set(index, i == R.id.radio_group_edit_rules_one ? 1 : i == R.id.radio_group_edit_rules_two ? 2 : 0);
                break;
        }
    }

    private void initEvents() {
        for (int i = 0; i < portNameTv.length; i++) {
            portRg[i].setOnCheckedChangeListener(this);
        }

        mOnePortRg.setOnCheckedChangeListener(this);
    }
}
