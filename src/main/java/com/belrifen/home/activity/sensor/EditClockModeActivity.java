/*
 * Edits one alarm of a clock mode and saves the whole alarm list to the device. inits reads the
 * ClockModeBean, serial and POSITION from the intent; a position at or past the end of the alarm
 * list creates a new alarm at the current time, appends it and hides the delete controls. The
 * pickers, week boxes, color swatches and ring label are then filled from that alarm, and each
 * click writes straight into it. Saving or deleting sends every alarm through setClockMode, which
 * on success returns the updated bean as the result and closes the screen.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.volley.VolleyError;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.ClockModeBean;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditClockModeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 响声选择的请求码
     */
    public static final int REQUEST_ALARM_BEAN = 1;
    /**
     * 声音选择
     */
    public static final String SPK = "SPK";

    MyTitleBar titleBar;
    View mView;

    private NumberPicker hourNp, minNp;
    /**
     * 星期页面
     */
    private CheckBox[] weekCb = new CheckBox[7];
    /**
     * 灯环颜色选择
     */
    private ImageView[] colorIv = new ImageView[8];
    /**
     * Per swatch: the color value compared with and stored in the alarm, the selected and
     * unselected drawables, and whether that swatch is selected; all are indexed like colorIv.
     */
    private int[] selectColor = new int[8];
    private int[] selectYes = new int[8];
    private int[] selectNo = new int[8];
    private boolean[] color = new boolean[8];

    private RelativeLayout lainRl;
    private TextView lainTv, deleteBt;
    private ClockModeBean clockModeBean;
    private ClockModeBean.AlarmBean alarmBean;
    /**
     * Index of the edited alarm in clockModeBean's list; a value at or past the list size means a
     * new alarm, which is appended at the end.
     */
    private int position;
    private String[] ringArray;
    private String sn;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_edit_clock_mode);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.clock_mode));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    @Override
    protected void inits() {
        // Views are found and listeners set before the bean is read, because the new-alarm branch
        // hides deleteBt and mView and later steps set view state.
        initViews();
        initEvents();
        clockModeBean = getIntent().getParcelableExtra("CLOCK_MODE_BEAN");
        sn = getIntent().getStringExtra("sn");
        position = getIntent().getIntExtra("POSITION", 0);
        ringArray = getResources().getStringArray(R.array.sensor_ring);
        if (position < clockModeBean.getAlarm().size()) {
            alarmBean = clockModeBean.getAlarm().get(position);
        } else {
            //新建闹钟，初始化bean
            alarmBean = new ClockModeBean.AlarmBean();
            Calendar calendar = Calendar.getInstance();
            // Time is kept as minutes since midnight: at 07:30 this stores 7 * 60 + 30 = 450.
            alarmBean.setTime(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
            // The new alarm joins the shared list now, so a later save sends it together with the
            // existing ones.
            clockModeBean.getAlarm().add(alarmBean);
            deleteBt.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }
        initNumberPicker();
        //初始星期选择
        for (int i = 0; i < alarmBean.getWeek().size(); i++) {
            weekCb[i].setChecked(alarmBean.getWeek().get(i) == 1);
        }
        //初始化闹钟颜色选择
        for (int i = 0; i < colorIv.length; i++) {
            // Color values and both drawable sets are taken by adding i to the first resource id,
            // which relies on the eight ids of each kind being consecutive.
            selectColor[i] = getResources().getColor(R.color.bath_1 + i);
            selectYes[i] = R.drawable.shape_select_background_clock_yes + i;
            selectNo[i] = R.drawable.shape_select_background_clock_no + i;
            colorIv[i].setImageResource(selectNo[i]);
            // A swatch is marked selected only when its color equals the alarm's color exactly; if
            // none match, all eight stay unselected.
            if (alarmBean.getColor() == selectColor[i]) {
                color[i] = true;
                colorIv[i].setImageResource(color[i] ? selectYes[i] : selectNo[i]);
            }
        }
        //初始化响声类型
        if(alarmBean.getShowSpk() < ringArray.length) {
            lainTv.setText(ringArray[alarmBean.getShowSpk()]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_clock_repeat_1:
            case R.id.edit_clock_repeat_2:
            case R.id.edit_clock_repeat_3:
            case R.id.edit_clock_repeat_4:
            case R.id.edit_clock_repeat_5:
            case R.id.edit_clock_repeat_6:
            case R.id.edit_clock_repeat_7:
                // The clicked box's tag is parsed as its index in weekCb and in the week list, so
                // each box's tag must match the slot initViews gave it.
                eventWeek(Integer.parseInt(v.getTag().toString()));
                break;
            case R.id.color_1:
            case R.id.color_2:
            case R.id.color_3:
            case R.id.color_4:
            case R.id.color_5:
            case R.id.color_6:
            case R.id.color_7:
            case R.id.color_8:
                // Swatch tags are likewise parsed as indexes into colorIv and the color arrays.
                setColorIv(Integer.parseInt(v.getTag().toString()));
                break;
            case R.id.edit_clock_lain_rl:
                // Reuses this screen's intent, so its extras, such as the bean and position, go to
                // the chooser along with the current ring and serial.
                Intent intent = getIntent();
                intent.setClass(this, ClockModeRingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(SPK, alarmBean.getShowSpk());
                bundle.putString("sn", sn);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ALARM_BEAN);
                StaticUtils.enterAnimation(this);
                break;
            case R.id.edit_clock_mode_delete:
                eventDelete();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALARM_BEAN && resultCode == RESULT_OK) {
            // The chosen ring is stored with setSpk and the label is read back through getShowSpk,
            // so the two accessors must agree on the index used for ringArray.
            alarmBean.setSpk(data.getIntExtra(SPK, 0));
            lainTv.setText(ringArray[alarmBean.getShowSpk()]);
        }
    }

    private void initViews() {
        View view = findViewById(R.id.edit_clock_night_light_color_include);
        for (int i = 0; i < colorIv.length; i++) {
            // Swatch views are found by adding i to color_1 inside the included color layout,
            // again relying on consecutive ids.
            colorIv[i] = view.findViewById(R.id.color_1 + i);
        }
        hourNp = findViewById(R.id.edit_clock_hour);
        minNp = findViewById(R.id.edit_clock_min);
        // Slot 0 holds repeat_7 and slots 1 to 6 hold repeat_1 to repeat_6, so the week list's
        // first entry belongs to the seventh box.
        weekCb[0] = findViewById(R.id.edit_clock_repeat_7);
        weekCb[1] = findViewById(R.id.edit_clock_repeat_1);
        weekCb[2] = findViewById(R.id.edit_clock_repeat_2);
        weekCb[3] = findViewById(R.id.edit_clock_repeat_3);
        weekCb[4] = findViewById(R.id.edit_clock_repeat_4);
        weekCb[5] = findViewById(R.id.edit_clock_repeat_5);
        weekCb[6] = findViewById(R.id.edit_clock_repeat_6);
        lainRl = findViewById(R.id.edit_clock_lain_rl);
        lainTv = findViewById(R.id.edit_clock_lain_value);
        deleteBt = findViewById(R.id.edit_clock_mode_delete);
    }

    private void initEvents() {
        for (ImageView ivColor : colorIv) {
            ivColor.setOnClickListener(this);
        }
        for (CheckBox checkBox : weekCb) {
            checkBox.setOnClickListener(this);
        }
        lainRl.setOnClickListener(this);
        deleteBt.setOnClickListener(this);
    }

    private void initNumberPicker() {
        String[] hourDisplay = new String[24];
        for (int i = 0; i < hourDisplay.length; i++) {
            // Labels are zero-padded, so 5 shows as 05; each label array's length matches the
            // range set right after it.
            hourDisplay[i] = StaticUtils.stringFormat("%02d", i);
        }
        hourNp.setDisplayedValues(hourDisplay);
        hourNp.setMinValue(0);
        hourNp.setMaxValue(23);
        // Splits the stored minutes back: 450 gives hour 450 / 60 = 7 and minute 450 % 60 = 30.
        hourNp.setValue(alarmBean.getTime() / 60);

        String[] minDisplay = new String[60];
        for (int i = 0; i < minDisplay.length; i++) {
            minDisplay[i] = StaticUtils.stringFormat("%02d", i);
        }
        minNp.setDisplayedValues(minDisplay);
        minNp.setMinValue(0);
        minNp.setMaxValue(59);
        minNp.setValue(alarmBean.getTime() % 60);
    }

    private void eventWeek(int position) {
        // Reads the box state after the click has toggled it and writes 1 or 0 into the same slot
        // of the week list.
        alarmBean.getWeek().set(position, weekCb[position].isChecked() ? 1 : 0);
    }

    private void eventSave() {
        // Picker values are folded back into minutes only on save, and the alarm is switched on;
        // flag 0 means a failed request leaves the list as it is.
        alarmBean.setTime(hourNp.getValue() * 60 + minNp.getValue());
        alarmBean.setEn(1);
        setClockMode(0, sn, clockModeBean.getAlarm(), 0, new ClockModeBean.AlarmBean());
    }

    private void setColorIv(int position) {
        for (int i = 0; i < colorIv.length; i++) {
            // Exactly one swatch ends up selected: the clicked one shows its selected drawable and
            // its color is stored on the alarm, and every other one is cleared.
            if (i == position) {
                color[position] = true;
                colorIv[position].setImageResource(color[position] ? selectYes[position] : selectNo[position]);
                alarmBean.setColor(selectColor[position]);
            } else {
                color[i] = false;
                colorIv[i].setImageResource(selectNo[i]);
            }
        }
    }

    /**
     * Sends the full alarm list as parallel lists, one entry per alarm in list order, so index k
     * of en, color, spk, week and time all describe alarm k. poss, flag and remAlarmBean matter
     * only on failure: with flag 1 the removed alarm is put back at poss, so the local list again
     * matches what was last saved.
     */
    private void setClockMode(final int poss, String sn, List<ClockModeBean.AlarmBean> alarmBeanList, final int
            flag, final ClockModeBean.AlarmBean remAlarmBean) {
        List<Integer> en = new ArrayList<>();
        List<Integer> color = new ArrayList<>();
        List<Integer> spk = new ArrayList<>();
        List<List<Integer>> week = new ArrayList<>();
        List<Integer> time = new ArrayList<>();
        for (ClockModeBean.AlarmBean bean : alarmBeanList) {
            en.add(bean.getEn());
            color.add(bean.getColor());
            spk.add(bean.getSpk());
            List<Integer> temp = new ArrayList<>();
            // Each alarm's week list is copied into a new list for the request rather than passed
            // as it is.
            temp.addAll(bean.getWeek());
            week.add(temp);
            time.add(bean.getTime());
        }
        RequestClient.setClockMode(mContext, sn, en, color, spk, week, time, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    // The whole bean, including added or removed alarms, goes back to the caller
                    // through the same intent this screen was started with.
                    bundle.putParcelable("CLOCK_MODE_BEAN", clockModeBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    defaultFinish();
                } else {
                    if (flag == 1) {
                        clockModeBean.getAlarm().add(poss, remAlarmBean);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error restores a deleted alarm just as the else branch does for a
                // rejected response.
                super.onErrorResponse(error);
                if (flag == 1) {
                    clockModeBean.getAlarm().add(poss, remAlarmBean);
                }
            }
        });

    }

    private void eventDelete() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.delete_clock);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            // The alarm is removed locally before the request and kept, so setClockMode can
            // reinsert it at the same index if saving fails.
            ClockModeBean.AlarmBean remAlarmBean = clockModeBean.getAlarm().get(position);
            clockModeBean.getAlarm().remove(position);
            setClockMode(position, sn, clockModeBean.getAlarm(), 1, remAlarmBean);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }
}
