/*
 * Lists a device's alarms, lets the user toggle, edit or delete each one, and keeps the list in
 * step with the server. Each resume or pull-to-refresh schedules a fetch 600 ms later through
 * mHandler. The fetch replaces mClockModeBean, the shared state that every other method reads and
 * changes. Toggles and deletes change mClockModeBean in place first, then push the whole alarm
 * list through setClockMode, and errorSet undoes the local change if the request fails. Adding and
 * editing happen in EditClockModeActivity, and the bean it returns replaces the local one.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.sensor.ClockModeAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.ClockModeBean;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockModeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    MyTitleBar titleBar;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Device serial read from the "string" extra in inits; it is sent with every request and
     * forwarded to the editor under "sn".
     */
    private String sn;

    private ClockModeAdapter mAdapter;
    /**
     * Current alarm data; starts as a new bean in initAdapter and is replaced on each fetch,
     * failed fetch or editor result.
     */
    private ClockModeBean mClockModeBean;
    /**
     * Request code for EditClockModeActivity, checked again in onActivityResult.
     */
    public static final int REQUEST_CLOCK_MODE_BEAN = 1;

    public static final String CLOCK_MODE_BEAN = "CLOCK_MODE_BEAN";
    public static final String POSITION = "POSITION";
    /**
     * True while a fetch started by getClockMode is pending; onFinish uses it to stop the refresh
     * spinner once.
     */
    private boolean mIsRefresh;

    /**
     * Flags passed to setClockMode that decide how a response is applied and how errorSet rolls
     * back.
     */
    public static final int SWITCH_CLOCK = 0;
    public static final int DELECT_CLOCK = 1;

    //延时获取闹钟列表
    Handler mHandler = new Handler(message -> {
        // Only message 1000 triggers a fetch; the 600 ms delay comes from onRefresh.
        if (message.what == 1000) getClockMode();
        return false;
    });

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_clock_mode);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.clock_mode));
        titleBar.setRightIcon(R.drawable.add_select);

        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> {
            // With three or more alarms a limit dialog is shown instead of the editor; otherwise
            // the editor gets size + 1, so with two alarms it receives position 3.
            if (mClockModeBean.getAlarm().size() >= 3) {
                StaticUtils.showCustomDialog(mContext, R.string.three_clock);
            } else {
                intent(mClockModeBean.getAlarm().size() + 1);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inits();
        initAdapter();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the return from the editor after onActivityResult
        // has already swapped in the returned bean.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Each call queues another delayed message, so repeated pulls can schedule more than one
        // fetch.
        mHandler.sendEmptyMessageDelayed(1000, 600);
    }

    private void initEvents() {
        // Toggle changes are pushed to the server at once; tap and long press both open the same
        // settings/delete sheet.
        mAdapter.setCallBackListener(new ClockModeAdapter.CallBack() {
            @Override
            public void onToggleButton(int position, boolean isChecked) {
                switchClock(isChecked, position);
            }

            @Override
            public void onItemClick(int position) {
                showSheetDialog(position);
            }

            @Override
            public void onItemLongClick(int position) {
                showSheetDialog(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful editor result replaces the list; a cancel keeps the current bean, and
        // the fetch from onResume follows either way.
        if (requestCode == REQUEST_CLOCK_MODE_BEAN && resultCode == RESULT_OK) {
            mClockModeBean = data.getParcelableExtra(CLOCK_MODE_BEAN);
            mAdapter.setDataList(mClockModeBean.getAlarm());
        }
    }

    @Override
    protected void inits() {
        sn = getIntent().getStringExtra("string");
    }

    //初始化适配器
    private void initAdapter() {
        //设置到 true(可见)状态时的进度圈(可自定义Size)的颜色
        mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        //设置进度圈的背景色颜色
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        //设置进度圈(可变)的尺寸
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        //刷新事件监听
        mSwipeRefresh.setOnRefreshListener(this);
        mClockModeBean = new ClockModeBean();
        mAdapter = new ClockModeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    //获得闹钟列表
    private void getClockMode() {
        mIsRefresh = true;
        RequestClient.getClockMode(mContext, sn, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // The data field is read as a string and parsed again into an object, which
                    // Gson then maps onto the bean.
                    JSONObject data = new JSONObject(response.getString("data"));
                    mClockModeBean = new Gson().fromJson(data.toString(), ClockModeBean.class);
                    // Each alarm's colour is overwritten with StaticUtils.getColor of its raw JSON
                    // entry, matched by index, so the parsed list must have the same order as the
                    // array and at least as many entries.
                    JSONArray array = new JSONArray(data.getString("alarm"));
                    for (int i = 0; i < array.length(); i++) {
                        mClockModeBean.getAlarm().get(i).setColor(StaticUtils.getColor(new JSONObject(array.getString(i))));
                    }
                    mAdapter.setDataList(mClockModeBean.getAlarm());
                } else {
                    // A failed response clears both the bean and the shown list.
                    mClockModeBean = new ClockModeBean();
                    mAdapter.setDataList(new ArrayList<>());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Leaves the spinner alone once the activity is finishing.
                if (!isFinishing() && mIsRefresh) {
                    mIsRefresh = false;
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void showSheetDialog(final int position) {
        new ActionSheetDialog(this).builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getString(R.string.settings),
                        ContextCompat.getColor(mContext, R.color.colorMain),
                        which -> intent(position))
                .addSheetItem(getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain),
                        which -> delete(position))
                .show();
    }

    /**
     * Opens the editor with the whole bean, the target position and the serial; the edited bean
     * comes back in onActivityResult.
     */
    private void intent(int position) {
        Intent intent = new Intent();
        intent.setClass(this, EditClockModeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CLOCK_MODE_BEAN, mClockModeBean);
        bundle.putInt(POSITION, position);
        bundle.putString("sn", sn);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CLOCK_MODE_BEAN);
        StaticUtils.enterAnimation(this);
    }

    private void delete(final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.delete_clock);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            // The alarm is removed locally before the request, so the remaining list is what gets
            // sent; the removed bean is kept so errorSet can reinsert it at the same index.
            ClockModeBean.AlarmBean alarmBean = mClockModeBean.getAlarm().get(position);
            mClockModeBean.getAlarm().remove(position);
            setClockMode(position, sn, mClockModeBean.getAlarm(), DELECT_CLOCK, alarmBean);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    //设置闹钟
    private void setClockMode(final int position, String sn, final List<ClockModeBean.AlarmBean> setAlarmBeans, final int flag, final ClockModeBean.AlarmBean remAlarmBean) {
        // Builds parallel lists with one entry per alarm in list order, so the server receives the
        // full alarm set rather than a single change.
        List<Integer> enList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        List<Integer> spkList = new ArrayList<>();
        List<List<Integer>> weekList = new ArrayList<>();
        List<Integer> timeList = new ArrayList<>();
        for (ClockModeBean.AlarmBean alarmBean : setAlarmBeans) {
            enList.add(alarmBean.getEn());
            colorList.add(alarmBean.getColor());
            // Sound mapping: 0 is sent as 255 and any other value n as n + 1, so 2 becomes 3.
            spkList.add(alarmBean.getShowSpk() == 0 ? 255 : (alarmBean.getShowSpk() + 1));
            List<Integer> list = new ArrayList<>();
            // Copies the week days into a new list, so the request holds its own list object.
            list.addAll(alarmBean.getWeek());
            weekList.add(list);
            timeList.add(alarmBean.getTime());
        }
        RequestClient.setClockMode(mContext, sn, enList, colorList, spkList, weekList, timeList, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // On success only a delete needs a redraw; a toggle already shows its new
                    // state.
                    if (flag == DELECT_CLOCK) mAdapter.setDataList(mClockModeBean.getAlarm());
                } else {
                    errorSet(flag, setAlarmBeans, position, remAlarmBean);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                errorSet(flag, setAlarmBeans, position, remAlarmBean);
            }
        });

    }

    //设置错误时恢复
    private void errorSet(int flag, List<ClockModeBean.AlarmBean> setAlarmBeans, int position, ClockModeBean.AlarmBean remAlarmBean) {
        // A failed toggle flips en back at the same index; a failed delete reinserts the removed
        // alarm where it was.
        if (flag == SWITCH_CLOCK) {
            recoverList(setAlarmBeans.get(position).getEn(), position);
        } else {
            List<ClockModeBean.AlarmBean> alarmList = mClockModeBean.getAlarm();
            alarmList.add(position, remAlarmBean);
        }
    }

    /**
     * 恢复数据
     *
     * @param sta 状态id
     */
    private void recoverList(int sta, int position) {
        // sta is the en value that failed to apply, so 1 restores 0 and any other value restores
        // 1.
        mClockModeBean.getAlarm().get(position).setEn(sta == 0 ? 1 : 0);
        mAdapter.setDataList(mClockModeBean.getAlarm());
    }

    /**
     * 开启或关闭闹钟
     *
     * @param isChecked 开启或关闭闹钟
     * @param position  当前位置
     */
    private void switchClock(boolean isChecked, int position) {
        List<ClockModeBean.AlarmBean> setAlarmBeans = mClockModeBean.getAlarm();
        // The toggle is written into the shared list before the request; the new AlarmBean only
        // fills the remAlarmBean slot, which is read on the delete path alone.
        setAlarmBeans.get(position).setEn(isChecked ? 1 : 0);
        setClockMode(position, sn, setAlarmBeans, SWITCH_CLOCK, new ClockModeBean.AlarmBean());
    }

}
