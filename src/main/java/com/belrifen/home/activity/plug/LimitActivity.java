/*
 * Lets the user pick one of four levels (low, medium, high or peak), held in tick as 0 to 3. The
 * chosen row is marked with a tick image. The starting level comes from the "tick" intent extra
 * and defaults to 0. Row clicks, wired by LimitActivity_ViewBinding, show one tick, hide the other
 * three and update tick. The title bar's OK button returns tick with result code 101, while its
 * back button leaves without setting a result here.
 */
package com.belrifen.home.activity.plug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.view.MyTitleBar;

public class LimitActivity extends BaseActivity {

    @BindView(R.id.limit_low_tick)
    ImageView limitLowTick;
    @BindView(R.id.limit_medium_tick)
    ImageView limitMediumTick;
    @BindView(R.id.limit_high_tick)
    ImageView limitHighTick;
    @BindView(R.id.limit_peak_tick)
    ImageView limitPeakTick;

    /**
     * Selected level: 0 low, 1 medium, 2 high, 3 peak. The caller reads it back from the "tick"
     * extra.
     */
    int tick = 0;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_limit);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar myTitleBar = (MyTitleBar) findViewById(R.id.limit_setting_titleBar);
        myTitleBar.initViewsVisible(true, true, true, true, true, true);
        myTitleBar.setAppTitle(getString(R.string.master_slave));
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setRightTitle(getString(R.string.ok));
        myTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
        myTitleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                Intent intent = new Intent();
                // For example, after the high row is tapped, tick is 2 and the caller receives 2
                // under "tick".
                intent.putExtra("tick", tick);
                setResult(101, intent);
                onBackPressed();
            }
        });
    }

    @Override
    protected void inits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tick views are used right after this, so they must already be bound when
        // super.onCreate returns.
        tick = getIntent().getIntExtra("tick", 0);
        // Only the matching tick is made visible, and the others keep their layout visibility. A
        // value outside 0 to 3 shows no tick, and tick keeps that value until a row is clicked or
        // OK returns it.
        switch (tick) {
            case 0:
                limitLowTick.setVisibility(View.VISIBLE);
                break;
            case 1:
                limitMediumTick.setVisibility(View.VISIBLE);
                break;
            case 2:
                limitHighTick.setVisibility(View.VISIBLE);
                break;
            case 3:
                limitPeakTick.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the first view and hides the other three, so exactly one tick is visible after any row
     * click.
     */
    private void visible(View tickView, View limitView, View limitView2, View limitView3) {
        tickView.setVisibility(View.VISIBLE);
        limitView.setVisibility(View.INVISIBLE);
        limitView2.setVisibility(View.INVISIBLE);
        limitView3.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.limit_low_rl,
            R.id.limit_medium_rl,
            R.id.limit_high_rl,
            R.id.limit_peak_rl})
    public void onClick(View view) {
        // Each row maps to its level number, in the same 0 to 3 order that onCreate uses.
        switch (view.getId()) {
            case R.id.limit_low_rl:
                visible(limitLowTick, limitMediumTick, limitHighTick, limitPeakTick);
                tick = 0;
                break;

            case R.id.limit_medium_rl:
                visible(limitMediumTick, limitLowTick, limitHighTick, limitPeakTick);
                tick = 1;
                break;

            case R.id.limit_high_rl:
                visible(limitHighTick, limitLowTick, limitMediumTick, limitPeakTick);
                tick = 2;
                break;

            case R.id.limit_peak_rl:
                visible(limitPeakTick, limitLowTick, limitMediumTick, limitHighTick);
                tick = 3;
                break;
        }
    }

}
