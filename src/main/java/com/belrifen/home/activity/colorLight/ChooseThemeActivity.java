/*
 * Edits the colour or effect and the brightness of the rule bean passed in under "guizebean", and
 * returns it with result code 0x1b0a when OK is pressed. The activity publishes mHandler in the
 * static Config.colorChooseHandler. A CMD_SET_EFF message makes the handler copy the mode and
 * colour from Config.sScenelight into the bean. A FROM_BELRIFEN_KU message carries an image path
 * for a new disc background. Each CMD_SET_EFF update ends in showTheme, which repaints the preview
 * label.
 */
package com.belrifen.home.activity.colorLight;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.colorLight.wifilightScheduleInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.ChooseThemeView;
import com.belrifen.home.view.MyTitleBar;

/**
 * 选择规则/场景的主题：颜色（ChooseThemeView 圆盘内）或效果（圆环四个区域），以及亮度
 */
public class ChooseThemeActivity extends BaseActivity {
    private ChooseThemeView mThemeView;
    private TextView mCurrentTv;
    private wifilightScheduleInfo.DataBeanM.RuleBean mRuleBean;

    /**
     * Built during field initialisation on the UI thread, so its messages run on the main looper
     * and may touch views directly; returning true marks each message as handled.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == Config.CMD_SET_EFF) {
            // ChooseThemeView 移动了指针，结果在 Config.sScenelight
            int mode = Config.sScenelight.scenemode;
            mRuleBean.setEffect(mode);
            if (mode == 0) {
                // Only mode 0 stores a colour: the RGB keeps its low 24 bits and the top byte
                // becomes 1 as a marker, e.g. 0x80FF8000 becomes 0x01FF8000; effect modes leave
                // the previous colour in the bean.
                mRuleBean.setColor(1 << 24 | (Config.sScenelight.color & 0xffffff));
            }
            showTheme();
        } else if (msg.what == BelrifenPhotoActivity.FROM_BELRIFEN_KU) {
            // 图库选择的背景
            setPicture(BitmapFactory.decodeFile(msg.getData().getString("PATH")));
        }
        return true;
    });

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_choose_theme);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.choose_theme_titleBar);
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.light_color));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> {
            Intent intent = new Intent();
            // The bean goes back under the key it arrived with; callers must match result code
            // 0x1b0a rather than RESULT_OK.
            intent.putExtra("guizebean", mRuleBean);
            setResult(0x1b0a, intent);
            defaultFinish();
        });
    }

    @Override
    protected void inits() {
        mRuleBean = (wifilightScheduleInfo.DataBeanM.RuleBean) getIntent().getSerializableExtra("guizebean");
        // Publishing the handler in this static slot is how code outside the activity reaches it;
        // onDestroy clears it again.
        Config.colorChooseHandler = mHandler;
        mThemeView = (ChooseThemeView) findViewById(R.id.choose_theme_view);
        mCurrentTv = (TextView) findViewById(R.id.choose_theme_current_tv);
        // Shows the default colour disc until a gallery image replaces it.
        setPicture(BitmapFactory.decodeResource(getResources(), R.drawable.color_disc));

        SeekBar brightSeek = (SeekBar) findViewById(R.id.choose_theme_bright_seek);
        // Requires a rule under "guizebean"; with the extra absent mRuleBean is null and this line
        // throws.
        brightSeek.setProgress(mRuleBean.getBr());
        brightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is saved as 1. The listener is attached after setProgress, so a
                // starting brightness of 0 stays 0 until the user moves the bar.
                mRuleBean.setBr(progress == 0 ? 1 : progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.choose_theme_library_tv).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BelrifenPhotoActivity.class);
            intent.putExtra("fromwho", "choosecolor");
            // Started without a result request: the chosen image comes back as a FROM_BELRIFEN_KU
            // message carrying "PATH".
            startActivity(intent);
            StaticUtils.enterAnimation(mContext);
        });
        showTheme();
    }

    private void setPicture(Bitmap bitmap) {
        // BitmapFactory returns null for an unreadable file or resource; the current disc is then
        // kept.
        if (bitmap == null) {
            return;
        }
        mThemeView.setBackground(new BitmapDrawable(getResources(), bitmap));
        // The bitmap is both drawn as the background and handed to the view as its source image.
        mThemeView.setSrcBitmap(bitmap);
    }

    private void showTheme() {
        // Effects 1 to 4 show a fixed picture; any other value, including 0, is drawn as a solid
        // colour.
        switch (mRuleBean.getEffect()) {
            case 1:
                mCurrentTv.setBackgroundResource(R.drawable.daylight_bg);
                break;
            case 2:
                mCurrentTv.setBackgroundResource(R.drawable.color_cycle_bg);
                break;
            case 3:
                mCurrentTv.setBackgroundResource(R.drawable.candle_bg);
                break;
            case 4:
                mCurrentTv.setBackgroundResource(R.drawable.strobe_bg);
                break;
            default:
                int color = mRuleBean.getColor();
                // Colours carrying the marker byte 1 are given full alpha, e.g. 0x01FF8000 becomes
                // 0xFFFF8000; other values are used with their own alpha.
                if (color >> 24 == 1) {
                    color = Color.argb(0xff, Color.red(color), Color.green(color), Color.blue(color));
                }
                mCurrentTv.setBackground(StaticUtils.changeToCorner(color, mContext));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static slot only if it still holds this instance's handler, so a newer screen
        // that has replaced it keeps working.
        if (Config.colorChooseHandler == mHandler) {
            Config.colorChooseHandler = null;
        }
    }
}
