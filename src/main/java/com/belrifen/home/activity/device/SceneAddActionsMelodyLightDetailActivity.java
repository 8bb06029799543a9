/*
 * Edits one scene action for a light-and-sound device and returns it to the caller. The action
 * comes from the launching intent, or is created fresh and tied to the device's serial. Every
 * widget listener writes straight into that shared action, so it always holds the current choices.
 * The title bar's right button returns it under "scene_action" with result code 1. The sound is
 * picked on a second screen whose result re-enters through onActivityResult.
 */
package com.belrifen.home.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.melodyLight.MelodyLightSettingAlertActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.ColorBar;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

public class SceneAddActionsMelodyLightDetailActivity extends BaseActivity {

    @BindView(R.id.action_title)
    MyTitleBar titleBar;
    @BindView(R.id.action_light_status_rg)
    RadioGroup mGroupRg;
    @BindView(R.id.action_light_colorBar)
    ColorBar mColorBar;
    @BindView(R.id.action_light_bright_seek_bar)
    SeekBar mBrightBar;
    @BindView(R.id.action_light_flashing_switch)
    ToggleButton mFlashingSwitch;
    @BindView(R.id.action_light_ly)
    LinearLayout mLightLy;
    //声音
    @BindView(R.id.action_sound_value)
    TextView mSoundValue;

    @BindView(R.id.action_sound_rl)
    RelativeLayout mSoundRl;

    /**
     * The action being edited; it is created in inits, changed by every listener and returned as
     * is on save.
     */
    private SceneActionBean mDoBean;

    /**
     * Display names of the preset sounds, indexed by the action's spk value.
     */
    private String[] spks;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_scene_add_detail_melody_light);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.action_set));
        titleBar.setRightTitle(getString(R.string.ok));

        titleBar.setAppTitle(getString(R.string.action_set));

        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    @Override
    protected void inits() {
        
        // The device extra is used only to seed a new action with its serial, so it must be
        // present whenever no scene_action extra is given.
        DeviceInfo device= (DeviceInfo) getIntent().getSerializableExtra("devices");
        mDoBean= getIntent().getParcelableExtra("scene_action");
        if (mDoBean==null){
            mDoBean=new SceneActionBean();
            mDoBean.setTagsn(device.getSn());
        }
        // Listeners are attached before the initial check below, so that check fires the radio
        // listener, which stores the switch value back and sets the panel visibility; a stored
        // status of 5, for example, selects the cut button and is then saved as 3.
        initEvents();

        spks=getResources().getStringArray(R.array.Pre_deposit_sounds);
        // spk must lie within the preset-sound array, or this lookup throws.
        mSoundValue.setText(spks[mDoBean.getSpk()]);

        int status = mDoBean.getSwitchX();
        mLightLy.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        mGroupRg.check(status == 0 ? R.id.action_light_status_off : status == 1 ? R.id.action_light_status_on : status == 2 ? R.id.action_light_status_neutral : R.id.action_light_status_cut);
        mBrightBar.setProgress(mDoBean.getBr());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that has data, RESULT_OK and request code 1 (the sound picker) updates
        // spk, which falls back to 0 when the picker omits the key.
        if (data==null) return;
        if (resultCode==RESULT_OK){
            if (requestCode==1){
                mDoBean.setSpk(data.getIntExtra("spk",0));
                mSoundValue.setText(spks[mDoBean.getSpk()]);
            }
        }
    }

    @OnClick(R.id.action_sound_rl)
    public void onClick(View view) {
        if (view.getId() == R.id.action_sound_rl) {
            //声音选择
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("sn", mDoBean.getTagsn());
            bundle.putInt("spk", mDoBean.getSpk());

            intent.putExtras(bundle);
            intent.setClass(mContext, MelodyLightSettingAlertActivity.class);
            startActivityForResult(intent, 1);
            StaticUtils.enterAnimation(mContext);
        }
    }

    private void initEvents() {
        //enter here when user click any radio button
        mGroupRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.action_light_status_on)
                mDoBean.setSwitchX(1);
            else if (checkedId == R.id.action_light_status_neutral)
                mDoBean.setSwitchX(2);
            else if (checkedId == R.id.action_light_status_off)
                mDoBean.setSwitchX(0);
            else if (checkedId == R.id.action_light_status_cut)
                mDoBean.setSwitchX(3);
            mLightLy.setVisibility(mDoBean.getSwitchX() == 0 ? View.GONE : View.VISIBLE);
        });

        // Runs on every layout pass and is never removed, so the colour bar is positioned from the
        // action's stored point and RGB once it has a size, and again after later layouts.
        mColorBar.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int color = Color.rgb(mDoBean.getR(), mDoBean.getG(), mDoBean.getB());
            mColorBar.setProgress(mDoBean.getPoint(), color);
        });

        // Splits the picked colour into its RGB channels and stores them with the bar position,
        // the same values the layout listener reads back.
        mColorBar.setOnColorChangerListener((color, progress) -> {
            mDoBean.setR(Color.red(color));
            mDoBean.setG(Color.green(color));
            mDoBean.setB(Color.blue(color));
            mDoBean.setPoint(progress);
        });

        mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mDoBean.setBr(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void eventSave() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scene_action", mDoBean);
        intent.putExtras(bundle);

        // Callers receive result code 1 rather than RESULT_OK, along with the edited action.
        setResult(1, intent);
        onBackPressed();
    }
}
